/*
 * Full-screen viewer for goods pictures. It is started with a goods bean and a start index, fills
 * a PreviewViewPager with every goods picture URL, and shows the current page number and the total
 * page count. initParams binds the views, tints the status bar placeholder, reads the extras, and
 * then builds the pager. The extras must be read first, because the pager uses goodsInfo and
 * startPosition. The back icon closes the screen.
 */
package com.welbeno.welsara.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.shop.adapter.ShopGoodsPreviewPagerAdapter;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.cytatro.utils.statusbar.StatusBarUtils;

public class ShopGoodsPreviewActivity extends SwipeBackActivity {
    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.vp_preview)
    PreviewViewPager vp_preview;
    private ShopGoodsInfoBean goodsInfo;
    /**
     * -1 means no start page; it stays -1 when the extra is absent, because it is also the
     * getIntExtra default.
     */
    private int startPosition = -1;
    private ShopGoodsPreviewPagerAdapter pagerAdapter;

    private void readIntentData() {
        goodsInfo = (ShopGoodsInfoBean) getIntent().getSerializableExtra("intent_bean");
        startPosition = getIntent().getIntExtra("intent_other", startPosition);
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.activity_shop_goods_preview);
        ButterKnife.bind(this);
        tintStatusBar(viewStatusBar, this);
        readIntentData();
        initViewPager();
    }

    /**
     * If the activity does not apply a status bar height to the placeholder, the view is left
     * uncolored.
     */
    public void tintStatusBar(View targetView, BaseActivity attachedActivity) {
        if (!attachedActivity.applyStatusBarHeight(targetView)) {
            return;
        }
        final int colorBg = ContextCompat.getColor(targetView.getContext(), R.color.colorBlack);
        targetView.setBackgroundColor(colorBg);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A transparent status bar color is passed with a black, 85% alpha color resource.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }


    /**
     * The page count comes from the adapter built over all goods picture URLs.
     */
    private void initViewPager() {
        pagerAdapter = new ShopGoodsPreviewPagerAdapter(goodsInfo.getShopGoodsInfo().getAllGoodsPicUrl());
        vp_preview.setAdapter(pagerAdapter);
        // The jump to the start page is posted to the pager's message queue instead of run at
        // once. A negative start position leaves the pager on its first page.
        vp_preview.post(new Runnable() {
            @Override
            public void run() {
                if (startPosition >= 0) {
                    vp_preview.setCurrentItem(startPosition);
                }
            }
        });
        // onPageScrolled reports the position of the first visible page, so the counter changes
        // while the user swipes, not only when a page settles.
        vp_preview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateIndex(position);
            }
        });
        // The counter starts at "1" whatever the start position is, until a scroll callback
        // reports the current page.
        updateIndex(0);
        tvCount.setText(String.valueOf(pagerAdapter.getCount()));
    }

    private void updateIndex(int index) {
        // Converts the zero-based page index to a one-based label, so index 0 shows "1".
        tvIndex.setText(String.valueOf((index + 1)));
    }

    /**
     * Launches through ChannelUtils, with extras stored under the keys that readIntentData reads
     * back.
     */
    public static void start(Context context, ShopGoodsInfoBean preOrderBean, int startPosition) {
        ChannelUtils.startActivity(context, createIntent(context, preOrderBean, startPosition));
    }

    private static Intent createIntent(Context context, ShopGoodsInfoBean preOrderBean, int startPosition) {
        Intent intent = new Intent(context, ShopGoodsPreviewActivity.class);
        intent.putExtra("intent_bean", preOrderBean);
        intent.putExtra("intent_other", startPosition);
        return intent;
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
