/*
 * Lists comics related to an author as 105 by 140 dp covers with their names. Tapping an item
 * opens that comic's detail page through ChannelUtils, passing its id and name.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.AuthorDetailBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class AuthorRelativeAdapter extends CanRVAdapter<AuthorDetailBean.RelativeComicBean> {

    private final int coverWidth;
    private final int coverHeight;

    public AuthorRelativeAdapter(RecyclerView rv) {
        super(rv, R.layout.item_author_relative);
        this.coverWidth = ToastHelper.getInstance().dp2px(105);
        this.coverHeight = ToastHelper.getInstance().dp2px(140);
    }

    @Override
    protected void setItemListener(CanHolderHelper cc) {
        // Registers the root for the adapter's child-click callback; setView also sets its own
        // click listener on the same view at each bind.
        cc.setItemChildClickListener(R.id.rl_author_relative_layout);
    }

    @Override
    protected void setView(CanHolderHelper cc, int position, final AuthorDetailBean.RelativeComicBean comic) {
        SimpleDraweeView drawerHot = (SimpleDraweeView) cc.getView(R.id.author_comic);
        // The cover request takes the target size and the comic's cover info bean, and it is only
        // sent when show is called.
        ComicCoverHelper.createRequestWithInfo(drawerHot,coverWidth, coverHeight, comic.cartoon_id, comic.getComicCoverABInfoBean())
                .show();
        cc.setText(R.id.comic_name, comic.cartoon_name);
        View rlAuthorRelativeLayout = cc.getView(R.id.rl_author_relative_layout);
        rlAuthorRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The numeric id is passed as a string, and the final false is forwarded
                // unchanged.
                ChannelUtils.startComicDetailWithGoto(view, mContext, String.valueOf(comic.cartoon_id), comic.cartoon_name, false);
            }
        });
    }
}
