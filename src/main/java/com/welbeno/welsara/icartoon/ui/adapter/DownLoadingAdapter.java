/*
 * Lists chapter download tasks, each with a status label, an action icon and page progress. A
 * selection mode lets several tasks be acted on at once. The shared selectedItems list holds the
 * chosen beans; toggleSelect, selectAll and removeItem keep it in step with the rows.
 * setSelectMode switches every row between the check image and the action icon. pauseWaitingItems
 * and getNotDownloadingItems read the adapter's list and return new lists, and pauseWaitingItems
 * also changes statuses and positions on the beans themselves.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;

import java.util.ArrayList;
import java.util.List;

public class DownLoadingAdapter extends CanRVAdapter<DownLoadItemBean> {

    /**
     * Beans chosen in select mode, matched with the beans' equals. setSelectMode does not clear
     * this list; only selectAll, toggleSelect and removeItem change it.
     */
    private List<DownLoadItemBean> selectedItems = new ArrayList<>();
    private boolean selectMode;

    public DownLoadingAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_download);
    }

    @Override
    protected void setView(CanHolderHelper helper, int position, DownLoadItemBean itemBean) {
        ImageView itemSelectImage = helper.getImageView(R.id.item_select_image);
        TextView tvChapterName = helper.getTextView(R.id.tv_chapter_name);
        TextView tvProgressText = helper.getTextView(R.id.tv_progress_text);
        TextView tvStatus = helper.getTextView(R.id.tv_download_state);
        ProgressBar progressbar = (ProgressBar) helper.getView(R.id.progressbar);
        ImageView ivActionImage = helper.getImageView(R.id.iv_action_view);

        // sum 为 0 时按章节的起止页数补齐
        patchSum(itemBean);

        if (selectMode) {
            itemSelectImage.setVisibility(View.VISIBLE);
            ivActionImage.setVisibility(View.GONE);
            itemSelectImage.setSelected(selectedItems.contains(itemBean));
        } else {
            itemSelectImage.setVisibility(View.GONE);
            ivActionImage.setVisibility(View.VISIBLE);
        }
        tvChapterName.setText(itemBean.chapter_name);
        updateStatus(tvStatus, ivActionImage, itemBean);
        updateProgress(progressbar, tvProgressText, itemBean);
    }

    private void patchSum(DownLoadItemBean itemBean) {
        // Writes into the bean itself, so later binds see the patched total. For example,
        // start_num 1 and end_num 20 give a sum of 19.
        if (itemBean.sum == 0 && itemBean.itemBean != null) {
            int sum = itemBean.itemBean.end_num - itemBean.itemBean.start_num;
            itemBean.sum = sum;
        }
    }

    @Override
    protected void setItemListener(CanHolderHelper helper) {

    }

    private void updateStatus(TextView tvStatus, ImageView ivActionImage, DownLoadItemBean itemBean) {
        // 0:暂停 1：正在下载 2:正在等待 3:下载暂停 4:已下载 5:下载失败 6:未解锁
        switch (itemBean.status) {
            case 0:
            case 3:
                tvStatus.setText(R.string.download_pause);
                ivActionImage.setImageResource(R.mipmap.icon_download_paused);
                break;
            case 1:
                tvStatus.setText(R.string.downloading);
                ivActionImage.setImageResource(R.mipmap.icon_downloading);
                break;
            case 2:
                tvStatus.setText(R.string.download_wait);
                ivActionImage.setImageResource(R.mipmap.icon_download_paused);
                break;
            case 4:
                tvStatus.setText(R.string.downloaded);
                ivActionImage.setImageResource(R.mipmap.icon_download_completed);
                break;
            case 5:
                tvStatus.setText(R.string.download_fail);
                ivActionImage.setImageResource(R.mipmap.icon_download_fail);
                break;
            case 6:
                tvStatus.setText(R.string.hint_download_invalid_unlock);
                ivActionImage.setImageResource(R.mipmap.icon_download_fail);
                break;
            default:
                break;
        }
    }

    private void updateProgress(ProgressBar progressbar, TextView tvStatus, DownLoadItemBean itemBean) {
        // The bar's max is sum and its progress is the larger of position and tempPosition. For
        // example, position 5, tempPosition 8 and sum 19 pass 8 and 19 to the progress string.
        progressbar.setMax(itemBean.sum);
        progressbar.setProgress(getProgress(itemBean));
        tvStatus.setText(mContext.getString(R.string.download_progress_text, getProgress(itemBean), itemBean.sum));
        tvStatus.setVisibility(View.VISIBLE);
        if (6 == itemBean.status) {
            // 下载失效的情况不显示下载进度
            tvStatus.setVisibility(View.GONE);
        }
    }

    public int getProgress(DownLoadItemBean item) {
        // Returns whichever counter is further along, so the shown progress never falls below the
        // higher recorded value.
        return item.position < item.tempPosition ? item.tempPosition : item.position;
    }

    // 将 position 和 tempPosition 同步为两者中较大的值
    private void syncPosition(DownLoadItemBean itemBean) {
        // On a tie, tempPosition is assigned position, which leaves both unchanged.
        if (itemBean.position >= itemBean.tempPosition) {
            itemBean.tempPosition = itemBean.position;
        } else {
            itemBean.position = itemBean.tempPosition;
        }
    }

    public void toggleSelect(int i) {
        DownLoadItemBean item = getItem(i);
        if (item == null) return;
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else selectedItems.add(item);
        // Only the toggled row is refreshed, so its check image reflects the new state.
        notifyItemChanged(i);
    }

    public List<DownLoadItemBean> getSelectedItems() {
        // A copy is returned, so callers can change it without altering the selection.
        return new ArrayList<>(selectedItems);
    }

    public boolean isAllSelected() {
        // Compares sizes only. It depends on selectedItems holding just beans from the current
        // list, which toggleSelect, selectAll and removeItem maintain.
        return selectedItems.size() == getList().size();
    }

    /**
     * 将下载中和等待中的任务置为暂停，并返回这些任务
     */
    public List<DownLoadItemBean> pauseWaitingItems() {
        List<DownLoadItemBean> list = getList();
        List<DownLoadItemBean> pauseItems = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return pauseItems;
        }
        for (DownLoadItemBean temp : list) {
            // Positions are synced for every task, not just the ones being paused.
            syncPosition(temp);
            if (temp.status == 1 || temp.status == 2) {
                // Running (1) and waiting (2) tasks both become 3, and only those are returned to
                // the caller.
                temp.status = 3;
                pauseItems.add(temp);
            }
        }
        return pauseItems;
    }

    /**
     * 获取未开始的任务，未开始指的是非下载中并且不是等待中以及下载完成的
     */
    public List<DownLoadItemBean> getNotDownloadingItems() {
        List<DownLoadItemBean> list = getList();
        List<DownLoadItemBean> result = new ArrayList<>();
        for (DownLoadItemBean temp : list) {
            // Keeps statuses 0, 3, 5 and 6, plus any value not listed.
            if (temp.status != 1 && temp.status != 2 && temp.status != 4) {
                result.add(temp);
            }
        }
        return result;
    }

    @Override
    public void removeItem(DownLoadItemBean itemBean) {
        super.removeItem(itemBean);
        // Also drops the bean from the selection, so a removed task stops counting toward
        // isAllSelected and getSelectedItems.
        selectedItems.remove(itemBean);
    }

    public void selectAll(boolean selectAll) {
        // Cleared first, so selecting all never leaves duplicates from earlier toggles.
        selectedItems.clear();
        if (selectAll) {
            selectedItems.addAll(getList());
        }
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean checkMode) {
        this.selectMode = checkMode;
        notifyDataSetChanged();
    }
}
