package com.ixriza.sdk.core.util;

import java.lang.reflect.Method;

public class Reflection {

    /** Calls the public static method of that name and number of arguments (none when args is null). */
    public static Object invokeStaticMethod(String className, String methodName, Object[] args) throws Exception {
        int count = args == null ? 0 : args.length;
        for (Method method : Class.forName(className).getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == count) {
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(className + "." + methodName);
    }
}
