package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only marker on a method; it changes nothing at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdViewUtils {
}
