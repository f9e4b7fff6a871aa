package ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Image text panel
 */
public interface ImageTextHolder {

    /**
     * Acquire ImageView display
     */
    ImageView getImageView();

    /**
     * Get title text display
     */
    TextView getTextView();
}
