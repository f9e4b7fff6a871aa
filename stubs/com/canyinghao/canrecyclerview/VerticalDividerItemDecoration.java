// Stand-in for canyinghao's CanRecyclerView: VerticalDividerItemDecoration, a gap right of each
// item (each column of a grid).
package com.canyinghao.canrecyclerview;

import android.content.Context;

public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected boolean isBelow() {
        return false;
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
