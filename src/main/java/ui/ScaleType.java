package ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Scaling mode of an element
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ScaleType {
    /**
     * Scale to fill
     */
    String TO_FILL = "toFill";
    /**
     * Preserve proportions and fit
     */
    String ASPECT_FIT = "aspectFit";
    /**
     * Preserve proportions and fill
     */
    String ASPECT_FILL = "aspectFill";
}
