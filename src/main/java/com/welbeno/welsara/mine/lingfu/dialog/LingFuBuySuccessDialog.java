/*
 * Shows a dismissible dialog confirming a purchased spell, with its image, comic name and leveled
 * type name. The constructor calls bindData once, right after super, to fill the views from the
 * given LingFuInfo. showDialog builds and shows the dialog in one call.
 */
package com.welbeno.welsara.mine.lingfu.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.dialog.BaseGeneralDialog;

public class LingFuBuySuccessDialog extends BaseGeneralDialog implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_ling_fu_img)
    SimpleDraweeView ivLingFuImg;
    @BindView(R.id.tv_comic_name)
    TextView tvComicName;
    @BindView(R.id.tv_ling_fu_type)
    TextView tvLingFuType;
    @BindView(R.id.tv_know_btn)
    TextView tvKnowBtn;
    private LingFuInfo lingFuInfo;

    public LingFuBuySuccessDialog(@NonNull Activity context, LingFuInfo lingFuInfo) {
        super(context);
        this.lingFuInfo = lingFuInfo;
        // bindData reads the bound view fields, so it must run after the super constructor; it
        // also needs a non-null lingFuInfo.
        bindData();
    }

    private void bindData() {
        // Sets the type-based placeholder first so that it shows while the image URL loads.
        ivLingFuImg.getHierarchy().setPlaceholderImage(lingFuInfo.getPlaceHolderImgRes(lingFuInfo));
        ImageLoader.getInstance().setImage(ivLingFuImg, lingFuInfo.getImg_url(), ivLingFuImg.getWidth(), ivLingFuImg.getHeight());
        tvComicName.setText(lingFuInfo.getComic_name());
        // Uses the leveled name, so a fu_zhuan_yun spell shows only its bare type name.
        tvLingFuType.setText(lingFuInfo.getSimpleNameByTypeWithLevel());

        tvKnowBtn.setOnClickListener(this);
    }


    public static void showDialog(@NonNull Activity activity, LingFuInfo lingFuInfo) {
        new LingFuBuySuccessDialog(activity, lingFuInfo).show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_know_btn:
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_ling_fu_buy_success;
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Lets a touch outside the dialog close it, in addition to the button.
     */
    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }
}
