/*
 * Grid adapter for the add-to-list screen that picks a layout and binder from each bean's item
 * type: 0 for collection cells, 1 for history cells, 2 for search result rows, and 3 and 4 for
 * section titles. Every comic cell, whatever its source, ends in bindItemClick, which builds an
 * analytics payload and asks PersonalBookHelper to add the comic to the list. The result goes back
 * through the callback the activity supplied. bookId, screenName and callback are read only when a
 * cell is tapped.
 */
package com.welbeno.welsara.shelevs.books;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.shelevs.bean.PersonalBookAddComicBean;
import com.welbeno.welsara.shelevs.bean.SimpleSearchComicBean;
import com.welbeno.welsara.shelevs.component.helper.PersonalBookHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.SingletonCache;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import callback.DataCallback;

import org.json.JSONObject;

public class PersonalBookAddComicAdapter extends CommonAdapter<PersonalBookAddComicBean> {

    private DataCallback<Object> callback;
    private long bookId;
    private String screenName;

    /**
     * Collection and history cells share one layout and take the id and name from the bean's
     * matching record. The id is already a string here and goes straight to the click binding.
     */
    private void bindCollectionItem(ViewHolder holder, final PersonalBookAddComicBean bean, int position) {
        final SimpleDraweeView ivCover = holder.getView(R.id.iv_item);
        final TextView tvTitle = holder.getView(R.id.tv_title);
        ComicCollection data = bean.getComicCollection();
        ComicCoverHelper.createRequestForView(ivCover, String.valueOf(data.comic_id)).load();
        tvTitle.setText(data.comic_name);
        bindItemClick(holder.getView(R.id.ll_root), data.comic_id, bean.getSensorDataSourceModule());
    }

    /**
     * Same as the collection binder, but reads the bean's history record.
     */
    private void bindHistoryItem(ViewHolder holder, final PersonalBookAddComicBean bean, int position) {
        final SimpleDraweeView ivCover = holder.getView(R.id.iv_item);
        final TextView tvTitle = holder.getView(R.id.tv_title);
        ComicHistory data = bean.getComicHistory();
        ComicCoverHelper.createRequestForView(ivCover, String.valueOf(data.comic_id)).load();
        tvTitle.setText(data.comic_name);
        bindItemClick(holder.getView(R.id.ll_root), data.comic_id, bean.getSensorDataSourceModule());
    }

    /**
     * Search rows span all three columns. A non-empty highlight is rendered as HTML so its markup
     * shows as styling; otherwise the plain name is used. The label is hidden for an empty comic
     * type and made visible again otherwise, because holders are reused.
     */
    private void bindSearchItem(ViewHolder holder, final PersonalBookAddComicBean bean, int position) {
        RelativeLayout rlRoot = holder.getView(R.id.rl_root);
        ((StaggeredGridLayoutManager.LayoutParams) rlRoot.getLayoutParams()).setFullSpan(true);
        SimpleDraweeView image = holder.getView(R.id.image);
        SimpleSearchComicBean data = bean.getComicInfoBean();
        ComicCoverHelper.createRequestForView(image, String.valueOf(data.getComic_id())).load();
        TextView tvComicName = holder.getView(R.id.tv_comic_name);
        TextView tvComicDesc = holder.getView(R.id.tv_comic_desc);
        TextView tvComicLabel = holder.getView(R.id.tv_comic_label);
        String highlight = data.getHighlight();
        if (!TextUtils.isEmpty(highlight)) {
            tvComicName.setText(Html.fromHtml(highlight));
        } else {
            tvComicName.setText(data.getComic_name());
        }
        tvComicDesc.setText(data.getLast_chapter_name());
        String showComicType = data.getShowComicType();
        if (TextUtils.isEmpty(showComicType)) {
            tvComicLabel.setVisibility(View.GONE);
        } else {
            tvComicLabel.setVisibility(View.VISIBLE);
            tvComicLabel.setText(showComicType);
        }
        bindItemClick(rlRoot, String.valueOf(data.getComic_id()), bean.getSensorDataSourceModule());
    }

    /**
     * bookId and the callback are read when the tap happens, not when the cell is bound. The
     * report JSON carries the source module, list id and comic id, and it goes to addComic
     * together with them.
     */
    private void bindItemClick(View view, final String comicId, final String sourceModule) {
        view.setOnClickListener(new DebouncedClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                String bookId = String.valueOf(getBookId());
                JSONObject json = ReportParams.obtainBuilder()
                        .setScreenName(screenName)
                        .addParam("source_module", sourceModule)
                        .addParam("book_id", bookId)
                        .addParam("cid", comicId)
                        .setTname(Tname.book_add_comic)
                        .build();
                SingletonCache.get(PersonalBookHelper.class).addComic(getCallback(), comicId, bookId, json);
            }
        }));
    }

    /**
     * Title rows span the whole width so each heading sits on its own line.
     */
    private void bindTitleItem(ViewHolder holder, PersonalBookAddComicBean bean, int position) {
        LinearLayout llTitleRoot = holder.getView(R.id.ll_title_root);
        ((StaggeredGridLayoutManager.LayoutParams) llTitleRoot.getLayoutParams()).setFullSpan(true);
        TextView tvContentHint = holder.getView(R.id.tv_content_hint);
        // 类型4为浏览历史标题，其余为收藏标题
        boolean isHistory = 4 == bean.getItemType();
        tvContentHint.setText(isHistory ? "我的浏览历史" : "我的收藏");
    }

    @Override
    public void onBindItem(ViewHolder holder, PersonalBookAddComicBean bean, int position) {
        // Types outside 0 to 4 bind nothing, and the holder stays as inflated.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0:
                bindCollectionItem(holder, bean, position);
                break;
            case 1:
                bindHistoryItem(holder, bean, position);
                break;
            case 2:
                bindSearchItem(holder, bean, position);
                break;
            case 3:
                bindTitleItem(holder, bean, position);
                break;
            case 4:
                bindTitleItem(holder, bean, position);
                break;
        }
    }

    public PersonalBookAddComicAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Types other than 0, 1, 3 and 4 use the search-result layout, which matches the type 2
     * binder.
     */
    @Override
    protected int getLayoutRes(int itemType) {
        if (3 == itemType || 4 == itemType) {
            return R.layout.item_personal_book_add_comic_title;
        } else if (0 == itemType || 1 == itemType) {
            return R.layout.item_person_book_add_comic;
        } else {
            return R.layout.item_personal_book_search_result_comic;
        }
    }

    public DataCallback<Object> getCallback() {
        return callback;
    }

    public long getBookId() {
        return bookId;
    }

    public String getScreenName() {
        return screenName;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the bean itself, so a position's layout always follows its
        // data.
        return getItem(position).getItemType();
    }

    public void setCallback(DataCallback<Object> callback) {
        this.callback = callback;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
