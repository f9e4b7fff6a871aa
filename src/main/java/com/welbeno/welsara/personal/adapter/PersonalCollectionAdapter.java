/*
 * Shows the user's collected comics as rows with a cover, a title, a latest-chapter line and an
 * action button, in an adapter that also holds headers and footers. filterType, set from outside,
 * picks the mode for every row. When it equals the current user's uid, rows show the last chapter
 * read and a "continue" label. Otherwise the read line is hidden and the button offers reading.
 * The button opens the reader by comic id after a network check, and tapping the row opens the
 * comic's detail page. addOrRefresh attaches an empty-state footer once and afterwards only
 * refreshes the list.
 */
package com.welbeno.welsara.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.personal.component.EmptyStateAdapter;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.HeaderFooterAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.NetworkUtils;

public class PersonalCollectionAdapter extends HeaderFooterAdapter<ComicCollection> {

    private String filterType;

    /**
     * Cover size in pixels, computed once from 81×107 dp and passed to every cover request.
     */
    private final int coverWidth, coverHeight;

    public PersonalCollectionAdapter(Context mContext) {
        super(mContext);
        coverWidth = ToastHelper.getInstance().dp2px(81f);
        coverHeight = ToastHelper.getInstance().dp2px(107f);
    }

    /**
     * Returns the text before the first space, so "Ch12 Start" gives "Ch12" and "" gives "". A
     * null name makes split throw; that is caught, and null is returned.
     */
    private String firstWord(String chapterName) {
        try {
            return chapterName.split(" ")[0];
        } catch (Exception e) {
            e.printStackTrace();
            return chapterName;
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids come straight from the item's hashCode, so two items with equal hash codes share
        // an id.
        return getItem(position).hashCode();
    }

    public void addOrRefresh(EmptyStateAdapter emptyStateAdapter) {
        // The footer is added only the first time. Later calls redraw the whole list so the
        // existing footer shows the current state.
        if (!getFooters().contains(emptyStateAdapter)) {
            addFooter(emptyStateAdapter);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_list_mine_history;
    }

    @Override
    public void bindItem(ViewHolder holder, final ComicCollection item, int position) {
        // item
        holder.itemView.setBackgroundColor(Color.WHITE);

        ImageView mSelectImg = (ImageView) holder.findView(R.id.item_select_image);
        // 图片
        SimpleDraweeView mImgCover = (SimpleDraweeView) holder.findView(R.id.iv_item_image);
        // 标题
        TextView mTvTitle = (TextView) holder.findView(R.id.tv_title);
        // 标签1
        TextView mTvSubTitle1 = (TextView) holder.findView(R.id.tv_sub_title_1);
        // 标签2
        TextView mTvSubTitle2 = (TextView) holder.findView(R.id.tv_sub_title_2);
        // 右按钮
        final TextView mTvRightAction = (TextView) holder.findView(R.id.tv_right_action);

        // The per-row footer view stays hidden for every collection row.
        holder.setVisible(R.id.item_footer, false);

        ComicCoverHelper.createRequestWithInfo(mImgCover, coverWidth, coverHeight,
                item.comic_id, item.getComicCoverABInfoBean()).prepare().load();

        // 标题
        mTvTitle.setText(item.comic_name);

        if (isContinueMode()) { //  当前是继续阅读模式
            mTvSubTitle1.setVisibility(View.VISIBLE);

            // Covers a null or blank chapter name, since firstWord returns null or "" in those
            // cases.
            if (TextUtils.isEmpty(firstWord(item.read_chapter_name))) {
                mTvSubTitle1.setText(R.string.read_none);
            } else {
                mTvSubTitle1.setText(getString(R.string.read_last) + firstWord(item.read_chapter_name));
            }
        } else {
            // 标签1
            mTvSubTitle1.setVisibility(View.INVISIBLE);
        }
        // mTvSubTitle2
        mTvSubTitle2.setText(getFormattedString(R.string.new_chapter_str, firstWord(item.last_chapter_name)));
        // select
        mSelectImg.setVisibility(View.GONE);
        mTvRightAction.setVisibility(View.VISIBLE);
        // The button label follows the same mode check as the read line.
        mTvRightAction.setText(isContinueMode() ? R.string.continue_to_see : R.string.fans_call_enter_read);

        mTvRightAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.trackClick(v);
                // Shows the network error toast either when the adapter has no activity or when
                // the network is down, and skips opening the reader.
                if (getActivity() == null || !NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastHelper.getInstance().showToast(R.string.msg_network_error);
                    return;
                }
                ComicNavigator.startReadById(getActivity(), item.comic_id);
            }
        });

        // Row taps open the detail page without the network check that the button applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.trackClick(v);
                ComicUtils.startComicDetail(v, getActivity(), item.comic_id, item.comic_name, false);
            }
        });
    }

    private boolean isContinueMode() {
        // A null filterType never matches, so rows fall back to the non-continue mode.
        return UserManager.getInstance().getUid().equals(filterType);
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }
}
