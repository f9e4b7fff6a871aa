/*
 * Source-only type annotation that names a provider's database class and authority, with an
 * optional base content URI.
 */
package app.provider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface ProviderConfig {
    Class<?> database();

    String authority();

    String baseContentUri() default "";
}
