/*
 * Top bar of the reading screen that inflates four buttons and forwards each tap to a single
 * listener as an action code. The codes are 0 for back, 1 for collection, 2 for tv_read_send_gift
 * and 3 for share. The caller keeps the collection icon in step by calling updateCollectionIcon
 * after the collection state changes.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;

/**
 * 阅读顶部 返回 收藏 等条
 */
public class ReadRecomendHeaderBar extends LinearLayout implements View.OnClickListener {

    private OnHeaderActionListener listener;
    /**
     * Kept as a field because updateCollectionIcon swaps its drawable later.
     */
    TextView collectionView;

    public ReadRecomendHeaderBar(Context context) {
        this(context, null);
    }

    public ReadRecomendHeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadRecomendHeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_read_chapter_top_bar, this);
        initViews(view);
    }

    private void initViews(View view) {
        collectionView = view.findViewById(R.id.tv_read_collection);
        View back = view.findViewById(R.id.tv_read_back);
        back.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        View comment = view.findViewById(R.id.tv_read_send_gift);
        comment.setOnClickListener(this);
        View share = view.findViewById(R.id.tv_read_share);
        share.setOnClickListener(this);
    }

    /**
     * Only type 1 has an effect. isCollection picks the filled or empty collection drawable, which
     * is placed above the text.
     */
    public void updateCollectionIcon(int type, boolean isCollection) {
        if (type == 1) {
            if (collectionView != null) {
                collectionView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, isCollection ? R.drawable.ic_chapter_collectioned : R.drawable.ic_chapter_collection, 0, 0);
            }
        }
    }

    /**
     * Taps are dropped while no listener is set, and ids outside the four buttons are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_read_back) {
            if (listener != null) {
                listener.onHeaderAction(v, 0);
            }
        } else if (id == R.id.tv_read_collection) {
            if (listener != null) {
                listener.onHeaderAction(v, 1);
            }
        } else if (id == R.id.tv_read_send_gift) {
            if (listener != null) {
                listener.onHeaderAction(v, 2);
            }
        } else if (id == R.id.tv_read_share) {
            if (listener != null) {
                listener.onHeaderAction(v, 3);
            }
        }
    }

    /**
     * type is one of the codes 0 to 3 sent by onClick.
     */
    public interface OnHeaderActionListener {
        void onHeaderAction(View view, int type);
    }

    public void setOnViewClickListener(OnHeaderActionListener listener) {
        this.listener = listener;
    }


}
