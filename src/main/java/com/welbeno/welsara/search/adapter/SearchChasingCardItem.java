/*
 * Binds a chasing card from the search results: a title tip, a receive button, the comic name, tag
 * text, a recommend reason and a cover loaded by chasing_comic_id. Each text view is set only when
 * its field is non-empty; otherwise it keeps whatever the layout or a recycled holder already
 * shows. The received flag starts false and only markReceived sets it, so a later bind disables
 * the button and shows the received label.
 */
package com.welbeno.welsara.search.adapter;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.search.bean.SearchResultChasingCardBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

/**
 * 追漫卡片
 */
public class SearchChasingCardItem extends DefaultMulItem {

    private SearchResultChasingCardBean card;

    /**
     * Kept on the item rather than on the card, so the state survives rebinding; nothing sets it
     * back to false.
     */
    private boolean received;

    public SearchChasingCardItem(SearchResultChasingCardBean card) {
        this.card = card;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_search_reasult_chasing_card;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (card == null) {
            return;
        }

        TextView tvTitle = (TextView) holder.findView(R.id.tvTitle);
        if (!TextUtils.isEmpty(card.tips)) {
            tvTitle.setText(card.tips);
        }

        Button btReceive = (Button) holder.findView(R.id.btReceive);
        btReceive.setEnabled(!received);
        // Label order: the received string if received, otherwise the card's button_text, falling
        // back to the default receive string when that is empty.
        btReceive.setText(received ? App.getInstance().getString(R.string.search_result_chasing_card_button_received) : TextUtils.isEmpty(card.button_text) ? App.getInstance().getString(R.string.search_result_chasing_card_button_receive) : card.button_text);

        TextView tvComicName = (TextView) holder.findView(R.id.tvComicName);
        if (!TextUtils.isEmpty(card.comic_name)) {
            tvComicName.setText(card.comic_name);
        }

        TextView tvTag = (TextView) holder.findView(R.id.tvTag);
        if (!TextUtils.isEmpty(card.type_list)) {
            tvTag.setText(card.type_list);
        }

        TextView tvDesc = (TextView) holder.findView(R.id.tvDesc);
        if (!TextUtils.isEmpty(card.chasing_recommend_reason)) {
            tvDesc.setText(card.chasing_recommend_reason);
        }

        SimpleDraweeView ivComicCover = (SimpleDraweeView) holder.findView(R.id.iv_comic_cover);
        // The cover is requested at the view's current width and height, with empty AB cover info.
        ComicCoverHelper.forComicSized(ivComicCover, ivComicCover.getWidth(), ivComicCover.getHeight(), card.chasing_comic_id, ComicCoverABInfoBean.createEmpty())
                .load();
    }

    public SearchResultChasingCardBean getCard() {
        return card;
    }

    public void markReceived() {
        received = true;
    }
}
