/*
 * Keeps the search history list and shows it as a collapsible tag cloud header. addHistory moves a
 * keyword to the front, trims the list to 30 and caches it under "search_history". setHistory
 * replaces the list and reports an exposure for it. bind hands the list and the current maxLine to
 * TagCloudView. The more arrow appears once the cloud reports more than three lines, and tapping
 * it switches maxLine between 3 and -1; the state is stored in the arrow's tag.
 */
package com.welbeno.welsara.search.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.view.other.TagCloudView;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends DefaultMulItem {


    private static final int MAX_LINES = 3;
    private ArrayList<String> history = new ArrayList<>();
    /**
     * Held on the item rather than the view, so the chosen line limit survives rebinding; -1 is
     * what gets passed to TagCloudView for no limit.
     */
    private int maxLine = MAX_LINES;

    @Override
    public void bind(ViewHolder holder, int position) {
        TextView tvLeft = (TextView) holder.findView(R.id.tv_left);
        ComicUtils.applyCustomFont(tvLeft.getContext(), tvLeft);
        final ImageView moreView = (ImageView) holder.findView(R.id.iv_more);
        moreView.setVisibility(View.GONE);
        // A Boolean tag means an earlier layout already found more than three lines, so the arrow
        // is shown right away instead of waiting for the line callback.
        if (moreView.getTag() != null && moreView.getTag() instanceof Boolean) {
            moreView.setVisibility(View.VISIBLE);
        }
        final TagCloudView tagCloudView = (TagCloudView) holder.findView(R.id.flexbox);
        tagCloudView.setMaxLine(maxLine);
        tagCloudView.setFocusable(false);
        tagCloudView.setTags(history, false);
        tagCloudView.setOnLineChangeListener(new TagCloudView.OnLineChangeListener() {
            @Override
            public void onLineChange(boolean isExpanded, int lineCount) {
                if (lineCount > MAX_LINES) {
                    moreView.setVisibility(View.VISIBLE);
                    moreView.setTag(isExpanded);
                }
                if (isExpanded) {
                    moreView.setRotation(0f);
                } else {
                    moreView.setRotation(180f);
                }
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the arrow's previous state. true switches to unlimited lines (-1)
                // and false switches back to three, and the tag stores the opposite for the next
                // tap.
                boolean isExpand = (boolean) v.getTag();
                moreView.setTag(!isExpand);
                if (isExpand) {
                    maxLine = -1;
                    moreView.setRotation(180f);
                } else {
                    maxLine = MAX_LINES;
                    moreView.setRotation(0f);
                }
                tagCloudView.setMaxLine(maxLine);
                tagCloudView.requestLayout();
            }
        });
    }

    /***
     * 将搜索到的内容添加到历史记录中
     */
    public boolean addHistory(String keyWord) {
        if(!TextUtils.isEmpty(keyWord)){
            // A keyword is never stored twice: an existing one is removed and reinserted at index
            // 0. For example, [b, a, c] plus a becomes [a, b, c].
            if(!history.contains(keyWord)) {
                history.add(0,keyWord);
            }else{
                history.remove(keyWord);
                history.add(0,keyWord);
            }
            int maxSize = 30;
            if(history.size()>maxSize) {
                // Keeps the 30 newest entries in a new list.
                history = new ArrayList<>(history.subList(0,maxSize));
            }
            //缓存历史搜索到本地
            ComicUtils.putCacheAsync("search_history", history);
            return true;
        }
        return false;
    }

    public void setHistory(List<String> history) {
        this.history.clear();
        if(!CollectionUtils.isListEmpty(history)){
            this.history.addAll(history);
            // Only non-empty input calls saveHistory, which sends the history exposure report.
            saveHistory();
        }
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_search_history_header;
    }

    public void saveHistory(){
        ComicReportManager.getInstance().reportSearchHistoryExpose(history);
    }
}
