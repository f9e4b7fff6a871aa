/*
 * Fills a profile header list item from an OtherHeadInfoBean and a user id. The id decides whether
 * the header shows the signed-in user's own profile, by comparing it with UserManager's uid in
 * isSelf. In that case the edit button, the pending-picture overlay and the buy-VIP badge are
 * shown. Otherwise the follow button, the location line and the other-collection title are shown.
 * Each bind helper copes with a null user, by using a default or by leaving the old text in place.
 * Taps on the counts, labels, level badge, follow frame and avatar all go to one
 * HeaderActionListener, and setUserId and setUser must run before a bind for it to reflect them.
 */
package com.welbeno.welsara.personal.component;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.model.OtherHeadInfoBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

import java.util.Objects;

import com.cytatro.utils.DensityUtils;

public class UserHeaderAdapter extends DefaultMulItem {
    /**
     * The empty default keeps isSelf false until an id is set.
     */
    private String userId = "";
    private HeaderActionListener actionListener;
    private OtherHeadInfoBean user;

    @Override
    public int getLayoutId() {
        return R.layout.view_personal_header;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        TextView tvWhoBookSpirit = (TextView) viewHolder.findView(R.id.tvWhoBookSpirit);
        TextView tvEditBtn = (TextView) viewHolder.findView(R.id.tv_edit_btn);
        TextView tvFollowBtn = (TextView) viewHolder.findView(R.id.tvFollowBtn);
        if (isSelf()) {
            tvEditBtn.setVisibility(View.VISIBLE);
            tvFollowBtn.setVisibility(View.GONE);
        } else {
            tvEditBtn.setVisibility(View.GONE);
            tvFollowBtn.setVisibility(View.VISIBLE);
            // The self branch leaves this title unchanged, so it keeps whatever text it already
            // had.
            tvWhoBookSpirit.setText(R.string.person_other_collection);
        }
        TextView tvFollow = (TextView) viewHolder.findView(R.id.tvFollow);
        // bindFocus writes only when Cfocus is non-empty; otherwise the count keeps its earlier
        // text.
        bindFocus(tvFollow);
        TextView tvFollowText = (TextView) viewHolder.findView(R.id.tvFollowText);
        // The number and its label both call onFollowClick, so either one starts the same action.
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onFollowClick(v);
                }
            }
        });

        tvFollowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onFollowClick(v);
                }
            }
        });
        TextView tvFans = (TextView) viewHolder.findView(R.id.tvFans);
        TextView tvFansText = (TextView) viewHolder.findView(R.id.tvFansText);

        bindFans(tvFans);
        tvFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onFansClick(v);
                }
            }
        });
        tvFansText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onFansClick(v);
                }
            }
        });
        // The italic typeface is applied to the counts only when App provides one.
        if (App.italicTypeface != null) {
            tvFans.setTypeface(App.italicTypeface);
            tvFollow.setTypeface(App.italicTypeface);
        }
        TextView tvDesc = (TextView) viewHolder.findView(R.id.tvDesc);
        bindBirthdaySign(tvDesc);
        TextView tvLevel = (TextView) viewHolder.findView(R.id.tvLevel);
        bindVipLevel(tvLevel);

        tvLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onLevelClick(v);
                }
            }
        });
        TextView tvName = (TextView) viewHolder.findView(R.id.tvName);
        bindName(tvName);
        //用户性别
        ImageView imgGender = (ImageView) viewHolder.findView(R.id.imgGender);
        // A null user and any Usex other than 1 both get the female icon.
        boolean isMale = user != null && user.Usex == 1;
        imgGender.setImageResource(isMale ? R.mipmap.icon_personal_home_male : R.mipmap.icon_personal_home_female);

        View flEditFollow = viewHolder.findView(R.id.flEditFollow);
        // The frame takes the click and gets the background, while tvFollowBtn gets the label and
        // the start icon.
        bindFollowButton(tvFollowBtn, flEditFollow);
        flEditFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onEditFollowClick(v);
                }
            }
        });
        SaManUserAvatarView imgHead = (SaManUserAvatarView) viewHolder.findView(R.id.imgHead);
        bindAvatar(imgHead);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAvatarClick(v);
                }
            }
        });
        View vHeader = viewHolder.findView(R.id.vHeader);
        adjustHeaderMargin(vHeader);

        boolean isReviewing = UserManager.getInstance().isPicReviewing();
        // The overlay appears only on the user's own profile while a picture review is pending.
        viewHolder.findView(R.id.rl_avatar_waiting).setVisibility(isReviewing && isSelf() ? View.VISIBLE : View.GONE);

        TextView tvUserLocation = (TextView) viewHolder.findView(R.id.tvUserLocation);
        // Location text is set in both cases, but it is visible only on other users' profiles.
        tvUserLocation.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
        if (user == null || TextUtils.isEmpty(user.ip_region)) {
            tvUserLocation.setText(R.string.person_edit_location_empty);
        } else {
            // The hint string is formatted with ip_region inserted into its placeholder.
            tvUserLocation.setText(String.format(ResourceUtils.getString(R.string.person_edit_location_hint), user.ip_region));
        }
    }


    private boolean isSelf() {
        // A null or empty id is never self; otherwise the id must equal the current uid exactly.
        return !TextUtils.isEmpty(userId) && userId.equals(UserManager.getInstance().getUid());
    }

    public void setActionListener(HeaderActionListener actionListener) {
        this.actionListener = actionListener;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUser(OtherHeadInfoBean user) {
        this.user = user;
    }

    @Override
    public int hashCode() {

        // Only userId is hashed, so two items for the same user hash alike whatever their user
        // data.
        return Objects.hash(userId);
    }

    private String getPendantUrl() {
        if (this.user == null) {
            return "";
        }
        // The pendant url comes from user.pendant through UserManager.buildPendantUrl.
        return UserManager.buildPendantUrl(user.pendant);
    }


    private boolean isFollowed() {
        if (user != null) {
            // Status 1 and 2 both count as followed; any other value, 0 included, shows the follow
            // button.
            if (user.status == 1 || user.status == 2) {
                return true;
            }
        }
        return false;
    }

    //---------------------------------------------------ui群---------------------------------------

    //用户头像
    private void bindAvatar(SaManUserAvatarView imgHead) {
        // The avatar URL is built from userId alone, not from the user bean.
        String headPicUrl = UserManager.getInstance().getHeadPicUrl(userId, R.mipmap.new_login_no, true);
        // Evicting this URL from the memory cache before loading makes the load skip any bitmap
        // cached for it.
        ComicUtils.evictMemoryCache(Uri.parse(headPicUrl));
        ImageLoader.getInstance().setPendingUrl(headPicUrl);
        imgHead.loadAvatar(headPicUrl, getPendantUrl());
    }

    private void adjustHeaderMargin(View vHeader) {
        //顶部头文件偏移
        final int notchOffsetY = ScreenNotchHelper.getInstance().getTopInset();
        // The cast requires the header's parent to give LinearLayout params; any other type throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vHeader.getLayoutParams();
        // Top margin is the top inset plus 49dp, for example an 80px inset at density 3 gives 80 +
        // 147 = 227px.
        layoutParams.setMargins(0, notchOffsetY + DensityUtils.dp2px(49.0F), 0, 0);
        vHeader.setLayoutParams(layoutParams);
    }

    //用户自我描述信息
    private void bindBirthdaySign(TextView tvDesc) {
        String zodiacSign = "";
        String sign = "";
        if (user != null) {
            zodiacSign = DateHelper.getInstance().getZodiacSign(user.Ubirthday);
            sign = user.Usign;
        }

        // With sign "hi" and zodiac "X" this gives "X  hi"; with a null user, the text is two
        // spaces followed by the empty-description string.
        tvDesc.setText(String.format("%s  %s", zodiacSign, TextUtils.isEmpty(sign) ? App.getInstance().getString(R.string.person_edit_description_empty) : sign));
    }

    //粉丝
    private void bindFans(TextView tvFans) {
        if (user != null && !TextUtils.isEmpty(user.Cfans)) {
            // trim strips surrounding whitespace; a null user or an empty Cfans leaves the
            // previous count.
            tvFans.setText(user.Cfans.trim());
        }
    }

    //关注人数
    private void bindFocus(TextView tvFollow) {
        if (user != null && !TextUtils.isEmpty(user.Cfocus)) {
            tvFollow.setText(user.Cfocus.trim());
        }
    }

    //关注按钮
    private void bindFollowButton(TextView tvFollowBtn, View bgView) {
        if (isFollowed()) {
            tvFollowBtn.setText(R.string.followed);
            // Zero ids clear the start icon that the not-followed state adds.
            tvFollowBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            bgView.setBackgroundResource(R.drawable.shape_corner_5_ffffffff_20);
        } else {
            tvFollowBtn.setText(R.string.follow1);
            tvFollowBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_personal_home_add, 0, 0, 0);
            bgView.setBackgroundResource(R.drawable.shape_corner_5_primary_color);
        }
    }

    //vip等级
    private void bindVipLevel(TextView tvLevel) {
        int viplevel = 0;
        int userLevel = 0;
        if (user != null) {
            viplevel = user.viplevel;
            userLevel = user.Ulevel;
        }
        // viplevel 1 and 2 pick the gold and diamond backgrounds, and both show Ulevel through
        // user_level_value, for example Ulevel 5 formats that string with 5.
        if (viplevel == 1) {
            //黄金vip
            tvLevel.setBackgroundResource(R.mipmap.mine_bg_gold_vip);
            tvLevel.setText(App.getInstance().getString(R.string.user_level_value, userLevel));
            tvLevel.setVisibility(View.VISIBLE);
        } else if (viplevel == 2) {
            //非黄金vip钻石vip
            tvLevel.setVisibility(View.VISIBLE);
            tvLevel.setBackgroundResource(R.mipmap.mine_bg_diamonds_vip);
            tvLevel.setText(App.getInstance().getString(R.string.user_level_value, userLevel));
        } else {
            //都不是
            if (isSelf()) {
                tvLevel.setVisibility(View.VISIBLE);
                tvLevel.setBackgroundResource(R.mipmap.mine_bg_not_vip);
                tvLevel.setText(App.getInstance().getString(R.string.purchase_vip));
            } else {
                tvLevel.setVisibility(View.GONE);
            }
        }
    }


    //用户昵称
    private void bindName(TextView tvName) {
        if (user != null) {
            // A null user or an empty name leaves the previous text in place.
            if (!TextUtils.isEmpty(user.Uname)) {
                //名字最大长度限制
                tvName.setMaxEms(10);
                tvName.setText(user.Uname);
            }
        }
    }


    /**
     * Every method has to be implemented, because each tap target calls its own method.
     */
    public interface HeaderActionListener {
        //关注人数点击
        void onFollowClick(View v);

        //粉丝
        void onFansClick(View v);

        //等级
        void onLevelClick(View v);

        //编辑关注
        void onEditFollowClick(View v);

        //点击头像
        void onAvatarClick(View v);
    }
}
