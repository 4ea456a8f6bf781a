/*
 * Reflection helpers that look up public methods and fields by name and invoke static methods;
 * each returns null instead of throwing when the class is null or the lookup or call fails.
 */
package com.dortefen.android.lib.camera;

import com.dortefen.android.lib.util.commons.LogTags;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ReflectionUtil {
    private static final String TAG = LogTags.makeLogTag(ReflectionUtil.class);
    
    /**
     * Reads a public field, inherited ones included; target is the instance, or null for a static
     * field.
     */
    public static Object getFieldValue(Class<?> clazz, Object target,
            String name) {
        Object result = null;
        if (clazz == null)
            return result;
        try {
            result = clazz.getField(name).get(target);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
            String msg = "Unexpected error while get " + name;
        } catch (RuntimeException e) {
            String msg = "Unexpected error while finding field "
                    + name;
        }
        return result;
    }
    
    /**
     * Always invokes with a null receiver, so only static methods succeed; an instance method
     * raises NullPointerException, caught as a RuntimeException, and exceptions from the called
     * method arrive wrapped in InvocationTargetException, all giving null.
     */
    public static Object invokeMethod(Method method,
            Object... args) {
        Object result = null;
        if (method == null)
            return result;
        
        try {
            result = method.invoke(null, args);
        } catch (IllegalAccessException e) {
            String msg = "Unexpected error while invoking " + method;
        } catch (InvocationTargetException e) {
            String msg = "Unexpected error while invoking " + method;
            e.getCause();
        } catch (RuntimeException e) {
            String msg = "Unexpected error while invoking " + method;
        }
        return result;
    }
    
    /**
     * Finds a public method, inherited ones included, by exact parameter types; an absent method
     * gives null, and invokeMethod then also returns null.
     */
    public static Method findMethod(Class<?> clazz, String name,
            Class<?>... parameterTypes) {
        Method result = null;
        if (clazz == null) {
            return result;
        }
        
        try {
            result = clazz.getMethod(name, (Class[]) parameterTypes);
        } catch (NoSuchMethodException e) {
        } catch (RuntimeException e) {
            String msg = "Unexpected error while finding method "
                    + name;
        }
        return result;
    }

}
