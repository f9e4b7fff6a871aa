package ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Edge of an element used for positioning
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Side {
    /**
     * These are string constants, so callers must match them with equals.
     */
    String LEFT = "left";
    String RIGHT = "right";
    String TOP = "top";
    String BOTTOM = "bottom";
}
