/*
 * Shows comics in a grid with a cover, a title and the last chapter name, in one of two modes
 * chosen by type. In type 1 a tap opens the comic, or toggles its checkbox while edit mode is on.
 * In type 2 a long press posts a delete intent on the EventBus. In edit mode each row's checkbox
 * keeps selectedBooks in step and reports the selected count to the SelectChangeListener.
 * selectAll and clearBooks rewrite that list and refresh, while setEditMode only stores the flag,
 * so a refresh must follow before the checkboxes appear.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.BookComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import selection.SelectChangeListener;
import org.greenrobot.eventbus.EventBus;

public class BookDetailAdapter extends CanRVAdapter<BookComicInfoBean> {
    private final int itemWidth;
    private final int itemHeight;
    /**
     * Values 1 and 2 switch the click behaviour; any other value attaches no tap or long-press
     * handler in setView.
     */
    private int type;
    private boolean editMode;
    private SelectChangeListener listener;
    /**
     * Holds the same bean objects as the adapter list; contains and remove rely on the beans'
     * equals.
     */
    private List<BookComicInfoBean> selectedBooks = new ArrayList<>();

    public BookDetailAdapter(RecyclerView rv, int type) {
        super(rv, R.layout.item_grid_mine_colleciton);
        this.itemWidth = ToastHelper.getInstance().dp2px(111);
        this.itemHeight = ToastHelper.getInstance().dp2px(150);
        this.type = type;
    }

    public void clearBooks() {
        selectedBooks.clear();
        notifyDataSetChanged();
    }

    public List<BookComicInfoBean> getSelectedBooks() {
        if (selectedBooks == null) selectedBooks = new ArrayList<>();
        return selectedBooks;
    }

    public void selectAll() {
        selectedBooks.clear();
        // Copies every item, so the whole list is selected. The SelectChangeListener is not called
        // here directly.
        for (int i = 0; i < getList().size(); i++) {
            selectedBooks.add(getList().get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    protected void setItemListener(CanHolderHelper cc) {
        cc.setItemChildLongClickListener(R.id.ll_collection);
    }

    @Override
    protected void setView(CanHolderHelper cc, int position, final BookComicInfoBean comic) {
        SimpleDraweeView hisImage = (SimpleDraweeView) cc.getView(R.id.item_image);
        final AppCompatCheckBox checkBox = (AppCompatCheckBox) cc.getView(R.id.iv_selector_comic);
        ComicCoverHelper.createRequestForViewWithInfo(hisImage, comic.comic_id, comic.getComicCoverABInfoBean()).show();
        cc.setText(R.id.tv_comic_title, comic.comic_name);
        cc.setText(R.id.tv_chapter_name, comic.last_chapter_name);
        // Fixing the width to 111 dp keeps the chapter name inside its grid column.
        cc.getTextView(R.id.tv_chapter_name).setWidth(itemWidth);
        if (1 == type) {
            cc.getView(R.id.ll_collection).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editMode) {
                        checkBox.toggle();
                    } else {
                        ChannelUtils.startComicDetailWithGoto(view, (Activity) mContext, comic.comic_id, comic.comic_name, false);
                    }

                }
            });
        } else if (2 == type) {
            cc.getView(R.id.ll_collection).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A subscriber can find the comic to delete from the action string and from
                    // the bean, which is keyed by its class's simple name. Returning true consumes
                    // the long press.
                    Intent intent = new Intent("ACTION_DELETE_HAS_ADD_COMIC");
                    intent.putExtra(BookComicInfoBean.class.getSimpleName(), comic);
                    EventBus.getDefault().post(intent);
                    return true;
                }
            });
        }
        if (editMode) {
            cc.setVisibility(R.id.iv_selector_comic, View.VISIBLE);
            // The listener is attached before setChecked, so binding a recycled checkbox runs
            // through it with this row's comic. The contains checks keep duplicates out of the
            // list.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        if (!selectedBooks.contains(comic)) {
                            selectedBooks.add(comic);
                        }
                    } else {
                        if (selectedBooks.contains(comic)) {
                            selectedBooks.remove(comic);
                        }
                    }
                    int selectedSize = selectedBooks.size();
                    int allSize = getItemCount();
                    // selectAll compares against getItemCount, so it is true only when every row
                    // is selected; select is true for one or more. Example: 3 of 5 selected
                    // reports (3, false, true).
                    boolean selectAll = selectedSize >= allSize;
                    boolean select = selectedSize > 0;
                    if (listener != null) {
                        listener.onSelectChanged(selectedSize, selectAll, select);
                    }
                }
            });

            checkBox.setChecked(selectedBooks.contains(comic));
        } else {
            cc.setVisibility(R.id.iv_selector_comic, View.GONE);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setListener(SelectChangeListener listener) {
        this.listener = listener;
    }
}
