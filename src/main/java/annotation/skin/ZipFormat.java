/*
 * Holds the zip archive file extension, without a leading dot.
 */
package annotation.skin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ZipFormat {

    String ZIP_EXTENSION = "zip";

}
