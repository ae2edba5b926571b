/*
 * Static helpers for lowercase hex encoding of bytes and for reaching the current Application
 * through reflection. getRSASignature reads the first META-INF entry ending in RSA from the
 * installed APK and hands its bytes to SecurityCore. pullVer builds an id_appKey_deviceId_seconds
 * string, has SecurityCore encode it, and returns the result as hex. getRSASignature reports its
 * outcome as small integer codes instead of throwing.
 */
package com.ss.sys.ces;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lib.security.sdk.api.env.AppDeviceInfo;
import lib.security.sdk.api.env.AppDeviceInfoHolder;

public final class Perception {

    public static final char[] HEX_DIGITS = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Writes two characters per byte. For example, the byte 0xAB gives 171, which splits into 'a'
     * (171 >> 4 = 10) and 'b' (171 & 0xF = 11). A negative length passes the bounds check but
     * fails when the char array is allocated.
     */
    public static String toHex(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        } else if (offset < 0 || offset + length > bytes.length) {
            throw new IndexOutOfBoundsException();
        }

        int j = 0;
        char[] hexChars = new char[length * 2];
        for (int i = 0; i < length; i++) {
            // Masking turns the signed byte into 0..255, so the shift never yields a negative
            // table index.
            int v = (bytes[i + offset]) & 0xFF;
            hexChars[j++] = HEX_DIGITS[v >> 4];
            hexChars[j++] = HEX_DIGITS[v & 0xF];
        }

        return new String(hexChars, 0, hexChars.length);
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }

        return toHex(bytes, 0, bytes.length);
    }

    public static Application getApplicationUsingReflection() throws
            ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // Calls the static currentApplication with no receiver; any reflection failure propagates
        // to the caller.
        return (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null, (Object[]) null);
    }

    // Passes the APK's META-INF RSA block to SecurityCore.
    // Returns 0 on success or when none is found, 1 on a short read, 2 on I/O error,
    // 3 when the application lookup fails and 4 when there is no application.
    public static int getRSASignature() {
        Application app;
        try {
            app = getApplicationUsingReflection();
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }
        if (app == null){
            return 4;
        }
        ApplicationInfo applicationInfo = app.getApplicationContext().getApplicationInfo();
        final String sourceDir = applicationInfo.sourceDir;
        final String internalDir = applicationInfo.dataDir;

        ZipFile zipfile = null;
        try {
            // sourceDir is the installed APK's path, opened here as a zip archive.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> zipList = zipfile.entries();

            while (zipList.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) zipList.nextElement();
                String zn = ze.getName();
                // Only the first matching entry is used, since the method returns inside this
                // branch.
                if (zn.startsWith("META-INF/") && zn.endsWith("RSA") && !ze.isDirectory()) {
                    BufferedInputStream bis = new BufferedInputStream(zipfile.getInputStream(ze));
                    long amount = 0, readsize = 0;
                    long totalsize = ze.getSize();
                    byte[] buffer = new byte[(int)totalsize];
                    // A single read may return fewer bytes, so the loop keeps reading until the
                    // buffer fills or the stream ends.
                    while ((-1 != (readsize = bis.read(buffer, (int)amount, (int)(totalsize - amount))))) {
                        amount += readsize;
                        if (amount >= totalsize) {
                            break;
                        }
                    }
                    // Fewer bytes than the entry's declared size count as a short read.
                    if(amount != totalsize){
                        bis.close();
                        return  1;
                    }

                    SecurityCore.putSignature(buffer, (int)amount);

                    bis.close();
                    return 0;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return  2;
        } finally {
            // Runs on every exit, including the early returns, so the archive is always closed.
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached when no entry matches.
        return 0;
    }

    public static String pullSg() {
        return SecurityCore.getSg();
    }

    public static String pullVer(String id) {
        // Seconds since the epoch, truncated to int.
        int st = (int)(Calendar.getInstance().getTimeInMillis() / 1000);
        AppDeviceInfo deviceInfo = AppDeviceInfoHolder.get();
        StringBuilder builder = new StringBuilder();
        builder.append(id);
        builder.append("_");
        builder.append(deviceInfo.getAppKey());
        builder.append("_");
        builder.append(deviceInfo.getDeviceID());
        builder.append("_");
        builder.append(st);
        // getBytes uses the platform default charset.
        return Perception.toHex(SecurityCore.encode(builder.toString().getBytes()));
    }
}
