/*
 * Edits which category tabs a user keeps, reached through createIntent with the current tab list
 * and answering with the edited list in EDITED_TAB_LIST_KEY. The user's tabs fill a draggable
 * grid, and every tab in the shared cache that the user lacks fills a second grid. Each adapter
 * holds the same list object as the activity field it is built from, so a change to myTabs or
 * allTabs reaches its grid after notifyDataSetChanged. A menu button switches edit mode: in edit
 * mode a tap on a user tab moves it to the other grid, outside it a tap selects that tab and
 * closes the screen. Tapping in the lower grid moves a tab up in either mode.
 */
package com.welbeno.welsara.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.classify.bean.CategoryTabBean;
import com.welbeno.welsara.common.CommonCache;
import com.welbeno.welsara.icartoon.base.BaseToolBarActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.smarx.notchlib.NotchScreenManager;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.draggridview.DragGridBaseAdapter;
import com.cytatro.widget.draggridview.DragInnerGridView;
import com.cytatro.widget.draggridview.InnerGridView;

import java.io.Serializable;
import java.util.List;

/**
 * 频道分类编辑页
 */

public class CategoryTabEditActivity extends BaseToolBarActivity {
    private static final String MY_TAB_LIST_KEY = "key_my_tab_list";
    public static final String EDITED_TAB_LIST_KEY = "key_edited_my_tab_list";

    private ScrollView scrollView;

    private LinearLayout myChannelLayout;
    private TextView myChannelTitle;
    private TextView myChannelTip;
    private DragInnerGridView myChannelGrid;

    private LinearLayout allChannelContainer;
    private LinearLayout allChannelLayout;
    private TextView allChannelTitle;
    private TextView allChannelTip;
    private InnerGridView allChannelGrid;

    private MenuItem statusMenuItem; // 编辑、完成按钮

    private boolean editMode = false;
    List<CategoryTabBean> myTabs;      // 我的频道
    List<CategoryTabBean> allTabs;   // 全部频道

    private CategoryTabDragAdapter myTabAdapter;
    private CategoryAllAdapter allTabAdapter;

    @Override
    public void onBackPressed() {
        // Back returns the edited list with RESULT_OK instead of cancelling, so edits are kept
        // however the screen is left.
        finishWithResult();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // The cast needs the list to be a Serializable implementation; the list passed to
        // createIntent comes back here.
        data.putExtra(EDITED_TAB_LIST_KEY, (Serializable) myTabs);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public static Intent createIntent(Context context, List<CategoryTabBean> tabs) {
        Intent intent = new Intent();
        intent.setClass(context, CategoryTabEditActivity.class);
        intent.putExtra(MY_TAB_LIST_KEY, (Serializable) tabs);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before content is set, which is why it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ism_activity_category_tab_edit);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        setToolbarBackIcon(R.drawable.category_close);
        setDividerVisible(false);

        if (getIntent() != null) {
            myTabs = (List<CategoryTabBean>) getIntent().getSerializableExtra(MY_TAB_LIST_KEY);
        }
        // Tabs not already held by the user. This list is the only data of the lower grid.
        allTabs = CollectionUtils.difference(CommonCache.allCategoryTabs, myTabs);

        scrollView = findViewById(R.id.scroll_view);

        myChannelLayout = findViewById(R.id.ll_my_channel);
        myChannelTitle = findViewById(R.id.tv_my_channel);
        myChannelTip = findViewById(R.id.tv_my_channel_tip);
        myChannelGrid = findViewById(R.id.igv_my_channel);

        allChannelContainer = findViewById(R.id.ll_whole_all_channel);
        allChannelLayout = findViewById(R.id.ll_all_channel);
        allChannelTitle = findViewById(R.id.tv_all_channel);
        allChannelTip = findViewById(R.id.tv_all_channel_tip);
        allChannelGrid = findViewById(R.id.igv_all_channel);

        setupMyChannelGrid();
        setupAllChannelGrid();

        // After a long press the grid flag is left on. The next touch down clears it and lets the
        // parent scroll view intercept touches again. Returning false keeps the grid's own touch
        // handling.
        myChannelGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (myChannelGrid.isLongClick()) {
                        myChannelGrid.getParent().requestDisallowInterceptTouchEvent(false);
                        myChannelGrid.setLongClick(false);
                    }
                }
                return false;
            }
        });
    }

    private void setupMyChannelGrid() {
        myTabAdapter = new CategoryTabDragAdapter(this, myTabs);
        myChannelGrid.setAdapter(myTabAdapter);
        myChannelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode) { // 在编辑态,就进行移除频道操作
                    // Keeps at least four tabs: with five tabs one can still be removed, with four
                    // the toast shows and nothing changes.
                    if(CollectionUtils.isListNotEmpty(myTabs) && myTabs.size() <= 4){
                        ToastHelper.getInstance().show(R.string.ism_my_channel_least_keep);
                        return;
                    }

                    CategoryTabBean tab = (CategoryTabBean) parent.getAdapter().getItem(position);
                    myTabs.remove(tab);
                    myTabAdapter.notifyDataSetChanged();

                    // 移除频道时,如果频道被选中了,再将第一个频道置为选中状态
                    if (tab.isSelected()) {
                        tab.setSelected(false);
                        ((CategoryTabBean) parent.getAdapter().getItem(0)).setSelected(true);
                    }
                    allTabs.add(tab);
                    allTabAdapter.notifyDataSetChanged();
                    // The lower grid reappears as soon as it holds a tab again.
                    allChannelContainer.setVisibility(CollectionUtils.isListEmpty(allTabs) ? View.GONE : View.VISIBLE);
                } else { // 不在编辑态,就进行切换频道操作
                    // Marks only the tapped position as selected. The finished list tells the
                    // caller which tab to show.
                    for (int i = 0; i < myTabs.size(); i++) {
                        myTabs.get(i).setSelected(i == position);
                    }
                    finishWithResult();
                }
            }
        });
    }

    private void setupAllChannelGrid() {
        allTabAdapter = new CategoryAllAdapter(this, allTabs);
        allChannelGrid.setAdapter(allTabAdapter);
        allChannelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adding works in and out of edit mode. The tab goes to the end of the user's
                // list.
                CategoryTabBean tab = (CategoryTabBean) parent.getAdapter().getItem(position);
                allTabs.remove(tab);
                allTabAdapter.notifyDataSetChanged();
                myTabs.add(tab);
                myTabAdapter.notifyDataSetChanged();
                // allTabAdapter.getTabs() is the same list as allTabs, so this hides the section
                // once the last tab has moved.
                if(CollectionUtils.isListEmpty(allTabAdapter.getTabs())){
                    allChannelContainer.setVisibility(View.GONE);
                }
            }
        });
        // Sets the first visibility, so an empty lower grid is hidden from the start.
        allChannelContainer.setVisibility(CollectionUtils.isListEmpty(allTabs) ? View.GONE : View.VISIBLE);
    }

    private void refreshAdapters() {
        myTabAdapter.notifyDataSetChanged();
        allTabAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_category_tab_status, menu);
        statusMenuItem = menu.findItem(R.id.message_status);
        statusMenuItem.setVisible(true);
        final TextView statusText = statusMenuItem.getActionView().findViewById(R.id.tv_status);
        statusText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        if(editMode){
            statusText.setText(R.string.ism_finish);
        }else{
            statusText.setText(R.string.ism_edit);
        }
        statusText.setText(R.string.ism_edit);
        statusText.setVisibility(View.VISIBLE);
        statusMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redrawing the drag grid shows or hides the delete icon on each item, which
                // getView ties to editMode.
                editMode = !editMode;
                if(myTabAdapter != null) {
                    myTabAdapter.notifyDataSetChanged();
                }
                if(editMode) {
                    statusText.setText(R.string.ism_finish);
                    myChannelTip.setText(R.string.ism_click_delete_channel);
                } else {
                    statusText.setText(R.string.ism_edit);
                    myChannelTip.setText(R.string.ism_click_go_to_channel);
                    refreshAdapters();
                }
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adapter for the draggable grid over the activity's myTabs list. hiddenPosition marks an item
     * drawn invisible while keeping its cell; -1 means none.
     */
    private class CategoryTabDragAdapter extends DragGridBaseAdapter {

        private Context context;
        private List<CategoryTabBean> tabs;
        private int hiddenPosition = -1;

        public CategoryTabDragAdapter(Context context, List<CategoryTabBean> tabs){
            this.context = context;
            this.tabs = tabs;
        }

        @Override
        public void setHiddenPosition(int position) {
            hiddenPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public void removeItem(int i) {
            this.tabs.remove(i);
            notifyDataSetChanged();
        }

        @Override
        public void clearHiddenPosition() {
            hiddenPosition = -1;
            notifyDataSetChanged();
        }

        @Override
        public void reorderItems(int oldPosition, int newPosition) {
            if(oldPosition < newPosition){
                this.tabs.add(newPosition+1, (CategoryTabBean) getItem(oldPosition));
                this.tabs.remove(oldPosition);
            }else if(oldPosition > newPosition){
                this.tabs.add(newPosition, (CategoryTabBean) getItem(oldPosition));
                this.tabs.remove(oldPosition+1);
            }
            // The hidden cell follows the moved item to its new place.
            hiddenPosition = newPosition;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DragViewHolder holder = null;
            // Inflates once per recycled view and keeps the looked-up children in a holder tag, so
            // reused views skip findViewById.
            if(convertView == null){
                holder = new DragViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.ism_item_category_my_channel, null);
                holder.itemLayout = (FrameLayout) convertView.findViewById(R.id.fl_item);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete_channel);
                convertView.setTag(holder);
            }else{
                holder = (DragViewHolder) convertView.getTag();
            }
            CategoryTabBean tab = this.tabs.get(position);
            if(tab != null){
                holder.nameView.setText(tab.getName());
                // The selected tab is drawn in the primary colour, the others in the plain colour.
                holder.nameView.setTextColor(tab.isSelected() ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.colorBlack3));
            }
            holder.deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE keeps the grid cell in place for the hidden item.
            holder.itemLayout.setVisibility(position==hiddenPosition ? View.INVISIBLE : View.VISIBLE);
            return convertView;
        }

        public List<CategoryTabBean> getTabs() {
            return tabs;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero items, so the grid draws nothing instead of failing.
            return CollectionUtils.isListNotEmpty(tabs) ? tabs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return this.tabs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class DragViewHolder{
            private FrameLayout itemLayout;
            private TextView nameView;
            private ImageView deleteView;
        }
    }

    /**
     * Adapter for the lower grid over the activity's allTabs list. It only shows names and has no
     * drag or edit behaviour.
     */
    private class CategoryAllAdapter extends BaseAdapter {
        private Context context;
        private List<CategoryTabBean> tabs;
        public CategoryAllAdapter(Context context, List<CategoryTabBean> tabs){
            this.context = context;
            this.tabs = tabs;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AllViewHolder holder = null;
            if(convertView == null){
                holder = new AllViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.ism_item_category_all_channel, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.addView = (ImageView) convertView.findViewById(R.id.iv_add_channel);
                convertView.setTag(holder);
            }else{
                holder = (AllViewHolder) convertView.getTag();
            }
            CategoryTabBean tab = this.tabs.get(position);
            if(tab != null){
                holder.nameView.setText(tab.getName());
            }
            return convertView;
        }

        public List<CategoryTabBean> getTabs() {
            return tabs;
        }

        @Override
        public int getCount() {
            return CollectionUtils.isListNotEmpty(tabs) ? tabs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return this.tabs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class AllViewHolder{
            private TextView nameView;
            private ImageView addView;
        }
    }
}
