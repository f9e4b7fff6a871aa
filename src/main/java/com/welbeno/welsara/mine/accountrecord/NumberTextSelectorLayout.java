/*
 * A plus/minus number picker that keeps an int num inside a range and shows it in an edit field
 * between decrease and increase buttons. Button taps step num by one and go through updateNumber,
 * which clamps the value, rewrites the text with this watcher detached and reports the change as
 * not typed. Typing goes through afterTextChanged, which clamps and reports it as typed. setRange
 * should be called first, because minNum and maxNum start at 0 and every value clamps to 0 until
 * then.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.cytatro.utils.ParseUtils;
import com.cytatro.utils.softinput.KeyboardUtils;

/*
 * 数字加减选择器
 * */
public class NumberTextSelectorLayout extends FrameLayout implements TextWatcher, View.OnClickListener {

    /**
     * Bounds are set only by setRange; num stays inside them except after the text is cleared,
     * which sets it to 0.
     */
    private int minNum;
    private int maxNum;
    private int num;

    @BindView(R.id.component_num_increase)
    ImageView componentNumIncrease;
    @BindView(R.id.component_num)
    AppCompatEditText componentNumEt;
    @BindView(R.id.component_num_decrease)
    ImageView componentNumDecrease;

    /**
     * 输入数量的监听
     */
    private NumChangeListener numChangeListener;

    public NumberTextSelectorLayout(@NonNull Context context) {
        // Every constructor chains down to the three-argument one, so initView runs once whichever
        // one the inflater uses.
        this(context, null);
    }

    public NumberTextSelectorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberTextSelectorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated into this FrameLayout itself, so the views bound next are its own
        // children.
        LayoutInflater.from(context).inflate(R.layout.widget_number_text_layout, this);
        ButterKnife.bind(this, this);
        componentNumDecrease.setOnClickListener(this);
        componentNumIncrease.setOnClickListener(this);
        componentNumEt.setOnClickListener(this);
        // Clicks on all three child views go to onClick, and edits of the field go to
        // afterTextChanged.
        componentNumEt.addTextChangedListener(this);
    }

    /**
     * Used after a button has moved num by one; it clamps the value and reports it to the listener
     * as a non-typed change.
     */
    private void changeNumber() {
        updateNumber(false);
    }

    /**
     * 设置默认值与取值范围。用于值的判断、数字加减框的可点状态
     */
    public void setRange(int defaultNum, int minNum, int maxNum) {
        // Example: setRange(5, 1, 3) clamps num to 3, shows "3", disables increase and leaves
        // decrease enabled.
        this.minNum = minNum;
        this.maxNum = maxNum;
        num = defaultNum;

        // With isInit true the watcher stays attached, so the setText inside still runs
        // afterTextChanged, and updateNumber itself does not call the listener.
        updateNumber(true);
    }

    /**
     * Example: num is 3 with maxNum 3 and increase is tapped; num becomes 4 and is clamped back to
     * 3 before the text is written.
     */
    private void updateNumber(boolean isInit) {
        if (num < minNum) {
            num = minNum;
        } else if (num > maxNum) {
            num = maxNum;
        }

        if (!isInit) {
            // Detaching the watcher keeps setText from re-entering afterTextChanged, which would
            // report the button change a second time as typed input.
            componentNumEt.removeTextChangedListener(this);
        }
        setEditNumberText(num);
        if (!isInit) {
            componentNumEt.addTextChangedListener(this);
        }
        if (!isInit && numChangeListener != null) {
            numChangeListener.onNumChanged(componentNumEt, false, num);
        }
    }

    private void setEditNumberText(int number) {
        num = number;
        componentNumEt.setText(String.valueOf(number));
        // Moving the cursor to the end makes further typing append to the shown number.
        componentNumEt.setSelection(componentNumEt.getText().length());

        // A button is disabled only when num equals its bound exactly.
        componentNumDecrease.setEnabled(num != minNum);
        componentNumIncrease.setEnabled(num != maxNum);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString().trim();

        if (componentNumEt == null) {
            return;
        }
        // Clearing the field sets num to 0 even when 0 is outside the range, leaves the field
        // empty and hides the keyboard, and the listener then receives 0.
        if (TextUtils.isEmpty(text)) {
            num = 0;
            KeyboardUtils.hideSoftInputFromView(componentNumEt);
        } else {
            int tempNum = ParseUtils.parseInt(text);
            // Example: maxNum 10 and the user types 25; the field is rewritten to "10" and num
            // becomes 10. The watcher is still attached here, so setText re-enters this method;
            // the nested call finds num already equal and only reports it.
            if (tempNum > maxNum) {
                setEditNumberText(maxNum);
            } else if (tempNum < minNum) {
                setEditNumberText(minNum);
            } else if (num != tempNum) {
                setEditNumberText(tempNum);
            }
        }
        if (numChangeListener != null) {
            numChangeListener.onNumChanged(componentNumEt, true, num);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.component_num_decrease:
                // The decrement may drop below minNum for a moment; changeNumber clamps it back
                // before anything is shown.
                num -= 1;
                changeNumber();
                break;
            case R.id.component_num_increase:
                num += 1;
                changeNumber();
                break;
            case R.id.component_num:
                if (numChangeListener != null) {
                    // A tap on the field tells the listener the current value and then opens the
                    // keyboard for typing.
                    numChangeListener.onNumEditClick(componentNumEt, num);
                }
                KeyboardUtils.showSoftInput(componentNumEt);
                break;
        }
    }

    public NumChangeListener getNumChangeListener() {
        return numChangeListener;
    }

    /**
     * The listener may be null; every call site in this class checks for null before calling it.
     */
    public void setNumChangeListener(NumChangeListener numChangeListener) {
        this.numChangeListener = numChangeListener;
    }

    public interface NumChangeListener {
        /**
         * isDirectWriteInput is true for changes that come through the text watcher and false for
         * button steps.
         */
        void onNumChanged(TextView view, boolean isDirectWriteInput, int num);

        void onNumEditClick(TextView view, int num);
    }

}
