/*
 * Shows a row of six digit boxes with an invisible EditText stretched over them, so taps focus the
 * field and typing goes into it. On each text change, the field's characters are copied one per
 * box, then the listener is told that the input changed, and also that it is complete when the
 * field holds six characters. The field's text is the single source; the boxes only mirror it.
 */
package com.cytatro.widget.verificationview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A verification code input: one box per digit over a hidden field that takes the typing. The
 * listener hears every change, and once all digits are in.
 */
public class VerificationCodeView extends FrameLayout {

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputChanged();
    }

    private static final int DEFAULT_NUMBER = 6;

    /**
     * Equal to the array length, so loops bounded by etNumber stay within boxes.
     */
    private final int etNumber = DEFAULT_NUMBER;
    private final TextView[] boxes = new TextView[DEFAULT_NUMBER];
    private final EditText editText;
    private InputCompleteListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Each box is 44 dp square with 8 dp between boxes, so the row is 6 × 44 + 5 × 8 = 304 dp
        // wide.
        int size = (int) (44 * density);
        int gap = (int) (8 * density);
        for (int i = 0; i < etNumber; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setStroke((int) density, Color.LTGRAY);
            border.setCornerRadius(4 * density);
            box.setBackground(border);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Margins go only between boxes, none before the first.
            params.leftMargin = i == 0 ? 0 : gap;
            row.addView(box, params);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps input at six characters, so the completion check can only match
        // at exactly six.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(etNumber)});
        editText.setBackground(null);
        // Transparent text, no background and no cursor make the field invisible while it still
        // takes focus and input. It is added after the row, so it lies on top and receives the
        // taps.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The boxes are refreshed before the listener runs, so a listener that reads the
                // view sees them already updated.
                showDigits();
                if (listener != null) {
                    listener.onInputChanged();
                    // onInputComplete follows onInputChanged on the same change, and neither is
                    // called when no listener is set.
                    if (s.length() == etNumber) {
                        listener.onInputComplete();
                    }
                }
            }
        });
    }

    private void showDigits() {
        String text = editText.getText().toString();
        for (int i = 0; i < etNumber; i++) {
            // Example: the text "12" puts 1 and 2 in the first two boxes and clears the other
            // four, so deleted digits also empty their boxes.
            boxes[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    /** The digits typed so far. */
    public String getInputContent() {
        return editText.getText().toString();
    }

    /** How many digits the code has. */
    public int getEtNumber() {
        return etNumber;
    }

    public void clearInputContent() {
        // Passes through the text watcher just as typing does, so the boxes clear and the listener
        // hears onInputChanged.
        editText.setText("");
    }
}
