/*
 * List footer that inflates its own layout, binds its parts with ButterKnife and switches between
 * a spinner while more rows can load and a text once none are left, turning the base class's
 * loading on or off to match. Other methods only show or hide the container, divider and text, or
 * resize the footer.
 */
package com.welbeno.welsara.icartoon.view.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrecyclerview.CanRecyclerViewHeaderFooter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

public class LoadMoreView extends CanRecyclerViewHeaderFooter {
    private boolean noMore;

    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.footer_line)
    View footerLine;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_loadmore)
    TextView tvLoadmore;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the font is applied, since tvLoadmore is only set once binding is done.
        initView();
        ComicUtils.applyCustomFont(context, tvLoadmore);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loadmore, this);
        ButterKnife.bind(this, this);
        tvLoadmore.setText(R.string.msg_no_more_data_available);
    }

    /**
     * The null check lets this run after unbind has cleared the bound fields.
     */
    public void hideFooterLine() {
        View view = footerLine;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void hideLoadMoreText() {
        TextView textView = tvLoadmore;
        if (textView != null) {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    public void hideContainer() {
        fl.setVisibility(View.GONE);
    }

    public boolean isNoMore() {
        return this.noMore;
    }

    public void showContainer() {
        fl.setVisibility(View.VISIBLE);
    }

    public void showFooterLine() {
        View view = footerLine;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs layout params to exist already, so call it only once the footer sits in a parent.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    public void setNoMore(boolean noMore2) {
        this.noMore = noMore2;
        // No more data: show the end text, hide the spinner and stop further loads; otherwise the
        // reverse.
        if (noMore2) {
            tvLoadmore.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
            setLoadEnable(false);
        } else {
            tvLoadmore.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            setLoadEnable(true);
        }
        // Unlike setNoVisibleMore, this ends by calling onScrollChanged after the change.
        onScrollChanged();
    }

    public void setNoVisibleMore(boolean noMore2) {
        this.noMore = noMore2;
        // Same switch as setNoMore, but the end text stays hidden too, so the footer shows nothing
        // once data runs out.
        if (noMore2) {
            tvLoadmore.setVisibility(View.GONE);
            pb.setVisibility(View.GONE);
            setLoadEnable(false);
            return;
        }
        tvLoadmore.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        setLoadEnable(true);
    }

    public FrameLayout getFl() {
        return this.fl;
    }

    public View getFooterLine() {
        return this.footerLine;
    }

    public TextView getTextView() {
        return this.tvLoadmore;
    }

    public void setProgressColor(int color) {
        ComicUtils.setProgressColor(pb, color);
    }
}
