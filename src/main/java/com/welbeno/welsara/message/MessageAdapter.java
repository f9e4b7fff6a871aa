package com.welbeno.welsara.message;

import android.content.Context;
import android.view.View;

import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.message.bean.Message;

import java.util.List;

/**
 * 消息列表：顶部可有一行“打开通知”提示，其余为消息，未读消息显示红点。
 */
public class MessageAdapter extends CommonAdapter<Message> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_MESSAGE = 0;

    public interface OnMessageClickListener {
        void onMessageClick(Message item);
    }

    private OnMessageClickListener onMessageClickListener;

    public MessageAdapter(Context context) {
        super(context);
    }

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.onMessageClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Message item = getItem(position);
        return item != null && item.isHeader ? TYPE_HEADER : TYPE_MESSAGE;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return viewType == TYPE_HEADER ? R.layout.item_message_header : R.layout.item_message;
    }

    @Override
    public void onBindItem(ViewHolder holder, final Message item, int position) {
        if (item == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMessageClickListener != null) {
                    onMessageClickListener.onMessageClick(item);
                }
            }
        });
        if (item.isHeader) {
            return;
        }
        holder.setText(R.id.tv_title, item.title == null ? "" : item.title);
        holder.setText(R.id.tv_content, item.content == null ? "" : item.content);
        holder.setText(R.id.tv_time, DateHelper.getInstance().formatTimeAgo(item.createTime * 1000L));
        holder.setVisible(R.id.iv_red_point, !item.read);
    }

    /**
     * 列表里只剩提示行（或为空）时为 true
     */
    public boolean hasOnlyHeaders() {
        List<Message> items = getItems();
        if (items != null) {
            for (Message item : items) {
                if (item != null && !item.isHeader) {
                    return false;
                }
            }
        }
        return true;
    }

    public void setAllRead() {
        List<Message> items = getItems();
        if (items == null) {
            return;
        }
        for (Message item : items) {
            if (item != null) {
                item.read = true;
            }
        }
        notifyDataSetChanged();
    }

    public void setReadByIds(List<Long> ids) {
        List<Message> items = getItems();
        if (items == null || ids == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Message item = items.get(i);
            if (item != null && !item.isHeader && !item.read && ids.contains(item.msgId)) {
                item.read = true;
                notifyItemChanged(i);
            }
        }
    }
}
