/*
 * Runs an image editor. The image at the path given in the launch intent is decoded into the
 * static sharedBitmap, wrapped in a GraffitiView added to mRlImageContent, and marked up with
 * rectangle, text, arrow or mosaic items chosen from the tool row. Save, share and crop all call
 * graffitiView.save(). The onSaved callback then reads the shareMode and cropMode flags set just
 * before that call. It either launches CropImageActivity or writes a JPEG, and in share mode it
 * also fills the share panel. Undo, redo, save and delete button visibility follows the view's
 * item stacks after each change.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.canyinghao.canshare.model.ShareContent;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.DrawableUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.icartoon.view.paint.ArrowGraffiti;
import com.welbeno.welsara.icartoon.view.paint.GraffitiListener;
import com.welbeno.welsara.icartoon.view.paint.GraffitiItem;
import com.welbeno.welsara.icartoon.view.paint.GraffitiParams;
import com.welbeno.welsara.icartoon.view.paint.GraffitiView;
import com.welbeno.welsara.icartoon.view.paint.MediaScannerUtils;
import com.welbeno.welsara.icartoon.view.paint.MosaicGraffiti;
import com.welbeno.welsara.icartoon.view.paint.RectGraffiti;
import com.welbeno.welsara.icartoon.view.paint.TextGraffiti;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.cytatro.utils.LogUtils;

import app.api.AppConstants;

/**
 * Editor screen. ButterKnife binds views in initViews, and bindListeners loads the image and
 * builds the GraffitiView. bindListeners reads views bound earlier, so initViews must have run
 * first.
 */
public class EditImageActivity extends SwipeBackActivity {

    /**
     * Intent extra key for the file path of the image to edit; it is also forwarded unchanged to
     * CropImageActivity.
     */
    public static final String IMAGE_PATH_KEY = "_image_path";
    /**
     * Request code for the crop screen, matched in onActivityResult.
     */
    public static final int REQUEST_CROP = 101;
    /**
     * Selected tool: 0 none or hand, 1 rectangle, 2 text, 3 arrow, 4 mosaic; resetToolBackgrounds
     * highlights the row item matching this value.
     */
    private int editMode = 0;
    @BindView(R.id.tv_back)
    ImageView mTvBack;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.tv_share)
    ImageView mTvShare;
    @BindView(R.id.rl_image_content)
    RelativeLayout mRlImageContent;
    @BindView(R.id.ll_crop)
    LinearLayout mLlCrop;
    @BindView(R.id.ll_rect)
    LinearLayout mLlRect;
    @BindView(R.id.ll_text)
    LinearLayout mLlText;
    @BindView(R.id.ll_arrow)
    LinearLayout mLlArrow;
    @BindView(R.id.ll_mos)
    LinearLayout mLlMos;
    @BindView(R.id.tv_edit_description)
    TextView mTvEditDescription;
    /**
     * Carries out the platform shares; it receives shareContent in onSaved and reports outcomes
     * through the listener set in bindListeners.
     */
    @BindView(R.id.shareView)
    ShareView shareView;

    @BindView(R.id.btn_sina)
    LinearLayout btnSina;
    @BindView(R.id.btn_qq)
    LinearLayout btnQq;
    @BindView(R.id.btn_wchat)
    LinearLayout btnWchat;
    @BindView(R.id.btn_wchat_circle)
    LinearLayout btnWchatCircle;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    /**
     * Share panel, made visible after a share-mode save and hidden again by tv_cancel.
     */
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;
    @BindView(R.id.iv_step_delete)
    ImageView mIvStepDelete;
    @BindView(R.id.iv_step_save)
    ImageView mIvStepSave;
    @BindView(R.id.iv_step_right)
    ImageView mIvStepRight;
    @BindView(R.id.iv_step_left)
    ImageView mIvStepLeft;
    /**
     * Replaced on every initGraffitiView call; it is null until the first one, which the back and
     * click handlers check for.
     */
    private GraffitiView graffitiView;

    /**
     * Fresh default params per init; savePath and saveToDirectory choose the output file in
     * onSaved, and defaultPaintSize sets the pen size only when above zero.
     */
    private GraffitiParams graffitiParams;

    private String imagePath;

    /**
     * Reused across shares: onSaved fills the image and text fields, and each share button
     * overwrites only the title before sharing.
     */
    ShareContent shareContent = new ShareContent();

    /**
     * Bitmap handed to the current GraffitiView, copied from sharedBitmap at init time.
     */
    private Bitmap originalBitmap;
    /**
     * Path of the saved image.
     */
    private String savedImagePath;
    /**
     * Enables pan and pinch-zoom handling in the touch listener.
     */
    private boolean touchEnabled = false;
    private boolean drawingLocked = false;
    /**
     * Fingers down as counted by the touch listener; below 2 a move pans, 2 or more pinches.
     */
    private int pointerCount;
    private float scale = 1;
    /**
     * Static image slot, written in three places: from the decoded file in bindListeners, from the
     * flattened result before cropping, and from the view's bitmap when cropping is cancelled.
     * initGraffitiView and onSaved read it back.
     */
    public static Bitmap sharedBitmap;
    float posX, posY;
    /**
     * Previous single-pointer position; each pan step moves the view by the delta from this point.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * When true, leaving the editor asks for confirmation even if no items were added;
     * bindListeners resets it to false.
     */
    public static boolean skipBackConfirm;
    private Runnable pendingAction;
    private String pendingText;
    /**
     * 最大放大尺寸
     */
    private final float MAX_SCALE = 3.5f;

    /**
     * 最小缩小尺寸
     */
    private final float MIN_SCALE = 0.25f;
    /**
     * Image-space point under the pinch midpoint at pointer-down, passed with midX and midY to
     * computeTransX and computeTransY after every scale change.
     */
    private float pivotX;
    private float pivotY;
    /**
     * Screen midpoint of pointers 0 and 1 when the second pointer went down.
     */
    private float midX;
    private float midY;
    /**
     * Finger gap at pointer-down; the ratio of the current gap to this value multiplies
     * startScale.
     */
    private float startPinchDistance;
    private float pinchDistance;
    /**
     * System touch slop in pixels; gap changes smaller than this do not zoom.
     */
    private int touchSlop;
    /**
     * View scale when the pinch began, so zoom is relative to it rather than compounding on each
     * move.
     */
    private float startScale;

    /**
     * Returns the whole drawing cache when width or height is 0, otherwise a sub-bitmap at (x, y).
     * For example, width 0 ignores x, y and height entirely.
     */
    private Bitmap captureViewBitmap(View view, int x, int y, int width, int height) {
        view.buildDrawingCache();
        return width == 0 || height == 0 ? view.getDrawingCache() : Bitmap.createBitmap(view.getDrawingCache(), x, y, width, height);
    }

    /**
     * toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so two calls
     * return to the starting state.
     */
    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Euclidean gap between pointers 0 and 1, so the event must hold at least two pointers; (0,0)
     * and (30,40) gives 50.
     */
    private float getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Clears all five tool backgrounds, then highlights the one for editMode. Mode 0 leaves none
     * highlighted, and crop has no mode value, so it is never highlighted.
     */
    private void resetToolBackgrounds() {
        mLlCrop.setBackgroundResource(R.color.colorTransparent);
        mLlRect.setBackgroundResource(R.color.colorTransparent);
        mLlText.setBackgroundResource(R.color.colorTransparent);
        mLlArrow.setBackgroundResource(R.color.colorTransparent);
        mLlMos.setBackgroundResource(R.color.colorTransparent);
        switch (editMode) {
            case 1:
                mLlRect.setBackgroundResource(R.drawable.drawable_image_edit_item_bg);
                break;
            case 2:
                mLlText.setBackgroundResource(R.drawable.drawable_image_edit_item_bg);
                break;
            case 3:
                mLlArrow.setBackgroundResource(R.drawable.drawable_image_edit_item_bg);
                break;
            case 4:
                mLlMos.setBackgroundResource(R.drawable.drawable_image_edit_item_bg);
                break;
        }
    }

    /**
     * Hides all four step buttons, then shows undo and save when the item stack is non-empty, redo
     * when getTmpSelectedItemStack is non-empty, and delete when an item is selected.
     */
    private void updateStepButtons() {
        mIvStepLeft.setVisibility(View.INVISIBLE);
        mIvStepSave.setVisibility(View.INVISIBLE);
        mIvStepRight.setVisibility(View.INVISIBLE);
        mIvStepDelete.setVisibility(View.INVISIBLE);
        if (graffitiView.getSelectedItemStack().size() > 0) {
            mIvStepLeft.setVisibility(View.VISIBLE);
            mIvStepSave.setVisibility(View.VISIBLE);
        }
        if (graffitiView.getTmpSelectedItemStack().size() > 0) {
            mIvStepRight.setVisibility(View.VISIBLE);
        }
        if (graffitiView.getSelectedItem() != null) {
            mIvStepDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Launch helper that passes the image path under IMAGE_PATH_KEY.
     */
    public static void startActivity(Activity activity, String imagePath) {
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra(EditImageActivity.IMAGE_PATH_KEY, imagePath);
        ComicUtils.startActivity(null, activity, intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        ButterKnife.bind(this);

        // When ComicUtils.isFeatureEnabled() returns true, the top bar's top margin is set to the
        // status bar height so it clears the status bar in this full-screen activity.
        if (ComicUtils.isFeatureEnabled()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlTop.getLayoutParams();
            layoutParams.topMargin = getStatusBarHeight();
            mLlTop.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On crop RESULT_OK, the editor is rebuilt from sharedBitmap. On result code 0
        // (cancelled), sharedBitmap takes the view's current bitmap, and the view is reset and
        // redrawn. Other codes leave everything unchanged.
        if (REQUEST_CROP == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                initGraffitiView();
            } else if (0 == resultCode) {
                sharedBitmap = graffitiView.getBitmap();
                graffitiView.reset();
                graffitiView.invalidate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Before the editor exists, the default back behaviour applies.
        if (null == graffitiView) {
            super.onBackPressed();
            return;
        }
        // With no items and skipBackConfirm false, it finishes at once. Otherwise a dialog asks
        // first, and cancel keeps the editor open.
        if (graffitiView.getSelectedItemStack().size() > 0 || skipBackConfirm) {
        } else {
            finish();
            return;
        }
        new CustomDialog.Builder(activity)
                .setMessage(getString(R.string.edit_image_back_tips))
                .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence charSequence, boolean[] bq) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.opr_cancel, true, null)
                .show();

    }

    /**
     * One click handler for all bound controls, dispatched by view id; clicks are ignored until
     * graffitiView exists.
     */
    @OnClick({R.id.tv_back, R.id.tv_share, R.id.ll_crop,
            R.id.ll_rect, R.id.ll_text, R.id.ll_arrow, R.id.ll_mos,
            R.id.iv_step_left, R.id.iv_step_right, R.id.iv_step_save,
            R.id.iv_step_delete, R.id.btn_sina, R.id.btn_qq, R.id.btn_wchat, R.id.btn_wchat_circle,
            R.id.tv_cancel})
    public void onViewClicked(View view) {
        if (null == graffitiView) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_back) {
            // Same confirm-before-leaving rule as onBackPressed.
            if (graffitiView.getSelectedItemStack().size() > 0 || skipBackConfirm) {
            } else {
                finish();
                return;
            }
            new CustomDialog.Builder(activity)
                    .setMessage(getString(R.string.edit_image_back_tips))
                    .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(CanBaseDialog dialog, int which, CharSequence charSequence, boolean[] bq) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.opr_cancel, true, null)
                    .show();
        } else if (id == R.id.tv_share) {
            // Share switches back to the hand pen and clears tool highlights, then saves with
            // shareMode set; onSaved writes the file and opens the share panel.
            editMode = 0;
            graffitiView.setPen(GraffitiView.Pen.HAND);
            resetToolBackgrounds();
            shareMode = true;
            cropMode = false;
            graffitiView.save();
        } else if (id == R.id.ll_crop) {
            // Crop saves with cropMode set, so onSaved hands the flattened bitmap to
            // CropImageActivity instead of writing a file. Both flags are set before save()
            // because the callback reads them.
            cropMode = true;
            shareMode = false;
            graffitiView.save();
        } else if (id == R.id.ll_rect) {
            editMode = 1;
            resetToolBackgrounds();
            graffitiView.setPen(GraffitiView.Pen.RECT);
            mTvEditDescription.setText(R.string.edit_image_rect);
        } else if (id == R.id.ll_text) {
            editMode = 2;
            resetToolBackgrounds();
            // Text mode forces paint size 30 before switching pen; the other tools keep whatever
            // size is current.
            graffitiView.setPaintSize(30);
            graffitiView.setPen(GraffitiView.Pen.TEXT);
            mTvEditDescription.setText(R.string.edit_image_text);
        } else if (id == R.id.ll_arrow) {
            editMode = 3;
            resetToolBackgrounds();
            graffitiView.setPen(GraffitiView.Pen.ARROW);
            mTvEditDescription.setText(R.string.edit_image_arrow);
        } else if (id == R.id.ll_mos) {
            editMode = 4;
            resetToolBackgrounds();
            graffitiView.setPen(GraffitiView.Pen.MOS);
            mTvEditDescription.setText(R.string.edit_image_mos);
        } else if (id == R.id.iv_step_left) {
            // Undo and redo change the item stacks, so the step buttons are refreshed right after.
            graffitiView.undo();
            updateStepButtons();
        } else if (id == R.id.iv_step_right) {
            graffitiView.redo();
            updateStepButtons();
        } else if (id == R.id.iv_step_delete) {
            graffitiView.deleteSelected();
        } else if (id == R.id.iv_step_save) {
            // Plain save clears both flags, so onSaved writes the JPEG and shows the success toast
            // without opening the share panel.
            cropMode = false;
            shareMode = false;
            graffitiView.save();
        } else if (id == R.id.btn_sina) {
            // Each share button only sets the title: the app name here, share_content for the last
            // button. It then shares whatever shareContent the last share-mode save left.
            shareContent.title = getString(R.string.app_name);
            shareView.shareToSina();
        } else if (id == R.id.btn_qq) {
            shareContent.title = getString(R.string.app_name);
            shareView.shareToQQ();
        } else if (id == R.id.btn_wchat) {
            shareContent.title = getString(R.string.app_name);
            shareView.shareToWeixin();
        } else if (id == R.id.btn_wchat_circle) {
            shareContent.title = getString(R.string.share_content);
            shareView.shareToWeixinCircle();
        } else if (id == R.id.tv_cancel) {
            mLlShare.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra(IMAGE_PATH_KEY)) {
            imagePath = intent.getStringExtra(IMAGE_PATH_KEY);
        }
        // Reset on each launch because the field is static and would otherwise keep the value from
        // an earlier instance.
        skipBackConfirm = false;
        if (null != Uri.fromFile(new File(imagePath))) {
            // If loading fails, the editor is closed.
            // initGraffitiView only logs a warning when it is null.
            try {
                sharedBitmap = DrawableUtils.loadBitmap(activity, Uri.fromFile(new File(imagePath)));
            } catch (IOException e) {
                e.printStackTrace();
                finish();
                return;
            }
        }

        // Share outcomes map to toasts; a missing app shows the message passed to onNoInstall.
        shareView.setShareListener(new CanShareListener() {
            @Override
            public void onComplete(int platform, OauthInfo oauthInfo) {
                ToastHelper.getInstance().showToast(R.string.share_success);
            }

            @Override
            public void onError() {
                ToastHelper.getInstance().showToast(R.string.share_failed);
            }

            @Override
            public void onCancel() {
                ToastHelper.getInstance().showToast(R.string.share_cancel);
            }

            @Override
            public void onNoInstall(int platform, String message) {
                super.onNoInstall(platform, message);
                ToastHelper.getInstance().showToast(message);
            }

            @Override
            public void onWeiXinLogin(String code) {

            }
        });
        // Runs after sharedBitmap is set, so the new view receives the loaded image.
        initGraffitiView();
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
    }

    @Override
    protected boolean isFullScreen() {
        // Reports full screen; showTextInputDialog checks the window's FLAG_FULLSCREEN to pick a
        // matching dialog theme.
        return true;
    }

    /**
     * Set only by the share click. onSaved reads it to skip the save toast and to open the share
     * panel.
     */
    private boolean shareMode = false;
    /**
     * Set only by the crop click; it makes onSaved launch the crop screen instead of writing a
     * file.
     */
    private boolean cropMode = false;


    /**
     * Builds a fresh editor: clears the tool highlight and the container, then creates the view
     * over sharedBitmap with a listener for ready, error, save, selection and item events. It adds
     * the view, installs the pan and zoom touch listener, and starts with the hand pen. It runs at
     * start and after each successful crop, discarding the previous view and its items.
     */
    private void initGraffitiView() {
        editMode = 0;
        resetToolBackgrounds();
        // Removes the previous GraffitiView so the container hosts only the new one.
        mRlImageContent.removeAllViews();
        graffitiParams = new GraffitiParams();
        originalBitmap = sharedBitmap;
        if (originalBitmap == null) {
            LogUtils.warn("bitmap is null!");
        }

        graffitiView = new GraffitiView(this, originalBitmap, new GraffitiListener() {
            @Override
            public void onReady() {
                // Uses the params' default size only when it is positive; otherwise it keeps the
                // view's own size.
                graffitiView.setPaintSize(graffitiParams.defaultPaintSize > 0 ?
                        graffitiParams.defaultPaintSize : graffitiView.getPaintSize());
            }

            @Override
            public void onError(int code, String msg) {
                // Any view error closes the editor; onSaved also routes file write failures here
                // with code -2.
                finish();
            }

            @Override
            public void onSaved(Bitmap bitmap, Bitmap layer) {
                // sharedBitmap takes the flattened image and the original path is passed along.
                // The editor stays as it is until onActivityResult handles the crop result.
                if (cropMode) {
                    sharedBitmap = bitmap;
                    Intent intent = new Intent(EditImageActivity.this, CropImageActivity.class);
                    intent.putExtra(IMAGE_PATH_KEY, imagePath);
                    startActivityForResult(intent, REQUEST_CROP);
                } else {
                    // The layer bitmap is not written anywhere in this branch, so it is recycled
                    // at once.
                    if (layer != null) {
                        layer.recycle();
                    }
                    FileOutputStream outputStream = null;
                    String savePath = graffitiParams.savePath;
                    boolean is_dir = graffitiParams.saveToDirectory;
                    File saveFile;
                    File dirFile;
                    // With no savePath, the file is DCIM/APP_DIR_NAME/<millis>.jpg under external
                    // storage. With saveToDirectory true, it is <savePath>/<millis>.jpg. Otherwise
                    // savePath is the exact file. For example, millis 1000 with an empty savePath
                    // gives .../DCIM/APP_DIR_NAME/1000.jpg.
                    if (TextUtils.isEmpty(savePath)) {
                        dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM");
                        dirFile = new File(dirFile, AppConstants.APP_DIR_NAME);
                        saveFile = new File(dirFile, System.currentTimeMillis() + ".jpg");
                    } else if (is_dir) {
                        dirFile = new File(savePath);
                        saveFile = new File(dirFile, System.currentTimeMillis() + ".jpg");
                    } else {
                        saveFile = new File(savePath);
                        dirFile = saveFile.getParentFile();
                    }
                    // Creates the folder chain if absent; the boolean result is ignored, so a
                    // failure shows up when the stream is opened below.
                    dirFile.mkdirs();

                    try {
                        outputStream = new FileOutputStream(saveFile);
                        // JPEG at quality 95. The written path is passed to
                        // MediaScannerUtils.scanFile and stored in savedImagePath for the share
                        // step.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
                        MediaScannerUtils.scanFile(EditImageActivity.this.getContentResolver(), saveFile.getAbsolutePath());
                        savedImagePath = saveFile.getAbsolutePath();
                        if (!shareMode) {
                            ToastHelper.getInstance().showToast(R.string.edit_image_save_success);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A write failure goes to onError, which finishes the activity, and
                        // returns before the share and reset steps.
                        this.onError(-2, e.getMessage());
                        return;
                    } finally {
                        // Close errors are swallowed; by this point the image is either written or
                        // the failure has already been reported.
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {

                        }
                    }
                    if (shareMode) {
                        mLlShare.setVisibility(View.VISIBLE);
                        shareContent.shareWay = 2;
                        shareContent.title = activity.getString(R.string.app_name);
                        Bitmap finalBitmap = sharedBitmap;
                        try {
                            finalBitmap = DrawableUtils.loadBitmap(activity, Uri.fromFile(new File(savedImagePath)));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        shareContent.mShareImageBitmap = finalBitmap;
                        shareContent.content = getString(R.string.share_content);
                        shareContent.URL = AppConstants.SHARE_URL;
                        shareContent.imageUrl = "file://" + savedImagePath;
                        shareView.setShareContent(shareContent);
                    }
                    // After any non-crop save, the view is given sharedBitmap again and reset,
                    // rather than the flattened bitmap just written.
                    graffitiView.setBitmap(sharedBitmap);
                    graffitiView.reset();
                    graffitiView.invalidate();
                }
            }

            @Override
            public void onSelectionChanged(GraffitiItem item, boolean isSelected) {
                // Every selection change refreshes the step buttons; selecting adds only a debug
                // log.
                if (isSelected) {
                    LogUtils.debug("selected");
                }
                updateStepButtons();
            }

            @Override
            public void onItemClick(GraffitiItem item, float x, float y) {
                if (item == null) {
                    return;
                }
                GraffitiView.Pen pen = item.getPen();
                if (pen == null) {
                    return;
                }
                // Tapping a text item opens the text dialog to edit it. Other items get their
                // left-top moved to the smaller corner, so a negative size is handled: itemX 100
                // with width -40 gives left 60.
                if (item.getPen() == GraffitiView.Pen.TEXT) {
                    showTextInputDialog((TextGraffiti) item);
                } else {
                    float itemX = item.itemX;
                    float itemY = item.itemY;
                    float Width = item.itemWidth;
                    float Height = item.itemHeight;
                    item.setLeftTop(Math.min(itemX, itemX + Width), Math.min(itemY, itemY + Height));
                }
            }

            @Override
            public void onAddItem(GraffitiView.Pen pen, float x, float y) {
                if (pen == GraffitiView.Pen.TEXT) {
                    addTextGraffiti(null, x, y);
                } else if (pen == GraffitiView.Pen.RECT) {
                    addRectGraffiti(null, x, y);
                } else if (pen == GraffitiView.Pen.MOS) {
                    addMosaicGraffiti(null, x, y);
                } else if (pen == GraffitiView.Pen.ARROW) {
                    addArrowGraffiti(null, x, y);
                }
                updateStepButtons();
                // Forced visible after the refresh, even if updateStepButtons found no selected
                // item.
                mIvStepDelete.setVisibility(View.VISIBLE);
            }
        });

        graffitiView.setIsDrawableOutside(false);
        // The two -1 arguments are MATCH_PARENT, so the view fills the container.
        mRlImageContent.addView(graffitiView, -1, -1);
        touchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
        graffitiView.setOnTouchListener(new View.OnTouchListener() {
            // Without this flag, the stale lastTouch point from before the pinch would turn the
            // next single-pointer move into one large pan jump.
            private boolean skipNextMove = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With touchEnabled false the event is left unconsumed, so the view's own touch
                // handling runs; otherwise this listener consumes it.
                if (!touchEnabled) {
                    return false;
                }
                scale = graffitiView.getScale();
                // ACTION_MASK strips the pointer index bits, so secondary pointer events match
                // POINTER_DOWN and POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        pointerCount = 1;
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (pointerCount < 2) {
                            if (skipNextMove) {
                                skipNextMove = false;
                                lastTouchX = event.getX();
                                lastTouchY = event.getY();
                                break;
                            }
                            // Pan adds the finger's delta to the current translation; trans 10
                            // plus a 5 px move gives 15.
                            float x = event.getX() - lastTouchX;
                            float y = event.getY() - lastTouchY;
                            graffitiView.translate((graffitiView.getTransX() + x), (graffitiView.getTransY() + y));
                            lastTouchX = event.getX();
                            lastTouchY = event.getY();
                        } else {
                            pinchDistance = getPinchDistance(event);
                            // Inside the slop, small gap changes leave the scale unchanged.
                            if (Math.abs(pinchDistance - startPinchDistance) < touchSlop) {

                            } else {
                                // Scale follows the gap ratio from pinch start, clamped to
                                // MIN_SCALE..MAX_SCALE. With startScale 1, a gap of 200 growing to
                                // 300 gives 1.5, and 100 growing to 500 gives 5, clamped to 3.5.
                                scale = startScale * (pinchDistance / startPinchDistance);
                                if (scale > MAX_SCALE) {
                                    scale = MAX_SCALE;
                                }
                                if (scale < MIN_SCALE) {
                                    scale = MIN_SCALE;
                                }
                                graffitiView.setScale(scale);
                                // The translation is recomputed from the screen midpoint and the
                                // image-space pivot captured at pointer-down.
                                float tx = graffitiView.computeTransX(midX, pivotX);
                                float ty = graffitiView.computeTransY(midY, pivotY);
                                graffitiView.translate(tx, ty);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // All fingers lifted or gesture cancelled, so the count returns to zero.
                        pointerCount = 0;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Captures the pinch start state from pointers 0 and 1; every further
                        // pointer that lands recaptures it.
                        pointerCount++;
                        startScale = graffitiView.getScale();
                        startPinchDistance = getPinchDistance(event);
                        midX = (event.getX(0) + event.getX(1)) / 2;
                        midY = (event.getY(0) + event.getY(1)) / 2;
                        pivotX = graffitiView.toOriginalX(midX);
                        pivotY = graffitiView.toOriginalY(midY);
                        skipNextMove = true; // the next single-pointer move only resets the pan origin
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Once fewer than two pointers remain, moves are treated as pans again.
                        pointerCount--;

                }
                // Consuming the event keeps the view's own onTouchEvent from receiving it while
                // touch is enabled.
                return true;
            }
        });

        // Starts in hand mode, so taps add no items until a tool is picked.
        graffitiView.setPen(GraffitiView.Pen.HAND);
    }

    /**
     * Uses the given item, or creates an empty-text one at (x, y) from the view's current pen,
     * size, colour, rotation and pivot, then adds it and redraws. All four add methods follow this
     * pattern, and onAddItem always passes null.
     */
    private void addTextGraffiti(TextGraffiti graffiti, float x, float y) {
        LogUtils.debug("createGraffitiText");
        TextGraffiti item =
                graffiti != null ? graffiti : new TextGraffiti(graffitiView.getPen(), "", graffitiView.getPaintSize(), graffitiView.getColor(), 0, graffitiView.getGraffitiRotateDegree(), x, y, graffitiView.getOriginalPivotX(), graffitiView.getOriginalPivotY());
        graffitiView.addItem(item);
        graffitiView.invalidate();
    }

    private void addRectGraffiti(RectGraffiti graffiti, float x, float y) {
        LogUtils.debug("createGraffitiRect");
        RectGraffiti item =
                graffiti != null ? graffiti : new RectGraffiti(graffitiView.getPen(), graffitiView.getPaintSize(), graffitiView.getColor(), 0, graffitiView.getGraffitiRotateDegree(), x, y, graffitiView.getOriginalPivotX(), graffitiView.getOriginalPivotY());
        graffitiView.addItem(item);
        graffitiView.invalidate();
    }

    private void addMosaicGraffiti(MosaicGraffiti graffiti, float x, float y) {
        LogUtils.debug("createGraffitiMos");
        MosaicGraffiti item =
                graffiti != null ? graffiti : new MosaicGraffiti(graffitiView.getPen(), graffitiView.getPaintSize(), graffitiView.getColor(), 0, graffitiView.getGraffitiRotateDegree(), x, y, graffitiView.getOriginalPivotX(), graffitiView.getOriginalPivotY());
        // Mosaic items also receive the view's bitmap, unlike the other item kinds.
        item.setBitmap(graffitiView.getBitmap());
        graffitiView.addItem(item);
        graffitiView.invalidate();
    }

    private void addArrowGraffiti(ArrowGraffiti graffiti, float x, float y) {
        LogUtils.debug("createGraffitiArrow");
        ArrowGraffiti item =
                graffiti != null ? graffiti : new ArrowGraffiti(graffitiView.getPen(), graffitiView.getPaintSize(), graffitiView.getColor(), 0, graffitiView.getGraffitiRotateDegree(), x, y, graffitiView.getOriginalPivotX(), graffitiView.getOriginalPivotY());
        graffitiView.addItem(item);
        graffitiView.invalidate();
    }

    /**
     * Shows a translucent dialog with an edit box prefilled from the item. The text is applied
     * only in the dismiss listener, whether the dialog closes through the enter button, a tap on
     * the root view or back.
     */
    private void showTextInputDialog(final TextGraffiti graffiti) {
        final Dialog dialog;
        // Picks a full-screen or plain translucent theme to match the activity window's
        // FLAG_FULLSCREEN.
        boolean isFullScreen = (getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        if (isFullScreen) {
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        } else {
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        }
        dialog.show();

        ViewGroup contentView = (ViewGroup) ViewGroup.inflate(getApplicationContext(), R.layout.view_create_text, null);

        final EditText editText;
        final TextView enterButton;

        // A tap on the root view dismisses, and dismissal then applies the text through the
        // dismiss listener.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);

        editText = (EditText) contentView.findViewById(R.id.graffiti_selectable_edit);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        enterButton = (TextView) contentView.findViewById(R.id.graffiti_text_enter_btn);
        // Enter is enabled only when the trimmed text is non-empty, grey when disabled and dark
        // when enabled; "   " keeps it disabled.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = "" + editText.getText();
                content = content.trim();
                if (TextUtils.isEmpty(content)) {
                    enterButton.setEnabled(false);
                    enterButton.setTextColor(0xffb3b3b3);
                } else {
                    enterButton.setEnabled(true);
                    enterButton.setTextColor(0xff232323);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Set after the watcher is attached, so the enter button state also reflects the prefilled
        // text.
        editText.setText(graffiti == null ? "" : graffiti.getText());

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String content = "" + editText.getText();
                content = content.trim();
                // Blank or whitespace-only input keeps the item's previous text.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (graffiti != null) {
                    graffiti.setText(content);
                    // The item rect's bottom is recomputed from the new text height while its top
                    // stays fixed.
                    graffiti.getRect().bottom = graffiti.getRect().top + graffiti.getHeight();
                }
                graffitiView.invalidate();
            }
        });

    }

}
