package ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Text alignment
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TextAlignment {
    /**
     * Left-justified
     */
    String LEFT = "left";
    /**
     * Right-justified
     */
    String RIGHT = "right";
    /**
     * Align center
     */
    String CENTER = "center";
    /**
     * Alignment on both sides
     */
    String JUSTIFIED = "justified";
}
