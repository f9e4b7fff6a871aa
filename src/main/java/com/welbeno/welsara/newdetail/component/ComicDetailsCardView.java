/*
 * Renders the header card of a comic detail page. It inflates a layout, binds its views, and fills
 * them through setters that the page calls with score, popularity, collection, author and reward
 * data. Three strips compete for one area: the recharge entrance, the update-card tips and the
 * need-VIP tips. While the recharge entrance is visible, the other two are kept hidden, and they
 * are restored from the presenter's ComicBean once it goes away. The update-card, limit-free and
 * need-VIP exposures are reported only when their layout was hidden before, while the recharge
 * entrance reports each time it shows new info.
 */
package com.welbeno.welsara.newdetail.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserCharacterGroupManager;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ComicScoreInfo;
import com.welbeno.welsara.icartoon.model.UserCharacterGroupInfo;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ClickTraceManager;
import com.welbeno.welsara.icartoon.utils.report.bean.ComicClickInfo;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.newdetail.ComicDetailPresenter;
import com.welbeno.welsara.newdetail.ComicDetailReporter;
import com.welbeno.welsara.newdetail.model.bean.ComicRelatedPerson;
import com.welbeno.welsara.personal.ComicRelatedPersonActivity;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.pay.bean.SourcePageInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.ViewTagUtils;
import com.cytatro.utils.DecimalUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import config.UrlConstants;

public class ComicDetailsCardView extends FrameLayout {

    @BindView(R.id.tvTop)
    TextView tvTop;
    @BindView(R.id.tvPopular)
    TextView tvPopular;
    @BindView(R.id.tvCollection)
    TextView tvCollection;
    @BindView(R.id.tvComicName)
    TextView tvComicName;
    @BindView(R.id.tvReward)
    TextView tvReward;
    @BindView(R.id.tvPersonal1)
    public TextView tvPersonal1;
    @BindView(R.id.llStar)
    public View llStar;
    @BindView(R.id.tvPersonal2)
    TextView tvPersonal2;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tvScoreNum)
    TextView tvScoreNum;
    @BindView(R.id.tvScorePeopleNum)
    public TextView tvScorePeopleNum;
    @BindView(R.id.tvPersonal3)
    TextView tvPersonal3;
    @BindView(R.id.llRelatedPerson)
    View llRelatedPerson;
    @BindView(R.id.llTopLayout)
    View llTopLayout;
    @BindView(R.id.item_comic_detail_vip_layout)
    public LinearLayout mVipRootLayout;
    @BindView(R.id.iv_diamonds_entrance)
    SimpleDraweeView iv_diamonds_entrance;
    @BindView(R.id.ll_recharge_diamonds_entrance)
    LinearLayout ll_recharge_diamonds_entrance;
    @BindView(R.id.recharge_diamonds_line)
    View recharge_diamonds_line;
    @BindView(R.id.tv_sub_recharge_diamonds_entrance)
    TextView tv_sub_recharge_diamonds_entrance;
    @BindView(R.id.tv_recharge_diamonds_entrance)
    TextView tv_recharge_diamonds_entrance;
    @BindView(R.id.tv_update_card_action)
    TextView mUpdateCardActionView;
    @BindView(R.id.update_card_line)
    View mUpdateCardLine;
    @BindView(R.id.ll_update_card)
    LinearLayout mUpdateCardTipsLayout;
    @BindView(R.id.tv_update_card_tips)
    TextView mUpdateCardTipsView;

    @BindView(R.id.ll_need_vip)
    LinearLayout mNeedVipLayout;
    @BindView(R.id.tv_need_vip_tips)
    TextView mNeedVipTipsView;
    @BindView(R.id.tv_upgrade_tips)
    TextView mUpgradeTipsView;

    /**
     * Holds only persons whose class_urlid is "zuozhe", in their original order. The tvPersonal
     * click handlers index into this list, so that order decides which person each text view
     * opens.
     */
    private List<ComicRelatedPerson> roles = new ArrayList<>();
    /**
     * Stays null until setComicDetailPresenter is called. Without it, getSourcePageInfo carries no
     * comic id or group ids, and a null recharge entrance cannot restore the other strips.
     */
    private ComicDetailPresenter presenter;
    private ComicClickListener comicClickListener;
    /**
     * Created lazily and then reused, so the click info captured on its first use with a presenter
     * stays attached for every later report.
     */
    private SourcePageInfo sourcePageInfo;

    /**
     * Callbacks for the host page. Without a listener, a score click only briefly disables the
     * view and a reward click does nothing.
     */
    public interface ComicClickListener {
        void onRewardClick();
        void onScoreClick();
    }

    public ComicDetailsCardView(@NonNull Context context) {
        this(context, null);
    }

    public ComicDetailsCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicDetailsCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflation must come before ButterKnife.bind, because binding looks up the ids among the
        // inflated children. Passing this as the root attaches the layout to the FrameLayout.
        inflate(getContext(), R.layout.widget_comic_details_card, this);
        ButterKnife.bind(this);
        // When italicTypeface is null, the score keeps the typeface from the layout.
        if (App.italicTypeface != null) {
            tvScoreNum.setTypeface(App.italicTypeface);
        }
    }

    public void refreshUpdateCard(boolean hasCard, boolean updateCardAvail) {
        // Checked first, so the recharge entrance always keeps the shared area. Update-card state
        // passed in while the entrance shows is dropped, and it only returns when
        // updateRechargeEntrance(null) calls this method again.
        if (isRechargeEntranceVisible()) {
            mUpdateCardTipsLayout.setVisibility(GONE);
            mUpdateCardLine.setVisibility(GONE);
            return;
        }
        // updateCardAvail takes priority over hasCard. With both true, the action link and tips1
        // are shown. With only hasCard, the action link is hidden and tips2 is shown.
        if (updateCardAvail) {
            // Read before visibility changes, so the exposure below fires only on a change from
            // hidden to visible, not on every refresh.
            int visibility = mUpdateCardTipsLayout.getVisibility();
            mUpdateCardLine.setVisibility(VISIBLE);
            mUpdateCardTipsLayout.setVisibility(VISIBLE);
            mUpdateCardActionView.setVisibility(VISIBLE);
            mUpdateCardTipsView.setText(R.string.update_card_tips1);
            if (visibility != VISIBLE) {
                // 上一次不显示的情况下，需要上报一次
                ComicDetailReporter.reportDetailExposure(getSourcePageInfo(), ResourceUtils.getString(R.string.detail_des_up_UpdateCard));
            }
        } else if (hasCard) {
            int visibility = mUpdateCardTipsLayout.getVisibility();
            mUpdateCardLine.setVisibility(VISIBLE);
            mUpdateCardTipsLayout.setVisibility(VISIBLE);
            mUpdateCardActionView.setVisibility(GONE);
            mUpdateCardTipsView.setText(R.string.update_card_tips2);
            if (visibility != VISIBLE) {
                // 上一次不显示的情况下，需要上报一次
                ComicDetailReporter.reportDetailExposure(getSourcePageInfo(), ResourceUtils.getString(R.string.detail_des_up_UpdateCard));
            }
        } else {
            mUpdateCardTipsLayout.setVisibility(GONE);
            mUpdateCardLine.setVisibility(GONE);
        }
    }

    public void setComicDetailPresenter(ComicDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void setScoreInfo(ComicScoreInfo scoreInfo, long updateTime) {
        // 设置为可见，以保证布局的整体位置
        ratingBar.setVisibility(VISIBLE);
        llStar.setVisibility(VISIBLE);
        tvScorePeopleNum.setVisibility(VISIBLE);
        if (scoreInfo != null) {
            // A score of 0 or below hides the number, but the stars still render at the computed
            // rating.
            tvScoreNum.setVisibility(scoreInfo.score > 0.0f ? VISIBLE : GONE);
            tvScoreNum.setText(DecimalUtils.createNumberFormat(1).format(scoreInfo.score));
            // The bar receives half the score, so a score of 7.0 sets a rating of 3.5.
            ratingBar.setRating(scoreInfo.score / 2.0f);
            // With no raters, the count line turns red and shows an empty-score message instead of
            // a count. The message depends on how recently the comic was updated.
            if (scoreInfo.people_num == 0) {
                tvScorePeopleNum.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff6465));
                // 如果是30天以内更新的
                boolean recentUpdated = ((System.currentTimeMillis() / 1000 - updateTime) <= (30 * 24 * 60 * 60));
                // updateTime is compared in seconds against the current time in seconds, using a
                // window of 2,592,000 seconds. An update 10 days ago (864,000 s) picks
                // score_people_empty, and one 40 days ago picks score_people_empty2.
                tvScorePeopleNum.setText(recentUpdated ? R.string.score_people_empty : R.string.score_people_empty2);
            } else {
                tvScorePeopleNum.setTextColor(ContextCompat.getColor(getContext(), R.color.color_818181));
                tvScorePeopleNum.setText(getContext().getString(R.string.score_people_num, ComicUtils.formatLargeLong(scoreInfo.people_num)));
            }
        } else {
            // A null scoreInfo is treated like zero raters: the number is hidden and the stars are
            // cleared.
            tvScoreNum.setVisibility(GONE);
            ratingBar.setRating(0.0f);
            tvScorePeopleNum.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff6465));
            // 如果是30天以内更新的
            boolean recentUpdated = ((System.currentTimeMillis() / 1000 - updateTime) <= (30 * 24 * 60 * 60));
            tvScorePeopleNum.setText(recentUpdated ? R.string.score_people_empty : R.string.score_people_empty2);
        }
    }

    public void showLimitFreeTips() {
        // Captured before the layout is forced visible, so the limit-free exposure is reported
        // only when the layout was hidden.
        boolean needVipVisible = mNeedVipLayout.getVisibility() == VISIBLE;
        mNeedVipLayout.setVisibility(VISIBLE);
        mUpgradeTipsView.setVisibility(GONE);
        String string = getContext().getString(R.string.limit_free_tips_str);
        // The clickable span runs from the first occurrence of the "more" text to the end of the
        // string.
        final int start = string.indexOf(getContext().getString(R.string.limit_free_tips__more));
        mNeedVipTipsView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_limit_free_tips, 0, 0, 0);
        SpannableString spannable = new SpannableString(string);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.color_ff6465));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.startActivity(getContext(), widget, UrlConstants.LIMIT_FREE_TIPS_URL);
            }
        }, start, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNeedVipTipsView.setText(spannable);
        // LinkMovementMethod delivers touches to the ClickableSpan. The transparent highlight
        // keeps the pressed link from being painted with the default highlight colour.
        mNeedVipTipsView.setHighlightColor(Color.TRANSPARENT);
        mNeedVipTipsView.setMovementMethod(LinkMovementMethod.getInstance());
        if (!needVipVisible) {
            ComicDetailReporter.reportDetailExposure(getSourcePageInfo(), ResourceUtils.getString(R.string.detail_des_up_LimitFree));
        }
    }

    /**
     * Only changes the two texts and shows the upgrade line. The need-VIP layout's visibility and
     * its icon stay as earlier calls left them.
     */
    public void showUpgradeTips(String need, String upgrade) {
        mUpgradeTipsView.setVisibility(VISIBLE);
        mNeedVipTipsView.setText(need);
        mUpgradeTipsView.setText(upgrade);
    }

    public void updateRechargeEntrance(XnOpOposInfo info) {
        if (info != null) {
            // The info is stored as the view's tag for two reasons: to skip redundant updates, and
            // so that onClick can read it back.
            Object prevTag = ll_recharge_diamonds_entrance.getTag();
            // When the entrance is already visible with info that Objects.equals matches, nothing
            // is redrawn and no exposure or opos report is sent again.
            if (ll_recharge_diamonds_entrance.getVisibility() == View.VISIBLE && Objects.equals(prevTag, info)) {
                // 没有数据变化
                return;
            }
            ll_recharge_diamonds_entrance.setTag(info);
            // The entrance replaces the update-card strip in the same place, and hides the need-VIP strip.
            mUpdateCardTipsLayout.setVisibility(GONE);
            mUpdateCardLine.setVisibility(GONE);
            mNeedVipLayout.setVisibility(GONE);
            recharge_diamonds_line.setVisibility(View.VISIBLE);
            ll_recharge_diamonds_entrance.setVisibility(View.VISIBLE);
            tv_recharge_diamonds_entrance.setText(info.getTitle());
            tv_sub_recharge_diamonds_entrance.setText(info.getSubtitle());
            // Only the two unique names handled here set an icon and report an exposure. Any other
            // name shows its title and subtitle with the previous icon, but is still passed to
            // reportOposAll.
            if ("DiamondRechargeUnique".equals(info.getOposUniqueName())) {
                ImageLoader.getInstance().setResourceImage(iv_diamonds_entrance, R.mipmap.ic_detail_recharge_diamonds);
                ComicDetailReporter.reportDetailExposure(getSourcePageInfo(), ResourceUtils.getString(R.string.detail_des_up_Diamonds));
            }
            if ("EnergyCoinUnique".equals(info.getOposUniqueName())) {
                // An empty resource URL falls back to the bundled energy-coin icon.
                String url = info.getMgResourceVO().getUrl();
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().setImageWithAutoSize(iv_diamonds_entrance, url);
                } else {
                    iv_diamonds_entrance.setImageResource(R.mipmap.icon_energy_coin_tag);
                }
                ComicDetailReporter.reportDetailExposure(getSourcePageInfo(), ResourceUtils.getString(R.string.detail_des_up_EnergyCoin));
            }
            ComicReportManager.getInstance().reportOposAll("", false, info);
        } else {
            // Hidden before the restore below, because refreshUpdateCard and setNeedVipVisible
            // both return early while the entrance is visible. The need-VIP strip comes back when
            // the comic is limit-free or VIP-free.
            ll_recharge_diamonds_entrance.setVisibility(View.GONE);
            recharge_diamonds_line.setVisibility(View.GONE);
            // 没有充值入口时，恢复更新卡和会员提示
            if (presenter != null && presenter.getComicBean() != null) {
                ComicBean comicBean = presenter.getComicBean();
                refreshUpdateCard(comicBean.hasUpdateCard(), comicBean.shouldShowUpdateCard());
                setNeedVipVisible(comicBean.isLimitFree() || comicBean.isVipFree());
            }
        }
    }

    private boolean isRechargeEntranceVisible() {
        return ll_recharge_diamonds_entrance.getVisibility() == VISIBLE;
    }

    /**
     * Builds the object once, then refreshes it on each call while a presenter exists. The group
     * ids come from UserCharacterGroupManager's any and remote infos for the comic, and the click
     * trace info is filled only while it is still null.
     */
    public SourcePageInfo getSourcePageInfo() {
        if (sourcePageInfo == null) {
            sourcePageInfo = new SourcePageInfo().setSourcePageName("ComicDetail");
        }
        if (presenter != null) {
            UserCharacterGroupInfo currentAnyInfo = UserCharacterGroupManager.getInstance().getCurrentAnyInfo(presenter.getComicId());
            UserCharacterGroupInfo currentRemoteInfo = UserCharacterGroupManager.getInstance().getCurrentRemoteInfo(presenter.getComicId());
            sourcePageInfo.setGroup_id(currentAnyInfo.getUser_group_id());
            sourcePageInfo.setReal_group_id(currentRemoteInfo.getUser_group_id()); // 设置真实分组
            sourcePageInfo.setSourceComicId(presenter.getComicId());
            if (sourcePageInfo.getComicClickInfo() == null) {
                ComicClickInfo comicClickInfo = ClickTraceManager.getInstance().getComicClickInfo(presenter.getComicId());
                sourcePageInfo.setComicClickInfo(comicClickInfo);
            }
        }
        return sourcePageInfo;
    }

    public void setPopularNum(long num) {
        tvPopular.setVisibility(VISIBLE);
        tvPopular.setText(getResources().getString(R.string.comic_details_popular_num, ComicUtils.formatLargeLong(num)));
    }

    public void setCollectionNum(long num) {
        tvCollection.setVisibility(VISIBLE);
        // The background is chosen by size: below 100,000 it uses the popular style, below 500,000
        // the collection style, and otherwise the top style. For example, 250,000 gets the
        // collection background.
        if (num < Math.pow(10, 5)) {
            tvCollection.setBackground(getResources().getDrawable(R.drawable.bg_comic_details_card_popular));
        } else if (num < Math.pow(10, 5) * 5) {
            tvCollection.setBackground(getResources().getDrawable(R.drawable.bg_comic_details_card_collection));
        } else {
            tvCollection.setBackground(getResources().getDrawable(R.drawable.bg_comic_details_card_top));
        }
        tvCollection.setText(getResources().getString(R.string.comic_details_collection_num, ComicUtils.formatSum(num, 10000L)));
    }

    public void setTagDesc(String desc) {
        // An empty desc leaves tvTop as it was, so a tag shown by an earlier call is not hidden.
        if (!TextUtils.isEmpty(desc)) {
            tvTop.setVisibility(VISIBLE);
            tvTop.setText(desc);
        }
    }

    public void setComicName(String name) {
        // An empty name keeps the previous title text.
        if (!TextUtils.isEmpty(name)) {
            tvComicName.setText(name);
        }
    }

    public void setRewardNum(long num) {
        // Zero rewards show a prompt text instead of a count.
        if (num == 0) {
            tvReward.setText(R.string.comic_details_reward_self);
        } else {
            tvReward.setText(getResources().getString(R.string.comic_details_reward_num, ComicUtils.formatLargeLong(num)));
        }
    }

    public void setRoles(List<ComicRelatedPerson> comicRelatedPeople) {
        // A null list keeps the roles from the previous call rather than clearing them.
        if (comicRelatedPeople != null) {
            roles.clear();
            for (ComicRelatedPerson vo : comicRelatedPeople) {
                if ("zuozhe".equals(vo.class_urlid)) {
                    roles.add(vo);
                }
            }
        }
        // INVISIBLE keeps the row's space in the layout when there are no authors, unlike GONE.
        llRelatedPerson.setVisibility(INVISIBLE);
        if (roles != null) {
            // One author shows only the title. Two or more show the first two, each as title plus
            // group name. tvPersonal3 is never filled here.
            if (roles.size() == 1) {
                llRelatedPerson.setVisibility(VISIBLE);
                tvPersonal1.setText(roles.get(0).title);
            } else if (roles.size() > 1) {
                llRelatedPerson.setVisibility(VISIBLE);
                tvPersonal1.setText(getResources().getString(R.string.comic_details_role_name, roles.get(0).title, roles.get(0).groupname));
                tvPersonal2.setText(getResources().getString(R.string.comic_details_role_name, roles.get(1).title, roles.get(1).groupname));
            }
        }
    }

    public void setDynamicChargeChapter(boolean isDynamicChargeChapter) {
        // Passing false leaves both layouts unchanged, so nothing is shown again.
        if (isDynamicChargeChapter) {//动态章节不显示任何入口
            mNeedVipLayout.setVisibility(View.GONE);
            mUpdateCardTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reward and score share one spot. This method hides the stars and the count and shows the
     * reward text; showScoreView does the reverse.
     */
    public void showRewardView() {
        if (llStar != null) {
            llStar.setVisibility(GONE);
        }
        if (tvScorePeopleNum != null) {
            tvScorePeopleNum.setVisibility(GONE);
        }
        if (tvReward != null) {
            tvReward.setVisibility(VISIBLE);
        }
    }

    public void showScoreView() {
        if (llStar != null) {
            llStar.setVisibility(VISIBLE);
        }
        if (tvScorePeopleNum != null) {
            tvScorePeopleNum.setVisibility(VISIBLE);
        }
        if (tvReward != null) {
            tvReward.setVisibility(GONE);
        }
    }

    public void setNeedVipVisible(boolean visible) {
        if (isRechargeEntranceVisible()) {
            visible = false;// 有展示充值入口，则不显示需要会员
        }
        // Same rule as the other strips: the exposure is reported only when the layout goes from
        // hidden to visible.
        boolean needVipVisible = mNeedVipLayout.getVisibility() == VISIBLE;
        mNeedVipLayout.setVisibility(visible ? VISIBLE : GONE);
        // 有需要会员入口且之前没展示过，需要上报一次
        if (visible && !needVipVisible) {
            ComicDetailReporter.reportDetailExposure(getSourcePageInfo(), ResourceUtils.getString(R.string.detail_des_up_NeedVip));
        }
    }

    /**
     * Leaves the need-VIP layout's visibility unchanged, so showing it still depends on
     * setNeedVipVisible.
     */
    public void showVipTips(String string) {
        mUpgradeTipsView.setVisibility(GONE);
        mNeedVipTipsView.setText(string);
        mNeedVipTipsView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_vip_tips, 0, 0, 0);
    }

    @OnClick({R.id.llStar, R.id.tvScorePeopleNum, R.id.ll_need_vip, R.id.ll_recharge_diamonds_entrance, R.id.tvPersonal1, R.id.tvPersonal2, R.id.tvPersonal3, R.id.tvReward, R.id.tv_update_card_action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_need_vip:
                ComicUtils.disableViewBriefly(view);
                RechargeVIPActivity.startActivity(getContext(), getSourcePageInfo(), false, true);
                ComicDetailReporter.reportDetailClick(getSourcePageInfo(), ResourceUtils.getString(R.string.detail_des_up_NeedVip));
                break;
            case R.id.ll_recharge_diamonds_entrance:
                // The presenter is called with these fixed labels on every entrance click, before
                // the tag is read.
                presenter.loadComicData("漫画详情页-宝石充值引导入口", "立享优惠");
                // The tag set in updateRechargeEntrance decides the target. Diamonds open
                // RechargeActivity, and energy coin opens the operation's action info in
                // WebActivity. A missing tag does nothing further.
                XnOpOposInfo opOposInfo = ViewTagUtils.getTagOfType(ll_recharge_diamonds_entrance, XnOpOposInfo.class);
                if (opOposInfo != null) {
                    if ("DiamondRechargeUnique".equals(opOposInfo.getOposUniqueName())) {
                        RechargeActivity.startActivity(getContext(), getSourcePageInfo());
                        ComicDetailReporter.reportDetailClick(getSourcePageInfo(), ResourceUtils.getString(R.string.detail_des_up_Diamonds));
                    }
                    if ("EnergyCoinUnique".equals(opOposInfo.getOposUniqueName())) {
                        WebActivity.startActivity(getContext(), view, opOposInfo.getMgOperationVO().getOpActionInfo());
                        ComicDetailReporter.reportDetailClick(getSourcePageInfo(), ResourceUtils.getString(R.string.detail_des_up_EnergyCoin));
                    }
                }
                break;
            case R.id.llStar:
            case R.id.tvScorePeopleNum:
                ComicUtils.disableViewBriefly(view);
                if (comicClickListener != null) {
                    comicClickListener.onScoreClick();
                }
                break;
            case R.id.tv_update_card_action:
                ComicUtils.disableViewForSecond(view);
                // Opens a fixed in-app link through WebActivity and reports the update-card click.
                WebActivity.startActivity(getContext(), view, "tisamanapp://goto?page=updatecard");
                ComicDetailReporter.reportDetailClick(getSourcePageInfo(), ResourceUtils.getString(R.string.detail_des_up_UpdateCard));
                break;
            // Each personal view opens the role at its own index only when the list is long
            // enough, so a click with fewer roles is ignored.
            case R.id.tvPersonal1:
                if (roles != null && roles.size() > 0) {
                    ComicRelatedPersonActivity.startActivity(getContext(), roles.get(0));
                }
                break;
            case R.id.tvPersonal2:
                if (roles != null && roles.size() > 1) {
                    ComicRelatedPersonActivity.startActivity(getContext(), roles.get(1));
                }
                break;
            case R.id.tvPersonal3:
                if (roles != null && roles.size() > 2) {
                    ComicRelatedPersonActivity.startActivity(getContext(), roles.get(2));
                }
                break;
            case R.id.tvReward:
                if (comicClickListener != null) {
                    ComicUtils.disableViewBriefly(view);
                    comicClickListener.onRewardClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns the score and reward callbacks off.
     */
    public void setComicClickListener(ComicClickListener listener) {
        comicClickListener = listener;
    }


}
