/*
 * Binds comment records to a RecyclerView row, showing the author, level badge, identity flag,
 * avatar with pendant, like state, relative time, reply and like counts, elite and top tags,
 * styled content and the first attached image. A long press on the row or on the content opens a
 * small popup menu anchored to the row. The copy entry puts the content on the clipboard with
 * "[url:...]" tokens stripped. The second entry appears only for the logged-in author and is
 * passed to the registered CommentActionListener. While the popup is open it highlights the
 * content view and listens to list scrolling so it can dismiss itself, then undoes both on
 * dismiss.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.preview.PreViewImageActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.personal.PersonalHomePageActivity;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HotCommentAdapter extends CanRVAdapter<CommentBean> {

    /**
     * Stays null until setActionListener is called; while null, the author-only menu entry does
     * nothing.
     */
    private CommentActionListener actionListener;
    /**
     * Wrapped around the first image URL in bindImages; with the empty defaults the URL is used as
     * parsed, minus anything from its first '&'.
     */
    private String imagePrefix = "";
    private String imageSuffix = "";

    public HotCommentAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_comment);
        initViews();
    }

    private void initViews() {
    }

    /**
     * 底下的编辑浮窗
     */
    private PopupWindow showCommentMenu(CommentBean comment, View anchorView, View.OnClickListener listener) {
        // Inflated with a null parent because the PopupWindow supplies its own container.
        View popView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.popuw_content_top_arrow_layout, null);
        // The popup is 124dp by 40dp and is created non-focusable, so the list underneath keeps
        // receiving input.
        final PopupWindow mPopupWindow = new PopupWindow(popView, ToastHelper.getInstance().dp2px(124.0F), ToastHelper.getInstance().dp2px(40.0F), false);
        // The copy entry is always wired; it dismisses first so the callback runs with the popup
        // already gone.
        popView.findViewById(R.id.tip_text1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                listener.onClick(v);
            }
        });
        TextView comment_delete = popView.findViewById(R.id.tip_text2);
        View line = popView.findViewById(R.id.line);
        UserBean user = UserManager.getInstance().getUser();
        // The delete entry and its divider are shown only when a user is logged in and the
        // comparison with the comment's useridentifier matches; otherwise both are GONE.
        if (user == null || comment.useridentifier != Long.valueOf(user.Uid)) {
            comment_delete.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            comment_delete.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            comment_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    listener.onClick(v);
                }
            });
        }
        // Looked up inside the anchor row; it may be null, so every later use of it is
        // null-checked.
        View parentContent = anchorView.findViewById(R.id.tv_content);
        // Any scroll dismisses the popup so it cannot stay behind while its row moves away.
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mPopupWindow.dismiss();
            }
        };
        mRecyclerView.addOnScrollListener(onScrollListener);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unregistering on dismiss keeps each long press from leaving one more scroll
                // listener on the RecyclerView.
                mRecyclerView.removeOnScrollListener(onScrollListener);
                if (parentContent == null) return;
                parentContent.setBackgroundResource(R.color.colorTransparent);
            }
        });
        // A non-null background is what lets outside touches dismiss a PopupWindow on older
        // Android versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true); // 设置可触摸弹出框以外区域
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(false);
        // Returning false lets every touch reach the popup's own views normally.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        try {
            // The y offset of minus the anchor height lifts the popup to the anchor's top edge;
            // for a 200px row, the popup starts at the row's top instead of 200px below it.
            mPopupWindow.showAsDropDown(anchorView, (ScreenNotchHelper.getInstance().getScreenHeight() / 2) - ToastHelper.getInstance().dp2px(124.0F) / 2, -anchorView.getHeight());
            // The content is highlighted only after the show call succeeds; the dismiss listener
            // restores the transparent background.
            if (parentContent != null) {
                parentContent.setBackgroundResource(R.color.themeBg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (parentContent != null) {
                parentContent.setBackgroundResource(R.color.colorTransparent);
            }
        }
        return mPopupWindow;
    }

    /**
     * Fills in the name, level badge and identity flag for one comment.
     */
    private void bindUser(CanHolderHelper helper, CommentBean bean) {
        // The fallback name is written back into the bean, so later binds of the same item skip
        // this step.
        if (TextUtils.isEmpty(bean.Uname)) {
            bean.Uname = "User_" + bean.useridentifier;
        }
        String nickname = bean.Uname;
        // Names of 10 or more characters keep their first 10 and gain "..."; "ABCDEFGHIJK" becomes
        // "ABCDEFGHIJ...", and a name of exactly 10 characters also gets the suffix.
        if (nickname.length() >= 10) {
            nickname = nickname.substring(0, 10) + "...";
        }
        helper.setText(R.id.tv_userName, nickname);
        TextView levelView = helper.getTextView(R.id.tv_user_level);
        // The level text is set only when the value is numeric, because Integer.valueOf would
        // throw on anything else.
        if (!TextUtils.isEmpty(bean.Level) && ComicUtils.isNumeric(bean.Level)) {
            levelView.setText(mContext.getString(R.string.user_level_value, Integer.valueOf(bean.Level)));
        }
        levelView.setBackgroundResource(bean.IsVip ? R.drawable.bg_mine_name_vip_light : R.drawable.bg_mine_name_vip_gray);
        final SimpleDraweeView flagIcon = (SimpleDraweeView) helper.getView(R.id.iv_user_flag);
        // With no IdUrl the flag is hidden; otherwise it is requested at 48dp by 20dp.
        if (TextUtils.isEmpty(bean.IdUrl)) {
            flagIcon.setVisibility(View.GONE);
        } else {
            int width = ToastHelper.getInstance().dp2px(48.0F);
            int height = ToastHelper.getInstance().dp2px(20.0F);
            ComicUtils.loadImageWithCallback(flagIcon, bean.IdUrl, width, height, new ComicUtils.SizeCallback() {
                @Override
                public void update(int realW, int realH, boolean requestImage) {
                    // The size callback may arrive after the adapter has lost its context or list,
                    // in which case it is ignored.
                    if (mContext == null || mRecyclerView == null) {
                        return;
                    }
                    // The flag is hidden only when the callback reports requestImage as false.
                    if (requestImage) {
                        return;
                    }
                    flagIcon.setVisibility(View.GONE);
                }
            });
        }
    }

    private void bindImages(CanHolderHelper helper, CommentBean bean) {
        // bean.images holds a JSON array of URL strings; only the first one is displayed.
        List<String> images = JSON.parseArray(bean.images, String.class);
        // A null or empty parse result hides both the frame and the image view.
        if (images == null || images.size() == 0) {
            helper.setVisibility(R.id.fl_image, View.GONE);
            helper.setVisibility(R.id.image_one, View.GONE);
        } else {
            helper.setVisibility(R.id.fl_image, View.VISIBLE);
            helper.setVisibility(R.id.image_one, View.VISIBLE);
            SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.image_one);
            String url = images.get(0);
            // Cuts the URL at its first '&', so "a.jpg&w=100" becomes "a.jpg"; a URL without '&'
            // gives -1 and stays unchanged.
            int endIndex = url.indexOf("&");
            if (endIndex >= 0 && endIndex < url.length()) {
                url = url.substring(0, endIndex);
            }
            // Declared final so the click listener below can capture it.
            final String imageUrl = imagePrefix + url + imageSuffix;
            ComicUtils.loadAdaptiveImage(imageView, imageUrl);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview screen receives a one-element list under the "ARRAY_LIST" extra.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(imageUrl);
                    ComicUtils.startActivityWithUnzoom(v, mContext, new Intent(mContext, PreViewImageActivity.class).putExtra("ARRAY_LIST", list));
                }
            });
        }
    }

    @Override
    protected void setItemListener(CanHolderHelper helper) {
        // These child clicks are reported through the base adapter's item-child click callback,
        // not handled here.
        helper.setItemChildClickListener(R.id.ll_parise);
        helper.setItemChildClickListener(R.id.tv_content);
        helper.setItemChildClickListener(R.id.ll_item);
    }

    @Override
    protected void setView(CanHolderHelper helper, final int position, final CommentBean bean) {
        final View itemRoot = helper.getView(R.id.ll_item);
        // One listener is shared by the row root and the content view; returning true consumes the
        // long press so no click follows it.
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCommentMenu(bean, itemRoot, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        // The menu callback tells its entries apart by the id of the clicked view.
                        if (id == R.id.tip_text1) {
                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // The lazy pattern removes each token up to its first ']', so "hi
                            // [url:a/b] there" is copied as "hi  there".
                            ClipData mClipData = ClipData.newPlainText("text", bean.content.replaceAll("\\[url:[\\S]+?\\]", ""));
                            cm.setPrimaryClip(mClipData);
                            ToastHelper.getInstance().showToast(R.string.msg_copy_success);
                        } else if (id == R.id.tip_text2) {
                            if (actionListener == null) return;
                            actionListener.onCommentAction(bean);
                        }

                    }
                });
                return true;
            }
        };
        // The avatar and the user name both open the author's profile, keyed by useridentifier as
        // a string.
        View.OnClickListener userNameClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalHomePageActivity.startActivity(mContext, String.valueOf(bean.useridentifier));
            }
        };
        helper.setVisibility(R.id.line_empty, View.GONE);
        helper.setVisibility(R.id.line, View.VISIBLE);
        bindUser(helper, bean);
        // 头像
        SaManUserAvatarView userAvatarView = (SaManUserAvatarView) helper.getView(R.id.image);
        String headPic = UserManager.getInstance().getHeadPicFor(String.valueOf(bean.useridentifier));
        String pendantUrl = UserManager.buildPendantUrl(bean.pendant);
        userAvatarView.setAvatar(headPic, pendantUrl);
        userAvatarView.setOnClickListener(userNameClick);
        // 点赞
        ImageView parise_img = (ImageView) helper.getView(R.id.iv_parise);
        // An issupport value of 1 shows the selected like icon; every other value shows the plain
        // one.
        int resId = (1 == bean.issupport) ? R.drawable.icon_awesome_sel : R.drawable.icon_awesome;
        parise_img.setImageResource(resId);

        helper.setText(R.id.tv_time, DateHelper.getInstance().formatTimeAgo(bean.createtime));
        TextView contentView = helper.getTextView(R.id.tv_content);
        contentView.setOnLongClickListener(onLongClickListener);
        // LinkMovementMethod is needed for clickable spans in contentSpan to respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(bean.contentSpan);

        helper.getView(R.id.tv_reply).setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_reply, ComicUtils.formatLargeLong(bean.revertcount));
        helper.setText(R.id.tv_parise, ComicUtils.formatLargeLong(bean.supportcount));
        helper.setVisibility(R.id.tv_elite, bean.iselite == 1 ? View.VISIBLE : View.GONE);
        // The top tag uses INVISIBLE rather than GONE, so it keeps its space in the layout while
        // the elite tag collapses.
        helper.setVisibility(R.id.tv_top, bean.istop == 1 ? View.VISIBLE : View.INVISIBLE);
        userAvatarView.setOnClickListener(userNameClick);
        helper.getView(R.id.tv_userName).setOnClickListener(userNameClick);
        // The row root opens the same menu as the content view.
        itemRoot.setOnLongClickListener(onLongClickListener);
        bindImages(helper, bean);
    }

    public void setActionListener(CommentActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Implemented by the host to handle the author-only menu entry for a given comment.
     */
    public interface CommentActionListener {
        void onCommentAction(CommentBean comment);
    }

}
