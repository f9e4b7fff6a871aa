/*
 * Lists channels in groups, where group 0 holds the user's own channels and later groups hold
 * channels that can be added. Tapping a child in group 0 asks the listener to remove it, but only
 * while edit mode is on and the key is neither "tuijian" nor "paihang". Tapping a child in any
 * other group asks the listener to add it, whether or not edit mode is on. The editMode flag also
 * decides whether a delete or an add icon shows. setEditMode only stores the flag, so the caller
 * must refresh the adapter before the rows redraw.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVHFAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.BookItemBean;
import com.welbeno.welsara.icartoon.model.ComicSortBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 频道编辑页适配器
 */
public class AdapterMyChannelEdt extends CanRVHFAdapter<BookItemBean, ComicSortBean, Object, Object> {
	private ChannelListener listener;
	/**
	 * Starts off and is read both when a row binds and when it is tapped.
	 */
	private boolean editMode = false;

	public AdapterMyChannelEdt(RecyclerView rv) {
		super(rv, R.layout.item_my_channel_edt_child, R.layout.item_my_channel_edt_group, 0, 0);
	}

	@Override
	protected void setChildView(CanHolderHelper cc, final int groupPosition, final int childPosition, final BookItemBean item) {
		cc.setText(R.id.tv_name, item.value);
		SimpleDraweeView iv_item = (SimpleDraweeView) cc.getView(R.id.iv_item);
		ChannelUtils.loadImageWithFlag(iv_item,ChannelUtils.buildTagUrl(item.key),0,0,true);
		cc.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(groupPosition==0) {
					if(listener!=null && editMode && !"tuijian".equals(item.key)&&!"paihang".equals(item.key)){
						listener.onChannelRemove(groupPosition, childPosition, item);
					}
				} else {
					if(listener!=null){
						listener.onChannelAdd(groupPosition, childPosition, item);
					}
				}

			}
		});
		
		ImageView iv_action = cc.getImageView(R.id.iv_action);
		if(editMode){
			// The two fixed channels never show an action icon, which matches the click rule that
			// never removes them.
			if("tuijian".equals(item.key)||"paihang".equals(item.key)){
				iv_action.setVisibility(View.INVISIBLE);
			} else {
				iv_action.setVisibility(View.VISIBLE);
				if(groupPosition==0){
					iv_action.setImageResource(R.mipmap.ic_del_my_channel);
				} else {
					iv_action.setImageResource(R.mipmap.ic_add_my_channel);
				}
			}
			
		} else {
			// Outside edit mode the icon is hidden, but its image is still chosen by group.
			iv_action.setVisibility(View.INVISIBLE);
			if(groupPosition==0){
				iv_action.setImageResource(R.mipmap.ic_del_my_channel);
			} else {
				iv_action.setImageResource(R.mipmap.ic_add_my_channel);
			}
		}
		
	}

	@Override
	protected void setHeaderView(CanHolderHelper cc, int groupPosition, Object headerItem) {

	}

	@Override
    protected void setGroupView(CanHolderHelper cc, int groupPosition, int childOrGroupPosition, final ComicSortBean item) {
		cc.setText(R.id.tv_group, item.sort_group);
		// Every group shows the same hint text.
		cc.setText(R.id.tv_group_hint, R.string.msg_click_into_channel);
	}

	public boolean getEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}


	@Override
	protected void setFooterView(CanHolderHelper cc, int groupPosition, Object footerItem) {

	}

	public interface ChannelListener{
		void onChannelAdd(int group, int position, BookItemBean item);
		void onChannelRemove(int group, int position, BookItemBean item);
	}

	public void setListener(ChannelListener listener) {
		this.listener = listener;
	}
}
