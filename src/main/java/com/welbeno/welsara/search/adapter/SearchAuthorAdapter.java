/*
 * Binds author search results, one AuthorSearchBean per row: the head image loads at a fixed 106dp
 * square size, the name shows the construction-time keyword highlighted in colorPrimary, and a
 * click opens the author page.
 */
package com.welbeno.welsara.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.AuthorSearchBean;
import com.welbeno.welsara.personal.ComicRelatedPersonActivity;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.TextHelper;

public class SearchAuthorAdapter extends CommonAdapter<AuthorSearchBean> {
    private String keyword = "";
    private int coverWidth;
    private int coverHeight;

    public SearchAuthorAdapter(Context context, String keyword) {
        super(context);
        // Decode size for the head image; at density 3 both are 318px.
        coverWidth = ToastHelper.getInstance().dp2px(106f);
        coverHeight = ToastHelper.getInstance().dp2px(106f);
        this.keyword = keyword;
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_kind_search_author;
    }

    @Override
    public void onBindItem(ViewHolder holder, AuthorSearchBean bean, int position) {
        if (holder == null || bean == null) {
            return;
        }
        SimpleDraweeView ivCover = holder.findView(R.id.iv_author_cover_0);
        TextView tvName = holder.findView(R.id.tv_author_name_0);
        ImageLoader.getInstance().setImage(ivCover, bean.getHead_url(), coverWidth, coverHeight);
        tvName.setText(TextHelper.highlightRegex(bean.getTitle(), keyword, holder.getColor(R.color.colorPrimary)));
        // The author role id is kept as the row's tag; the click handler reads it back and opens
        // the author page only when it is a String, so a null id leaves the click with no effect.
        holder.itemView.setTag(bean.getAuthor_role_id());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof String) {
                    String authorId = (String) v.getTag();
                    ComicRelatedPersonActivity.startActivity(v.getContext(), authorId);
                }
            }
        });
    }

}
