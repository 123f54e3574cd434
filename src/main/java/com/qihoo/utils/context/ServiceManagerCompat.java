/*
 * A single enum instance fetches a system service binder by name through reflection, returning
 * null on any reflective failure.
 */
package com.qihoo.utils.context;

/** android.os.ServiceManager through reflection; null when hidden. */
public enum ServiceManagerCompat {
    INSTANCE;

    public Object getService(String name) {
        try {
            return AppContextProvider.invokeStatic("android.os.ServiceManager", "getService", new Class[]{String.class}, new Object[]{name});
        } catch (Exception e) {
            return null;
        }
    }
}
