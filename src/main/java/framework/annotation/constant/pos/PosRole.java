package framework.annotation.constant.pos;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only marker of an int that holds the role of a view position node.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PosRole {
}
