/*
 * Multi-type adapter for the user VIP card area. After the base class binds a row, the VIP card
 * row also controls a gift bag icon: for logged-in users it is shown with a shake-then-slide
 * animation when showGiftBag is set and hidden otherwise, and tapping it opens the gift record
 * page. Logged-out users' icon visibility is not touched here. setShowGiftBag rebinds all rows
 * only when the flag turns on.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.mine.vip.gift.VipGiftRecordActivity;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.BaseMulTypeAdapter;
import com.cytatro.adapter.mul.MulItem;

import java.util.List;

public class UserVipCardAdapter extends BaseMulTypeAdapter<MulItem> {

    private boolean showGiftBag;

    public UserVipCardAdapter(Context context) {
        super(context);
    }

    public UserVipCardAdapter(Context context, List<MulItem> data) {
        super(context, data);
    }

    @Override
    public void convert(ViewHolder holder, MulItem item, int position) {
        // The base class does the generic binding; this override only adds gift bag handling for
        // the VIP card layout.
        super.convert(holder, item, position);

        if (item.getItemType() == R.layout.layout_user_vip_card) {
            ImageView giftBag = holder.getView(R.id.vipGifBag);
            // When logged out, the icon's visibility is left as the layout or an earlier bind set
            // it.
            if (UserManager.getInstance().isLoggedIn()) {
                if (showGiftBag) {
                    giftBag.setVisibility(View.VISIBLE);
                    // Posted so the animation runs after layout, when the icon's width and height
                    // are known for the pivot and slide distance.
                    giftBag.post(new Runnable() {
                        @Override
                        public void run() {
                            playGiftBagShake(giftBag);
                        }
                    });

                    giftBag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The field is read when the tap happens, so the page gets the flag's
                            // value at that time.
                            VipGiftRecordActivity.start(v.getContext(), showGiftBag);
                        }
                    });
                } else {
                    giftBag.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Pivots at the bottom centre, rocks 0→-5→0→5→0 degrees over 800ms, then slides right over
     * 250ms; width / 4 is integer division, so a 100px icon ends 25px to the right, and each bind
     * starts again from offset 0.
     */
    private void playGiftBagShake(ImageView giftBag) {
        if (giftBag == null) {
            return;
        }
        int width = giftBag.getWidth();
        giftBag.setPivotX(width * 0.5F);
        giftBag.setPivotY(giftBag.getHeight());

        // 先摇动再向右飞
        ObjectAnimator shake = ObjectAnimator.ofFloat(giftBag, "rotation", 0.0f, -5.0f, 0.0f, 5.0f, 0.0f);
        shake.setDuration(800);
        shake.setInterpolator(new LinearInterpolator());

        // 再向右边飞出
        ObjectAnimator transX = ObjectAnimator.ofFloat(giftBag, "translationX", 0.0f, width / 4);
        transX.setDuration(250);
        transX.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(shake, transX);
        animatorSet.start();
    }

    /**
     * Setting false does not refresh, so an icon already shown stays visible until the card row is
     * bound again.
     */
    public void setShowGiftBag(boolean showGiftBag) {
        this.showGiftBag = showGiftBag;
        if (showGiftBag) {
            notifyDataSetChanged();
        }
    }
}
