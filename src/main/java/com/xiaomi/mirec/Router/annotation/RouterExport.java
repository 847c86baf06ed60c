/*
 * Marker annotation with no elements, usable only on type declarations such as classes and
 * interfaces.
 */
package com.xiaomi.mirec.Router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS) //只在 class 文件中保存，在运行时不可用
public @interface RouterExport {
}
