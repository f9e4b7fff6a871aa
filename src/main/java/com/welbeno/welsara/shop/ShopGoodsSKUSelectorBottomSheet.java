/*
 * Shows a bottom-sheet dialog where the user picks quantities for a goods item's SKUs and then
 * moves on to order creation. getInstance stores the goods bean, and show adds the fragment only
 * when there are SKUs and a FragmentActivity host. onViewCreated binds the views, zeroes the
 * totals and fills a two-column staggered list: an empty GoodsSKU first, then every SKU. The
 * adapter reports count changes through skuSelectorCallBack, which recomputes the count and price
 * in the bottom bar. The next-step button reads the counts back from the adapter items, and
 * dismissAllowingStateLoss also cancels network calls tagged with TAG.
 */
package com.welbeno.welsara.shop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canokhttp.CanCallManager;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.shop.adapter.ShopGoodsSKUSelectorAdapter;
import com.welbeno.welsara.shop.adapter.ShopGoodsSkuSelector;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.swipeback.SwipeBackDialogFragment;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import shop.report.ShopGoodsReport;
import ui.PriceTextViews;

public class ShopGoodsSKUSelectorBottomSheet extends SwipeBackDialogFragment {

    /**
     * TAG serves two roles: show uses it as the fragment tag, and dismissal cancels pending calls
     * registered under it.
     */
    private static final String TAG = "ShopGoodsSKUSelectorBottomSheet";

    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_sub_price)
    TextView tv_sub_price;
    @BindView(R.id.rv_sku_list)
    RecyclerView rvSkuList;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    /**
     * This is set only by getInstance, not through fragment arguments, so an instance the system
     * recreates has it null; onViewCreated then dismisses at once.
     */
    private ShopGoodsInfoBean shopGoodsInfoBean;
    /**
     * This is created in initSkuList, which runs only after the view exists; getSelectedSku checks
     * for null so it can be called before that.
     */
    private ShopGoodsSKUSelectorAdapter shopGoodsSKUSelectorAdapter;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;


    /**
     * The goods bean is held in a plain field, so callers must use this factory and then
     * show(Context) rather than the plain constructor.
     */
    public static ShopGoodsSKUSelectorBottomSheet getInstance(ShopGoodsInfoBean shopGoodsInfo) {
        ShopGoodsSKUSelectorBottomSheet goodsSKUSelectorDialog = new ShopGoodsSKUSelectorBottomSheet();
        goodsSKUSelectorDialog.shopGoodsInfoBean = shopGoodsInfo;
        return goodsSKUSelectorDialog;
    }

    /**
     * Collects the selector of each adapter item whose count is above zero, in list order. It
     * returns an empty list, never null, when the adapter is missing or has no items.
     */
    private List<ShopGoodsSkuSelector> getSelectedSku() {
        List<ShopGoodsSkuSelector> selectList = new ArrayList<>();
        if (shopGoodsSKUSelectorAdapter != null && CollectionUtils.isListNotEmpty(shopGoodsSKUSelectorAdapter.getItems())) {
            for (ShopGoodsInfoBean.GoodsSKU goodsSKU : shopGoodsSKUSelectorAdapter.getItems()) {
                ShopGoodsSkuSelector shopGoodsSkuSelector = goodsSKU.getShopGoodsSkuSelector();
                if (shopGoodsSkuSelector.getCount() > 0) {
                    selectList.add(shopGoodsSkuSelector);
                }
            }
        }
        return selectList;
    }

    /**
     * Next step needs at least one SKU with a positive count and then a logged-in user. If either
     * check fails it returns without dismissing, so the chosen counts stay in the adapter. On
     * success it opens order creation with the goods bean and source page, reports the click with
     * the button's text, then dismisses.
     */
    @OnClick({R.id.iv_close, R.id.tv_next_step})
    public void onClick(View view) {
        if (R.id.iv_close == view.getId()) {
            dismissFragment(null);
        } else if (R.id.tv_next_step == view.getId()) {
            List<ShopGoodsSkuSelector> selectList = getSelectedSku();
            if (CollectionUtils.isListEmpty(selectList)) {
                ToastHelper.getInstance().show(R.string.hint_none_goods_selected);
                return;
            }
            if (!UserManager.getInstance().isLoggedIn()) {
                LoginDialogFragment.start(getActivity(), 0);
                return;
            }
            // The cast relies on tv_next_step being a TextView, since only that id reaches this
            // branch.
            TextView textView = (TextView) view;
            ShopGoodsCreateOrderActivity.start(getActivity(), shopGoodsInfoBean, getSourcePageInfo());
            ShopGoodsReport.reportNextStepClick(shopGoodsInfoBean, textView.getText().toString(), getScreenName());
            dismissFragment(null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set before super.onCreate so it is in place when the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.sheetDialog_read_float);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing bean, for example after recreation, closes the sheet before any view is bound.
        if (shopGoodsInfoBean == null) {
            dismissAllowingStateLoss();
            return;
        }
        ButterKnife.bind(this, view);
        // Tapping the area outside the sheet closes it immediately.
        view.findViewById(R.id.fl_outside).setOnClickListener(v -> dismissFragment(null));
        // The bottom bar starts at 0 selected and price 0 before any list data arrives.
        resetSelectNumAndPrice(0, 0);
        initSkuList();
        ShopGoodsReport.reportSkuSelectorShow(shopGoodsInfoBean, getScreenName());

    }

    private void initSkuList() {
        shopGoodsSKUSelectorAdapter = new ShopGoodsSKUSelectorAdapter(getActivity(), skuSelectorCallBack);
        // With 15dp at density 2 the spacing is 30px. A left-column item then gets left 30 and
        // right 10, and a right-column item gets left 10 and right 30. That gives 30px outer
        // margins and a 20px gap between the columns.
        float itemSpace = 15;
        int spacing = DensityUtils.dp2px(itemSpace);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                ShopGoodsInfoBean.GoodsSKU item = shopGoodsSKUSelectorAdapter.getItem(position);
                // Items that are null or fail isValidSku get all four offsets set to zero.
                if (item != null && item.isValidSku()) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                    int spanIndex = layoutParams.getSpanIndex();
                    outRect.top = 0;
                    outRect.bottom = 0;
                    if (spanIndex == 0) {
                        outRect.left = outRect.right = spacing;
                        outRect.right = outRect.right / 3;
                    } else {
                        outRect.left = outRect.right = spacing;
                        outRect.left = outRect.left / 3;
                    }
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                }

            }
        };
        rvSkuList.addItemDecoration(itemDecoration);
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With this strategy the manager does not move items to fill gaps that appear between the
        // columns.
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rvSkuList.setLayoutManager(mStaggeredGridLayoutManager);
        rvSkuList.setAdapter(shopGoodsSKUSelectorAdapter);
        // The data is set after the adapter and layout manager are attached.
        resetAdapterData();
    }

    /**
     * An empty GoodsSKU is placed at index 0, so adapter positions are one higher than indexes in
     * getAllGoodsSku. setGoodsInfo is called before setItems.
     */
    private void resetAdapterData() {
        List<ShopGoodsInfoBean.GoodsSKU> allGoodsSku = shopGoodsInfoBean.getShopGoodsInfo().getAllGoodsSku();
        List<ShopGoodsInfoBean.GoodsSKU> showSku = new ArrayList<>();
        showSku.add(new ShopGoodsInfoBean.GoodsSKU());
        showSku.addAll(allGoodsSku);
        shopGoodsSKUSelectorAdapter.setGoodsInfo(shopGoodsInfoBean);
        shopGoodsSKUSelectorAdapter.setItems(showSku);
    }

    /**
     * Formats the count into hint_select_num and writes the total to both price views with
     * precision 2. The italic typeface is applied only when App.italicTypeface has been set.
     */
    private void resetSelectNumAndPrice(int selectNum, int totalPrice) {
        tvSelectNum.setText(String.format(getString(R.string.hint_select_num), selectNum));
        if (App.italicTypeface != null) {
            tvTotalPrice.setTypeface(App.italicTypeface);
            tv_sub_price.setTypeface(App.italicTypeface);
        }
        PriceTextViews.setPriceWithPrecision(tvTotalPrice, tv_sub_price, totalPrice, 2);
    }

    /**
     * Does nothing if the bean, its goods info or its all_goods_sku list is missing or empty, or
     * if the context does not resolve to a FragmentActivity.
     */
    public void show(Context context) {
        if (shopGoodsInfoBean == null || shopGoodsInfoBean.getShopGoodsInfo() == null
                || CollectionUtils.isListEmpty(shopGoodsInfoBean.getShopGoodsInfo().all_goods_sku) || !(ActivityUtils.getActivity(context) instanceof FragmentActivity)) {
            return;
        }
        ((FragmentActivity) ActivityUtils.getActivity(context)).getSupportFragmentManager().beginTransaction().add(this, getFragmentTag()).commitAllowingStateLoss();
    }

    private void dismissFragment(View view) {
        dismissFragment(view, true);
    }

    /**
     * With a null view it dismisses at once, but only while attached to a FragmentManager. With a
     * view it posts the same check, 500 ms later when delay is true and at the next message
     * otherwise.
     */
    private void dismissFragment(View view, boolean delay) {
        if (view == null) {
            if (getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
        } else {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getFragmentManager() != null) {
                        dismissAllowingStateLoss();
                    }
                }
            }, delay ? 500 : 0);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // 如果对话框还在请求接口的，需要吧请求给取消了
        CanCallManager.cancelCallByTag(TAG);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_goods_sku_bottom_shet_view;
    }

    public String getScreenName() {
        return ReportParams.getActivityName(getActivity());
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Receives adapter events: onSelectionCleared recomputes the totals from the current counts,
     * and onSkuClick opens the SKU preview.
     */
    private final ShopGoodsSKUSelectorAdapter.SkuSelectorListener skuSelectorCallBack = new ShopGoodsSKUSelectorAdapter.SkuSelectorListener() {

        @Override
        public void onSelectionCleared() {
            // For example, counts 2 and 1 with prices 990 and 1500 give a count of 3 and a total
            // of 2*990 + 1*1500 = 3480. With nothing selected both stay 0.
            List<ShopGoodsSkuSelector> selectList = getSelectedSku();
            int totalPrice = 0;
            int totalCount = 0;
            if (CollectionUtils.isListNotEmpty(selectList)) {
                for (ShopGoodsSkuSelector shopGoodsSkuSelector : selectList) {
                    if (shopGoodsSkuSelector.getCount() > 0) {
                        totalCount = totalCount + shopGoodsSkuSelector.getCount();
                        totalPrice = totalPrice + (shopGoodsSkuSelector.getCount() * shopGoodsSkuSelector.getGoodsSKU().getPrice());
                    }
                }
            }
            resetSelectNumAndPrice(totalCount, totalPrice);
        }

        @Override
        public void onSkuClick(int position) {
            // position is the adapter position, which counts the empty item at index 0.
            ShopSkuPreviewActivity.start(getActivity(), shopGoodsInfoBean, position);
        }
    };

    /**
     * Carries only the page name taken from the host activity via getScreenName.
     */
    public SourcePageInfo getSourcePageInfo() {
        SourcePageInfo sourcePageInfo = new SourcePageInfo();
        sourcePageInfo.setSourcePageName(getScreenName());
        return sourcePageInfo;
    }
}
