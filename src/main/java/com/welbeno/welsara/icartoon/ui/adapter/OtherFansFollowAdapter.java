/*
 * Binds MyFansBean rows for another user's fans or follow list, using the same item layout as the
 * own-list adapter. The follow button opens the login dialog when no user was cached, asks for
 * confirmation before an unfollow, or follows directly. changeFollowStatus calls
 * UserManager.followUser; on success, handleFollowResult sets the tapped bean's status and posts
 * ACTION_OTHER_FOLLOW_AND_FANS_HANDLE on EventBus. The row belonging to the cached current user
 * hides the button. currentUser is read once at construction and renewed only by
 * refreshCurrentUser.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.MyFansBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ClickUtils;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.personal.PersonalHomePageActivity;
import com.welbeno.welsara.task.TaskUpManager;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.inteface.SimpleResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OtherFansFollowAdapter extends CanRVAdapter<MyFansBean> {

    private BaseActivity activity;
    private int followType;
    private List<MyFansBean> resultList;
    /**
     * Snapshot of the logged-in user. A null value sends taps to login, and a Uid that matches a
     * row hides that row's follow button.
     */
    private UserBean currentUser;
    /**
     * Avatar border width converted from 0 dp, used for both the VIP and non-VIP borders.
     */
    private final int borderWidth;

    public OtherFansFollowAdapter(RecyclerView mRecyclerView, BaseActivity mContext, int mFollowType) {
        super(mRecyclerView,R.layout.item_my_fans_follow);

        activity = mContext;
        followType = mFollowType;
        resultList = new ArrayList<>();
        currentUser = UserManager.getInstance().getUserBean();
        borderWidth = ToastHelper.getInstance().dp2px(0);
    }

    /**
     * The bean is carried through the dialog so the result handler can edit that exact row object
     * rather than search the list by Uid.
     */
    private void showCancelFollowDialog(final String uid, final MyFansBean myFansBean){
        new CustomDialog.Builder(activity)
                .setMessage(activity.getString(R.string.cancel_follow))
                .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence option, boolean[] isChecked) {
                        changeFollowStatus("del",uid, myFansBean);
                    }
                })
                .setNegativeButton(R.string.opr_cancel,true,null).show();

    }

    private void changeFollowStatus(final String action, final String uid, final MyFansBean myFansBean){
        final UserBean mUser = UserManager.getInstance().getUserBean();
        // true requests a follow; any action other than "add" requests an unfollow.
        UserManager.getInstance().followUser(mContext, uid, "add".equals(action), new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean resultBean) {
                // Prevents the bean and the UI from being updated after the activity has finished.
                if (activity != null && !activity.isFinishing()){
                    handleFollowResult(resultBean, action, uid, mUser,myFansBean);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // On failure only the message is shown as a toast; the bean's status stays
                // unchanged.
                super.onFail(e);
                ToastHelper.getInstance().show(e.getMessage());
            }
        });
    }

    /**
     * The Boolean from the callback is not inspected; reaching onSuccess is enough to change
     * state. The adapter is not notified here, so the row shows its new icon the next time it is
     * bound.
     */
    private void handleFollowResult(Object data, String action, String uid, UserBean mUser,MyFansBean myFansBean) {
        resultList.clear();
        // Only follows report task operation 21 and show the followed toast; a follow sets status
        // 2 and anything else sets 0.
        if ("add".equals(action)) {
            TaskUpManager.getInstance().fetchTaskOfOpreate(21);
            ToastHelper.getInstance().show(mContext.getString(R.string.has_followed));
            myFansBean.status = 2;
        } else {
            myFansBean.status = 0;
        }
        EventBus.getDefault().post(new Intent("ACTION_OTHER_FOLLOW_AND_FANS_HANDLE"));
    }


    public void refreshCurrentUser() {
        currentUser = UserManager.getInstance().getUserBean();
        notifyDataSetChanged();
    }

    @Override
    protected void setView(CanHolderHelper holder, final int position, final MyFansBean model) {
        SimpleDraweeView draMyFansHeader = holder.getView(R.id.sdv_header) ;
        RoundingParams rodingParams = (RoundingParams) draMyFansHeader.getHierarchy().getRoundingParams();
        if (rodingParams == null) {
            rodingParams = new RoundingParams();
        }
        // Resets the button to visible on every bind, because the own-row check below hides it.
        // Without this, a recycled view from the current user's row would keep the button hidden
        // for another user.
        holder.setVisibility(R.id.iv_add_follow, View.VISIBLE);
        Object uTag = draMyFansHeader.getTag(R.id.sdv_header);
        // The cached head-URL tag skips reloading when a recycled view already shows this Uid's
        // avatar.
        if (TextUtils.isEmpty((String) uTag) || !ChannelUtils.getUserHeadUrl(model.Uid).equals(uTag)) {
            ChannelUtils.loadImageWithFlag(draMyFansHeader,ChannelUtils.getUserHeadUrl(model.Uid), 0, 0, true);
        }
        draMyFansHeader.setTag(R.id.sdv_header, ChannelUtils.getUserHeadUrl(model.Uid));
        // Usex 1 gives the boy icon; anything else gives the girl icon.
        if (1 == model.Usex) {
            holder.setImageResource(R.id.iv_user_sex, R.mipmap.ic_gender_boy);
        } else {
            holder.setImageResource(R.id.iv_user_sex, R.mipmap.ic_gender_girl);
        }
        holder.setText(R.id.tv_current_account, model.Uname);
        holder.setText(R.id.tv_signature, model.Usign);
        // VIP status comes from ChannelUtils.isVip rather than a plain nonzero test.
        boolean is_vip = ChannelUtils.isVip(model.isvip);
        ImageView ivVipTag = holder.getImageView(R.id.iv_vip);
        TextView tvUserName = holder.getTextView(R.id.tv_current_account);
        TextView tvLevel = holder.getTextView(R.id.tv_level);
        FrameLayout fl_icon = holder.getView(R.id.fl_icon);
        tvLevel.setText(mContext.getString(R.string.user_level_value, model.Ulevel));
        // Every styled property is set in both branches so recycled views don't keep stale VIP
        // styling.
        if (is_vip) {
            ivVipTag.setVisibility(View.VISIBLE);
            tvUserName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            tvLevel.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            tvLevel.setBackgroundResource(R.drawable.shape_share_list_item_level_vip_bg);
            draMyFansHeader.getHierarchy().setRoundingParams(rodingParams.setBorder(ContextCompat.getColor(mContext, R.color.colorYellowVip),
                    borderWidth));
        } else {
            ivVipTag.setVisibility(View.GONE);
            tvUserName.setTextColor(ContextCompat.getColor(mContext, R.color.themeBlack4));
            tvLevel.setTextColor(ContextCompat.getColor(mContext, R.color.themeBlack4));
            tvLevel.setBackgroundResource(R.drawable.shape_share_list_item_level_bg);
            draMyFansHeader.getHierarchy().setRoundingParams(rodingParams.setBorder(ContextCompat.getColor(mContext, R.color.colorLine),
                    borderWidth));
        }


        // Statuses 1 and 2 share the grey icon and the unfollow dialog, and 0 follows directly.
        // Other values keep the recycled icon, and a tap does nothing.
        if(1 == model.status){
            holder.setImageResource(R.id.iv_add_follow, R.mipmap.icon_follow_gray);
        }
        else if (2 == model.status) {
            holder.setImageResource(R.id.iv_add_follow, R.mipmap.icon_follow_gray);
        } else if (0 == model.status) {
            holder.setImageResource(R.id.iv_add_follow, R.mipmap.icon_userrank_fx);
        }
        holder.getView(R.id.iv_add_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops fast repeated taps for this position.
                if (ClickUtils.isFastClickById(position)) {
                    return;
                }
                // 点击关注/取关按钮
                if (currentUser == null){
                    LoginDialogFragment.start(activity);
                } else {
                    if (1 == model.status){
                        showCancelFollowDialog(model.Uid, model);
                    }else if (2 == model.status) {
                        showCancelFollowDialog(model.Uid, model);
                    } else if(0 == model.status) {
                        changeFollowStatus("add", model.Uid, model);
                    }
                }
            }
        });

        // Hides the button on the row whose Uid equals the cached user's, so users cannot follow
        // themselves from this list. With no cached user the button stays visible, and a tap opens
        // login.
        if (currentUser != null){
            if (currentUser.Uid.equals(model.Uid)){
                holder.setVisibility(R.id.iv_add_follow, View.GONE);
            }
        }else {
            holder.setVisibility(R.id.iv_add_follow, View.VISIBLE);

        }

        // Tapping the row opens that user's personal home page.
        holder.getView(R.id.rl_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalHomePageActivity.startActivity(activity, model.Uid);
            }
        });
    }

    @Override
    protected void setItemListener(CanHolderHelper holder) {

    }
}
