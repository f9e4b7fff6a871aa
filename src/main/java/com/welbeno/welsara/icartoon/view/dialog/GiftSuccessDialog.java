/*
 * Shows a centred confirmation dialog after a gift is sent. The constructor inflates the layout
 * and binds its views through ButterKnife. When a gift is given, it fills in the icon, the name
 * with its count, and the total cost. Callers then open it with showIfNotShowing and may close it
 * three seconds later with dismissDelayed.
 */
package com.welbeno.welsara.icartoon.view.dialog;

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
import com.welbeno.welsara.icartoon.model.GivingGiftsBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Timer;
import java.util.TimerTask;

import app.api.AppConstants;

/**
 * 派发礼物成功
 */
public class GiftSuccessDialog extends AppCompatDialog {

    /**
     * Kept from the constructor's activity so showGiftCast can format the cost string with
     * getString.
     */
    private Context context;

    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.iv_gift_icon)
    SimpleDraweeView mIvGiftIcon;
    @BindView(R.id.tv_gift_name)
    TextView mTvGiftName;
    @BindView(R.id.tv_gift_number)
    TextView mTvGiftNumber;
    @BindView(R.id.ll_gift_info)
    LinearLayout mLlGiftInfo;
    @BindView(R.id.tv_gift_cast)
    TextView mTvGiftCast;

    /**
     * May be null; the constructor then leaves the gift views as the layout defines them.
     */
    private GivingGiftsBean gift;


    /**
     * The count as text, shown after "X " and parsed as a decimal int for the cost, so it must
     * hold a number.
     */
    private String number;


    public GiftSuccessDialog(@NonNull Activity activity, GivingGiftsBean gift, String giftNumber) {
        super(activity, R.style.giftSuccessDialog);
        context = activity;
        this.gift = gift;
        this.number = giftNumber;
        // The view is inflated with no parent, so setContentView must come before
        // ButterKnife.bind, which looks up the bound ids inside it.
        View mView = LayoutInflater.from(context).inflate(R.layout.tip_give_gift_success, null);
        setContentView(mView);
        ButterKnife.bind(this, mView);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(lp);
        }

        if (gift != null) {
            loadGiftIcon(this.gift.Gid);
            showGiftNameAndCount(number, gift.Gname);
            // The cost is the count times the unit price. For example, number "3" and Gprice 10
            // give "30", which fills the give_gift_cast format. A null or non-numeric number makes
            // Integer.valueOf throw NumberFormatException out of the constructor.
            showGiftCast(String.valueOf((Integer.valueOf(number) * gift.Gprice)));
        }

    }

    private void loadGiftIcon(int gid) {
        // The icon is loaded only when the URL template is set; otherwise the image view keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(AppConstants.giftImageUrlTemplate)) {
            String newId = ChannelUtils.formatComicId(String.valueOf(gid));
            String url = ChannelUtils.buildUrlWithId(newId);
            ChannelUtils.loadImageSized(mIvGiftIcon, url, 0, 0);
        }
    }

    private void showGiftNameAndCount(String giftNumber, String giftName) {
        mTvGiftName.setText(giftName);
        mTvGiftNumber.setText("X " + giftNumber);
    }

    /**
     * Returns the dialog so a call such as dismissDelayed can be chained on it, and calling it
     * again while open does not show it twice.
     */
    public GiftSuccessDialog showIfNotShowing() {
        if (!isShowing()) {
            show();
        }
        return this;
    }

    private void showGiftCast(String castGold) {
        String content = context.getString(R.string.give_gift_cast, castGold);
        mTvGiftCast.setText(content);
    }

    /**
     * Each call makes a new Timer whose own thread runs the task once, 3000 ms later. The task
     * dismisses the dialog and then cancels that Timer so its thread ends.
     */
    public void dismissDelayed() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                GiftSuccessDialog.this.dismiss();
                timer.cancel();
            }
        }, 3 * 1000);
    }
}
