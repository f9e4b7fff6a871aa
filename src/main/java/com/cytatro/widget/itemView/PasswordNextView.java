/*
 * Builds a labelled text-entry row by inflating a layout that holds a title, an EditText, a
 * divider line and a root view, then styles them from PasswordNextView attributes. The constructor
 * binds the views, reads all attributes, and installs a watcher that recolors the title as text is
 * entered or cleared. It then applies texts, colors, sizes, divider visibility and input type. The
 * two title color fields are shared between construction and that watcher, which reads them each
 * time the text changes. inputTypeMode decides both the keyboard type and how getValueText cleans
 * the entered text.
 */
package com.cytatro.widget.itemView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytatro.utils.ViewUtils;
import com.widget.R;

public class PasswordNextView extends RelativeLayout {
    private View  lineView;
    private View  rootView;

    private EditText inputView;
    private TextView titleView;

    /**
     * titleColor is restored when the input is emptied; titleColorSelected is applied when
     * characters are inserted.
     */
    private int     titleColor;
    private int     titleColorSelected;

    private boolean showDivider = false;

    /**
     * Kept after construction because getValueText strips spaces only when it is 3.
     */
    private int inputTypeMode;


    public PasswordNextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Computed with this class's own spToPx before the attributes are read, so they can serve
        // as getDimension defaults.
        float subtitleTextSize = spToPx(15.0F);
        float titleTxtSize = spToPx(14.0F);

        bindViews();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PasswordNextView);
        String titleTxt = ta.getString(R.styleable.PasswordNextView_p_title);
        String inputHint = ta.getString(R.styleable.PasswordNextView_p_edit_hint);
        showDivider = ta.getBoolean(R.styleable.PasswordNextView_p_show_divider, false);
        // Defaults to 1, which setInputType maps to plain text.
        inputTypeMode = ta.getInt(R.styleable.PasswordNextView_p_inputType, 1);
        titleColor = ta.getColor(R.styleable.PasswordNextView_p_title_textColor, -1);
        titleColorSelected = ta.getColor(R.styleable.PasswordNextView_p_title_textColor_sel, -1);
        int hintColor = ta.getColor(R.styleable.PasswordNextView_p_edit_textColorHint, -1);
        int valueColor = ta.getColor(R.styleable.PasswordNextView_p_edit_textColor, -1);
        int bgColor = ta.getColor(R.styleable.PasswordNextView_p_background, -1);
        float itemSize = ta.getDimension(R.styleable.PasswordNextView_p_edit_textSize, subtitleTextSize);
        float titleSize = ta.getDimension(R.styleable.PasswordNextView_p_title_textSize, titleTxtSize);
        ta.recycle();

        // The watcher reads titleColor and titleColorSelected when it fires rather than at install
        // time, so it always uses the current field values.
        installTitleColorWatcher();
        applyTexts(titleTxt, inputHint);
        applyColors(titleColor, valueColor, hintColor);
        // Sizes are always applied, even when they are defaults. At scaledDensity 3, the 15sp
        // default becomes 45px, then 45 / 3 = 15sp.
        applyTextSizes(titleSize, itemSize);

        setDividerVisible(showDivider);
        setInputType(inputTypeMode);

        if (bgColor != -1) {
            rootView.setBackgroundColor(bgColor);
        }

    }


    private void bindViews() {
        inflate(getContext(), R.layout.layout_password_item, this);
        inputView = findViewById(R.id.et_input);
        titleView = findViewById(R.id.title);
        lineView = findViewById(R.id.v_line);
        rootView = findViewById(R.id.root);
    }

    private void applyTexts(String titleTxt, String inputHint) {
        ViewUtils.setTextContent(titleView, titleTxt);
        ViewUtils.setHintText(inputView, inputHint);

    }

    /**
     * The title and hint colors are handed to ViewUtils even when they are -1; the input text
     * color is applied only when supplied.
     */
    private void applyColors(int titleColor, int valueColor, int hintColor) {
        ViewUtils.setTextColorValue(titleView, titleColor);
        if (valueColor != -1) {
            ViewUtils.setTextColorValue(inputView, valueColor);
        }
        ViewUtils.setHintColor(inputView, hintColor);
    }

    private void applyTextSizes(float titleSize, float itemSize) {
        ViewUtils.setTextSizeValue(titleView, pxToSp(titleSize));
        ViewUtils.setTextSizeValue(inputView, pxToSp(itemSize));

    }

    private void setInputType(int inputTypeMode) {
        // The typeface is reset before each input type change, so every mode starts from the
        // default typeface.
        inputView.setTypeface(Typeface.DEFAULT);
        switch (inputTypeMode) {
            case 1:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2:
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 3:
                inputView.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            // 128 equals the value of InputType.TYPE_TEXT_VARIATION_PASSWORD and gives a masked
            // text field. Any value not listed falls to plain text, the same as 1.
            case 128:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    public void addTextWatcher(TextWatcher tw) {
        if (inputView != null) {
            inputView.addTextChangedListener(tw);
        }
    }

    /**
     * Only switching the mode on is handled; passing false leaves the filters and input type as
     * they were. The new filter array replaces any existing filters and caps input at 11
     * characters. inputTypeMode is not changed, so getValueText still strips spaces only in mode
     * 3.
     */
    public void setPhoneNumberMode(boolean mode) {
        if (mode) {
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            inputView.setFilters(filters);
            inputView.setMaxEms(11);
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);

        }
    }

    public String getValueText() {
        // In phone mode, both ends are trimmed and inner spaces removed, so " 138 0013 8000 "
        // becomes "13800138000". Other modes only trim the ends. A missing input view yields "".
        if (inputTypeMode == 3) {
            return inputView != null ? inputView.getText().toString().trim().replace(" ", "") : "";
        } else {
            return inputView != null ? inputView.getText().toString().trim() : "";
        }
    }

    /**
     * 根据输入框内容切换标题颜色
     */
    private void installTitleColorWatcher() {
        // onTextChanged records where the edit started and how many characters it replaced (i1,
        // the "before" count), and afterTextChanged decides from those. Typing "a" into an empty
        // field gives start 0, replaced 0 and length 1, so the selected color is set. Because any
        // pure insertion has replaced 0, that color is reapplied on every later keystroke as well.
        // Deleting the only character gives start 0, replaced 1 and length 0, so the normal color
        // returns.
        inputView.addTextChangedListener(new TextWatcher() {
            int start = 0;
            int count = 0;

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                start = i;
                count = i1;
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (count == 0 && s.length() > 0) {
                    //从无到有改变
                    ViewUtils.setTextColorValue(titleView, titleColorSelected);
                } else if (start == 0 && s.length() == 0) {
                    //从有到无改变
                    ViewUtils.setTextColorValue(titleView, titleColor);
                }
            }
        });
    }


    /**
     * Uses GONE rather than INVISIBLE, so a hidden line reserves no space in the layout.
     */
    public void setDividerVisible(boolean visible) {
        if (visible) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }
    }

    /**
     * The result is a float, so no rounding step is applied.
     */
    public float pxToSp(float pxValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (pxValue / fontScale);
    }


    /**
     * Multiplies by scaledDensity with no rounding: 14sp at scaledDensity 3 gives 42.0px.
     */
    public float spToPx(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (spValue * fontScale);
    }


    /**
     * Only delegates to RelativeLayout, so measuring follows the inflated layout unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
