// Stand-in for the closed md TMS coin-task SDK (com.mdtmsdk), which no registry serves.
// Hands out the stand-in managers, which fail every request as the SDK does offline.
package com.mdtmsdk;

public class ManagerCreator {

    public static <T> T getManager(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
