/*
 * Binds one header item that shows a book's name, a description and its first cover image, all
 * read from the BookBean passed to the constructor. bind fills the views from that bean and wires
 * the "more" button. That button posts an Intent with action ACTION_GOTO_BOOK_LIST on the default
 * EventBus and then reports the click, so whatever subscribes to that event does the navigation.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BookHeaderAdapter extends StatefulItem{

    /**
     * Set once by the constructor and may be null; when it is null, bind returns without touching
     * any view.
     */
    private BookBean bookInfo;

    public BookHeaderAdapter(BookBean bookBean) {
        bookInfo = bookBean;
    }

    @Override
    public int getItemType() {
        return R.layout.item_collect_book_header;
    }

    private void loadCover(SimpleDraweeView imageView, List<String> coversUrls) {
        // Only the first URL is loaded. A null or empty list skips the load, so the cover view
        // keeps whatever it already showed.
        if (coversUrls != null && !coversUrls.isEmpty()) {
            ComicCoverHelper.createRequestForView(imageView, coversUrls.get(0)).asBookCover().load();
        }
    }

    @Override
    public void bind(final ViewHolder viewHolder, int position) {
        if (bookInfo == null) {
            return;
        }
        viewHolder.setText(R.id.tvBookName, bookInfo.book_name);
        TextView tvContent = (TextView) viewHolder.findView(R.id.tvContent);
        // reason takes priority over content. When both are empty, setText is not called and the
        // view's text is left unchanged.
        if (!TextUtils.isEmpty(bookInfo.reason)) {
            tvContent.setText(bookInfo.reason);
        } else if (!TextUtils.isEmpty(bookInfo.content)) {
            tvContent.setText(bookInfo.content);
        }
        loadCover((SimpleDraweeView) viewHolder.findView(R.id.cover), bookInfo.img_urls);
        viewHolder.setOnClickListener(R.id.book_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is briefly disabled first, so a quick double tap does not post the
                // event twice.
                ComicUtils.disableViewBriefly(v);
                Intent intent = new Intent("ACTION_GOTO_BOOK_LIST");
                EventBus.getDefault().post(intent);
                ReportHelper.getInstance().reportClick("更多书单", "shelves-收藏", "");
            }
        });
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    public BookBean getBookInfo() {
        return bookInfo;
    }
}
