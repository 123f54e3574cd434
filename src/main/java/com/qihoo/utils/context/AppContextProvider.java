/*
 * Reaches hidden platform members by reflection. invokeStatic looks up a public static method by
 * name and parameter types and calls it; getApplicationContext and asInterface build on it, and so
 * does ServiceManagerCompat.
 */
package com.qihoo.utils.context;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Application context before it was handed in, and the reflection calls the utils need.
 */
public class AppContextProvider {

    /** From ActivityThread.currentApplication(). */
    public static Context getApplicationContext() {
        try {
            return (Context) invokeStatic("android.app.ActivityThread", "currentApplication", new Class[0], new Object[0]);
        } catch (Exception e) {
            // Any failure, such as a missing class or method, gives null, so callers must handle
            // null.
            return null;
        }
    }

    public static Object invokeStatic(String className, String method, Class<?>[] types, Object[] args) throws Exception {
        Method m = Class.forName(className).getMethod(method, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    public static Object invokeMethod(Object target, String method, Class<?>[] types, Object... args) throws Exception {
        // getMethod searches only the public methods of the target's runtime class and its
        // supertypes; setAccessible then allows the call even when that class is not public.
        Method m = target.getClass().getMethod(method, types);
        m.setAccessible(true);
        return m.invoke(target, args);
    }

    /** stubClass.asInterface(binder). */
    public static Object asInterface(String stubClass, Object binder) throws Exception {
        return invokeStatic(stubClass, "asInterface", new Class[]{android.os.IBinder.class}, new Object[]{binder});
    }
}
