/*
 * Shows full-page previews of every SKU of one goods item in a swipeable pager, with a "current /
 * total" counter and a back button. A caller starts it through start, which packs the goods bean
 * and a starting index into the intent. initParams then inflates the layout, binds the views,
 * reads those extras and builds the pager, in that order, because the pager adapter is built from
 * the goods bean read just before it. A page listener keeps the counter in step, and a posted task
 * applies the starting page after layout.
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
import com.welbeno.welsara.shop.adapter.ShopSkuPreviewPagerAdapter;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.cytatro.utils.statusbar.StatusBarUtils;

/**
 * 商品 sku 展示预览页
 */
public class ShopSkuPreviewActivity extends SwipeBackActivity {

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
    private ShopSkuPreviewPagerAdapter pagerAdapter;
    private ShopGoodsInfoBean goodsInfo;
    /**
     * Stays -1 when the intent carries no index, which the posted task treats as "keep page 0".
     */
    private int initialIndex = -1;

    /**
     * The extra keys must match the ones readIntentExtras reads back; the bean goes in as a
     * Serializable.
     */
    private static Intent createIntent(Context context, ShopGoodsInfoBean videoActionData, int index) {
        Intent intent = new Intent(context, ShopSkuPreviewActivity.class);
        intent.putExtra("intent_bean", videoActionData);
        intent.putExtra("intent_other", index);
        return intent;
    }

    private void readIntentExtras() {
        goodsInfo = (ShopGoodsInfoBean) getIntent().getSerializableExtra("intent_bean");
        // Passing the current value as the default keeps -1 when the extra is absent.
        initialIndex = getIntent().getIntExtra("intent_other", initialIndex);
    }

    private void setupViewPager() {
        // Dereferences goodsInfo, so readIntentExtras must run first and the intent must carry the
        // bean.
        pagerAdapter = new ShopSkuPreviewPagerAdapter(goodsInfo.getShopGoodsInfo().getAllGoodsSku());
        vp_preview.setAdapter(pagerAdapter);
        // Posted so setCurrentItem runs after the pager is laid out; the counter, set to 1 below,
        // is then updated by the scroll callback that the page change fires.
        vp_preview.post(new Runnable() {
            @Override
            public void run() {
                // 切换指定位置
                if (initialIndex >= 0) {
                    vp_preview.setCurrentItem(initialIndex);
                }
            }
        });
        // onPageScrolled reports the left-edge page while dragging, so the counter follows the
        // finger instead of waiting for the page to settle.
        vp_preview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 滚动翻页
                setIndexText(position);
            }
        });
        setIndexText(0);
        tvCount.setText(String.valueOf(pagerAdapter.getCount()));
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        // ButterKnife.bind looks views up in the content view, so setContentView has to come
        // first.
        setContentView(R.layout.activity_shop_sku_preview);
        ButterKnife.bind(this);
        applyStatusBarBackground(viewStatusBar, this);
        readIntentExtras();
        setupViewPager();
    }

    public void applyStatusBarBackground(View viewStatusBar, BaseActivity activity) {
        // When the height could not be applied, the placeholder is left unpainted.
        if (!activity.applyStatusBarHeight(viewStatusBar)) {
            return;
        }
        viewStatusBar.setBackgroundColor(ContextCompat.getColor(viewStatusBar.getContext(), R.color.colorBlack));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    private void setIndexText(int index) {
        // Pager positions are zero-based, so position 0 shows "1".
        tvIndex.setText(String.valueOf(index + 1));
    }

    public static void start(Context context, ShopGoodsInfoBean videoActionData, int index) {
        ChannelUtils.startActivity(context, createIntent(context, videoActionData, index));
    }

    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }
}
