/*
 * Runtime-retained annotation for fields, carrying one required name string that reflection can
 * read through getAnnotation.
 */
package com.braterex.service.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldInfo {

    public String name();
}
