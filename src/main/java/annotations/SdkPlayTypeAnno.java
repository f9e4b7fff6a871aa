package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only marker of an int that holds an SDK ad play type.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SdkPlayTypeAnno {
}
