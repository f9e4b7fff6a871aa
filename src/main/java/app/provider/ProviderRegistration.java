/*
 * Source-only type annotation that pairs a registration name with a content provider
 * implementation class.
 */
package app.provider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface ProviderRegistration {


    String name();

    /**
     * 实现类对象Class
     */
    Class<?> contentProvider();
}
