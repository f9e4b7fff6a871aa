/*
 * Shows a centered, animated dialog confirming a sent gift, with its icon, name, quantity as X n
 * and the total cost, which is price times quantity. Callers build it with the gift and a quantity
 * string, call showDialog, and can call dismissLater to close it after three seconds.
 */
package com.welbeno.welsara.gift.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.gift.model.CardGiftBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Timer;
import java.util.TimerTask;

import app.api.AppConstants;

public class CardGiftSuccessDialog extends AppCompatDialog {
    private Context context;

    @BindView(R.id.iv_gift_icon)
    SimpleDraweeView mIvGiftIcon;
    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.ll_gift_info)
    LinearLayout mLlGiftInfo;
    @BindView(R.id.tv_gift_name)
    TextView mTvGiftName;
    @BindView(R.id.tv_gift_number)
    TextView mTvGiftNumber;
    @BindView(R.id.tv_gift_cast)
    TextView mTvGiftCast;
    private CardGiftBean gift;
    private String count;

    public CardGiftSuccessDialog(@NonNull Activity context, CardGiftBean gift, String count) {
        super(context, R.style.giftSuccessDialog);
        this.context = context;
        this.gift = gift;
        this.count = count;
        View view = LayoutInflater.from(context).inflate(R.layout.tip_give_gift_success, null);
        setContentView(view);
        // Views are bound before any setter below runs, because those setters write to the bound
        // fields.
        ButterKnife.bind(this, view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(lp);
        }
        // With a null gift, the views keep their layout defaults.
        if (gift != null) {
            loadGiftIcon(this.gift.Gid);
            setGiftInfo(this.count, this.gift.Gname);
            // count must parse as an integer; for example, 3 with a price of 20 shows 60.
            setTotalCost(String.valueOf(Integer.valueOf(count) * this.gift.Gprice));
        }
    }

    private void loadGiftIcon(String gId) {
        // The icon loads only when a gift image URL template is configured.
        if (!TextUtils.isEmpty(AppConstants.giftImageUrlTemplate)) {
            ComicUtils.loadImageSized(mIvGiftIcon, ComicUtils.buildUrlWithId(ComicUtils.formatComicId(gId)), 0, 0);
        }
    }

    private void setGiftInfo(String count, String name) {
        mTvGiftName.setText(name);
        mTvGiftNumber.setText("X " + count);
    }

    public CardGiftSuccessDialog showDialog() {
        // Repeated calls leave an already showing dialog alone, and returning this allows chaining
        // into dismissLater.
        if (!isShowing()) {
            show();
        }
        return this;
    }

    private void setTotalCost(String cost) {
        mTvGiftCast.setText(context.getString(R.string.give_gift_cast, cost));
    }

    public void dismissLater() {
        // Each call starts its own Timer, which dismisses the dialog after 3000 ms.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }
}
