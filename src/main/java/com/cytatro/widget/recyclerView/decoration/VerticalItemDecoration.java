package com.cytatro.widget.recyclerView.decoration;

import android.content.Context;

/**
 * Gaps beside the items (left and right); an offset provider gives each item's left and right
 * offsets.
 */
public class VerticalItemDecoration extends FlexibleItemDecoration {

    protected VerticalItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected boolean isVerticalGap() {
        return false;
    }

    public static class Builder extends FlexibleItemDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public VerticalItemDecoration build() {
            return new VerticalItemDecoration(this);
        }
    }
}
