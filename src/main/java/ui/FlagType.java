/*
 * Bit flag constants that are distinct powers of two, so several flags can be combined with
 * bitwise OR.
 */
package ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Functional content flags mode
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FlagType {

    int NONE = 0;
    int FIRST = 1;
    int SECOND = 1 << 1;
    int THIRD = 1 << 2;
}
