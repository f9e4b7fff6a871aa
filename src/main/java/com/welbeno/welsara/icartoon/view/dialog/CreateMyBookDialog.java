/*
 * Collects a book name in an AppCompatDialog with the book_dialog style, with all setup done in
 * the constructor. The constructor inflates and binds the views, then attaches the close,
 * text-change and default cancel listeners. Each text change runs limitBookName, which weighs the
 * name, reverts over-limit input and stores accepted names; the buttons are then restyled. setType
 * and showSaveMode choose which buttons show, and the set*Listener methods let the caller handle
 * them.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import watcher.SimpleTextWatcher;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;

/**
 * Description:创建书籍弹框
 */

public class CreateMyBookDialog extends AppCompatDialog {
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

    /**
     * The context passed to the constructor; strings, colors and the preference write all go
     * through it.
     */
    private Context context;
    // The last name within the limit in this dialog; an over-limit edit goes back to it.
    private String lastBookName = "";

    public CreateMyBookDialog(Context context) {
        super(context, R.style.book_dialog);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_create_my_book,null);
        setContentView(contentView);
        // Runs in the constructor, so every bound field is set before any public method can be
        // called.
        ButterKnife.bind(this, contentView);

        mTvBookNameLength.setText(this.context.getString(R.string.book_name_length,0));

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses 300 ms after the tap. Unlike CreateBookDialog, no keyboard call is
                // made first.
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
                // Uses the same "bookTitle" key as CreateBookDialog, so both write one stored
                // name.
                limitBookName("bookTitle", 20,mEdtBookName);

                // Checked after limitBookName, so it reflects any revert. Empty or all-space text
                // greys both buttons and resets the count, which the counting loop leaves
                // untouched for empty text.
                if (mEdtBookName.getText().toString().trim().length() == 0){
                    mTvAction.setBackgroundResource(R.drawable.drawable_button_stroke_gray);
                    mTvAction.setTextColor(CreateMyBookDialog.this.context.getResources().getColor(R.color.colorBlack9));
                    mTvSave.setBackgroundResource(R.drawable.drawable_button_stroke_gray);
                    mTvSave.setTextColor(CreateMyBookDialog.this.context.getResources().getColor(R.color.colorBlack9));
                    mTvBookNameLength.setText(CreateMyBookDialog.this.context.getString(R.string.book_name_length,0));

                }else {
                    mTvAction.setBackgroundResource(R.drawable.selector_button_trace_red);
                    mTvAction.setTextColor(CreateMyBookDialog.this.context.getResources().getColor(R.color.colorWhite));
                    mTvSave.setBackgroundResource(R.drawable.selector_button_trace_red);
                    mTvSave.setTextColor(CreateMyBookDialog.this.context.getResources().getColor(R.color.colorWhite));
                }
            }
        });

        // Default cancel handling. A caller's setCancelListener replaces it, since a view holds
        // only one click listener.
        setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvCancel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 300);
            }
        });
    }

    /**
     * Makes the action button the save control by giving it the save label. The save button and
     * title are hidden, and the close icon goes INVISIBLE, so it keeps its layout space.
     */
    public void showSaveMode(){
        mTvSave.setVisibility(View.GONE);
        mTvAction.setVisibility(View.VISIBLE);
        mTvCancel.setVisibility(View.VISIBLE);
        mTvCreateBook.setVisibility(View.GONE);
        mIvClose.setVisibility(View.INVISIBLE);
        mTvAction.setText(R.string.save);
    }

    public String getEditText() {
        return mEdtBookName.getText().toString().trim();
    }

    /**
     * setText fires the watcher, so an over-limit name is replaced by the last accepted one and an
     * accepted name is stored.
     */
    public void setEdtBookName(String str) {
        mEdtBookName.setText(str);
    }

    /**
     * Does not restore mIvClose or the action label, so after showSaveMode the close icon stays
     * invisible and the action button keeps the save text.
     */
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

    /**
     * Sets the same single listener as setActionListener, so whichever is called last handles
     * action taps.
     */
    public void setActionButtonListener(View.OnClickListener listener){
        mTvAction.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        mTvCancel.setOnClickListener(listener);
    }

    // Characters outside ' '..'z' count double; input over maxSize is reverted to the last accepted value
    private void limitBookName(String key,int maxSize,EditText editText){
        Editable editable = editText.getText();
        String str = editable.toString().trim();
        // Read before the revert and clamped below to the restored text's length, so setSelection
        // gets a position within the restored text when that text is shorter.
        int selEndIndex = Selection.getSelectionEnd(editable);
        int strLength = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Weights: 'A' (65) adds 1, while '~' (126) and 'ü' (252) add 2. So "Book" weighs 4,
            // and ten 'ü' weigh 20, the most that maxSize 20 allows.
            if (c < 32 || c > 122) {
                strLength += 2;
                mTvBookNameLength.setText(context.getString(R.string.book_name_length,strLength));
            } else {
                strLength += 1;
                mTvBookNameLength.setText(context.getString(R.string.book_name_length,strLength));
            }
        }
        if (strLength > maxSize) {
            // setText re-enters the watcher once with the last accepted value, which was within
            // the limit.
            editText.setText(lastBookName);
            editable = editText.getText();
            int len = editable.length();
            if (selEndIndex > len) {
                selEndIndex = len;
            }
            editText.setSelection(selEndIndex);

        } else {
            // Only names within the limit reach this branch, so this dialog never stores an
            // over-limit name.
            lastBookName = str;
            PreferenceUtils.putPreference(key, str, context);
        }
    }

    public void setImage(int id){

    }
}
