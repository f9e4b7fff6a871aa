/*
 * Callback that receives the clicked View; DebouncedClickListener calls it for each click it
 * accepts.
 */
package app.click;

import android.view.View;

public interface ClickCallback {
     void onClick(View view);
}
