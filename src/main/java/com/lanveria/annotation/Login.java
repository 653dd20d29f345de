/*
 * Declares a runtime-retained annotation for types and fields that carries login settings as
 * strings; every member has a default, so any subset of them may be given.
 */
package com.lanveria.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.FIELD})
public @interface Login {


	public String loginid() default "-1";
	public String appid() default "";

    public String appkey() default "";

    public String appsecret() default "";
    public String otherSecret() default "";
    public String loginUrl() default "";
    public String loginClassName() default "";


}
