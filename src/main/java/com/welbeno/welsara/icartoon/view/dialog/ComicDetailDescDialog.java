/*
 * Shows a comic's description text in a full-theme dialog that a tap on either the text or the
 * root layout dismisses. It implements the dialog-manager interface so it can be shown through
 * DialogHelper.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.R;

public class ComicDetailDescDialog extends AppCompatDialog implements DialogManagerInterface {

    Activity activity;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;

    public ComicDetailDescDialog(Context context, String desc) {
        // Uses the full-screen style, so the root layout that closes the dialog on tap covers the
        // screen.
        super(context, R.style.AppTheme_Full);

        // The cast requires an Activity context and throws ClassCastException otherwise.
        activity = (Activity) context;
        View mViewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_comic_detail_desc, null);
        setContentView(mViewDialog);
        //绑定控件
        ButterKnife.bind(this, mViewDialog);

        mTvDesc.setText(desc);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public String getDialogTag() {
        return null;
    }

    @Override
    public void showManager() {
        DialogHelper.show(this);
    }

    /**
     * Both ids share this handler, so a tap anywhere on the text or the root closes the dialog.
     */
    @OnClick({R.id.tv_desc, R.id.ll_root})
    public void onClick() {
        dismiss();
    }
}
