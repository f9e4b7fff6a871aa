package ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Basic component expansion type
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewType {
    /**
     * basic view
     */
    String VIEW = "view";
    /**
     * Text view
     */
    String LABEL = "label";
    /**
     * Button view
     */
    String BUTTON = "button";
    /**
     * Picture view
     */
    String IMAGE_VIEW = "imageView";
    /**
     * Bottom navigation
     */
    String TAB_BAR = "tabBar";
    /**
     * Bottom Navigation Tab
     */
    String TAB_BAR_ITEM = "tabBarItem";
    /**
     * Empty content
     */
    String EMPTY_CONTENT = "empty_content";
}
