/*
 * Renders read tickets as cards sized from the screen width, showing a cover, name, usage text,
 * expiry and receipt time. Binding checks three ticket kinds to pick the cover source and the name
 * string. It colours the expiry line by how many days lie between now and the expiry time. The use
 * button carries its ticket in the view tag: a common or rent ticket posts a shelf-navigation
 * intent on EventBus and finishes the host activity with RESULT_OK, and any other ticket opens
 * that comic's detail page.
 */
package com.welbeno.welsara.mine.accountrecord.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.mine.readticket.bean.ReadTicketBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.HeaderFooterAdapter;
import com.cytatro.adapter.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import utils.DateUtils3;
import com.cytatro.utils.DensityUtils;

public class ReadTicketAdapter extends HeaderFooterAdapter<ReadTicketBean> {

    /**
     * The four sizes are computed once, when the adapter is created, from the screen width minus
     * 30dp. For example, if the width is 1080 and dp2px(30) is 90, contentWidth is 990 and the
     * card height is 990*117/345, truncated to 335.
     */
    private int contentWidth = ScreenNotchHelper.getInstance().getScreenWidth() - DensityUtils.dp2px(30);
    private int cardHeight = (int) ((contentWidth * 117f / 345f));
    /**
     * Continuing the example with dp2px(18) as 54: 990*93/345 truncates to 266, which gives a
     * cover width of 212 and a height of 212*100/75, truncated to 282, a 3:4 cover.
     */
    private int coverWidth = (int) (contentWidth * 93f / 345f) - DensityUtils.dp2px(18);
    private int coverHeight = (int) (coverWidth * 100f / 75f);

    public ReadTicketAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_read_ticket;
    }

    @Override
    public void onBindItem(ViewHolder holder, ReadTicketBean mComicCardBean, int currentPosition) {
        if (mComicCardBean == null) {
            return;
        }
        final LinearLayout parent = (LinearLayout) holder.findView(R.id.ll_read_card);//最大的布局
        //需要改变高度
        ViewGroup.LayoutParams mLayParams = parent.getLayoutParams();
        // Layout params are written back only when the height differs, so rows that already have
        // the right size get no new layout request.
        if (mLayParams != null && mLayParams.height != cardHeight) {
            mLayParams.height = cardHeight;
            parent.setLayoutParams(mLayParams);
        }
        final SimpleDraweeView image = (SimpleDraweeView) holder.findView(R.id.image);
        // The cast needs the image's parent to be a FrameLayout. Only the width is compared,
        // because the height is always written along with it.
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) image.getLayoutParams();
        if (imageParams.width != coverWidth) {
            imageParams.width = coverWidth;
            imageParams.height = coverHeight;
            image.setLayoutParams(imageParams);
        }

        TextView tv_over_time = (TextView) holder.findView(R.id.tv_over_time);//过期时间说明
        TextView tv_use = (TextView) holder.findView(R.id.tv_use);//使用按钮
        TextView tv_card_name = (TextView) holder.findView(R.id.tv_card_name);//名字描述
        TextView tv_card_tips = (TextView) holder.findView(R.id.tv_card_tips);//描述

        // Because of the absolute value, a time three or more days away in either direction gets
        // the normal date. A gap of 0, 1 or 2 days picks one of three day-format strings in the
        // primary colour; for example, days = 1 uses txt_read_ticket_over_near1.
        int days = Math.abs(DateUtils3.getDaysFromNow(mComicCardBean.getOverdue_time()));
        if (days < 3) {
            tv_over_time.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            String overTimeDay = DateUtils3.formatDate(mComicCardBean.getOverdue_time(), DateUtils3.getDayFormat());
            if (days == 0) {
                tv_over_time.setText(getString(R.string.txt_read_ticket_over_near, overTimeDay));
            } else if (days == 1) {
                tv_over_time.setText(getString(R.string.txt_read_ticket_over_near1, overTimeDay));
            } else {
                tv_over_time.setText(getString(R.string.txt_read_ticket_over_near2, overTimeDay));
            }
        } else {
            tv_over_time.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack3));
            String overTime = DateUtils3.formatDate(mComicCardBean.getOverdue_time(), DateUtils3.getDateFormat());
            tv_over_time.setText(getString(R.string.txt_read_ticket_over, overTime));
        }
        tv_over_time.setPadding(DensityUtils.dp2px(12), 0, 0, 0);


        // If none of the three kind checks matches, the cover and name keep what they showed
        // before, while the tips and times are still updated.
        int num = mComicCardBean.getNumber();
        String tipStr = mComicCardBean.getUse_desc();
        if (mComicCardBean.isCommonReadTicket()) {//通用阅读卡
            ImageLoader.getInstance().setResourceImageSized(image, R.mipmap.ic_read_card_common, coverWidth, coverHeight);
            tv_card_name.setText(getString(R.string.txt_read_ticket_name1, num));
            tv_card_name.setPadding(DensityUtils.dp2px(12), 0, 0, 0);
        } else if (mComicCardBean.isExclusiveReadTicket()) {//某部漫画的专属券，处理
            // Exclusive tickets load the comic's own cover, with its cover info, at the computed
            // size, and get 8dp of name padding instead of 12dp.
            ComicCoverHelper.createRequestWithInfo(image, coverWidth, coverHeight, mComicCardBean.getComic_id(), mComicCardBean.getComicCoverABInfoBean()).load();
            tv_card_name.setText(getString(R.string.txt_read_ticket_name2, mComicCardBean.getComic_name(), mComicCardBean.getNumber()));
            tv_card_name.setPadding(DensityUtils.dp2px(8), 0, 0, 0);
        } else if (mComicCardBean.isRentReadTicket()) {//租赁券
            ImageLoader.getInstance().setResourceImageSized(image, R.mipmap.ic_read_card_rent, coverWidth, coverHeight);
            tv_card_name.setText(getString(R.string.txt_read_ticket_name3, num));
            tv_card_name.setPadding(DensityUtils.dp2px(12), 0, 0, 0);
        }
        tv_card_tips.setText(tipStr);
        tv_card_tips.setPadding(DensityUtils.dp2px(12), 0, 0, 0);

        String getCardTime = DateUtils3.formatDate(mComicCardBean.getGet_time(), DateUtils3.getDateFormat());
        TextView tv_get_time = (TextView) holder.findView(R.id.tv_get_time);//领取时间说明
        tv_get_time.setText(getString(R.string.txt_get_card_time, getCardTime));
        tv_get_time.setPadding(DensityUtils.dp2px(12), 0, 0, 0);
        // The current ticket is stored on the button, so the listener reads it at click time
        // instead of holding a bound item.
        tv_use.setTag(mComicCardBean);
        setUseClickListener(tv_use);
    }

    private void setUseClickListener(TextView tv_use) {
        tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag that is not a ReadTicketBean makes the click do nothing.
                if (v.getTag() instanceof ReadTicketBean) {
                    ReadTicketBean readTicketBean = (ReadTicketBean) v.getTag();
                    if (readTicketBean.isCommonReadTicket() || readTicketBean.isRentReadTicket()) {
                        // The event is posted before the activity finishes. The result and finish
                        // are skipped when there is no activity.
                        EventBus.getDefault().post(new Intent("ACTION_GOTO_SHELVES"));
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    } else {
                        ComicUtils.startComicDetailSimple(v, getActivity(), readTicketBean.getComic_id(), readTicketBean.getComic_name());
                    }
                }
            }
        });
    }
}
