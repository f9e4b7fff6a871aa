/*
 * Collects a book name in a CanBaseDialog. onCrate inflates and binds the views. Each text change
 * runs limitBookName, which weighs the name, reverts over-limit input and stores accepted names
 * under a preference key; the watcher then restyles the action and save buttons. setType and the
 * set*Listener methods set up the buttons for the caller. show and dismiss act only while the
 * activity lives and the dialog is in the matching state.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import watcher.SimpleTextWatcher;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.manager.DialogHelper;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;

public class CreateBookDialog extends CanBaseDialog{

    /**
     * ButterKnife fills these fields through CreateBookDialog_ViewBinding when onCrate calls
     * ButterKnife.bind. They are null before that, and binding cannot assign private fields, so
     * none is private.
     */
    @BindView(R.id.tv_create_book)
    TextView mTvCreateBook;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_action)
    TextView mTvAction;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.tv_book_name_length)
    TextView mTvBookNameLength;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.edt_book_name)
    public EditText mEdtBookName;
    // The last name within the limit in this dialog; an over-limit edit goes back to it.
    private String lastBookName = "";

    public CreateBookDialog(@NonNull Activity context) {
        super(context);
    }

    @Override
    protected void onCrate() {

        setLeftRightMargin(0);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_create_book,null);
        setContentView(contentView);

        // Binding must follow setContentView and come before every use of the m* fields below, or
        // those fields are still null.
        ButterKnife.bind(this, contentView);

        mTvBookNameLength.setText(mContext.getString(R.string.book_name_length,0));

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.hideKeyboard(mContext);
                // Dismissal is posted 300 ms after ChannelUtils.hideKeyboard runs. If the dialog
                // is no longer showing by then, the dismiss() override ignores the call.
                mIvClose.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 300);
            }
        });

        mEdtBookName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before the button styling. Its revert calls setText, which re-enters this
                // watcher once with the last accepted value. That value was within the limit, so
                // the recursion stops there.
                limitBookName("bookTitle", 20,mEdtBookName);

                // Tested after limitBookName, so it sees the reverted text when an edit went over
                // the limit. Empty or all-space text resets the count to 0 here, because the
                // counting loop sets nothing when the trimmed text is empty.
                if (mEdtBookName.getText().toString().trim().length() == 0){
                    mTvAction.setBackgroundResource(R.drawable.drawable_button_stroke_gray);
                    mTvAction.setTextColor(mContext.getResources().getColor(R.color.colorBlack9));
                    mTvSave.setBackgroundResource(R.drawable.drawable_button_stroke_gray);
                    mTvSave.setTextColor(mContext.getResources().getColor(R.color.colorBlack9));
                    mTvBookNameLength.setText(mContext.getString(R.string.book_name_length,0));

                }else {
                    mTvAction.setBackgroundResource(R.drawable.selector_button_trace_red);
                    mTvAction.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    mTvSave.setBackgroundResource(R.drawable.selector_button_trace_red);
                    mTvSave.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                }
            }
        });

        // Installed as the default. A later setCancelListener call from outside replaces it, since
        // a view keeps only one click listener, and the keyboard call and delayed dismiss then no
        // longer happen.
        setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.hideKeyboard(mContext);
                mTvCancel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 300);
            }
        });
    }

    public String getEditText() {
        return mEdtBookName.getText().toString().trim();
    }

    /**
     * setText fires the watcher. A name weighing more than 20 is replaced by the last accepted
     * one, and a name within the limit is also stored under the preference key.
     */
    public void setEdtBookName(String str) {
        mEdtBookName.setText(str);
    }

    public void setType(boolean isSaveMode) {
        if (isSaveMode) {
            mTvSave.setVisibility(View.VISIBLE);
            mTvAction.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.GONE);
            mTvCreateBook.setVisibility(View.GONE);
        } else {
            mTvSave.setVisibility(View.GONE);
            mTvAction.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.VISIBLE);
            mTvCreateBook.setVisibility(View.VISIBLE);
        }
    }

    public void setSaveListener(View.OnClickListener listener) {
        mTvSave.setOnClickListener(listener);
    }

    public void setActionListener(View.OnClickListener listener) {
        mTvAction.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        mTvCancel.setOnClickListener(listener);
    }

    // Characters outside ' '..'z' count double; input over maxSize is reverted to the last accepted value
    private void limitBookName(String key,int maxSize,EditText editText){
        Editable editable = editText.getText();
        String str = editable.toString().trim();
        // Captured before the revert so the cursor can go back near where the user was typing. It
        // is clamped below because the restored text may be shorter.
        int selEndIndex = Selection.getSelectionEnd(editable);
        int strLength = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Example: 'a' (97) and ' ' (32) add 1, while '{' (123) and 'é' (233) add 2. Ten 'é'
            // weigh 20 and are kept; an eleventh makes 22 and is reverted.
            if (c < 32 || c > 122) {
                strLength += 2;
                mTvBookNameLength.setText(mContext.getString(R.string.book_name_length,strLength));
            } else {
                strLength += 1;
                mTvBookNameLength.setText(mContext.getString(R.string.book_name_length,strLength));
            }
        }
        if (strLength > maxSize) {
            // Goes back to the last name accepted in this dialog, or "" if none was.
            editText.setText(lastBookName);
            editable = editText.getText();
            int len = editable.length();
            if (selEndIndex > len) {
                selEndIndex = len;
            }
            editText.setSelection(selEndIndex);

        } else {
            lastBookName = str;
            PreferenceUtils.putPreference(key, str, mContext);
        }
    }

    public void setImage(int id){

    }


    @Override
    public void show(){
        if (mContext != null && !mContext.isFinishing() &&!isShow()) {
            super.show();
            setIsInput();
            // Focus and ChannelUtils.toggleKeyboard run 400 ms after super.show() has returned,
            // not at once.
            mEdtBookName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEdtBookName.setFocusable(true);
                    mEdtBookName.setFocusableInTouchMode(true);
                    mEdtBookName.requestFocus();
                    ChannelUtils.toggleKeyboard(mContext);
                }
            }, 400);
        }
    }

    @Override
    public void dismiss(){
        // Only a showing dialog of a live activity is dismissed, so a late or repeated delayed
        // runnable does not dismiss twice.
        if (mContext != null && !mContext.isFinishing() &&isShow()) {
            super.dismiss();
        }
    }

    @Override
    public void showManager(){
        DialogHelper.show(this);
    }
}
