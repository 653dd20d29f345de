/*
 * Declares a runtime-retained annotation for types and fields that holds payment settings; every
 * member has a default, and most default to empty strings.
 */
package com.lanveria.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>支付注解数据类<p/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.FIELD})
public @interface Pay {
    String payId() default "";
    String appid() default "";
    String appkey() default "";
    String appSecret() default "";
    String otherId() default "";
    String pmode() default "";
    String paycode() default "";
    String limit() default "";
    // skin is the only int member, and it defaults to 1.
    int skin() default 1;
    String supportName() default "";
    // supportType defaults to ALL, one of the four PayType constants.
    PayType supportType() default PayType.ALL;
    String payClassName() default "";
}
