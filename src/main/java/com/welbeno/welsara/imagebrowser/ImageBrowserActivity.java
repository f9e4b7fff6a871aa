/*
 * Full-screen host for the cover image browser. startActivity packs a comic id, a start position,
 * an orientation flag and the cover list into the Intent. bindListeners unpacks them with the same
 * keys and hands them to an ImageBrowserFragment inside fragment_container. Opening scales up from
 * the tapped view, and closing plays a custom exit animation.
 */
package com.welbeno.welsara.imagebrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.cover.model.bean.CoverSelectItemBean;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.utils.FragmentTransactionUtils;

import java.util.ArrayList;

public class ImageBrowserActivity extends BaseActivity {
    public static final String KEY_CURR_POSITION = "curr_position";
    public static final String KEY_HORIZONTAL_TYPE = "horizontal_type";
    public static final String KEY_DATA_LIST = "data_list";
    public static final String KEY_USER_CUSTOM_COVER_ID = "user_custom_cover_id";
    /**
     * dataList goes in as a Serializable extra, so each CoverSelectItemBean in it must be
     * serializable; the literal comic_id key must match the one read in bindListeners.
     */
    public static void startActivity(Context context, View view, String comicId, int currPosition, boolean isHorizontalType, ArrayList<CoverSelectItemBean> dataList) {
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        intent.putExtra("comic_id", comicId);
        intent.putExtra(KEY_CURR_POSITION, currPosition);
        intent.putExtra(KEY_HORIZONTAL_TYPE, isHorizontalType);
        intent.putExtra(KEY_DATA_LIST, dataList);
        // The scale-up starts at zero size from the view's center; for example, a 200 by 100 view
        // grows from point (100, 50).
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(view,
                view.getWidth() / 2, view.getHeight() / 2, 0, 0);

        try {
            ContextCompat.startActivity(context, intent, compat.toBundle());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.mn_browser_enter_anim, 0);
        }
    }

    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.fragment_container);
        ButterKnife.bind(this);
    }

    @Override
    public void initViews(Bundle bundle) {
    }

    @Override
    public void onBackPressed() {
        // Finishing without calling super replaces the default back handling; the exit animation
        // is set after finish, and any exception still ends in finish.
        try {
            finish();
            overridePendingTransition(0, R.anim.mn_browser_exit_anim);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void bindListeners(Bundle bundle) {
        Intent intent = getIntent();
        // Missing extras default to position 0 and the horizontal layout; the fragment reads the
        // same keys again from its own arguments.
        FragmentTransactionUtils.addFragment(
                this, R.id.fragment_container,
                ImageBrowserFragment.getInstance(
                        intent.getStringExtra("comic_id"),
                        intent.getIntExtra(KEY_CURR_POSITION, 0),
                        intent.getBooleanExtra(KEY_HORIZONTAL_TYPE, true),
                        (ArrayList<CoverSelectItemBean>) intent.getSerializableExtra(KEY_DATA_LIST)),
                null);
    }
}
