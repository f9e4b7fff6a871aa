package com.cytatro.utils.softinput;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Static helpers around InputMethodManager. The private constructor throws, so the class is never
 * instantiated, even through reflection.
 */
public class KeyboardUtils {

    private KeyboardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Hide the soft input.
     *
     * @param activity The activity.
     */
    public static void hideSoftInput(final Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With nothing focused, the window's decor view is used so the hide call below still has a
        // view whose window token it can pass.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hide the soft input.
     */
    public static void hideSoftInputFromView(final EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Focus the edit text, move the cursor to the end and show the soft input.
     */
    public static void showSoftInput(final EditText editText) {
        if (editText == null) {
            return;
        }
        // Both focusable flags are set before requestFocus, because Android does not give focus to
        // a view that is not focusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // This puts the cursor after the existing text. For "hello" the selection becomes 5.
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
        InputMethodManager imm =
                (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Toggle the soft input display or not.
     */
    public static void toggleSoftInput(Context context) {
        // Unlike the other helpers, there is no null check here, so a null context throws.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // 强制显示或者关闭键盘
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void printCopyTips() {
        Log.d("tips", "U should copy the following code.");
    }
}
