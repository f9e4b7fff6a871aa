/*
 * Binds one goods-info row of the shop stream: a picture banner with a page counter, the price,
 * the titles, a sale countdown and a buy button. bindView runs five sub-binders in a fixed order.
 * The countdown's finish callback calls bindAction again, so the button can change state without a
 * rebind. Per-holder fields carry state between binds: the page callback with its counter view and
 * picture count, and one reusable countdown runnable posted on the time row. Tapping the buy
 * button opens the SKU selector sheet for the bound goods and sends a click report tagged with
 * sourcePage.
 */
package com.welbeno.welsara.shop.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.welbeno.welsara.R;
import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerNew;
import com.welbeno.welsara.shop.ShopGoodsSKUSelectorBottomSheet;
import com.welbeno.welsara.shop.adapter.ShopGoodsInfoPicAdapter;
import com.welbeno.welsara.shop.adapter.ShopMainAdapter;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.welsara.shop.bean.ShopGoodsStreamBean;
import shop.report.ShopGoodsReport;
import com.welbeno.welsara.utils.CountDownRunnable;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.SingletonCache;
import com.zhpan.bannerview.BaseBannerAdapter;

/**
 * 自定义 View : 商品信息盒
 */
public class ShopGoodsInfoView extends ViewHolder implements ShopGoodsStreamBinder {
    /**
     * Set by create and handed to the picture adapter on every bind.
     */
    private ShopMainAdapter.MainItemListener adapterListener;
    private String sourcePage;
    /**
     * Read by picPageCallback and overwritten by each bindPicBanner, so the counter uses the
     * current goods' picture count.
     */
    private int picPageSize;
    private TextView picNumView;
    /**
     * Null until the first bind, which creates and registers it.
     */
    private ViewPager2.OnPageChangeCallback picPageCallback;

    /**
     * Shared by every bind of this holder. It acts only on the buy button and reads the goods from
     * the view tag. bindAction sets that tag only in the buy-now state, so the other states never
     * open the sheet.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            if (R.id.tv_action!=v.getId()){
                return;
            }
            TextView action = (TextView) v;
            Object tag = v.getTag();
            if (tag instanceof ShopGoodsInfoBean) {
                ShopGoodsInfoBean shopGoodsInfoBean = (ShopGoodsInfoBean) tag;
                ShopGoodsSKUSelectorBottomSheet.getInstance(shopGoodsInfoBean)
                        .show(v.getContext());
                // The report records the button's displayed text and the page this holder was
                // created for.
                ShopGoodsReport.reportStreamGoodsClick(shopGoodsInfoBean.getShopGoodsStreamBean(),action.getText().toString(), sourcePage);
            }
        }
    });
    /**
     * Inflates without attaching, so the RecyclerView can attach the view itself, then stores the
     * listener and source page that later binds and clicks read.
     */
    public static ViewHolder create(ViewGroup parent, ShopMainAdapter.MainItemListener adapterListener, String sourcePage) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(com.welbeno.welsara.R.layout.item_shop_top_goods_info_view, parent, false);
        ShopGoodsInfoView viewHolder = new ShopGoodsInfoView(inflate);
        viewHolder.adapterListener = adapterListener;
        viewHolder.sourcePage = sourcePage;
        return viewHolder;
    }

    private void bindPicBanner(ViewHolder holder, ShopGoodsInfoBean goodsInfoBean, int position) {

        BannerViewPagerNew<String> viewPager =  holder.getView(R.id.list_goods_cover);
        TextView tv_pic_num = holder.getView(R.id.tv_pic_nums);
        //1.先设置 picBanner的事件监听
        BaseBannerAdapter<String> adapter = viewPager.getAdapter();
        ShopGoodsInfoPicAdapter shopInfoPicAdapter =null;
        // The adapter is created once per banner view and reused on rebind. The cast assumes no
        // other adapter type was ever set on this banner.
        if (adapter==null) {
            shopInfoPicAdapter = new ShopGoodsInfoPicAdapter();
            viewPager.setAdapter(shopInfoPicAdapter);
        }else{
            shopInfoPicAdapter = (ShopGoodsInfoPicAdapter) adapter;
        }
        // Listener and goods are refreshed on each bind, so clicks on a recycled banner refer to
        // the current goods.
        shopInfoPicAdapter.setListener(adapterListener);
        shopInfoPicAdapter.setGoodsInfo(goodsInfoBean);
        viewPager.setData(goodsInfoBean.getShopGoodsInfo().getAllGoodsPicUrl());
        // The page callback below is added once per holder and formats against the picture
        // count of the latest bind.
        int pageSize = goodsInfoBean.getShopGoodsInfo().getAllGoodsPicUrl().size();
        // The counter starts at the first page and is hidden for a single picture; for example,
        // size 1 gives GONE and size 3 shows 1/3.
        tv_pic_num.setText(formatPageIndex(0,pageSize));
        tv_pic_num.setVisibility(pageSize>1?View.VISIBLE:View.GONE);
        viewPager.getBannerViewPager().setAutoPlay(false);
        picPageSize = pageSize;
        picNumView = tv_pic_num;
        if (picPageCallback == null) {
            picPageCallback = new ViewPager2.OnPageChangeCallback(){
                @Override
                public void onPageSelected(int newPosition) {
                    // Example: selecting page index 2 of four pictures shows 3/4.
                    picNumView.setText(formatPageIndex(newPosition,picPageSize));
                }
            };
            viewPager.addOnPageChangeCallback(picPageCallback);
        }

    }


    private void bindTitles(ViewHolder holder, ShopGoodsInfoBean goodsInfoBean, int position) {
        TextView tv_goods_des = (TextView) holder.getView(R.id.goods_des);
        TextView tv_more_info = (TextView) holder.getView(R.id.tv_more_info);
        tv_goods_des.setText(goodsInfoBean.getShopGoodsInfo().getGoodsMainTitle());
        tv_more_info.setText(goodsInfoBean.getShopGoodsInfo().getGoodsSubTitle());
    }


    private void bindPrice(ViewHolder holder, ShopGoodsInfoBean goodsInfoBean, int position) {
        TextView tv_goods_price = (TextView) holder.getView(R.id.tv_goods_price);
        //默认现实
        tv_goods_price.setText(goodsInfoBean.getPriceForShow());
        // The italic font is applied only when the app has one loaded; otherwise the layout's font
        // stays.
        if (com.welbeno.welsara.App.italicTypeface != null) {
            tv_goods_price.setTypeface(com.welbeno.welsara.App.italicTypeface);
        }
    }

    /**
     * Picks one of three states in priority order: presale, then ended (server clock at or past
     * the end time, or the sale flagged finished), then buy now. Only buy now attaches the
     * listener and the goods tag. The other two clear both, so a recycled button cannot fire for
     * old goods.
     */
    private void bindAction(ViewHolder holder, ShopGoodsInfoBean goodsInfoBean, int position) {
        TextView tv_action = (TextView) holder.getView(R.id.tv_action);
        // status 4:预售
        long currentTime = SingletonCache.get(NoticeWelfareLogic.class).getServerTime().getServerNowTimeInSec();
        long endTime = goodsInfoBean.getShopGoodsInfo().getGoodsSaleEndTime();
        if (4 == goodsInfoBean.getShopGoodsInfo().goods_status) {
            tv_action.setText(ResourceUtils.getString(R.string.hint_coming_soon));
            tv_action.setBackgroundResource( R.drawable.shape_corner_32_cccccc);
            tv_action.setOnClickListener(null);
            tv_action.setTag(null);
        } else if (endTime <= currentTime || goodsInfoBean.getShopGoodsInfo().isGoodsSaleFinish()) {
            tv_action.setText(ResourceUtils.getString(R.string.hint_buy_finish));
            tv_action.setBackgroundResource( R.drawable.shape_corner_32_cccccc);
            tv_action.setOnClickListener(null);
            tv_action.setTag(null);
        } else {
            tv_action.setText(ResourceUtils.getString(R.string.hint_buy_now));
            tv_action.setBackgroundResource(R.drawable.shape_corner_32_ff6655);
            tv_action.setOnClickListener(clickListener);
            tv_action.setTag(goodsInfoBean);
        }
    }

    /**
     * One runnable per holder, reused across binds; the time row is the view it is posted to and
     * removed from.
     */
    private final CountDownRunnable countDownHelper = new CountDownRunnable(null);

    private void bindCountDown(ViewHolder holder, ShopGoodsInfoBean goodsInfoBean, int position) {
        LinearLayout ll_time = holder.getView(R.id.ll_time);
        // Presale hides the row but keeps its space, and it drops any tick still pending from an
        // earlier bind.
        if (4 == goodsInfoBean.getShopGoodsInfo().goods_status) {
            ll_time.setVisibility(View.INVISIBLE);
            ll_time.removeCallbacks(countDownHelper);
            return;
        } else {
            ll_time.setVisibility(View.VISIBLE);
        }

        TextView hint = holder.getView(R.id.tv_time_start);
        TextView time_hint_day = holder.getView(R.id.tv_day_unit);
        TextView tv_day = holder.getView(R.id.tv_day);
        TextView tv_hour = holder.getView(R.id.tv_hour);
        TextView tv_min = holder.getView(R.id.tv_min);
        TextView tv_sec = holder.getView(R.id.tv_sec);
        TextView tv_dot_1 = holder.getView(R.id.tv_dot_1);
        TextView tv_dot_2 = holder.getView(R.id.tv_dot_2);

        long endTime = goodsInfoBean.getShopGoodsInfo().getGoodsSaleEndTime();
        countDownHelper.setRemainingMillis(endTime);
        // Active sales use dark digits and boxes; finished sales use the grey palette.
        if (!goodsInfoBean.getShopGoodsInfo().isGoodsSaleFinish()) {
            hint.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            time_hint_day.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            tv_dot_1.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            tv_dot_2.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            tv_day.setBackground(ResourceUtils.getDrawable(R.drawable.shape_333333_r6));
            tv_hour.setBackground(ResourceUtils.getDrawable(R.drawable.shape_333333_r6));
            tv_min.setBackground(ResourceUtils.getDrawable(R.drawable.shape_333333_r6));
            tv_sec.setBackground(ResourceUtils.getDrawable(R.drawable.shape_333333_r6));
        } else {
            hint.setTextColor(ResourceUtils.getColor(R.color.color_CCCCCC));
            time_hint_day.setTextColor(ResourceUtils.getColor(R.color.color_CCCCCC));
            tv_dot_1.setTextColor(ResourceUtils.getColor(R.color.color_CCCCCC));
            tv_dot_2.setTextColor(ResourceUtils.getColor(R.color.color_CCCCCC));
            tv_day.setBackground(ResourceUtils.getDrawable(R.drawable.shape_cccccc_r6));
            tv_hour.setBackground(ResourceUtils.getDrawable(R.drawable.shape_cccccc_r6));
            tv_min.setBackground(ResourceUtils.getDrawable(R.drawable.shape_cccccc_r6));
            tv_sec.setBackground(ResourceUtils.getDrawable(R.drawable.shape_cccccc_r6));
        }
        // Removing first keeps a single pending tick per holder. Without it, each rebind would
        // start another chain that reposts every second.
        ll_time.removeCallbacks(countDownHelper);
        ll_time.post(countDownHelper);
        // post only queues the runnable, so this listener, set right after on the UI thread, is in
        // place before the runnable first runs. It captures this bind's holder and goods and
        // replaces the listener from any earlier bind.
        countDownHelper.setListener(new CountDownRunnable.CountDownListener() {
            @Override
            public void onResult(boolean isFinish, int[] timeParts, String[] timeText) {
                // On finish the digits are forced to zero and the button is re-evaluated. With the
                // server clock past the end time, that switches it to the ended state.
                if (isFinish) {
                    timeParts = new int[]{0, 0, 0, 0};
                    timeText = CountDownRunnable.emptyTimeParts();
                    bindAction(holder, goodsInfoBean, position);
                }
                // Ticks reschedule every 1000 ms only while neither the countdown nor the sale has
                // finished; otherwise the chain stops here.
                if (isFinish || goodsInfoBean.getShopGoodsInfo().isGoodsSaleFinish()) {

                } else {
                    ll_time.removeCallbacks(countDownHelper);
                    ll_time.postDelayed(countDownHelper, 1000);
                }
                // A zero day part hides the day digits and unit; for example, parts {0, 5, 3, 2}
                // show only hours, minutes and seconds.
                if (timeParts[0] == 0) {
                    time_hint_day.setVisibility(View.GONE);
                    tv_day.setVisibility(View.GONE);
                }else{
                    time_hint_day.setVisibility(View.VISIBLE);
                    tv_day.setVisibility(View.VISIBLE);
                }

                tv_day.setText(timeText[0]);
                tv_hour.setText(timeText[1]);
                tv_min.setText(timeText[2]);
                tv_sec.setText(timeText[3]);
            }
        });
    }

    /**
     * Each pass rebinds every section from the goods carried by this stream item, with bindAction
     * last.
     */
    @Override
    public void bindView(ViewHolder holder, ShopGoodsStreamBean streamBean, int position) {

        ShopGoodsInfoBean goodsInfoBean = streamBean.getShopGoodsInfoBean();
        bindPicBanner(holder, goodsInfoBean, position);
        bindPrice(holder, goodsInfoBean, position);
        bindTitles(holder, goodsInfoBean, position);
        bindCountDown(holder, goodsInfoBean, position);
        bindAction(holder, goodsInfoBean, position);
    }

    /**
     * Turns the zero-based page index into a one-based label; for example, index 0 of 5 gives 1/5.
     */
    private String formatPageIndex(int index,int size){
        return String.format("%d/%d",index+1,size);
    }

    public ShopGoodsInfoView(View itemView) {
        super(itemView);
    }

    /**
     * Later click reports use this value in place of the one given to create.
     */
    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }
}
