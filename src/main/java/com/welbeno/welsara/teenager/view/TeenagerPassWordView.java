/*
 * A PIN entry view. A hidden-style EditText takes the real input, and a horizontal RecyclerView of
 * slots mirrors how many characters are typed. The text watcher calls setDataLength on each change
 * and tells the callback whether the length has reached passWordLength. Taps on the list, on a
 * slot or on the field reopen the keyboard. attachActivity must run before showKeyboard or
 * hideKeyboard, because keyboardHelper is created only there.
 */
package com.welbeno.welsara.teenager.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.VerticalDividerItemDecoration;
import com.welbeno.welsara.R;
import com.cytatro.utils.softinput.SoftInputAdjuster;

import java.util.ArrayList;
import java.util.List;

import com.cytatro.adapter.OnItemClickListener;

public class TeenagerPassWordView extends RelativeLayout implements View.OnClickListener {
    /**
     * 密码长度
     */
    private int passWordLength = 4;
    private View rootView;
    /**
     * Stays null until attachActivity runs.
     */
    private SoftInputAdjuster keyboardHelper;
    /**
     * Optional; while it is null, text changes only update the slots.
     */
    private TeenagerPassWordCallBack callBack;
    private RecyclerView recyclerView;
    private EditText editText;
    private TeenagerPassWordAdapter adapter;

    public TeenagerPassWordView(Context context) {
        this(context, null);
    }

    /**
     * Needs recyclerView and editText to be found already, which initViews ensures by looking them
     * up first.
     */
    private void initAdapter(Context context) {
        adapter = new TeenagerPassWordAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Separates the slots with white gaps of dimen_20.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .size(getResources().getDimensionPixelSize(R.dimen.dimen_20))
                .color(getResources().getColor(R.color.colorWhite))
                .build());
        recyclerView.setOnClickListener(this);
        editText.setOnClickListener(this);
        // Tapping an individual slot opens the keyboard as well.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewgroup, View view, Object object, int position) {
                showKeyboard();
            }
        });
    }

    /**
     * The text watcher is added after the adapter exists, because afterTextChanged calls
     * setDataLength, which uses the adapter.
     */
    private void initViews(Context context) {
        recyclerView = rootView.findViewById(R.id.rv_pass_word_list);
        editText = rootView.findViewById(R.id.edit_text);

        initAdapter(context);
        addTextWatcher();
    }

    public void clearPassWord() {
        // setText fires afterTextChanged, so the callback receives empty text with false.
        editText.setText("");
        setDataLength(0);
    }

    public void hideKeyboard() {
        editText.clearFocus();
        keyboardHelper.setSoftInputVisible(false, editText);
    }

    /**
     * Creates the keyboard helper, opens the keyboard and shows all slots empty.
     */
    public void attachActivity(Activity mActivity) {
        keyboardHelper = new SoftInputAdjuster(mActivity);
        showKeyboard();
        setDataLength(0);
    }

    public void showKeyboard() {
        editText.requestFocus();
        keyboardHelper.setSoftInputVisible(true, editText);
    }

    public TeenagerPassWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeenagerPassWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // rootView is the view itself.
        this.rootView = inflater.inflate(R.layout.fragment_teenager_setting_pass_word, this);

        initViews(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv_pass_word_list:
            case R.id.edit_text:
                showKeyboard();
                break;
            default:
                break;
        }
    }

    public void setDataLength(int dataLength) {
        // Clamps to passWordLength and fills the rest with null. With a length of 4, an input of 2
        // gives [0, 0, null, null] and an input of 6 gives [0, 0, 0, 0].
        dataLength = dataLength > passWordLength ? passWordLength : dataLength;
        List<Integer> list = new ArrayList<>(passWordLength);
        for (int position = 0; position < dataLength; position++) {
            list.add(0);
        }
        if (dataLength < passWordLength) {
            for (int i = dataLength; i < passWordLength; i++) {
                list.add(null);
            }
        }
        adapter.setItems(list);
    }


    private void addTextWatcher() {
        // 大于等于passWordLength位时进入输入完成模式
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String passWord = s.toString();
                int length = passWord.length();
                setDataLength(passWord.length());
                if (callBack != null) {
                    // The flag is true at passWordLength or more characters. The slots never show
                    // more than passWordLength, even if the text is longer.
                    callBack.onPassWordChanged(passWord, length >= passWordLength);
                }
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the raw field text without cutting it to passWordLength.
     */
    public String getPassWord() {
        return editText.getText().toString();
    }

    /**
     * Replaces any earlier callback; only one is kept.
     */
    public void setTeenagerPassWordCallBack(TeenagerPassWordCallBack callBack) {
        this.callBack = callBack;
    }
}
