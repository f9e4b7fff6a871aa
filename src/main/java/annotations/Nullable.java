package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only marker that a value may be null; nothing enforces it at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Nullable {
}
