/*
 * Shows the sign rule page: onCreate sets the layout, binds the toolbar with ButterKnife and sets
 * its centre title from a string resource, so the layout must be set before binding.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class MySignRuleActivity extends SwipeBackActivity {
    @BindView(R.id.tool_bar)
    MyToolBar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sign_rule);
        ButterKnife.bind(this);
        mToolBar.setTextCenter(R.string.sign_rule);
    }
}
