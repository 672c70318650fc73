package com.elvadex.commonbase.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 需要使用EventBus的在对应的class上面加上此注解
 * @Target 注解表示可以作用在类上
 * @Retention 注解可以在运行期间获取
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindEventBus {

}
