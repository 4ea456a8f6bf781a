/*
 * Copies properties by reflection. Every public getX on the source is paired with every public
 * setX on the target that has the same suffix, and the getter's value is passed to the setter.
 */
package com.belvodex.menu.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// 实体类之间的复制
public final class PropertyCopier {

    // 将source对象的属性复制到target对象中(所有属性需要添加getter和setter方法)
    public static Object copyProperties(Object source, Object target) throws IllegalAccessException,
            InvocationTargetException {
        Method get[] = source.getClass().getMethods();
        Method set[] = target.getClass().getMethods();
        for (int i = 0; i < get.length; i++) {
            String gName = get[i].getName();
            // The suffix is taken before the prefix test, so every public method name on both
            // classes must be at least three characters long.
            String name = gName.substring(3, gName.length());
            // Only get-prefixed getters count; boolean isX getters are not copied.
            if (gName.startsWith("get")) {
                for (int j = 0; j < set.length; j++) {
                    String sName = set[j].getName();
                    String name2 = sName.substring(3, sName.length());
                    if (sName.startsWith("set") && name2.equals(name)) {
                        Object o[] = new Object[0];
                        Object o2[] = new Object[1];
                        // A getter that needs arguments, or a setter whose parameter cannot take
                        // the value, makes invoke throw IllegalArgumentException.
                        o2[0] = get[i].invoke(source, o);
                        set[j].invoke(target, o2);
                    }
                }
            }
        }
        return target;
    }
}
