/*
 * Binds SDCardFile entries to file-chooser rows, showing the name, an icon chosen by fileType and
 * a text color chosen by isDisabled. Taps on the row root are passed to the base adapter's child
 * click callback.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.app.Activity;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.db.bean.SDCardFile;

/**
 * 某个文件或目录的item
 */
public class LocalReadFileAdapter extends CanRVAdapter<SDCardFile> {
    private Activity activity;

    public LocalReadFileAdapter(RecyclerView recyclerView, Activity activity) {
        super(recyclerView, R.layout.item_file_choose);
        this.activity = activity;
    }

    @Override
    protected void setView(CanHolderHelper helper, int position, SDCardFile s) {
        helper.setText(R.id.tv_file_name, s.fileName);
        // Type 1 shows the picture icon, 2 the compressed-file icon and 3 the folder icon; any
        // other value sets no icon here.
        switch (s.fileType) {
            case 1:
                helper.setImageResource(R.id.iv_file_type, R.mipmap.icon_iocalread_picture);
                break;
            case 2:
                helper.setImageResource(R.id.iv_file_type, R.mipmap.icon_iocalread_compression);
                break;
            case 3:
                helper.setImageResource(R.id.iv_file_type, R.mipmap.icon_iocalread_folders);
                break;
            default:
                break;
        }
        // Disabled entries use the themeBlackC text color and all others themeBlack6.
        if (s.isDisabled) {
            helper.setTextColor(R.id.tv_file_name, ContextCompat.getColor(mContext, R.color.themeBlackC));
        } else {
            helper.setTextColor(R.id.tv_file_name, ContextCompat.getColor(mContext, R.color.themeBlack6));
        }
    }

    @Override
    protected void setItemListener(CanHolderHelper helper) {
        helper.setItemChildClickListener(R.id.ll_root_view);
    }

}
