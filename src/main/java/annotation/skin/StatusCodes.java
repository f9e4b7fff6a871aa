/*
 * Declares four integer level constants, numbered 1 through 4, for use as plain constants.
 */
package annotation.skin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface StatusCodes {

    int LEVEL_ONE = 1;
    int LEVEL_TWO = 2;
    int LEVEL_THREE = 3;
    int LEVEL_FOUR = 4;
}
