/*
 * Provides a numeric stepper widget: an EditText between increase and decrease image buttons,
 * inflated from a layout and styled from XML attributes. The constructor reads the attributes,
 * then inflates and styles the child views, then binds the listeners. That order matters because
 * each step uses fields set by the one before. The current value lives in num and is kept between
 * minNum and maxNum by the button handlers, the editor action handler, the text watcher and the
 * setters, and changes are reported through NumberChangeListener. Until setNumRange runs, minNum
 * and maxNum are both 0, so the buttons cannot move the value.
 */
package com.welbeno.welsara.gift.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.StringUtils;

public class NumberEditLayout extends FrameLayout {

    private ImageView increaseButton;
    private ImageView decreaseButton;
    private EditText numEdit;
    /**
     * Current value; the text shown in numEdit is written from it, and each handler that changes
     * it does so before notifying changeListener.
     */
    private int num;
    private int minNum;
    private int maxNum;
    private NumberChangeListener changeListener;
    /**
     * Width and height of the EditText, given in dp here and turned into pixels by initAttributes.
     */
    int width = 60;
    int height = 28;

    // text color for EditText.
    int textColor = 0xFFFF8576;// default color
    float textSize = 18;// default size.
    /**
     * Horizontal padding of both buttons, in dp until initAttributes converts it.
     */
    int padding = 10;
    int increaseIconResId;
    int reduceIconResId;
    // EditText background drawable id
    int bgResId;
    // hint to EditText
    String hint;
    // whether the number can be edited directly.
    boolean editable;
    // tell if EditText lost focus because deleting all text of EditText
    private boolean hasText = true;
    // 编辑框垂直方向上的padding
    private int paddingVertical = 1;

    public NumberEditLayout(Context context) {
        this(context, null);
    }

    public NumberEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initViews();
        bindListeners();
    }

    /**
     * Converts the dp and sp defaults to pixels first so they can act as fallbacks for
     * TypedArray.getDimension, which returns pixels; e.g. width 60dp at density 2.0 becomes 120px
     * unless the XML gives its own value. Attributes are read by index into
     * R.styleable.NumberEditLayout, and the array is recycled once everything is read.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, dm);
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, dm);
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, dm);
        paddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingVertical, dm);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumberEditLayout);
        textColor = array.getColor(9, textColor);
        textSize = array.getDimension(10, textSize);
        padding = (int) array.getDimension(0, padding);
        width = (int) array.getDimension(6, width);
        height = (int) array.getDimension(3, height);
        paddingVertical = (int) array.getDimension(4, paddingVertical);
        editable = array.getBoolean(2, true);
        increaseIconResId = array.getResourceId(7, R.drawable.icon_add_clickable);
        reduceIconResId = array.getResourceId(1, R.drawable.icon_reduce_clickable);
        // A 0 id, passed later to setBackgroundResource, clears the EditText background.
        bgResId = array.getResourceId(5, 0);
        hint = array.getString(8);
        array.recycle();
    }

    private void bindListeners() {
        increaseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps only while a listener is set and the value is below maxNum. Setting the
                // text afterwards also runs textWatcher, which parses the new value back,
                // refreshes both buttons' enabled states and notifies the listener once more.
                if (changeListener != null && num < maxNum) {
                    num++;
                    changeListener.onNumberChanged(num);
                    numEdit.setText(String.valueOf(num));
                }
            }
        });
        decreaseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the increase handler, stepping down only while above minNum.
                if (changeListener != null && num > minNum) {
                    num--;
                    changeListener.onNumberChanged(num);
                    numEdit.setText(String.valueOf(num));
                }
            }
        });

        numEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String value = v.getText().toString().trim();
                // Blank input is replaced by the current value instead of being parsed.
                if (TextUtils.isEmpty(value)) {
                    numEdit.setText(String.valueOf(num));
                } else {
                    int hisNum = StringUtils.parseIntOrDefault(value, 0);
                    // Only the Done action with a changed value and a listener set commits the
                    // input; any other action just rewrites the text from num.
                    if (actionId == EditorInfo.IME_ACTION_DONE && hisNum != num && changeListener != null) {
                        // Out-of-range input is clamped and a toast names the limit; e.g. with
                        // range 1..99, entering 150 stores 99.
                        if (hisNum < minNum) {
                            num = minNum;
                            Toast.makeText(getContext(), getContext().getString(R.string.min_number_tips, minNum), Toast.LENGTH_SHORT).show();
                        } else if (hisNum > maxNum || hisNum < minNum) {
                            num = maxNum;
                            Toast.makeText(getContext(), getContext().getString(R.string.max_number_tips, maxNum), Toast.LENGTH_SHORT).show();
                        } else {
                            num = hisNum;
                        }
                        // Goes through setNumEditText so this write does not re-enter textWatcher.
                        setNumEditText(num);
                        changeListener.onNumberChanged(num);
                    } else {
                        setNumEditText(num);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        numEdit.addTextChangedListener(textWatcher);
        numEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves while hasText is false, the text is restored from num and the
                // value is reported again.
                if (!hasFocus && !hasText) {
                    numEdit.setText(String.valueOf(num));
                    if (changeListener != null) {
                        changeListener.onNumberChanged(num);
                    }
                }
            }
        });
    }

    /**
     * Validates the text on every change, clamps it into range, updates the buttons and notifies
     * the listener.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // hasText turns false only for non-empty text that is all whitespace; an empty field
            // leaves hasText as it was and only logs.
            if (!TextUtils.isEmpty(s)) {
                String number = s.toString().trim();
                if (TextUtils.isEmpty(number)) {
                    hasText = false;
                } else {
                    hasText = true;
                    int hisNum = StringUtils.parseIntOrDefault(number, 0);
                    // Clamps like the editor action but rewrites the text at once; e.g. with max
                    // 99, typing a third digit after 99 gives 999, which is replaced by 99 with a
                    // toast.
                    if (hisNum < minNum) {
                        num = minNum;
                        setNumEditText(num);
                        Toast.makeText(getContext(), getContext().getString(R.string.min_number_tips, minNum), Toast.LENGTH_SHORT).show();
                    } else if (hisNum > maxNum) {
                        num = maxNum;
                        setNumEditText(num);
                        Toast.makeText(getContext(), getContext().getString(R.string.max_number_tips, maxNum), Toast.LENGTH_SHORT).show();
                    } else {
                        num = hisNum;
                    }
                    // Button states follow the clamped value, so neither button can step past a
                    // bound.
                    decreaseButton.setEnabled(num > minNum);
                    increaseButton.setEnabled(num < maxNum);
                    // Keeps the cursor at the end after a rewrite.
                    numEdit.setSelection(numEdit.getText().length());
                    if (changeListener != null) {
                        changeListener.onNumberChanged(num);
                    }
                }
            } else {
                Log.d("ccc", "input ing...");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Must run after initAttributes, since it applies the icon ids, colour, hint and pixel sizes
     * that method filled in.
     */
    private void initViews() {
        inflate(getContext(), R.layout.widget_number_edit_layout, this);
        increaseButton = findViewById(R.id.component_num_increase);
        decreaseButton = findViewById(R.id.component_num_decrease);
        numEdit = findViewById(R.id.component_num);
        increaseButton.setImageResource(increaseIconResId);
        numEdit.setBackgroundResource(bgResId);
        decreaseButton.setImageResource(reduceIconResId);
        numEdit.setHint(hint);
        numEdit.setTextColor(textColor);
        numEdit.setWidth(width);
        numEdit.setHeight(height);
        // Only the EditText's vertical padding and the buttons' horizontal padding are overridden;
        // the other sides keep the layout's values.
        numEdit.setPadding(numEdit.getPaddingLeft(), paddingVertical, numEdit.getPaddingRight(), paddingVertical);
        increaseButton.setPadding(padding, increaseButton.getPaddingTop(),
                padding, increaseButton.getPaddingBottom());
        decreaseButton.setPadding(padding, decreaseButton.getPaddingTop(),
                padding, decreaseButton.getPaddingBottom());
    }

    /**
     * Writes the value with textWatcher detached, so the write does not re-enter onTextChanged and
     * notify again. It skips the write when the trimmed text already matches, so the existing text
     * and cursor stay as they are.
     */
    private void setNumEditText(int num) {
        String n = String.valueOf(num);
        if (!TextUtils.equals(numEdit.getText().toString().trim(), n)) {
            numEdit.removeTextChangedListener(textWatcher);
            numEdit.setText(n);
            numEdit.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Decides whether the field can take focus and long clicks, that is, whether the number can be
     * typed or only stepped.
     */
    private void setUpEditTextClickable(boolean clickable) {
        numEdit.setFocusable(clickable);
        numEdit.setFocusableInTouchMode(clickable);
        numEdit.setLongClickable(clickable);
    }

    /**
     * Sets the bounds and clamps the start value into them; e.g. setNumRange(0, 1, 10) stores 1.
     * Writing differing text runs textWatcher, which notifies a listener if one is set. A range
     * with a single value locks the field whatever editable says, and focus is cleared at the end.
     */
    public void setNumRange(int num, int minNum, int maxNum) {
        this.minNum = minNum;
        this.maxNum = maxNum;
        this.num = num;
        if (num < minNum) {
            this.num = minNum;
        } else if (num > maxNum) {
            this.num = maxNum;
        }
        if (!String.valueOf(this.num).equals(numEdit.getText().toString())) {
            numEdit.setText(String.valueOf(this.num));
        }
        if (this.maxNum == this.minNum) {
            setUpEditTextClickable(false);
        } else {
            setUpEditTextClickable(editable);
        }
        decreaseButton.setEnabled(num > minNum);
        increaseButton.setEnabled(num < maxNum);
        setEditTextFocus(false);
    }

    public void setNum(int num) {
        // Out-of-range values are ignored rather than clamped, unlike setNumRange.
        if (num < minNum || num > maxNum) {
            return;
        }
        this.num = num;
        // This setText also passes through textWatcher, which reports the value to the listener.
        numEdit.setText(String.valueOf(num));
        decreaseButton.setEnabled(this.num > this.minNum);
        increaseButton.setEnabled(this.num < this.maxNum);
    }

    public void setEditTextFocus(boolean focus) {
        if (focus) {
            numEdit.requestFocus();
        } else {
            numEdit.clearFocus();
        }
    }

    public int getNum() {
        return num;
    }


    /**
     * Receives num after changes from the buttons, typing, the Done action, focus loss or the
     * setters' text writes.
     */
    public interface NumberChangeListener {
        void onNumberChanged(int num);
    }

    /**
     * Text set directly on the returned field also runs textWatcher.
     */
    public EditText getNumEdit() {
        return numEdit;
    }

    public void setNumChangeListener(NumberChangeListener listener) {
        changeListener = listener;
    }
}
