/*
 * Binder interface with four calls and no arguments, two returning a boolean and two returning
 * nothing. Stub is the receiving side: onTransact checks the interface token and dispatches on the
 * transaction code to the abstract methods. Proxy is the calling side: each method writes the
 * token, transacts synchronously, then reads back an exception marker and any result. asInterface
 * returns the local object when the binder lives in the same process, otherwise it wraps the
 * binder in a Proxy. Both sides must agree on DESCRIPTOR and on the transaction codes at the
 * bottom of Stub.
 */
package com.obrevel;

/**
 * Binder interface between the remote ObrevelService and MyAidlService in the main process, in
 * the form the aidl tool generates.
 */
public interface IMyAidlInterface extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.obrevel.IMyAidlInterface {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface here;
         * a different string on either side makes every call fail.
         */
        private static final java.lang.String DESCRIPTOR = "com.obrevel.IMyAidlInterface";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface return it, which
            // is how asInterface skips the Proxy inside the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.obrevel.IMyAidlInterface interface, generating a proxy
         * if needed.
         */
        public static com.obrevel.IMyAidlInterface asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the implementation is in this process; it is used directly,
            // with no parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.obrevel.IMyAidlInterface))) {
                return ((com.obrevel.IMyAidlInterface) iin);
            }
            // Otherwise every call is marshalled across the binder by a Proxy.
            return new com.obrevel.IMyAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers a descriptor query with DESCRIPTOR, so the other side can find out which
                // interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getLockScreenSwitch: {
                    // Rejects a parcel whose token is not DESCRIPTOR by throwing SecurityException
                    // before the method runs.
                    data.enforceInterface(descriptor);
                    boolean _result = this.getLockScreenSwitch();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0, after the no-exception marker, in the
                    // order Proxy reads them back.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isLogined: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isLogined();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_notifySignTask: {
                    data.enforceInterface(descriptor);
                    this.notifySignTask();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_prepareData: {
                    data.enforceInterface(descriptor);
                    this.prepareData();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.obrevel.IMyAidlInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean getLockScreenSwitch() throws android.os.RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call that waits for the service's reply.
                    mRemote.transact(Stub.TRANSACTION_getLockScreenSwitch, _data, _reply, 0);
                    // Rethrows here any exception the service wrote in place of the no-exception
                    // marker, before the result is read.
                    _reply.readException();
                    // Any nonzero int reads as true, matching the 1 or 0 written in onTransact.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isLogined() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isLogined, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void notifySignTask() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Calls that return nothing still wait for the reply and check it for an
                    // exception.
                    mRemote.transact(Stub.TRANSACTION_notifySignTask, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void prepareData() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_prepareData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The codes are offsets 0 to 3 from FIRST_CALL_TRANSACTION; renumbering them on only one
         * side sends calls to the wrong method.
         */
        static final int TRANSACTION_getLockScreenSwitch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isLogined = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_notifySignTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_prepareData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    /** Whether the lock screen feature is switched on. */
    public boolean getLockScreenSwitch() throws android.os.RemoteException;

    /**
     * Login state as reported by the side that implements Stub.
     */
    public boolean isLogined() throws android.os.RemoteException;

    /** Asks the main process to show the sign task notice. */
    public void notifySignTask() throws android.os.RemoteException;

    /** Asks the main process to refresh the task list and the register text in the background. */
    public void prepareData() throws android.os.RemoteException;
}
