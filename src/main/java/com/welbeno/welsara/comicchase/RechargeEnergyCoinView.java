/*
 * Custom RelativeLayout for the energy-coin recharge screen, in a full-page blue style or a dialog
 * style chosen by a styled attribute. It is the view for RechargeEnergyCoinPresenter, which pushes
 * back the coin balance, SKU list, diamond-exchange state and video-reward state through the
 * RechargeView callbacks. Users can buy a SKU through EnergyCoinPayWayDialog, swap diamonds for
 * coins at 100 coins each, or watch ad slot 8 to claim the video reward. The diamond amount is
 * shared between the seek bar and the edit text: the seek bar writes into the text field, and the
 * text watcher alone sets selectedDiamonds and the seek-bar progress. Only the dialog style loads
 * its data on creation; onDestroy forwards to the presenter.
 */
package com.welbeno.welsara.comicchase;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comicchase.adapter.EnergyCoinSkuAdapter;
import com.welbeno.welsara.comicchase.bean.EnergyCoinSkuData;
import com.welbeno.welsara.comicchase.bean.MineEnergyCoin;
import com.welbeno.welsara.comicchase.bean.VideoRewardEnergy;
import com.welbeno.welsara.comicchase.presenter.RechargeEnergyCoinPresenter;
import com.welbeno.welsara.icartoon.adsdk.AdController;
import com.welbeno.welsara.icartoon.adsdk.AdResultListener;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.ParseUtils;
import com.cytatro.utils.TextHelper;
import com.cytatro.utils.softinput.SoftInputAdjuster;
import com.cytatro.widget.StrokeSolidTextView;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import java.util.List;

import app.report.ReportEvents;
import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;

public class RechargeEnergyCoinView extends RelativeLayout implements View.OnClickListener, RechargeEnergyCoinPresenter.RechargeView {

    /**
     * These values match the integer read from the first RechargeEnergyCoinView styled attribute.
     */
    public static final int STYLE_BLUE = 1;
    public static final int STYLE_DIALOG = 2;

    private View rootView;
    private TextView tvMineCoinNum;
    private TextView tvCheckDetail;
    private TextView tvDiamondMine;
    private AppCompatSeekBar seekBar;
    private AppCompatEditText etDiamondNum;
    private StrokeSolidTextView btnCovert;

    private RechargeEnergyCoinPresenter presenter;
    private RecyclerView skuList;
    private EnergyCoinSkuAdapter skuAdapter;
    private ImageView backButton;
    private TextView tvVideoRewardNum;
    private TextView tvVideoRewardLimit;
    private View diamondRoot;
    private View watchVideoRoot;
    private StrokeSolidTextView btnWatchVideo;

    /**
     * Blue is the default when the attribute is absent.
     */
    private int styleType = STYLE_BLUE;
    /**
     * Diamond balance from the last showDiamondExchange call, 0 until then. It is the upper bound
     * for the typed and seek-bar amounts.
     */
    private int diamondBalance;
    /**
     * Read inside the confirm dialog's callback, so the amount exchanged is the value at the
     * moment of confirmation.
     */
    private volatile int selectedDiamonds;
    private AdController adController;
    private SoftInputAdjuster softInputAdjuster;
    /**
     * Stays null until onVideoRewardLoaded runs; until then the watch-video click does nothing.
     */
    private VideoRewardEnergy videoReward;
    private View contentView;
    /**
     * Page name passed with every report event: "Read" for the dialog style, a string resource
     * otherwise.
     */
    private String pageTag;

    public RechargeEnergyCoinView(Context context) {
        this(context, null);
    }

    public RechargeEnergyCoinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeEnergyCoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.RechargeEnergyCoinView);
        // Index 0 is the first attribute of the styleable.
        styleType = types.getInt(0, styleType);
        types.recycle();
        // The layout is inflated with this view as root, so contentView is this container.
        // initViews must run next because every field lookup uses it.
        contentView = inflater.inflate(getUiStyleId(), this);
        initViews();
        // initSkuList also creates softInputAdjuster, which onClick needs for the diamond input
        // field.
        initSkuList();
        if (isDialogStyle()) {
            // 弹窗样式主动刷新数据
            refreshData();
            pageTag = "Read";
        } else {
            pageTag = ResourceUtils.getString(R.string.buy_more_return_more_screen);
        }
    }


    private boolean isDialogStyle() {
        return STYLE_DIALOG == styleType;
    }

    private int getUiStyleId() {
        if (STYLE_BLUE == styleType) {
            return R.layout.layout_comic_chase_energy_coin_recharge_blue;
        }
        return R.layout.layout_comic_chase_energy_coin_recharge_dialog;
    }

    private void initViews() {
        presenter = new RechargeEnergyCoinPresenter(contentView.getContext());
        // Attached before any data is requested, so presenter callbacks always find the view.
        presenter.attachView(this);
        rootView = contentView.findViewById(R.id.ism_energy_coin_recharge_root);
        tvMineCoinNum = contentView.findViewById(R.id.ism_energy_coin_recharge_mine_num);
        tvCheckDetail = contentView.findViewById(R.id.ism_energy_coin_recharge_check_detail);
        tvDiamondMine = contentView.findViewById(R.id.ism_energy_diamond_mine);
        tvVideoRewardNum = contentView.findViewById(R.id.ism_energy_coin_recharge_video_reward_num);
        seekBar = contentView.findViewById(R.id.ism_energy_coin_recharge_exchange_progress_seekbar);
        etDiamondNum = contentView.findViewById(R.id.ism_energy_coin_recharge_exchange_etGemstoneNum);
        btnCovert = contentView.findViewById(R.id.ism_energy_coin_recharge_exchange_Covert);
        btnWatchVideo = contentView.findViewById(R.id.ism_energy_coin_recharge_exchange_watch_video);
        diamondRoot = contentView.findViewById(R.id.ism_energy_coin_recharge_exchange_diamond_root);
        watchVideoRoot = contentView.findViewById(R.id.ism_energy_coin_recharge_exchange_watch_video_root);
        skuList = contentView.findViewById(R.id.ism_energy_coin_recharge_sku_list);
        tvVideoRewardLimit = contentView.findViewById(R.id.ism_energy_coin_recharge_video_reward_limit);
        backButton = contentView.findViewById(R.id.ism_energy_coin_recharge_back);
        setMineEnergyCoinNum(0);
        setMineDiamond(0);
        // The text is set before initExchangeInput adds the watcher, so no watcher fires.
        // initExchangeInput then sets selectedDiamonds to 0, so the field shows 1 while the
        // selection is 0.
        etDiamondNum.setText(String.valueOf(1));

        initCheckDetailLink();
        initExchangeInput();
        initAdController();
        backButton.setColorFilter(ResourceUtils.getColor(R.color.color_CE9342));
        btnCovert.setOnClickListener(this);
        rootView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initCheckDetailLink() {
        // setFlags replaces every paint flag with underline only, which is why anti-aliasing is
        // turned back on next.
        tvCheckDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvCheckDetail.getPaint().setAntiAlias(true);
        tvCheckDetail.setOnClickListener(this);
    }

    private void reportClickEvent(View view) {
        if (isDialogStyle()) {
            // Dialog-style clicks are reported as payment-popup clicks, full-page clicks as
            // activity clicks, both labelled with the clicked view's text.
            ReportEvents.reportPaymentPopClick(this.pageTag, TextHelper.getTextOf(view));
        } else {
            ReportEvents.reportActivityClick(this.pageTag, TextHelper.getTextOf(view));
        }
    }

    private void initSkuList() {
        softInputAdjuster = new SoftInputAdjuster(ActivityUtils.getActivity(contentView.getContext()));
        skuAdapter = new EnergyCoinSkuAdapter(contentView.getContext(), this.styleType);
        skuList.setAdapter(skuAdapter);
        skuList.setLayoutManager(new LinearLayoutManager(contentView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        int dividerSize = DensityUtils.dpToPx(8);
        // Each item gets the offsets {0, 8dp}, and dividers are also drawn before the first and
        // after the last item of the horizontal list.
        skuList.addItemDecoration(new VerticalItemDecoration.Builder(getContext()).showFirstDivider().showLastDivider().offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
            @Override
            public int[] getOffsets(int i, RecyclerView recyclerView) {
                return new int[]{0, dividerSize};
            }
        }).build());
        skuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                if (!(item instanceof EnergyCoinSkuData)) {
                    return;
                }
                // Paying needs a login; a logged-out user gets the login dialog instead, and no
                // purchase event is reported.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(getContext(), 0);
                    return;
                }
                EnergyCoinSkuData data = (EnergyCoinSkuData) item;
                EnergyCoinPayWayDialog dialog = new EnergyCoinPayWayDialog(getContext());
                dialog.setSkuData(data);
                dialog.setPayListener(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The string from the pay-way dialog is passed with the chosen SKU to the
                        // presenter, which performs the payment.
                        presenter.payForSku(s, data);
                    }

                    @Override
                    public void onFail(Throwable throwable) {

                    }
                });
                dialog.show();
                // Reported when the pay dialog opens, whether or not payment follows.
                ReportEvents.reportEnergyPurchase(pageTag, data);
            }
        });
    }


    /**
     * 兑换操作
     *
     * @param view
     */
    private void onExchangeClick(View view) {
        // With no diamonds the button leads to recharging; setMineDiamond shows the matching label
        // in that case.
        if (diamondBalance < 1) {
            RechargeActivity.startActivity(view.getContext());
            return;
        }
        // Happens when the field was cleared or holds 0; it is reset to the minimum of 1.
        if (selectedDiamonds < 1) {
            etDiamondNum.setText(String.valueOf(1));
            ToastHelper.getInstance().showToast("最少兑换1个");
            return;
        }
        // Text above the balance is already clamped by the watcher, so this branch is a second
        // guard.
        if (selectedDiamonds > diamondBalance) {
            etDiamondNum.setText(String.valueOf(diamondBalance));
            ToastHelper.getInstance().showToast("只有这么多宝石啦~");
            return;
        }
        // Each diamond gives 100 coins; for example, 5 diamonds gives a prompt for 500 coins.
        final String message = String.format("确认使用%1$d宝石兑换%2$d能量币", selectedDiamonds, selectedDiamonds * 100);
        new CustomDialog.Builder(ActivityUtils.getActivity(view.getContext()))
                .setMessage(message)
                .setPositiveButton(R.string.account_confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog canBaseDialog, int i, CharSequence charSequence, boolean[] booleans) {
                        presenter.exchangeDiamonds(selectedDiamonds);
                    }
                })
                .setNegativeButton(R.string.opr_cancel, true, null)
                .show();
        // Reported when the confirm dialog opens, even if the user then cancels.
        ReportEvents.reportDiamondExchange(pageTag, selectedDiamonds);
    }

    /**
     * 兑换输入
     */
    private void initExchangeInput() {
        // Progress is a percentage of the diamond balance, from 0 to 100.
        seekBar.setMax(100);
        seekBar.setProgress(0);
        selectedDiamonds = 0;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs only when a touch drag ends. Setting progress from code goes to the empty
                // onProgressChanged, so the watcher's own progress updates cannot loop back here.
                int diamonds = getSelectDiamondsNum();
                if (selectedDiamonds != diamonds) {
                    // 直接设置到输入框里，触发输入框自身的同步逻辑
                    etDiamondNum.setText(String.valueOf(diamonds));
                }
            }
        });
        etDiamondNum.setOnClickListener(this);
        etDiamondNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.log(" beforeTextChanged : " + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.log(" onTextChanged : " + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.log(" afterTextChanged : " + s.toString());
                // The parsed count is clamped to the balance. For example, typing 50 with a
                // balance of 30 gives 30 and a toast.
                int count = ParseUtils.parseInt(s.toString());
                boolean isOverflow = false;
                if (count > diamondBalance) {
                    count = diamondBalance;
                    isOverflow = true;
                }
                if (selectedDiamonds != count) {
                    selectedDiamonds = count;
                    if (diamondBalance > 0) {
                        // The progress is the share of the balance in whole percent; for example,
                        // 3 of 7 diamonds gives 300 / 7 = 42.
                        seekBar.setProgress(selectedDiamonds * 100 / diamondBalance);
                    } else {
                        seekBar.setProgress(0);
                    }
                }
                if (isOverflow) {
                    ToastHelper.getInstance().showToast("只有这么多宝石啦~");
                    String value = String.valueOf(count);
                    // Writing the clamped value runs this watcher again. On that pass the count
                    // equals the balance and is not an overflow, so it stops after one extra call.
                    // The cursor is then moved to the end.
                    etDiamondNum.setText(value);
                    etDiamondNum.setSelection(value.length());
                }
            }
        });
    }


    private void initAdController() {
        adController = AdController.create().setCallback(new AdResultListener() {
            @Override
            public void onResult(int mediationId, boolean success, int errorCode, String msg) {
                // 8: 看视频领能量币的广告位
                if (8 == mediationId) {
                    // Uses whatever reward object was stored by the last onVideoRewardLoaded.
                    presenter.claimVideoReward(videoReward);
                }
            }
        });
    }

    /**
     * 获取选中的宝石数量
     *
     * @return
     */
    private int getSelectDiamondsNum() {
        // Maps percent back to a count, rounding down. For example, a balance of 7 at 42% gives
        // 294 / 100 = 2. A non-zero balance never yields less than 1 diamond.
        int diamondCount = diamondBalance * seekBar.getProgress() / 100;
        if (diamondBalance > 0 && diamondCount == 0) {
            return 1;
        }
        return diamondCount;
    }

    /**
     * 设置宝石
     *
     * @param diamond
     */
    private void setMineDiamond(int diamond) {
        tvDiamondMine.setText(String.format(ResourceUtils.getString(R.string.star_coin_gemstone), diamond));
        // Below one diamond the button is greyed and relabelled to lead elsewhere, matching the
        // recharge branch in onExchangeClick.
        if (diamond < 1) {
            btnCovert.setSolidColor("#666666", 0.1f);
            btnCovert.setText(R.string.chasing_dialog_change_comic_go);
            btnCovert.setTextColor(ResourceUtils.getColor(R.color.themeBlack9));
        } else {
            btnCovert.setSolidColor("#fda000", 0.1f);
            btnCovert.setText(R.string.energy_coin_cover_by_gemstone);
            btnCovert.setTextColor(ResourceUtils.getColor(R.color.color_F79403));
        }
    }

    /**
     * 设置当前我的能量币数量
     *
     * @param count
     */
    private void setMineEnergyCoinNum(long count) {
        // The number is shown through DecimalUtils.formatWanYi rather than as a raw count.
        String countStr = DecimalUtils.formatWanYi(count);
        tvMineCoinNum.setText(countStr);
    }

    private void setVideoRewardEnergyUI(VideoRewardEnergy reward) {
        videoReward = reward;
        tvVideoRewardNum.setText(String.valueOf(reward.getAward_quantity()));
        // Shows completed versus limit counts through the chapter_progress format string.
        tvVideoRewardLimit.setText(String.format(ResourceUtils.getString(R.string.chapter_progress), reward.getComplete_quantity(), reward.getLimit_quantity()));
        // The watch-video button only gets its listener once a reward has been loaded.
        btnWatchVideo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Briefly disabling the clicked view absorbs rapid repeat taps on every button handled
        // here.
        ComicUtils.disableViewBriefly(view);
        int viewId = view.getId();
        if (R.id.ism_energy_coin_recharge_check_detail == viewId) {
            EnergyCoinRecordActivity.start(view.getContext());
            reportClickEvent(view);
        } else if (R.id.ism_energy_coin_recharge_exchange_Covert == viewId) {
            onExchangeClick(view);
            reportClickEvent(view);
        } else if (R.id.ism_energy_coin_recharge_exchange_etGemstoneNum == viewId) {
            // With no diamonds, or with the keyboard already showing, tapping the field does
            // nothing more.
            if (diamondBalance == 0) {
                return;
            }
            if (softInputAdjuster.isKeyboardVisible()) {
                return;
            }
            // The field is made focusable before focus is requested, then the keyboard is shown
            // and the cursor moved to the end of any text.
            etDiamondNum.setFocusable(true);
            etDiamondNum.setFocusableInTouchMode(true);
            etDiamondNum.requestFocus();
            softInputAdjuster.setSoftInputVisible(true, etDiamondNum);
            if (!TextUtils.isEmpty(etDiamondNum.getText())) {
                int length = etDiamondNum.getText().length();
                etDiamondNum.setSelection(length);
            }
        } else if (R.id.ism_energy_coin_recharge_exchange_watch_video == viewId) {
            if (videoReward == null) {
                return;
            }
            if (videoReward.achieveLimit()) {
                ToastHelper.getInstance().showToast("今日看视频次数已达上限啦");
                return;
            }
            // Starts ad slot 8, the slot checked in the initAdController callback before claiming
            // the reward.
            this.adController.startAdAtIndex(getContext(), 8);
            reportClickEvent(view);
        } else if (R.id.ism_energy_coin_recharge_back == viewId) {
            // Back finishes the activity that hosts this view's context.
            ActivityUtils.getActivity(getContext()).finish();
        }
    }


    @Override
    public void showCoinAssets(MineEnergyCoin mineEnergyCoin) {
        setMineEnergyCoinNum(mineEnergyCoin.quantity);
    }

    @Override
    public void showSkuList(List<EnergyCoinSkuData> energyCoinSkuDataList) {
        skuAdapter.setItems(energyCoinSkuDataList);
    }

    public void refreshData() {
        presenter.refreshAll();
    }


    @Override
    public void showDiamondExchange(int diamonds) {
        diamondBalance = diamonds;
        // Preselects the whole balance; the watcher then sees no change, so the progress is set
        // here. It is 100 for more than one diamond and 1 for a balance of 0 or 1.
        selectedDiamonds = diamonds;
        etDiamondNum.setText(String.valueOf(diamonds));
        seekBar.setProgress(selectedDiamonds > 1 ? 100 : 1);
        diamondRoot.setVisibility(VISIBLE);
        setMineDiamond(diamonds);
    }

    @Override
    public void hideDiamondExchange() {
        diamondRoot.setVisibility(GONE);
    }

    @Override
    public void showVideoRewardEntry() {
        // Showing the entry only starts loading the reward. The section becomes visible in
        // onVideoRewardLoaded.
        presenter.loadVideoReward();
    }

    @Override
    public void hideVideoRewardEntry() {
        watchVideoRoot.setVisibility(GONE);
    }

    @Override
    public void onVideoRewardLoaded(VideoRewardEnergy videoReward) {
        watchVideoRoot.setVisibility(VISIBLE);
        setVideoRewardEnergyUI(videoReward);
    }

    public void onDestroy() {
        presenter.onDestroy();
    }

    @Override
    public LifecycleOwner getActivityLifecycleOwner() {
        // The presenter takes its lifecycle owner from this view's context.
        return ActivityUtils.getLifecycleOwner(getContext());
    }
}
