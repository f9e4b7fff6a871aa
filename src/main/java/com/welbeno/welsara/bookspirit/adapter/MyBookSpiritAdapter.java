/*
 * Shows the user's book spirits in a list where item.type picks one of three row kinds: a real
 * spirit with name, level and a level-styled background, a waiting placeholder, or an add slot.
 * The id in selectedId decides which real spirit shows the tvCompany label. A tap passes the item
 * and that id to the listener. Data arrives through setSpirits, and moveToTop and updateName
 * rework the current list locally before the rows are redrawn.
 */
package com.welbeno.welsara.bookspirit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.cytatro.utils.DensityUtils;

public class MyBookSpiritAdapter extends CommonAdapter<BookSpiritDetails> {

    /**
     * Starts at -1; tvCompany shows only on a type 0 item whose id equals this value.
     */
    private int selectedId = -1;
    private final int itemWidth;
    private OnMySpiritClickListener listener;


    public MyBookSpiritAdapter(Context context) {
        super(context);
        // Four items fit across after subtracting six 7 dp gaps. Example: a 1080 px screen at 21
        // px per 7 dp gives (1080 - 126) / 4 = 238.5, cast to 238 px.
        itemWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels - 6 * DensityUtils.dpToPx(7.0f)) / 4.0f);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_book_spirit;
    }

    @Override
    public void onBindItem(ViewHolder holder, BookSpiritDetails item, int position) {
        holder.itemView.setTag(item);
        // 图片背景
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.imgBg);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        // Only the width is fixed to itemWidth; the height stays at the -2 (WRAP_CONTENT) given
        // above.
        params.width = itemWidth;
        imageView.setLayoutParams(params);

        View llDetails = holder.findView(R.id.llDetails);
        View imgAdd = holder.findView(R.id.imgAdd);

        TextView tvName = (TextView) holder.findView(R.id.tvName);
        TextView tvLevel = (TextView) holder.findView(R.id.tvLevel);
        TextView tvCompany = (TextView) holder.findView(R.id.tvCompany);

        SimpleDraweeView ivHead = (SimpleDraweeView) holder.findView(R.id.iv_head);

        // Type 0 is a real spirit, 1 a pending spirit with default art and the wait text, and 2
        // the add slot. Any other type changes no view, so the row keeps whatever an earlier bind
        // set on it.
        switch (item.type) {
            case 0: { // 具体图片
                llDetails.setVisibility(View.VISIBLE);
                imgAdd.setVisibility(View.GONE);
                tvName.setText(item.name);
                tvLevel.setText(tvLevel.getContext().getString(R.string.book_spirit_level, item.level));
                // Colors the level text and loads the background for levels 1 to 5.
                bindLevelStyle(item, imageView, tvLevel);
                ComicUtils.loadImageWithFlag(ivHead, item.image_url, ivHead.getWidth(), ivHead.getHeight(), true);
                tvCompany.setVisibility(selectedId == item.id ? View.VISIBLE : View.GONE);
                break;
            }
            case 1: {
                llDetails.setVisibility(View.VISIBLE);
                imgAdd.setVisibility(View.GONE);
                // Clears the level text so no level shows for a pending entry.
                tvLevel.setText("");
                tvName.setText(R.string.book_spirit_add_wait);
                ComicUtils.loadImageWithFlag(imageView, "res:///" + R.mipmap.bg_book_spirit_level_default, imageView.getWidth(), imageView.getHeight(), true);
                ComicUtils.loadImageWithFlag(ivHead, "res:///" + R.mipmap.ic_book_spirit_wait_head, ivHead.getWidth(), ivHead.getHeight(), true);
                tvCompany.setVisibility(View.GONE);
                break;
            }
            case 2: {
                // Only the add icon and background show for the add slot; name and level sit
                // inside the hidden llDetails, so they are not set.
                llDetails.setVisibility(View.GONE);
                imgAdd.setVisibility(View.VISIBLE);
                ComicUtils.loadImageWithFlag(imageView, "res:///" + R.mipmap.bg_book_spirit_add, imageView.getWidth(), imageView.getHeight(), true);
                tvCompany.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // selectedId is read when the tap happens, not when the row was bound, so it
                    // reflects the latest setSpirits call.
                    listener.onMySpiritClicked(item, selectedId);
                }
            }
        });
    }

    private void bindLevelStyle(BookSpiritDetails item, SimpleDraweeView img, TextView tvLevel) {
        Object o = img.getTag();
        String tag = null;
        if (o != null) {
            tag = o.toString();
        }
        // Levels outside 1 to 5 keep this default background and leave the text color unchanged.
        String url = "res:///" + R.mipmap.bg_book_spirit_level_default;
        switch (item.level) {
            case 1: {
                tvLevel.setTextColor(ContextCompat.getColor(tvLevel.getContext(), R.color.color_level1));
                url = "res:///" + R.mipmap.bg_book_spirit_level_1;
                break;
            }
            case 2: {
                tvLevel.setTextColor(ContextCompat.getColor(tvLevel.getContext(), R.color.color_level2));
                url = "res:///" + R.mipmap.bg_book_spirit_level_2;
                break;
            }
            case 3: {
                tvLevel.setTextColor(ContextCompat.getColor(tvLevel.getContext(), R.color.color_level3));
                url = "res:///" + R.mipmap.bg_book_spirit_level_3;
                break;
            }

            case 4: {
                tvLevel.setTextColor(ContextCompat.getColor(tvLevel.getContext(), R.color.color_level4));
                url = "res:///" + R.mipmap.bg_book_spirit_level_4;
                break;
            }

            case 5: {
                tvLevel.setTextColor(ContextCompat.getColor(tvLevel.getContext(), R.color.color_level5));
                url = "res:///" + R.mipmap.bg_book_spirit_level_5;
                break;
            }
            default:
                break;

        }
        ComicUtils.loadImageWithFlag(img, url, img.getWidth(), img.getHeight(), true);
    }

    public void moveToTop(int id) {
        // Works on a copy of items, so the new order is applied only through setItems. Only the
        // first item with a matching id moves to the front. If no id matches, the same order is
        // set again. Example: ids [4, 7, 9] with id 9 become [9, 4, 7].
        List<BookSpiritDetails> spirits = new ArrayList<>(items);

        BookSpiritDetails target = null;
        for (int i = 0; i < spirits.size(); i++) {
            if (spirits.get(i).id == id) {
                target = spirits.get(i);
                break;
            }
        }
        if (target != null) {
            spirits.remove(target);
            spirits.add(0, target);
        }
        setItems(spirits);
    }

    /* 直接在本地更新命名 */
    public void updateName(int id, String name) {
        // Renames every item carrying the id, not only the first, by editing the objects in place;
        // the list order stays the same.
        for (int i = 0; i < items.size(); i++) {
            if (id == items.get(i).id) {
                items.get(i).name = name;
            }
        }
        notifyDataSetChanged();
    }

    public void setSpirits(int selectedId, List<BookSpiritDetails> spirits) {
        // selectedId is stored before setItems, so binds that follow show tvCompany on the right
        // item.
        this.selectedId = selectedId;
        setItems(spirits);
    }

    public void setOnMySpiritClickListener(OnMySpiritClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int i) {
        // The row id comes from the item's hashCode, so items with equal hash codes share an id.
        return getItem(i).hashCode();
    }

    public interface OnMySpiritClickListener {
        void onMySpiritClicked(BookSpiritDetails item, int selectedId);
    }
}
