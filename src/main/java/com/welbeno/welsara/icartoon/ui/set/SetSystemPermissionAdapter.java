/*
 * Binds each permission bean to a settings row: the main title, a grey-tinted arrow, and a status
 * line that shows the already-set text in one colour when the permission is granted, or the
 * go-to-set text in another colour when it is not.
 */
package com.welbeno.welsara.icartoon.ui.set;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.read.bean.SystemPermissionInfoBean;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class SetSystemPermissionAdapter extends CommonAdapter<SystemPermissionInfoBean> {

    public SetSystemPermissionAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_system_permission_setting;
    }

    @Override
    public void onBindItem(ViewHolder holder, SystemPermissionInfoBean item, int pos) {
        TextView tv_main_title = holder.getView(R.id.tv_main_title);
        tv_main_title.setText(item.getShowMainTitle());
        ImageView iv_more = holder.getView(R.id.iv_more);
        iv_more.setColorFilter(ResourceUtils.getColor(R.color.color_BCBCBC));
        TextView tv_sub_title = holder.getView(R.id.tv_sub_title);
        if (item.isGranted) {
            tv_sub_title.setText(R.string.text_already_set);
            tv_sub_title.setTextColor(ResourceUtils.getColor(R.color.color_FF8576));
        } else {
            tv_sub_title.setText(R.string.text_go_set);
            tv_sub_title.setTextColor(ResourceUtils.getColor(R.color.color_818181));
        }
        // Copies the status text just shown back into the bean, so actionText matches the label
        // the row displays for its current grant state.
        item.actionText = tv_sub_title.getText().toString();
    }
}
