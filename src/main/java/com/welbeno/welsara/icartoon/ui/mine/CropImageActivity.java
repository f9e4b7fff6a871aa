/*
 * Lets the user crop an image and step backward and forward through earlier crop rectangles before
 * confirming. The image comes from the bitmap shared in EditImageActivity or, when that is null,
 * from a file path passed in the launching intent. Each time the overlay is released, its
 * rectangle is appended to cropHistory and historyIndex moves to the end. The arrow buttons move
 * historyIndex and reapply the stored rectangle, first clearing recordHistory so the next release
 * callback is not recorded. Confirming crops asynchronously, writes the result into
 * EditImageActivity.sharedBitmap and finishes with RESULT_OK; the crop listeners are attached in
 * onStart and removed in onStop.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.cropimage.CropImage;
import com.welbeno.welsara.icartoon.view.cropimage.CropImageOptions;
import com.welbeno.welsara.icartoon.view.cropimage.CropImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片裁剪
 */
public class CropImageActivity extends SwipeBackActivity implements CropImageView.OnCropOverlayReleasedListener,
        CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    private CropImageOptions cropOptions;

    private String imagePath;

    @BindView(R.id.crop_image_view)
    CropImageView mCropImageView;

    @BindView(R.id.iv_step_left)
    ImageView mIvStepLeft;
    @BindView(R.id.iv_step_right)
    ImageView mIvStepRight;
    @BindView(R.id.ll_crop_cancel)
    ImageView mLlCropCancel;
    @BindView(R.id.ll_crop_restore)
    TextView mLlCropRestore;
    @BindView(R.id.ll_crop_confirm)
    ImageView mLlCropConfirm;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;

    /**
     * Crop rectangles in the order they were recorded; entry 0 is the rectangle recorded when the
     * image loaded, and restore returns to it.
     */
    private ArrayList<Rect> cropHistory = new ArrayList<>();
    /**
     * Position in cropHistory that the arrows move; it starts at 0 and jumps to the last entry on
     * each recorded release.
     */
    private int historyIndex;

    /**
     * Cleared just before this screen sets a crop rect itself, so the next overlay-release
     * callback is skipped once; that callback then sets the flag back to true.
     */
    private boolean recordHistory = true;

    /**
     * Clamps index to the history: an index below 0 uses the first entry and does nothing when
     * history is empty, and an index past the end uses the last entry. For example, with three
     * entries, index 5 shows entry 2.
     */
    private void setCropRectAt(int index) {
        if (index < 0) {
            if (cropHistory.size() > 0) {
                Rect rect = cropHistory.get(0);
                mCropImageView.setCropRect(rect);
            }
        } else if (index > cropHistory.size() - 1) {
            Rect rect = cropHistory.get(cropHistory.size() - 1);
            mCropImageView.setCropRect(rect);
        } else {
            Rect rect = cropHistory.get(index);
            mCropImageView.setCropRect(rect);
        }
    }

    /**
     * The left arrow shows whenever any rectangle is recorded, and the right arrow only when
     * historyIndex is before the last entry; with three entries and index 1, both show.
     */
    private void updateStepButtons() {
        mIvStepLeft.setVisibility(View.INVISIBLE);
        mIvStepRight.setVisibility(View.INVISIBLE);
        if (cropHistory.size() > 0) mIvStepLeft.setVisibility(View.VISIBLE);
        if (historyIndex < cropHistory.size() - 1) mIvStepRight.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the path under the same key that bindListeners reads back.
     */
    public static void startActivity(Activity activity, String imagePath) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("_image_path", imagePath);
        ComicUtils.startActivity(null, activity, intent);
    }

    @Override
    public void initParams(Bundle bundle) {
        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);
        // When enabled, offsets the top bar by the status bar height so it sits below that bar on
        // this full-screen page.
        if (ComicUtils.isFeatureEnabled()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlTop.getLayoutParams();
            params.topMargin = getStatusBarHeight();
            mLlTop.setLayoutParams(params);
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void initViews(Bundle bundle) {

    }

    @Override
    public void bindListeners(Bundle bundle) {
        Intent intent = getIntent();
        if (intent.hasExtra("_image_path")) {
            imagePath = intent.getStringExtra("_image_path");
        }

        cropOptions = new CropImageOptions();

        // A shared bitmap takes priority over the path; it is set directly, so the first rectangle
        // is recorded right away, while a file load records it later in onSetImageUriComplete.
        if (EditImageActivity.sharedBitmap != null) {
            mCropImageView.setImageBitmap(EditImageActivity.sharedBitmap);
            cropHistory.add(mCropImageView.getCropRect());
        } else if (!TextUtils.isEmpty(imagePath)) {
            mCropImageView.setImageUriAsync(Uri.fromFile(new File(imagePath)));
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Reads the cropped bitmap from the view rather than from result and hands it back through
        // the static field that the editing screen also reads.
        EditImageActivity.sharedBitmap = mCropImageView.getCroppedImage();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    protected void cropAsync() {
        mCropImageView.getCroppedImageAsync();
    }

    protected Intent buildResultIntent(Uri uri, Exception error, int sampleSize) {

        CropImage.ActivityResult result =
                new CropImage.ActivityResult(
                        mCropImageView.getImageUri(),
                        uri,
                        error,
                        mCropImageView.getCropPoints(),
                        mCropImageView.getCropRect(),
                        mCropImageView.getRotatedDegrees(),
                        mCropImageView.getWholeImageRect(),
                        sampleSize);

        Intent intent = new Intent();
        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", result);
        return intent;
    }

    protected void cancelCrop() {
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void setResult(Uri uri, Exception error, int sampleSize) {
        // Any error changes the result code to a non-OK value; the intent carries the crop details
        // in either case.
        setResult(error == null ? RESULT_OK : 204, buildResultIntent(uri, error, sampleSize));
        finish();
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error == null) {
            // Records the starting rectangle only when loading succeeded, so a failed load leaves
            // the history empty.
            cropHistory.add(mCropImageView.getCropRect());
        }
    }

    @Override
    public void onCropOverlayReleased(Rect rect) {
        // Example: history is [A, B, C] at index 1 after a step back; a new drag releases D,
        // giving [A, B, C, D] with index 3, because later entries are kept rather than dropped.
        if (recordHistory) {
            cropHistory.add(rect);
            historyIndex = cropHistory.size() - 1;
        }
        // Reset every time so that only one release after a programmatic change is skipped.
        recordHistory = true;

        updateStepButtons();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners exist only between onStart and onStop, so callbacks that arrive while the
        // screen is stopped do not reach it.
        mCropImageView.setOnSetCropOverlayReleasedListener(this);
        mCropImageView.setOnSetImageUriCompleteListener(this);
        mCropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCropImageView.setOnSetCropOverlayReleasedListener(null);
        mCropImageView.setOnSetImageUriCompleteListener(null);
        mCropImageView.setOnCropImageCompleteListener(null);
    }


    @OnClick({R.id.iv_step_left, R.id.iv_step_right, R.id.ll_crop_cancel, R.id.ll_crop_restore, R.id.ll_crop_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_crop_cancel:
                cancelCrop();
                break;
            case R.id.ll_crop_confirm:
                // Flags the editing screen through its static field before the asynchronous crop
                // begins; the crop then finishes this screen in onCropImageComplete.
                EditImageActivity.skipBackConfirm = true;
                cropAsync();
                break;
            case R.id.ll_crop_restore:
                recordHistory = false;
                // Restore goes back to the first rectangle but leaves historyIndex where it was.
                if (cropHistory.size() > 0) {
                    Rect rect = cropHistory.get(0);
                    mCropImageView.setCropRect(rect);
                }
                break;
            case R.id.iv_step_left:
                recordHistory = false;
                // Moves only while an earlier entry exists; the arrows' visibility is refreshed on
                // the next overlay release, not here.
                if (historyIndex > 0) {
                    historyIndex--;
                    setCropRectAt(historyIndex);
                }
                break;
            case R.id.iv_step_right:
                recordHistory = false;
                if (historyIndex < cropHistory.size() - 1) {
                    historyIndex++;
                    setCropRectAt(historyIndex);
                }
                break;
        }
    }
}
