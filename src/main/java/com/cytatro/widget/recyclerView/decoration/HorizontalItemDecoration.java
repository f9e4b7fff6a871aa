package com.cytatro.widget.recyclerView.decoration;

import android.content.Context;

/**
 * Gaps below the items (and above the first when asked); an offset provider gives each item's top and bottom
 * offsets.
 */
public class HorizontalItemDecoration extends FlexibleItemDecoration {

    protected HorizontalItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected boolean isVerticalGap() {
        return true;
    }

    public static class Builder extends FlexibleItemDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public HorizontalItemDecoration build() {
            return new HorizontalItemDecoration(this);
        }
    }
}
