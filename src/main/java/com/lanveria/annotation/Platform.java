/*
 * Declares a runtime-retained annotation for types and fields that holds platform settings: string
 * identifiers and credentials, plus two boolean support flags.
 */
package com.lanveria.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>平台注解类<p/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.FIELD})
public @interface Platform {
    String platformId() default "";
    String logins() default "";
    String pays() default "";
    // Both boolean flags default to false, so they read false unless the annotation sets them.
    boolean isSupportShare() default false;
    boolean isSupportHutui() default false;
    String platformClassName() default "";
    String appid() default "";
    String appkey() default "";
    String channelId() default "";
    String applicationId() default "";
    String sid() default "";
}
