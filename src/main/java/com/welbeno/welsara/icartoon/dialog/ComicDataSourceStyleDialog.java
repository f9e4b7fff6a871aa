/*
 * Lets the user pick one of three gender codes. ButterKnife binds three text buttons and three
 * images; each button and its image map to the same code: 0, 1 or 2. A click passes the code to
 * the optional listener and then always closes the dialog. show() marks the button matching the
 * constructor's gender as selected.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.cytatro.dialog.BaseGeneralDialog;

public class ComicDataSourceStyleDialog extends BaseGeneralDialog {

    @BindView(R.id.btBoy)
    TextView btBoy;
    @BindView(R.id.btGirl)
    TextView btGirl;
    @BindView(R.id.btUnknown)
    TextView btUnknown;

    private GenderSelectListener selectListener;
    /**
     * The current choice: 0, 1 or 2. Any other value leaves no button selected when shown.
     */
    private int gender;

    public ComicDataSourceStyleDialog(@NonNull Context context, int gender) {
        super(context);
        this.gender = gender;
    }

    @OnClick({R.id.btBoy, R.id.imgBoy,R.id.btGirl, R.id.imgGirl,R.id.btUnknown, R.id.imgUnknown})
    public void onClick(View v) {
        // The dialog closes after any click, whether or not a listener is set.
        switch (v.getId()) {
            case R.id.btBoy:
            case R.id.imgBoy:
                if (selectListener != null) {
                    selectListener.onSelect(0);
                }
                break;
            case R.id.btGirl:
            case R.id.imgGirl:
                if (selectListener != null) {
                    selectListener.onSelect(1);
                }
                break;
            case R.id.btUnknown:
            case R.id.imgUnknown:
                if (selectListener != null) {
                    selectListener.onSelect(2);
                }
                break;
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The button and its image share a code, but only the buttons show selection.
        btBoy.setSelected(gender == 0);
        btGirl.setSelected(gender == 1);
        btUnknown.setSelected(gender == 2);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_comic_data_source_style;
    }

    @Override
    protected void bindViews(View rootView) {
        // The returned Unbinder is not kept, so these bindings are never released here.
        ButterKnife.bind(this, rootView);
    }

    public void setOnSelectListener(GenderSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public boolean shouldShowOnCreate() {
        return false;
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenWidth();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public interface GenderSelectListener {
        /**
         * 性别选择完成
         * @param gender 0: boy, 1: girl, 2: unknown
         */
        void onSelect(int gender);
    }
}
