/*
 * A welfare-center grid cell that wraps one TaskWelfare and shows its image and name in
 * item_task_welfare. It takes two spans on a pad and one elsewhere. Its name serves as the item
 * key, and a 12dp padding is reported only through getRight, with the other edges at 0.
 */
package com.welbeno.welsara.task.adapter;

import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.task.bean.TaskWelfare;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.DensityUtils;

/**
 * @desc: 福利中心福利数据
 */
public class TaskWelfareItem implements MulItem {

    private TaskWelfare welfare;
    private int padding;

    public TaskWelfareItem(TaskWelfare taskWelfare) {
        this.welfare = taskWelfare;
        // This value is converted once, in the constructor, and returned by getRight.
        padding = DensityUtils.dp2px(12.0F);
    }

    @Override
    public int getItemType() {
        return R.layout.item_task_welfare;
    }

    @Override
    public int getSpanSize2() {
        return PadUtils.isPad() ? 2 : 1;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (holder==null || welfare==null){
            return;
        }
        SimpleDraweeView image = holder.getView(R.id.iamge);
        TextView name = holder.getView(R.id.name);

        // The image is requested at the view's current size, which is 0 before the view has been
        // laid out.
        ImageLoader.getInstance().setImage(image,welfare.getUrl(),image.getWidth(),image.getHeight());
        name.setText(welfare.getName());
    }

    public TaskWelfare getWelfare() {
        return welfare;
    }

    @Override
    public void markUsed() {

    }

    @Override
    public int getTop() {
        return 0;
    }

    @Override
    public int getLeft() {
        return 0;
    }

    @Override
    public String getKey() {
        // Two welfares with the same name produce the same key.
        return welfare.getName();
    }

    @Override
    public int getBottom() {
        return 0;
    }

    @Override
    public int getRight() {
        return padding;
    }
}
