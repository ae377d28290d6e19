/*
 * Walks the target's class hierarchy up to Object and assigns each @ViewId field the view found
 * under the root by that id.
 */
package com.common.tool.music.utils;

import android.view.View;

import com.common.tool.music.utils.annotation.ViewId;

import java.lang.reflect.Field;

/**
 * Fills the @ViewId fields of a screen (its class and super classes) with the views of a root.
 */
public class ViewBinder {
    public static void bind(Object target, View root) {
        Class<?> cls = target.getClass();
        // Superclasses are visited because getDeclaredFields returns only the fields of one class.
        while (cls != null && cls != Object.class) {
            for (Field field : cls.getDeclaredFields()) {
                ViewId viewId = field.getAnnotation(ViewId.class);
                if (viewId == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // setAccessible lets private fields be set, and an id with no view stores
                    // null. A field whose type does not fit the found view throws; the error is
                    // logged and that field is skipped.
                    field.set(target, root.findViewById(viewId.value()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cls = cls.getSuperclass();
        }
    }
}
