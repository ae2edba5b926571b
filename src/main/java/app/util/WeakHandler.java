/*
 * A Handler that forwards each message to a MessageCallback held only through a weak reference, so
 * the handler does not keep the callback alive. Messages that arrive after the callback has been
 * collected are dropped.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

// 解决 Handler 占用内存问题
public class WeakHandler<T extends WeakHandler.MessageCallback> extends Handler {

    public WeakReference<T> ref;

    public interface MessageCallback {
        void onMessage(Message msg);
    }
    public WeakHandler(T ref){
        this.ref = new WeakReference<>(ref);
    }

    @Override
    public void handleMessage(Message msg) {
        //返回this.ref持有的实例，如果它没有被垃圾回收的话。
        T t = ref.get();
        if(t != null){
            t.onMessage(msg);
        }
    }
}
