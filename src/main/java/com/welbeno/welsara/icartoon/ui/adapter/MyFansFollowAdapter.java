/*
 * Binds MyFansBean rows into a fans-or-follow list, with avatar, sex, level, VIP styling and a
 * follow button on each row. A tap on the button opens login when no user was cached, asks for
 * confirmation before an unfollow, or follows at once. Both follow and unfollow go through
 * changeFollowStatus, which calls UserManager.followUser and passes the callback value to
 * handleFollowResult. That method updates the matching row's status according to followType, posts
 * an Intent on EventBus and rebuilds the list. currentUser is a snapshot taken at construction and
 * renewed only by refreshCurrentUser.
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
import com.welbeno.welsara.icartoon.model.ResultBean;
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

public class MyFansFollowAdapter extends CanRVAdapter<MyFansBean> {

    /**
     * Host activity used for dialogs, string lookups and navigation, and checked with isFinishing
     * before a network callback touches the UI.
     */
    private BaseActivity activity;
    /**
     * Selects how handleFollowResult updates a row. Only 1 and 2 change anything; other values
     * still rebuild the list but alter no status.
     */
    private int followType;
    /**
     * Scratch list reused by handleFollowResult to rebuild the adapter contents; it is cleared at
     * the start of every result.
     */
    private List<MyFansBean> resultList;
    /**
     * Logged-in user captured at construction. The follow button treats null as logged out, so
     * callers must invoke refreshCurrentUser after a login for taps to go through.
     */
    private UserBean currentUser;
    /**
     * Avatar border width, converted from 0 dp by ToastHelper.dp2px and applied in both the VIP
     * and non-VIP branches of setView.
     */
    private final int borderWidth;

    public MyFansFollowAdapter(RecyclerView mRecyclerView, BaseActivity mContext, int mFollowType) {
        super(mRecyclerView,R.layout.item_my_fans_follow);
        activity = mContext;
        followType = mFollowType;
        resultList = new ArrayList<>();
        currentUser = UserManager.getInstance().getUserBean();
        borderWidth = ToastHelper.getInstance().dp2px(0);
    }

    /**
     * An unfollow is sent only after the user confirms; the negative button just dismisses, so
     * nothing is sent on cancel.
     */
    private void showCancelFollowDialog(final String uid){
        new CustomDialog.Builder(activity)
                .setMessage(activity.getString(R.string.cancel_follow))
                .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence option, boolean[] isChecked) {
                        changeFollowStatus("del",uid);
                    }
                })
                .setNegativeButton(R.string.opr_cancel,true,null).show();
    }

    private void changeFollowStatus(final String action, final String uid){
        final UserBean mUser = UserManager.getInstance().getUserBean();
        // The boolean argument is true only for the "add" action, so any other action string, such
        // as "del", requests an unfollow.
        UserManager.getInstance().followUser(mContext, uid, "add".equals(action), new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean resultBean) {
                // Skips the update when the response arrives after the activity has finished, so
                // no toast or list change lands on a closed screen.
                if (activity != null && !activity.isFinishing()){
                    handleFollowResult(resultBean, action, uid, mUser);
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                ToastHelper.getInstance().show(e.getMessage());
            }
        });
    }

    /**
     * Rebuilds the list from getList() after a follow request. When the parsed result is null,
     * resultList has already been cleared, but setList is never reached, so the shown list stays
     * as it was.
     */
    private void handleFollowResult(Object data, String action, String uid, UserBean mUser) {
        resultList.clear();
        ResultBean resultBean = ChannelUtils.parseResultBean(data);
        if (resultBean == null) {
            return;
        }
        // A nonzero status still counts as success when its msg contains the msg_focused string.
        // Any other nonzero status, or one with an empty msg, only shows msg as a toast. For
        // example, status 1 with msg containing that text falls through to the else branch and
        // updates the row.
        if (resultBean.status != 0 && (TextUtils.isEmpty(resultBean.msg)
                || !resultBean.msg.contains(activity.getString(R.string.msg_focused)))) {
            ToastHelper.getInstance().show(resultBean.msg);
        } else {
            if ("add".equals(action)) {
                // Only follows, not unfollows, report task operation 21 to TaskUpManager.
                TaskUpManager.getInstance().fetchTaskOfOpreate(21);
            }
            for (MyFansBean myFansBean : this.getList()) {
                if (uid.equals(myFansBean.Uid)) { //列表的index位置改变关注状态
                    if (1 == followType) {
                        if ("del".equals(action)) {
                            myFansBean.status = 0;
                        } else if ("add".equals(action)) { //添加关注
                            ToastHelper.getInstance().show(mContext.getString(R.string.has_followed));
                            myFansBean.status = 1;
                        }
                        // Each list type posts its own action name, and notifyDataSetChanged runs
                        // once for every row whose Uid matches.
                        EventBus.getDefault().post(new Intent("ACTION_MY_FANS_HANDLE"));
                        notifyDataSetChanged(); //通知列表更新状态
                    } else if (2 == followType) {
                        if ("del".equals(action)) {
                            myFansBean.status = 0;
                        } else if ("add".equals(action)) { //添加关注
                            ToastHelper.getInstance().show(mContext.getString(R.string.has_followed));
                            if (myFansBean.is_follow_me) {
                                myFansBean.status = 1;
                            } else {
                                myFansBean.status = 2;
                            }
                        }
                        EventBus.getDefault().post(new Intent("ACTION_MY_FOLLOW_HANDLE"));
                        notifyDataSetChanged(); //通知列表更新状态
                    }
                }
                // Every row, matched or not, is copied into resultList in its original order, so
                // setList keeps the full list with only the matching rows' status changed.
                resultList.add(myFansBean);
            }
            setList(resultList);
        }
    }

    /**
     * Call after login or logout so that click checks and rebinds use the current UserManager
     * user.
     */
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
        // The head URL for the row's Uid is kept as a view tag keyed by R.id.sdv_header. The image
        // is reloaded only when the tag is empty or belongs to a different user, so rebinding a
        // recycled view for the same Uid skips the load.
        Object uTag = draMyFansHeader.getTag(R.id.sdv_header);
        if (TextUtils.isEmpty((String) uTag) || !ChannelUtils.getUserHeadUrl(model.Uid).equals((String) uTag)) {
            ChannelUtils.loadImageWithFlag(draMyFansHeader,ChannelUtils.getUserHeadUrl(model.Uid), 0, 0, true);
        }
        draMyFansHeader.setTag(R.id.sdv_header, ChannelUtils.getUserHeadUrl(model.Uid));
        // Usex 1 shows the boy icon; every other value, including 0, shows the girl icon.
        if (1 == model.Usex) {
            holder.setImageResource(R.id.iv_user_sex, R.mipmap.ic_gender_boy);
        } else {
            holder.setImageResource(R.id.iv_user_sex, R.mipmap.ic_gender_girl);
        }
        holder.setText(R.id.tv_current_account, model.Uname);
        holder.setText(R.id.tv_signature, model.Usign);

        // Any nonzero isvip counts as VIP.
        boolean is_vip = model.isvip != 0;
        ImageView ivVipTag = holder.getImageView(R.id.iv_vip);
        TextView tvUserName = holder.getTextView(R.id.tv_current_account);
        TextView tvLevel = holder.getTextView(R.id.tv_level);
        FrameLayout fl_icon = holder.getView(R.id.fl_icon);
        tvLevel.setText(mContext.getString(R.string.user_level_value, model.Ulevel));
        // Both branches set every styled property (visibility, colours, background and border), so
        // a recycled view never keeps the previous row's VIP look.
        if (is_vip) {
            ivVipTag.setVisibility(View.VISIBLE);
            tvUserName.setTextColor(mContext.getResources().getColor(R.color.themePrimary));
            tvLevel.setTextColor(mContext.getResources().getColor(R.color.themePrimary));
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


        // Statuses 1 and 2 share the grey icon and both open the unfollow dialog when tapped; 0
        // shows the follow icon and follows directly. Any other value leaves the icon the recycled
        // view already had, and a tap does nothing.
        if (2 == model.status) {
            holder.setImageResource(R.id.iv_add_follow, R.mipmap.icon_follow_gray);
        } else if (1 == model.status) {
            holder.setImageResource(R.id.iv_add_follow, R.mipmap.icon_follow_gray);
        } else if (0 == model.status) {
            holder.setImageResource(R.id.iv_add_follow, R.mipmap.icon_userrank_fx);
        }
        holder.getView(R.id.iv_add_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are dropped when ClickUtils reports a fast click for this
                // position.
                if (ClickUtils.isFastClickById(position)) {
                    return;
                }
                // 点击关注/取关按钮
                if (currentUser == null){
                    LoginDialogFragment.start(activity);
                } else {
                    if (1 == model.status){
                        showCancelFollowDialog(model.Uid);
                    }else if (2 == model.status) {
                        showCancelFollowDialog(model.Uid);
                    } else if(0 == model.status) {
                        changeFollowStatus("add", model.Uid);
                    }
                }
            }
        });

        // Tapping anywhere else on the row opens that user's personal home page.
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
