package ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Switch
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ToggleMode {
    /**
     * close
     */
    int MODE_OFF = 0;
    /**
     * Open
     */
    int MODE_ON = 1;
}
