/*
 * Full-screen gallery that pages through image URLs passed in the intent, with a page counter, an
 * optional delete button and a download button. initParams reads the extras into urls and the
 * flags, builds a PreViewImageAdapter over that same list, and sets the starting page, the counter
 * and the toolbar state. Download first asks for storage permissions and remembers the page's URL
 * in currentUrl. When permission is granted, that URL goes to PreViewImagePresenter, which reports
 * the outcome through the waiting dialog and toasts. Tapping a page or the back button closes the
 * screen through onBackPressed.
 */
package com.welbeno.welsara.icartoon.ui.preview;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.autopager.CircleIndicator;
import com.welbeno.welsara.icartoon.view.preview.MultiTouchViewPager;
import com.welbeno.welsara.icartoon.view.preview.PhotoDraweeView;
import com.luck.picture.lib.event.EventPictureDelete;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.CollectionUtils;

import permission.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PreViewImageActivity
        extends BaseMvpSwipeBackActivity<PreViewImageActivity, PreViewImagePresenter> implements ScreenAutoTracker {


    /**
     * Intent extra keys: the list extra must be a string ArrayList, the position an int, and the
     * two flags booleans.
     */
    public static final String EXTRA_ARRAY_LIST = "ARRAY_LIST";
    public static final String EXTRA_POSITION_KEY = "POSITION_KEY";
    public static final String EXTRA_HIDE_TOOLBAR = "HIDE_TOOLBAR";
    public static final String EXTRA_SHOW_DELETE = "SHOW_DELETE";
    @BindView(R.id.view_pager)
    MultiTouchViewPager viewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.fl_images)
    FrameLayout flImages;
    @BindView(R.id.image_one)
    PhotoDraweeView image;
    @BindView(R.id.ib_back)
    View ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_down)
    View ibDown;
    @BindView(R.id.ib_delete)
    View ibDelete;
    @BindView(R.id.fl_toolbar)
    FrameLayout flToolbar;

    private PreViewImageAdapter adapter;

    /**
     * Filled only from EXTRA_ARRAY_LIST; the adapter holds this same instance and removes entries
     * from it on delete, so urls.size() here always matches the pager.
     */
    List<String> urls = new ArrayList<>();

    /**
     * Starting page index from EXTRA_POSITION_KEY, 0 by default; it is applied only when it is
     * below urls.size().
     */
    int position;

    private boolean hideToolbar, showDelete;

    @Override
    public boolean needsCleanup() {
        return true;
    }

    /**
     * URL of the page on screen when download was tapped; kept because the permission result
     * arrives later, in permissionCallback.
     */
    private String currentUrl = "";

    @Override
    public void initViews(final Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based, so selecting index 2 of 5 pages shows "3/5".
                tvTitle.setText((position + 1) + "/" + urls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void initParams(final Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        ButterKnife.bind(this);

        // When the ChannelUtils feature check passes, the toolbar is pushed down by the status bar
        // height.
        if (ChannelUtils.isFeatureEnabled()) {

            int top = getStatusBarHeight();
            flToolbar.setPadding(0, top, 0, 0);
        }

        // Each extra is read only if present; a null or empty list leaves urls empty, so the pager
        // has no pages and the title is blank.
        if (getIntent().hasExtra(PreViewImageActivity.EXTRA_ARRAY_LIST)) {
            ArrayList<String> stringList = getIntent().getStringArrayListExtra(PreViewImageActivity.EXTRA_ARRAY_LIST);
            if (stringList != null && !stringList.isEmpty()) {
                urls.addAll(stringList);
            }
        }
        if (getIntent().hasExtra(PreViewImageActivity.EXTRA_HIDE_TOOLBAR)) {
            hideToolbar = getIntent().getBooleanExtra(PreViewImageActivity.EXTRA_HIDE_TOOLBAR, false);
        }

        if (getIntent().hasExtra(PreViewImageActivity.EXTRA_SHOW_DELETE)) {
            showDelete = getIntent().getBooleanExtra(PreViewImageActivity.EXTRA_SHOW_DELETE, false);
        }

        if (getIntent().hasExtra(PreViewImageActivity.EXTRA_POSITION_KEY)) {
            position = getIntent().getIntExtra(PreViewImageActivity.EXTRA_POSITION_KEY, 0);
        }

        if (getIntent().hasExtra("intent_goto")) {
            backPressEnabled = getIntent().getBooleanExtra("intent_goto", false);
        }
        // The standalone image view is hidden here, and every page is shown through the pager
        // inside flImages.
        image.setVisibility(View.GONE);
        flImages.setVisibility(View.VISIBLE);

        adapter = new PreViewImageAdapter(urls);
        // A tap on any page closes the preview, the same as back.
        adapter.setListener(new PreViewImageAdapter.ItemTapListener() {
            @Override
            public void onTap(View view) {
                onBackPressed();
            }
        });
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        // An out-of-range start index is ignored and the pager stays on page 0; for example,
        // position 7 with 5 URLs.
        if (position < urls.size()) {
            viewPager.setCurrentItem(position);
        }

        // Dots show only for 2 to 9 images; with 10 or more, only the title counter shows the
        // position.
        if (urls.size() >= 10 || urls.size() <= 1) {
            indicator.setVisibility(View.GONE);
        }

        if (urls.size() > 0) {
            tvTitle.setText((viewPager.getCurrentItem() + 1) + "/" + urls.size());
        } else {
            tvTitle.setText("");
        }

        // hideToolbar removes the whole top bar and sets the content background to the
        // colorBlackAlpha5 resource.
        if (hideToolbar) {
            flToolbar.setVisibility(View.GONE);
            getContentView().setBackgroundResource(R.color.colorBlackAlpha5);
        }

        // Delete mode replaces the download button rather than adding a second one.
        if (showDelete) {
            ibDown.setVisibility(View.GONE);
            ibDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the current page's URL, or an empty string when the pager index falls outside the
     * list; with a single URL the pager index is not consulted.
     */
    private String getCurrentUrl() {
        if (urls.size() == 1) {
            return urls.get(0);
        }
        int currentPositon = viewPager.getCurrentItem();
        if (currentPositon < urls.size()) {
            return urls.get(currentPositon);

        }
        return "";

    }


    @Override
    protected Class<PreViewImagePresenter> getPresenterClass() {
        return PreViewImagePresenter.class;
    }

    @OnClick({R.id.ib_back, R.id.ib_down, R.id.ib_delete})
    public void click(View view) {

        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressed();

                break;
            case R.id.ib_delete:


                // The index is read before removal, so the EventPictureDelete event carries the
                // deleted image's old position.
                int current = viewPager.getCurrentItem();

                if (adapter != null) {
                    // Removal is by URL, so with duplicate URLs the first equal entry in the list
                    // is removed, whichever page is showing.
                    adapter.deleteImage(getCurrentUrl());

                    EventBus.getDefault().post(new EventPictureDelete(current));
                    // Deleting the last remaining image closes the screen. Otherwise the view
                    // steps back one page: deleting index 2 of 5 leaves 4 images and shows "2/4"
                    // on index 1, while deleting index 0 stays on index 0.
                    if (adapter.getCount() == 0) {
                        onBackPressed();

                    } else {
                        current = Math.max((current - 1), 0);
                        tvTitle.setText((current + 1) + "/" + urls.size());

                        viewPager.setCurrentItem(current);
                    }
                }

                break;
            case R.id.ib_down:
                // The URL must be captured before the permission request, since the callback reads
                // currentUrl rather than the pager.
                currentUrl = getCurrentUrl();
                downloadImage();
                break;
        }
    }

    private void downloadImage() {
        // Request code 4 tags this request; the system result is passed to PermissionRequester in
        // onRequestPermissionsResult.
        PermissionRequester.requestPermissions(this, getStoragePermissions(), 4, permissionCallback());
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Reports the first URL as the tracked property; with an empty list urls.get(0) throws,
        // the exception is printed and an empty object is returned.
        JSONObject object = new JSONObject();
        try {
            object.put("url", urls.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    public void saveImage(String url) {
        // While the screen is still attached, the presenter closes the waiting dialog opened here
        // on every download outcome.
        showWaitingDialog(true, getString(R.string.wallpaper_save_image_progress));
        presenter.downloadImage(url);
    }

    @Override
    public void onBackPressed() {
        // The back button, page taps, system back and deleting the final image all close through
        // ChannelUtils.finishWithZoom instead of the default back handling.
        ChannelUtils.finishWithZoom(activity);
    }


    @Override
    protected void onDestroy() {
        // Permission state is reset before the base teardown, and the adapter's tap listener is
        // cleared afterwards so it no longer points back at this activity.
        PermissionRequester.reset();
        super.onDestroy();
        if (adapter != null) {
            adapter.setListener(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private PermissionRequester.PermissionCallback permissionCallback() {
        return new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(boolean allRequestedPermissionsGranted, int requestCode, @NonNull List<String> grantedPermissions, @NonNull List<String> deniedPermissions) {
                // Success requires both storage permissions to be in the granted list. Any denial
                // shows the permission-specific error, and a result with nothing denied but not
                // everything granted shows the generic failure.
                if (CollectionUtils.containsAllElements(grantedPermissions, getStoragePermissions())) {
                    saveImage(currentUrl);
                } else if (CollectionUtils.isListNotEmpty(deniedPermissions)) {
                    ToastHelper.getInstance().showError(R.string.wallpaper_save_image_failed_permission_denied);
                } else {
                    ToastHelper.getInstance().showError(R.string.wallpaper_save_image_failed);
                }
            }
        };
    }

    @NonNull
    private String[] getStoragePermissions() {
        // Read and write external storage are requested together and checked together in
        // permissionCallback.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
