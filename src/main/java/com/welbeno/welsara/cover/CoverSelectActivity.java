/*
 * Sets the cover-selection layout and, on first creation only, puts a CoverSelectFragment built
 * from the intent's comic id and name extras into fl_root_view.
 */
package com.welbeno.welsara.cover;

import android.os.Bundle;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;

/**
 * 自定义封面选择页，内容由 {@link CoverSelectFragment} 提供
 */
public class CoverSelectActivity extends SwipeBackActivity {

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_cover);
        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would make a fresh one and lose its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_root_view, CoverSelectFragment.newInstance(
                            getIntent().getStringExtra(CoverSelectFragment.EXTRA_COMIC_ID),
                            getIntent().getStringExtra(CoverSelectFragment.EXTRA_COMIC_NAME)))
                    .commit();
        }
    }
}
