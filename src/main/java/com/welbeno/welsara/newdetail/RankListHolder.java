/*
 * Shows the comic's rank-list entry from a lazily inflated ViewStub. bindRank inflates it, makes
 * the entry clickable and stores the rank bean as the view's tag. In horizontal layouts the title
 * is fitted after layout by shortening the text before the last closing bracket.
 */
package com.welbeno.welsara.newdetail;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.fansrank.model.bean.RankListBean;

public class RankListHolder extends AbstractVideoHolder {

    private TextView titleView;
    private View rankLayout;

    private RankListHolder(View rootView, ViewStub viewStub) {
        super(rootView, viewStub);
    }

    public static RankListHolder create(View rootView, ViewStub viewStub) {
        return new RankListHolder(rootView, viewStub);
    }

    private void initViews() {
        if (isDetached()) return;
        viewStub.inflate();
        rankLayout = rootView.findViewById(R.id.item_rank_list_layout);
        titleView = rootView.findViewById(R.id.tv_rank_list_title);
    }

    public void bindRank(RankListBean rankListBean, String title, boolean isHorizontal) {
        // Inflates on every call, so each holder is meant to be bound once.
        initViews();
        rankLayout.setVisibility(View.VISIBLE);
        // Posted so the title view has been laid out and getWidth returns its real width instead
        // of zero.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                // In vertical layouts the title is not set here, so the view keeps the text from
                // its layout.
                if (!isHorizontal) {
                    return;
                }
                float width = titleView.getPaint().measureText(title);
                float maxWidth = titleView.getWidth();
                if (maxWidth >= width) {
                    titleView.setText(title);
                } else {
                    int index = title.lastIndexOf("」");
                    // A title with no closing bracket is set in full, and the TextView handles any
                    // overflow.
                    if (index == -1) {
                        titleView.setText(title);
                    } else {
                        // 标题过长时截短「之前的部分，保留末尾并加省略号
                        final String remainRight = "..." + title.substring(index);
                        String remainLeft = title.substring(0, index);

                        float widthRight = titleView.getPaint().measureText(remainRight);
                        float widthLeft = titleView.getPaint().measureText(remainLeft);
                        // Drops characters from the end of the left part until it fits beside the
                        // suffix, keeping at least one character: a title too wide for the view,
                        // such as "「A long series name」No. 3", becomes something like "「A long
                        // se...」No. 3".
                        while ((maxWidth - widthLeft) < widthRight && remainLeft.length() > 1) {
                            remainLeft = remainLeft.substring(0, remainLeft.length() - 1);
                            widthLeft = titleView.getPaint().measureText(remainLeft);
                        }
                        titleView.setText((remainLeft + remainRight));
                    }
                }
            }
        });
        rankLayout.setOnClickListener(clickListener);
        // The bean travels as the view tag so the shared click listener can read which rank was
        // tapped.
        rankLayout.setTag(rankListBean);
    }
}
