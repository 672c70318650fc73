/*
 * Annotation for methods only, kept at runtime so reflection can read its single required int
 * value.
 */
package com.elvadex.usercenter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface UserLoginTrace {
    int value();
}
