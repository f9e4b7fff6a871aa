/*
 * Binds each invite record to a row showing the invitee name, the create time formatted with the
 * "yyyy年-MM-dd" pattern, and an avatar image. getAvatarUrl starts from the head URL that
 * ChannelUtils gives for the user id. While picture review is on, it swaps in an existing local
 * file. When the id or that URL is empty, it falls back to a bundled image resource.
 */
package com.welbeno.welsara.mine.updatecard.component;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.mine.updatecard.bean.UpdateCardInviteItemBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import utils.DateUtils2;

import java.io.File;

public class UpdateCardInviteItemAdapter extends CanRVAdapter<UpdateCardInviteItemBean> {
    public UpdateCardInviteItemAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_update_card_invite_layout);
    }

    @Override
    protected void setItemListener(CanHolderHelper canHolderHelper) {

    }

    @Override
    protected void setView(CanHolderHelper holderHelper, int position, UpdateCardInviteItemBean item) {
        holderHelper.getTextView(R.id.nick_name).setText(item.invitee_name);
        holderHelper.getTextView(R.id.create_time).setText(DateUtils2.formatDate(item.create_time, "yyyy年-MM-dd"));

        SimpleDraweeView imageView = (SimpleDraweeView) holderHelper.getView(R.id.user_image);
        String pathInfo = getAvatarUrl(imageView, item.invitee_uid);
        // The view's current width and height are passed on, and these are zero if the row has not
        // been laid out yet.
        ImageLoader.getInstance().setImage(imageView, pathInfo, imageView.getWidth(), imageView.getHeight());
    }

    /**
     * 获取 头像的地址
     */
    private String getAvatarUrl(View targetView, String userId) {
        String imgPath = ChannelUtils.getUserHeadUrl(userId);

        // Both the id and the remote URL must be non-empty; otherwise the local file is never
        // checked and the default avatar is used.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(imgPath)) {
            String nativeHeadPic = SetConfigBean.getNativeHeadPic(targetView.getContext(), userId);
            // 是否要加载渠道商的审核图片
            if (UserManager.getInstance().isPicReviewing()) {
                if (!TextUtils.isEmpty(nativeHeadPic)) {
                    // 如果渠道商本地存在该图片,优先使用本地的
                    String filePath = nativeHeadPic.replace("file://", "");
                    if (new File(filePath).exists()) {
                        imgPath = nativeHeadPic;
                    }
                }
            }
        } else {
            imgPath = "res:///" + R.mipmap.new_login_no;
        }
        return imgPath;
    }
}
