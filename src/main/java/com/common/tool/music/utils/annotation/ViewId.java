/*
 * Field annotation holding the view id that ViewBinder looks up; RUNTIME retention is what lets
 * reflection read it.
 */
package com.common.tool.music.utils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Id of the view a field is bound to by ViewBinder.bind.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewId {
    int value();
}
