/*
 * Runs the feedback screen, where the user picks a problem type, writes a message and contact
 * details, and may attach images from the camera or the album before submitting a ticket. Before
 * the camera or album opens, an explanation dialog runs, then a permission request through
 * PermissionRequester, and createPermissionCallback routes the result. On submit, any images are
 * uploaded one at a time. Their returned URLs are then posted with the text fields to the
 * ticket-create endpoint. While saveDraft is true, the chosen type and message text are kept in
 * preferences, and a successful submit clears them.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UploadFeedBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.adapter.FeedBackImageListAdapter;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.AppUpdateManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytatro.utils.AppUtils;
import com.cytatro.utils.CollectionUtils;

import permission.PermissionRequester;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

import com.cytatro.utils.LogUtils;

import app.api.AppConstants;
import app.api.ApiUrls;

/**
 * Works with its base class through hooks: initParams inflates and binds the views, and
 * bindListeners reads the launch extras and builds the image adapter. bindListeners relies on the
 * views that initParams has already bound.
 */
public class UserFeedBackActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Start of every temporary image file name, followed by the current millisecond time and
     * ".jpg".
     */
    private static final String TEMP_FILE_PREFIX = "temp";

    @BindView(R.id.et_feedback)
    AppCompatEditText etFeedback;
    @BindView(R.id.et_contact)
    AppCompatEditText etContact;
    @BindView(R.id.btn_complete)
    TextView btnComplete;
    @BindView(R.id.tv_feedback_num)
    TextView tvFeedbackNum;
    @BindView(R.id.rb_chapter_pictures)
    RadioButton rb_chapter_pictures;//章节图片BUG
    @BindView(R.id.rb_product_bug)
    RadioButton rb_product_bug;//软件产品BUG
    @BindView(R.id.rb_recharge)
    RadioButton rb_recharge;//充值问题
    @BindView(R.id.rb_other)
    RadioButton rb_other;//其他
    @BindView(R.id.rb_complain)
    RadioButton rb_complain;//投诉
    @BindView(R.id.ll_update_root)
    LinearLayout ll_update_root;

    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.view_status_bar)
    View viewStatusBar;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tvUploadCount)
    TextView tvUploadCount;

    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;

    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    /**
     * Request codes for the camera and album results. Both are final constants, which is what lets
     * onActivityResult use them as switch case labels.
     */
    private final int requestCodeCamera = 0;
    private final int requestCodeAlbum = 1;
    BottomSheetDialog bottomSheetDialog;
    View avatarDialogView;
    /**
     * Set by openCamera before the capture intent starts, then read back in onActivityResult. The
     * camera result intent does not carry the path, so this field is the only link to the photo.
     */
    private File cameraFile;
    /**
     * lineIp and refer start empty and are filled from preferences when postFeedback first needs
     * them. feedbackContent holds the message text passed in the launch intent.
     */
    private String lineIp = "", refer = "", feedbackContent = "";
    /**
     * Read from the launch extra "intent_other_1" and true by default. When it is false, neither
     * the type nor the typed message is written to preferences.
     */
    private boolean saveDraft = true;
    /**
     * NONE means no type has been chosen yet, and submitFeedback refuses to send in that state.
     */
    private int feedbackType = FeedbackType.NONE;

    private FeedBackImageListAdapter imageAdapter;
    /**
     * Collects the server URLs of the images uploaded so far during one submission. It is cleared
     * at the start of each upload run, and its size is compared with the path count to detect when
     * the run is finished.
     */
    private List<String> uploadedImageUrls = new ArrayList<>();

    /**
     * 拍照
     */
    private void openCamera() {
        // A null file means external storage is not mounted or file creation failed. In that case
        // no intent is started, but the sheet is still dismissed below.
        cameraFile = createTempImageFile();
        if (cameraFile != null) {
            try {
                Intent callCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The output location is passed as a FileProvider content URI built from the app's
                // package name plus ".provider". The camera app writes the photo to cameraFile
                // through this URI.
                callCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", cameraFile));
                startActivityForResult(callCameraIntent, requestCodeCamera);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // The bottom sheet is closed whether or not the camera started.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }

    }

    /**
     * 从相册选择
     */
    private void openAlbum() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCodeAlbum);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Every type change goes through here so that the draft copy in preferences stays in step with
     * the field.
     */
    private void setFeedbackType(@FeedbackType int type) {
        feedbackType = type;
        if (saveDraft) {
            PreferenceUtils.putInt("FEEDBACK_TYPE_INT", type, activity);
        }
    }

    /**
     * Opens the screen with the last saved draft type and message, falling back to NONE and empty
     * text when no draft exists. Draft saving stays on.
     */
    public static void startActivity(Context mContext) {
        startActivity(mContext, PreferenceUtils.getInt("FEEDBACK_TYPE_INT", FeedbackType.NONE, mContext), PreferenceUtils.getString("FEEDBACK_MSG", "", mContext));
    }

    public static void startActivity(Context mContext, @FeedbackType int intType, String intOtherContent) {
        startActivity(mContext, intType, intOtherContent, true);
    }

    /**
     * otherFlag becomes saveDraft in the new screen. Passing false opens a prefilled form that
     * leaves the saved draft untouched.
     */
    public static void startActivity(Context mContext, @FeedbackType int intType, String intOtherContent, boolean otherFlag) {
        Intent intent = new Intent(mContext, UserFeedBackActivity.class)
                .putExtra("intent_type", intType)
                .putExtra("intent_other", intOtherContent)
                .putExtra("intent_other_1", otherFlag);
        ComicUtils.startActivity(null, mContext, intent);
    }

    /**
     * Moves the cursor to curPos and steps one position left each time setSelection throws. For
     * example, if positions 5 and 4 are out of range but 3 works, the cursor lands on 3. Once the
     * position drops to 0 the method gives up without trying 0.
     */
    private void setCursorSafely(EditText editText, int curPos) {
        try {
            editText.setSelection(curPos);
        } catch (IndexOutOfBoundsException e) {
            curPos -= 1;
            if (curPos > 0) {
                setCursorSafely(editText, curPos);
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns a new, not yet created File in the external cache directory, or in the internal
     * cache if building the external one throws. It returns null when external storage is not
     * mounted, even though the internal cache would still be usable.
     */
    private File createTempImageFile() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    return new File(activity.getExternalCacheDir(), TEMP_FILE_PREFIX + System.currentTimeMillis() + ".jpg");
                } catch (Throwable tr) {
                    tr.printStackTrace();
                    return new File(activity.getCacheDir(), TEMP_FILE_PREFIX + System.currentTimeMillis() + ".jpg");
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return null;
    }

    /**
     * 选择图片
     */
    private void showAvatarDialog() {
        // The sheet and its view are built on first use and then reused. The activity itself is
        // the click listener for all three rows, and onClick dispatches on their ids.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(activity);
            avatarDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_avatar, null);
            avatarDialogView.findViewById(R.id.ll_camera).setOnClickListener(this);
            avatarDialogView.findViewById(R.id.ll_select_album).setOnClickListener(this);
            avatarDialogView.findViewById(R.id.ll_cancel_avatar).setOnClickListener(this);
            bottomSheetDialog.setContentView(avatarDialogView);
            bottomSheetDialog.show();
        } else {
            // On reuse, the sheet's behaviour, taken from the content view's parent, is reset to
            // collapsed before it is shown again, so it does not reopen in an old expanded or
            // hidden state.
            BottomSheetBehavior.from((View) avatarDialogView.getParent()).setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetDialog.show();
        }

    }

    /**
     * Checks the type first and the text second, so only one toast shows per tap. The contact
     * field may be empty.
     */
    private void submitFeedback(View view) {
        String feedbackStr = etFeedback.getText().toString().trim();
        String contact = etContact.getText().toString().trim();
        if (feedbackType == FeedbackType.NONE) {
            ToastHelper.getInstance().showToast(R.string.msg_choose_one_problem);
            return;
        } else if (TextUtils.isEmpty(feedbackStr)) {
            ToastHelper.getInstance().showToast(R.string.str_feedback_content_empty_tip);
            etFeedback.requestFocus();
            return;
        }
        // Disables the submit view for two seconds to block repeat taps before any network work
        // starts.
        ComicUtils.disableViewForTwoSeconds(view);
        List<String> imagePaths = imageAdapter.getImagePaths();
        // With no images, the ticket is posted at once with null URLs. Otherwise posting waits
        // until uploadImages has finished every upload.
        if (!imagePaths.isEmpty()) {
            uploadImages(contact, feedbackStr, imagePaths);
        } else {
            postFeedback(contact, feedbackStr, null);
        }
    }

    /**
     * Saves the contact for next time, then builds a POST with the form fields and posts it to the
     * ticket-create endpoint. The imageUrls list may be null.
     */
    private void postFeedback(String contact, String feedbackStr, List<String> imageUrls) {
        PreferenceUtils.putString("CONTACT_MAIL", contact, activity);
        // Values already in the fields win. Preferences are only consulted when a field is empty,
        // and refer falls back to the app default when both are empty.
        if (TextUtils.isEmpty(lineIp)) {
            lineIp = PreferenceUtils.getString("LINE_IP", "", activity);
        }
        if (TextUtils.isEmpty(refer)) {
            refer = PreferenceUtils.getString("REFER", "", activity);
        }
        if (TextUtils.isEmpty(refer)) {
            refer = AppConstants.DEFAULT_REFER;
        }
        activity.showLoadingDialog(getString(R.string.str_feedback_submit));
        UserBean userBean = UserManager.getInstance().getUser();
        // With no logged-in user, the VIP flag is sent as "0". Otherwise the user's isvip value is
        // sent as text.
        int isVip = userBean != null ? userBean.isvip : 0;
        CanOkHttp canOkHttp = CanOkHttp.getInstance()
                .add("lineip", lineIp)
                .add("message", feedbackStr)
                .add("refer", refer)
                .add("contact", contact)
                .add("isvip", isVip + "");
        // Image URLs become fields numbered from 1. For example, two URLs send image_url_1 and
        // image_url_2 in list order.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            for (int i = 0; i < imageUrls.size(); i++) {
                canOkHttp.add("image_url_" + (i + 1), imageUrls.get(i));
            }
        }
        // The feedbackType sent here is one of the FeedbackType values. Tagging the request with
        // the activity ties it to this screen.
        canOkHttp.add("tktype", feedbackType)
                .setCacheType(0).setTag(activity)
                .url(ApiUrls.buildSecureUrl("api/v1/ops/tickets/create"))
                .post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onFailure(int errorType, int code, String msg) {
                // A null etContact is used as the sign that the views are no longer usable. In
                // that case, or when the activity is gone or finishing, the response is dropped
                // without touching the UI.
                if (activity == null || activity.isFinishing() || etContact == null) {
                    return;
                }
                activity.dismissLoadingDialog();
                // errorType 2 gets the network-error toast, and every other type the generic failure
                // toast.
                if (errorType == 2) {
                    ToastHelper.getInstance().showToast(R.string.msg_network_error);
                } else {
                    ToastHelper.getInstance().showToast(R.string.str_feedback_submit_fail);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (activity == null || activity.isFinishing() || etContact == null) {
                    return;
                }
                activity.dismissLoadingDialog();
                ResultBean bean = ComicUtils.parseResultBean(response);
                // Only status 0 counts as success. Any other status, or an unparseable response,
                // just closes the loading dialog and leaves the form as it was.
                if (bean != null && bean.status == 0) {
                    //成功
                    ToastHelper.getInstance().showToast(R.string.str_feedback_submit_success);
                    etContact.setText("");
                    etFeedback.setText("");
                    // The type is reset directly rather than through setFeedbackType, so no NONE
                    // value is written to preferences. The draft keys are removed just below
                    // instead.
                    feedbackType = FeedbackType.NONE;
                    imageAdapter.clearImages();
                    rb_chapter_pictures.setChecked(false);
                    rb_product_bug.setChecked(false);
                    rb_recharge.setChecked(false);
                    rb_other.setChecked(false);
                    rb_complain.setChecked(false);
                    // Removes all draft keys, including "FEEDBACK_PIC" and "FEEDBACK_TYPE", which
                    // this screen never writes, so a later no-argument startActivity opens an
                    // empty form. The saved contact is kept.
                    PreferenceUtils.getSharedPreferences(activity).edit().remove("FEEDBACK_MSG").remove("FEEDBACK_PIC").remove("FEEDBACK_TYPE").remove("FEEDBACK_TYPE_INT").apply();
                }
            }
        });
    }

    /**
     * Explains why album access is needed. Only the agree button goes on to the real permission
     * request.
     */
    private void showAlbumPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_tips)
                .setMessage(R.string.permission_photo_album_tips)
                .setNegativeButton(R.string.user_agreementdialog_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.user_agreementdialog_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Request code 7 marks the storage request, and the callback's onResult
                        // matches on it.
                        PermissionRequester.requestPermissions(UserFeedBackActivity.this, getStoragePermissions(), 7, createPermissionCallback());
                    }
                })
                .create()
                .show();
    }

    private void showCameraPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_tips)
                .setMessage(R.string.permission_camera_tips)
                .setNegativeButton(R.string.user_agreementdialog_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.user_agreementdialog_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Request code 6 marks the camera request, and the callback's onResult
                        // matches on it.
                        PermissionRequester.requestPermissions(UserFeedBackActivity.this, getCameraPermissions(), 6, createPermissionCallback());
                    }
                })
                .create()
                .show();
    }

    /**
     * Shows a loading dialog and clears the URL list from any earlier attempt, then starts the
     * chain at index 0. Callers only reach this with a non-empty path list.
     */
    private void uploadImages(String contact, String feedbackStr, List<String> paths) {
        showLoadingDialog("");
        uploadedImageUrls.clear();
        uploadImageAt(contact, feedbackStr, paths, 0);
    }

    /**
     * Uploads the file at index as the "image" part. Each success appends its URL and starts the
     * next upload from inside the response callback, so the uploads run strictly in order. For
     * example, with three paths, the third success brings the list size to 3 and triggers
     * postFeedback.
     */
    private void uploadImageAt(String contact, String feedbackStr, List<String> paths, int index) {
        CanOkHttp.getInstance()
                .setTag(this)
                .uploadFile(ApiUrls.buildSecureUrl("api/v1/ops/tickets/upload"), "image", paths.get(index), new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errorType, int code, String msg) {
                        super.onFailure(errorType, code, msg);
                        // toolBar stands in for the view-binding check here, where postFeedback
                        // uses etContact. A failed upload stops the whole chain, and no later
                        // images are sent.
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissLoadingDialog();
                        ToastHelper.getInstance().showToast(R.string.str_feedback_submit_fail);
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        ResultBean bean = ComicUtils.parseResultBean(response);
                        // This stays false for a bad status, empty data, a null parse result or a
                        // parse exception. Each of these ends the chain with an error toast.
                        boolean shouldUploadNext = false;
                        if (bean != null && bean.status == 0 && !TextUtils.isEmpty(bean.data)) {
                            try {
                                UploadFeedBean uploadFeedBean = JSON.parseObject(bean.data, UploadFeedBean.class);
                                if (uploadFeedBean != null) {
                                    uploadedImageUrls.add(uploadFeedBean.image_url);
                                    // Because URLs are only added on success and the chain stops
                                    // at the first failure, the size matches paths.size() exactly
                                    // when every image has been uploaded.
                                    if (uploadedImageUrls.size() == paths.size()) {
                                        // 所有图片上传完成，开始提交反馈
                                        dismissLoadingDialog();
                                        postFeedback(contact, feedbackStr, uploadedImageUrls);
                                        return;
                                    } else {
                                        shouldUploadNext = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (shouldUploadNext) {
                            uploadImageAt(contact, feedbackStr, paths, index + 1);// 上传下一张
                        } else {
                            dismissLoadingDialog();
                            // When the server returns a failure status with a message, that
                            // message is shown. For any other failure, the generic submit-failed
                            // text is shown.
                            if (bean != null && bean.status != 0 && !TextUtils.isEmpty(bean.msg)) {
                                ToastHelper.getInstance().showMessage(bean.msg);
                            } else {
                                ToastHelper.getInstance().showToast(R.string.str_feedback_submit_fail);
                            }
                        }
                    }
                });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // The layout is set and bound here, before bindListeners runs, because the later code uses
        // the bound view fields.
        setContentView(R.layout.activity_user_feedback);
        ButterKnife.bind(this);
        toolBar.setTextCenter(R.string.mine_feedback_title);
        setMyToolBar(toolBar);
        setStatusBarStyle(viewStatusBar);
        ll_update_root.setVisibility(AppUpdateManager.getInstance().isNeedUpdate() ? View.VISIBLE : View.GONE);
        ll_update_root.setOnClickListener(this);
        try {
            // Waits for the first layout pass so that the scroll view's real height is known.
            nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so the resize runs only once. Setting new
                    // layout params would otherwise trigger another layout pass and call it again.
                    nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // nhh is the height left for the feedback box after the 520 reserve is taken
                    // out. For example, where dp2px returns its input, a height of 800 gives 280.
                    int nhh = nestedScrollView.getHeight() - ToastHelper.getInstance().dp2px(520f/*嵌套滚动布局除了反馈内容和图片以外的高度*/);
                    // The box only grows when the leftover height is above the 150 threshold, so
                    // 280 is applied with the 14/19 margins. A leftover of 100 keeps the size set
                    // in the layout file.
                    if (nhh > ToastHelper.getInstance().dp2px(150f)) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nhh);
                        layoutParams.topMargin = ToastHelper.getInstance().dp2px(14f);
                        layoutParams.bottomMargin = ToastHelper.getInstance().dp2px(14f);
                        layoutParams.leftMargin = ToastHelper.getInstance().dp2px(19f);
                        layoutParams.rightMargin = ToastHelper.getInstance().dp2px(19f);
                        rlFeedback.setLayoutParams(layoutParams);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        rb_chapter_pictures.setButtonDrawable(R.drawable.transparent);
        rb_product_bug.setButtonDrawable(R.drawable.transparent);
        rb_recharge.setButtonDrawable(R.drawable.transparent);
        rb_other.setButtonDrawable(R.drawable.transparent);
        rb_complain.setButtonDrawable(R.drawable.transparent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored, and nothing is added to the image list.
        if (resultCode == RESULT_OK) {
            String imagePath = "";
            switch (requestCode) {
                case requestCodeCamera:
                    // The camera result does not carry the path, so the path comes from
                    // cameraFile. If that field is null, nothing is added.
                    imagePath = cameraFile != null ? cameraFile.getAbsolutePath() : "";
                    if (!TextUtils.isEmpty(imagePath)) {
                        try {
                            String name = cameraFile.getName();
                            String prefix = "fd_";
                            // The compressed copy goes beside the original with "fd_" prefixed to
                            // its name. For example, temp123.jpg becomes fd_temp123.jpg. The path
                            // switches to the copy only after compressAndSave returns, so if that
                            // step throws, the original photo is added instead.
                            String article = imagePath.replace(name, prefix + name);
                            ComicUtils.compressAndSave(BitmapFactory.decodeFile(imagePath), article, 2000);
                            imagePath = article;
                        } catch (Throwable ignored) {
                        }
                        imageAdapter.addImage(imagePath);
                    }
                    break;
                case requestCodeAlbum:
                    // A success result with no data cannot be resolved to an image, so only an
                    // error toast is shown.
                    if (data == null) {
                        ToastHelper.getInstance().showToast(R.string.msg_get_img_error);
                    } else {
                        Cursor cursor = null;
                        String feedbackPicPath = "";
                        try {
                            Uri selectedImage = data.getData();
                            // Resolves the picked URI to a file path through the media DATA
                            // column. Only the first row is read.
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            cursor = activity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                feedbackPicPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                            }
                        } catch (Throwable throwable) {
                            // If the query or the column lookup throws, the URI string itself is
                            // used as the path.
                            feedbackPicPath = data.getData().toString();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        if (!TextUtils.isEmpty(feedbackPicPath)) {
                            try {
                                File userCameraFile = createTempImageFile();
                                if (userCameraFile != null) {
                                    String name = userCameraFile.getName();
                                    String prefix = "fd_";
                                    // A fresh temp name only supplies the directory and a unique
                                    // "fd_" name for the compressed copy. The temp file itself is
                                    // never written.
                                    String article = new File(userCameraFile.getParentFile(), prefix + name).getAbsolutePath();
                                    ComicUtils.compressAndSave(BitmapFactory.decodeFile(feedbackPicPath), article, 2000);
                                    feedbackPicPath = article;
                                }
                            } catch (Throwable ignored) {
                            }
                            // If compression fails, or no temp location is available, the path
                            // found from the album is added as it is.
                            imageAdapter.addImage(feedbackPicPath);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Camera and album rows each open an explanation dialog first. The picker itself only
        // opens from the permission callback once the permission is granted.
        if (id == R.id.ll_camera) {
            showCameraPermissionDialog();
        } else if (id == R.id.ll_select_album) {
            showAlbumPermissionDialog();
        } else if (id == R.id.ll_cancel_avatar) {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        } else if (id == R.id.ll_update_root) {//点击升级
            // The update row is only visible when AppUpdateManager reports that an update is
            // needed.
            AppUtils.goToMarket(activity, "");
        }
    }

    /**
     * Each radio button tap only records its type here, and the completion button submits. The
     * radio buttons' own checked state is not read anywhere else.
     */
    @OnClick(value = {R.id.btn_complete, R.id.rb_chapter_pictures, R.id.rb_product_bug, R.id.rb_recharge, R.id.rb_other, R.id.rb_complain})
    public void onClickButterKnife(View view) {
        switch (view.getId()) {
            case R.id.rb_chapter_pictures:
                setFeedbackType(FeedbackType.CHAPTER_PICTURES);
                break;
            case R.id.rb_product_bug:
                setFeedbackType(FeedbackType.PRODUCT_BUG);
                break;
            case R.id.rb_recharge:
                setFeedbackType(FeedbackType.RECHARGE);
                break;
            case R.id.rb_other:
                setFeedbackType(FeedbackType.OTHER);
                break;
            case R.id.rb_complain:
                setFeedbackType(FeedbackType.COMPLAIN);
                break;
            case R.id.btn_complete:
                submitFeedback(view);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // PermissionRequester is reset before the activity is torn down.
        PermissionRequester.reset();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result on to PermissionRequester, which was given the callback from
        // createPermissionCallback when each request was made.
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnTextChanged(value = R.id.et_feedback, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onSignedTextChanged(Editable text) {
        try {
            String content = text.toString();
            // With drafts on, every edit is written to "FEEDBACK_MSG", which is the key the
            // no-argument startActivity reads back.
            if (saveDraft) {
                PreferenceUtils.putString("FEEDBACK_MSG", content, activity);
            }
            tvFeedbackNum.setText(getString(R.string.msg_feedback_num, content.length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void bindListeners(Bundle savedInstanceStatebtnNext) {
        // The last submitted contact is restored on each open, independent of saveDraft.
        String contactText = PreferenceUtils.getString("CONTACT_MAIL", "", activity);
        etContact.setText(contactText);

        Intent mIntent = getIntent();
        if (mIntent.hasExtra("intent_type")) {
            this.feedbackType = mIntent.getIntExtra("intent_type", FeedbackType.NONE);
        }
        if (mIntent.hasExtra("intent_other")) {
            this.feedbackContent = mIntent.getStringExtra("intent_other");
            LogUtils.print(feedbackContent);
        }

        if (mIntent.hasExtra("intent_other_1")) {
            // The draft flag is read before any text or type is set programmatically below.
            // setText on etFeedback fires the text watcher, which checks saveDraft.
            saveDraft = mIntent.getBooleanExtra("intent_other_1", true);
        }

        // An unknown type or NONE leaves every radio button unchecked, and feedbackType keeps that
        // value.
        switch (feedbackType) {
            case FeedbackType.CHAPTER_PICTURES:
                rb_chapter_pictures.setChecked(true);
                break;
            case FeedbackType.PRODUCT_BUG:
                rb_product_bug.setChecked(true);
                break;
            case FeedbackType.RECHARGE:
                rb_recharge.setChecked(true);
                break;
            case FeedbackType.OTHER:
                rb_other.setChecked(true);
                break;
            case FeedbackType.COMPLAIN:
                rb_complain.setChecked(true);
                break;
        }
        if (!TextUtils.isEmpty(feedbackContent)) {
            int textSize = feedbackContent.length();
            // Text longer than 800 characters is cut with substring(0, 799). For example, 1000
            // characters become the first 799. The cursor is then placed at the end of the
            // inserted text.
            if (textSize > 800) {
                String article = feedbackContent.substring(0, 799);
                etFeedback.setText(article);
                setCursorSafely(etFeedback, article.length());
            } else {
                etFeedback.setText(feedbackContent);
                setCursorSafely(etFeedback, feedbackContent.length());
            }
        }
        // The adapter reports its image count to the upload counter label, and its add action
        // opens the camera/album bottom sheet.
        imageAdapter = new FeedBackImageListAdapter(this, count -> tvUploadCount.setText(getString(R.string.str_feedback_upload_image_count, count)), this::showAvatarDialog);
        recycler.setAdapter(imageAdapter);
        // A horizontal manager makes the attached images scroll in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManagerFix(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recycler.setLayoutManager(layoutManager);
    }

    /**
     * 反馈类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface FeedbackType {
        /**
         * These values are stored as the draft type and sent as the ticket's tktype. NONE (5)
         * marks that no type is chosen and is never accepted by submitFeedback.
         */
        int CHAPTER_PICTURES = 0;           // 章节图片错误
        int PRODUCT_BUG = 1;                // 软件产品问题
        int RECHARGE = 2;                   // 充值问题
        int OTHER = 3;                      // 其它问题
        int COMPLAIN = 4;                   // 投诉
        int NONE = 5;                       // 未选择类型
    }

    /**
     * Shown when the storage permission ends in neither granted nor denied. It cannot be
     * cancelled, so the user must choose either the app settings screen or a toast explaining that
     * storage access is needed.
     */
    private void showStoragePermissionSettingDialog() {
        new android.app.AlertDialog.Builder(this)
                .setPositiveButton(getText(R.string.permission_setting_str), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastHelper.getInstance().openAppSettings(UserFeedBackActivity.this);
                    }
                })
                .setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastHelper.getInstance().showToast(R.string.upload_storage_permission_str);
                    }
                })
                .setCancelable(false).setMessage(getText(R.string.storage_permission_str))
                .show();
    }

    /**
     * The camera counterpart of the storage settings dialog: it either opens the app settings or
     * shows the camera-permission toast.
     */
    private void showCameraPermissionSettingDialog() {
        new android.app.AlertDialog.Builder(this)
                .setPositiveButton(getText(R.string.permission_setting_str), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastHelper.getInstance().openAppSettings(UserFeedBackActivity.this);
                    }
                })
                .setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastHelper.getInstance().showToast(R.string.upload_camera_permission_str);
                    }
                })
                .setCancelable(false).setMessage(getText(R.string.camera_permission_str))
                .show();
    }

    /**
     * Used both to request the permission and to check the callback lists, so the two always
     * agree.
     */
    @NonNull
    private String[] getCameraPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    /**
     * 获取权限
     * 读取存储权限
     */
    @NonNull
    private String[] getStoragePermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }
    private void showStoragePermissionDeniedTip() {
        ToastHelper.getInstance().showToast(R.string.upload_storage_permission_str);
    }

    private void showCameraPermissionDeniedTip() {
        ToastHelper.getInstance().showToast(R.string.upload_camera_permission_str);
    }
    /**
     * A new callback is created for each request. It opens the picker only when all of the
     * requested permissions appear in the granted list.
     */
    private PermissionRequester.PermissionCallback createPermissionCallback() {
        return new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(boolean allGranted, int requestCode, @NonNull List<String> grantedPermissions, @NonNull List<String> deniedPermissions) {
                // 6 and 7 match the codes passed in the camera and album dialogs. If a permission
                // is in neither the granted nor the denied list, the matching settings dialog is
                // shown.
                if (6 == requestCode) {
                    // 拍照权限
                    if (CollectionUtils.containsAllElements(grantedPermissions, getCameraPermissions())) {
                        // 同意权限时，开启相机
                        openCamera();
                    } else if (CollectionUtils.containsAllElements(deniedPermissions, getCameraPermissions())) {
                        // 拒绝权限并且未选择不再提示时
                        showCameraPermissionDeniedTip();
                    } else {
                        // 拒绝权限并且选择不再提示时
                        showCameraPermissionSettingDialog();
                    }
                } else if (7 == requestCode) {
                    // 存储读取权限
                    if (CollectionUtils.containsAllElements(grantedPermissions, getStoragePermissions())) {
                        // 同意权限时，打开相册
                        openAlbum();
                    } else if (CollectionUtils.containsAllElements(deniedPermissions, getStoragePermissions())) {
                        // 拒绝权限并且未选择不再提示时
                        showStoragePermissionDeniedTip();
                    } else {
                        // 拒绝权限并且选择不再提示时
                        showStoragePermissionSettingDialog();
                    }
                }
            }
        };
    }
}
