/*
 * Hosts the screen for writing a comment or reply with text and up to nine images, and sends it
 * through CommentPublishPresenter. A static startActivity checks login and account binding and
 * packs the arguments into Intent extras. bindListeners reads them back into fields, after
 * initParams has bound the views and built the image grid. Text edits and image changes both
 * recompute whether the publish button is selected. publishComment builds a CommentPostBean and
 * passes it, with the image paths, to the presenter. Leaving with unsent content asks whether to
 * keep it as a draft, and fillDraft puts draft text and images back into the editor.
 */
package com.welbeno.welsara.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.comment.adapter.CommentPublishImageAdapter;
import com.welbeno.welsara.comment.bean.CommentPublishBean;
import com.welbeno.welsara.comment.presenter.CommentPublishPresenter;
import com.welbeno.welsara.dialog.LoadingTipsDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.CommentPostBean;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.ui.preview.PreViewImageActivity;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.draweetextview.EmojiEditText;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.photo.PictureSelectorUtils;
import com.welbeno.welsara.photo.SMMedia;
import app.image.CachePathEngine;
import app.image.FrescoImageEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.cytatro.utils.softinput.SoftInputAdjuster;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Runnable so the activity itself can be posted to the edit text as the delayed task
 * that focuses it and raises the keyboard; onDestroy removes that same callback.
 */
public class CommentPublishActivity extends BaseMvpSwipeBackActivity<CommentPublishActivity, CommentPublishPresenter> implements Runnable {
    /**
     * Extra keys shared by startActivity, which writes them, and bindListeners, which reads them;
     * the ssid and chapter id travel as strings and are parsed into longs when read.
     */
    public static final String EXTRA_SSID = "comment_ssid";
    public static final String EXTRA_FATHER_ID = "comment_fatherid";
    public static final String EXTRA_CONTENT_URL = "comment_content_url";
    public static final String EXTRA_CONTENT_NAME = "comment_content_name";
    public static final String EXTRA_REPLY_USER_ID = "comment_reply_user_id";
    public static final String EXTRA_REPLY_USER_NAME = "comment_reply_user_name";
    public static final String EXTRA_RELATE_ID = "comment_relateid";
    public static final String EXTRA_REPLY_TYPE = "comment_reply_type";
    public static final String EXTRA_COMMENT_TYPE = "comment_type";
    public static final String EXTRA_CHAPTER_ID = "comment_chapter_id";
    public static final String EXTRA_CHAPTER_NAME = "comment_chapter_name";
    public static final String EXTRA_CHAPTER_COVER = "comment_chapter_cover";
    public static final String EXTRA_SHOW_TAG = "comment_show_tag";
    @BindView(R.id.view_status_bar)
    View mStatusBar;

    @BindView(R.id.tvTag)
    TextView tvTag;
    @BindView(R.id.tvPublish)
    TextView tvPublish;
    @BindView(R.id.editText)
    EmojiEditText editText;

    @BindView(R.id.recycler)
    RecyclerViewEmpty recycler;
    private SoftInputAdjuster softInputHelper;
    private LoadingTipsDialog publishErrorDialog;
    private CommentPublishImageAdapter imageAdapter;
    private PictureSelectorUtils pictureSelectorUtils;
    private PictureWindowAnimationStyle pictureAnimStyle;

    private long ssid;
    private int fatherId;
    private String contentUrl;
    private String contentName = "";
    private long replyUserId;//被回复人id
    private int replyType;
    private String replyUserName = "";
    private String relateId = "";
    private int commentType;
    /**
     * Stays -1 unless the reply-type extra is present; publishComment adds the reply marker only
     * when this is above zero.
     */
    private int replyMode = -1;
    private long chapterId;
    private String chapterName;
    private String chapterCover;
    private boolean showTag = true;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Keyboard helper used by dispatchTouchEvent, the delayed run and onDestroy.
        this.softInputHelper = new SoftInputAdjuster(this);
    }

    @Override
    public void initParams(Bundle b) {
        super.initParams(b);
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it; the image adapter is then attached to the bound recycler.
        setContentView(R.layout.activity_comment_publish);
        ButterKnife.bind(this);
        setStatusBarStyle(mStatusBar);
        initImageAdapter();
    }

    /**
     * 初始化图片适配器
     */
    private void initImageAdapter() {
        imageAdapter = new CommentPublishImageAdapter(this);
        // Nine is also the total openImagePicker works from when it subtracts already uploaded
        // images from the picker limit.
        imageAdapter.setMaxCount(9);

        // 设置3列网格布局
        GridLayoutManagerFix layoutManager = new GridLayoutManagerFix(this, 3);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(imageAdapter);

        // 设置图片操作监听
        imageAdapter.setListener(new CommentPublishImageAdapter.OnImageActionListener() {
            @Override
            public void onImageClick(int position, SMMedia media) {
                // An item counts as the add-image placeholder when its path string is "-1",
                // checked on the compressed path if one exists and on the original path otherwise;
                // any other item opens the preview at its position.
                if ("-1".equals((TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath()))) {
                    // 点击占位符，打开图片选择器
                    openImagePicker();
                } else {
                    // 点击图片，预览
                    previewImage(position, imageAdapter.getSelectedPaths());
                }
            }

            @Override
            public void onImagesChanged(ArrayList<SMMedia> items) {
                // Re-evaluates the publish button, but that check reads only the text length, so
                // adding images alone never selects it.
                updatePublishButtonState();
            }
        });
    }

    @Override
    public void bindListeners(Bundle b) {
        super.bindListeners(b);
        // Each field is overwritten only when its extra exists, so a missing extra keeps the
        // default declared above, such as replyMode -1 and showTag true.
        if (getIntent() != null) {
            if (getIntent().hasExtra(EXTRA_SSID)) {
                ssid = StringUtils.parseLongOrDefault(getIntent().getStringExtra(EXTRA_SSID), -1L);
            }
            if (getIntent().hasExtra(EXTRA_FATHER_ID)) {
                fatherId = getIntent().getIntExtra(EXTRA_FATHER_ID, 0);
            }
            if (getIntent().hasExtra(EXTRA_CONTENT_URL)) {
                contentUrl = getIntent().getStringExtra(EXTRA_CONTENT_URL);
            }
            if (getIntent().hasExtra(EXTRA_CONTENT_NAME)) {
                contentName = getIntent().getStringExtra(EXTRA_CONTENT_NAME);
            }
            if (getIntent().hasExtra(EXTRA_REPLY_USER_ID)) {
                replyUserId = getIntent().getLongExtra(EXTRA_REPLY_USER_ID, 0);
            }
            if (getIntent().hasExtra(EXTRA_REPLY_TYPE)) {
                replyType = getIntent().getIntExtra(EXTRA_REPLY_TYPE, 0);
                replyMode = replyType;
            }
            if (getIntent().hasExtra(EXTRA_COMMENT_TYPE)) {
                commentType = getIntent().getIntExtra(EXTRA_COMMENT_TYPE, 0);
            }
            if (getIntent().hasExtra(EXTRA_RELATE_ID)) {
                relateId = getIntent().getStringExtra(EXTRA_RELATE_ID);
            }
            if (getIntent().hasExtra(EXTRA_REPLY_USER_NAME)) {
                replyUserName = getIntent().getStringExtra(EXTRA_REPLY_USER_NAME);
            }
            if (getIntent().hasExtra(EXTRA_CHAPTER_ID)) {
                String chapterIdStr = getIntent().getStringExtra(EXTRA_CHAPTER_ID);
                // An empty or null string gives 0; any other value must be a plain long, because
                // Long.parseLong throws NumberFormatException on text such as "12a".
                this.chapterId = TextUtils.isEmpty(chapterIdStr) ? 0: Long.parseLong(chapterIdStr);
            }
            if (getIntent().hasExtra(EXTRA_CHAPTER_NAME)) {
                this.chapterName = getIntent().getStringExtra(EXTRA_CHAPTER_NAME);
            }
            if (getIntent().hasExtra(EXTRA_CHAPTER_COVER)){
                this.chapterCover = getIntent().getStringExtra(EXTRA_CHAPTER_COVER);
            }
            if (getIntent().hasExtra(EXTRA_SHOW_TAG)) {
                this.showTag = getIntent().getBooleanExtra(EXTRA_SHOW_TAG, false);
            }
        }
        // Type 0 picks one title string and every other type picks the other, though the tag is
        // hidden right after.
        if (0 ==commentType) {
            tvTag.setText(R.string.comment_title_taolun);
        } else {
            tvTag.setText(R.string.comment_title_anli);
        }
        tvTag.setVisibility(View.GONE);
        // The keyboard is raised 200 ms later by run rather than at once; onDestroy cancels the
        // pending call if the screen closes first.
        editText.postDelayed(this, 200);
        // 初始化图片占位符
        imageAdapter.resetToPlaceholder();

        // 初始化图片选择器工具
        pictureSelectorUtils = new PictureSelectorUtils(this);
        pictureSelectorUtils.applyWeChatStyle(this);

        pictureAnimStyle = new PictureWindowAnimationStyle();
        pictureAnimStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);

        presenter.fetchOssToken(null);

        // Uses the same ssid, chapter id and comment type that showExitConfirmDialog passes to
        // cacheComment when storing a draft.
        presenter.fetchCommentBean(ssid, chapterId, commentType);
    }

    /**
     * 填充草稿内容到编辑框和图片列表
     */
    public void fillDraft(CommentPublishBean bean) {
        // Draft text replaces the editor text only when non-empty; draft images go in only when
        // the list is non-null and non-empty.
        if (editText != null && !TextUtils.isEmpty(bean.content)) {
            editText.setText(bean.content);
        }
        if (imageAdapter != null && bean.images != null && !bean.images.isEmpty()) {
            imageAdapter.addItems(0, bean.images);
        }
    }

    /**
     * 发布失败回调
     */
    public void onPublishFailed(String msg) {
        // Closes the waiting dialog opened by publishComment before showing the error dialog.
        dismissWaitingDialog();
        showPublishError(msg);
    }

    /**
     * 发布成功回调
     */
    public void onPublishSuccess() {
        dismissWaitingDialog();
        ToastHelper.getInstance().showToast(R.string.comment_publish_success);
        // Clearing text and images before onBackPressed makes its empty-content check pass, so the
        // screen closes without the keep-draft dialog.
        clearData();
        onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN goes through the normal activity dispatch; before that, it hides the
        // keyboard when the touch lands outside the focused edit text.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (SoftInputAdjuster.isTouchOutsideEditText(getCurrentFocus(), ev)) {
                if (softInputHelper != null && editText != null) {
                    softInputHelper.setSoftInputVisible(false, editText);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Every other action goes straight to the window and, if no view consumes it, to
        // onTouchEvent, skipping the activity's own dispatchTouchEvent for move and up events.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));

        StatusBarUtils.setStatusBarFlags(this, true, true);
    }

    @Override
    public void onBackPressed() {
        // 检查是否有内容需要保存
        if (TextUtils.isEmpty(getInputText()) &&
                (imageAdapter == null || imageAdapter.getSelectedMedia() == null || imageAdapter.getSelectedMedia().isEmpty())) {
            super.onBackPressed();
            return;
        }

        // 使用 CustomDialog 构建退出确认弹窗
        showExitConfirmDialog();
    }

    @OnClick({R.id.tvPublish, R.id.tvCancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                onBackPressed();
                break;
            case R.id.tvPublish:
                publishComment();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard and releases the helper, then removes the pending run callback so it
        // is not executed after destruction.
        if (softInputHelper != null) {
            softInputHelper.setSoftInputVisible(false, editText);
            softInputHelper.release();
        }
        if (editText != null) {
            editText.removeCallbacks(this);
        }
        if (imageAdapter != null) {
            imageAdapter.release();
        }
        super.onDestroy();
        // The error dialog is dismissed after super.onDestroy, and only if it was created and is
        // still showing.
        dismissPublishErrorDialog();
    }

    @Override
    public void run() {
        // Skips the focus request when the activity is already finishing.
        if (!isFinishing() && editText != null) {
            editText.requestFocus();
            softInputHelper.setSoftInputVisible(true, editText);
        }
    }

    @OnTextChanged(value = R.id.editText, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        updatePublishButtonState();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void openImagePicker() {
        // Already uploaded images count against the nine-image limit: with 3 remote items the
        // picker allows at most 6 more, and the local items already chosen are passed in as its
        // preselection.
        int remoteCount = imageAdapter.getRemoteMedia().size();
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(FrescoImageEngine.getInstance())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .setPictureStyle(pictureSelectorUtils.getStyle())
                .setPictureCropStyle(pictureSelectorUtils.getCropStyle())
                .setPictureWindowAnimationStyle(pictureAnimStyle)
                .isWithVideoImage(true)
                .loadCacheResourcesCallback(CachePathEngine.getInstance())
                .maxSelectNum(9 - remoteCount)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .compress(true)
                .selectionMedia(PictureSelectorUtils.toLocalMediaList(imageAdapter.getLocalMedia()))
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Rebuilds the grid as the remote items followed by exactly what the
                        // picker returned, so local items deselected in the picker drop out.
                        List<SMMedia> mediaList = imageAdapter.getRemoteMedia();
                        mediaList.addAll(PictureSelectorUtils.fromLocalMediaList(result));
                        imageAdapter.setItems(mediaList);
                    }

                    @Override
                    public void onCancel() {
                        // 取消选择
                    }
                });
    }

    public void removeImageAt(int position) {
        // Positions at or beyond the item count are ignored.
        if (position < imageAdapter.getItems().size()) {
            imageAdapter.removeItemAt(position);
        }
    }

    private void publishComment() {
        String textContent = getInputText();
        // Text of four or fewer characters, counted without trimming, stops here with a toast, and
        // no request is sent.
        if (textContent.length() < 5) {
            ToastHelper.getInstance().showToast(R.string.comment_content_limit);
            return;
        }

        CommentPostBean commentPostBean = new CommentPostBean();
        commentPostBean.title = contentName;
        commentPostBean.userid = UserManager.getInstance().getUid();
        commentPostBean.fatherid = fatherId;//如果不是回复（即直接评论）fatherid = 0
        // When replyMode is above 0, the text is prefixed with a reply marker holding the replied
        // user's id; e.g. replyUserId 42 and text "nice chapter" give {reply:“42”}nice chapter,
        // with curly quotes.
        if (replyMode > 0) {
            commentPostBean.content = "{reply:“" + replyUserId + "”}" + textContent;
            commentPostBean.replyName = replyUserName;
        } else {
            commentPostBean.content = textContent;
        }
        // The operated-on id and the sender's name are set whenever a replied user id is above 0,
        // independent of replyMode.
        if (replyUserId > 0) {
            commentPostBean.opreateId = replyUserId;
            commentPostBean.selfName = UserManager.getInstance().getUserName();
        }
        commentPostBean.ssid = ssid;
        // The bean's image list stays empty; the selected paths go to submitComment as a separate
        // argument.
        commentPostBean.images = new ArrayList<>();
        commentPostBean.url = contentUrl;
        commentPostBean.ssidType = 0;
        commentPostBean.relateId = relateId;
        commentPostBean.comment_type = commentType;
        commentPostBean.chapter_id = chapterId;
        commentPostBean.chapter_name = chapterName;
        commentPostBean.chapter_cover = chapterCover;

        // onPublishSuccess and onPublishFailed are the methods here that dismiss this waiting
        // dialog.
        showWaitingDialog(false, getString(R.string.msg_publishing));

        List<String> selectedPaths = imageAdapter.getSelectedPaths();
        presenter.submitComment(commentPostBean, selectedPaths);
    }

    /**
     * 显示退出确认弹窗
     */
    private void showExitConfirmDialog() {
        // Both buttons cache a draft under ssid, chapter id and comment type: confirm stores the
        // current text and media, and cancel passes null for both. Both then clear the editor and
        // close with finish rather than onBackPressed, so the dialog is not shown again.
        new CustomDialog.Builder(this)
                .setMessage(getString(R.string.comment_publish_tip))
                .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence check, boolean[] otherChecked) {
                        presenter.cacheComment(ssid, chapterId, commentType, getInputText(), imageAdapter.getSelectedMedia());
                        clearData();
                        finish();
                    }
                })
                .setNegativeButton(R.string.opr_cancel, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence check, boolean[] otherChecked) {
                        presenter.cacheComment(ssid, chapterId, commentType, null, null);
                        clearData();
                        finish();
                    }
                }).show();
    }

    /**
     * Resets the editor to empty text and the grid to just the placeholder, without touching any
     * cached draft.
     */
    private void clearData() {
        // 清空草稿数据
        if (editText != null) {
            editText.setText("");
        }
        if (imageAdapter != null) {
            imageAdapter.resetToPlaceholder();
        }
    }


    /**
     * 检查用户是否已绑定账号，未绑定则跳转绑定页
     */
    private static boolean checkUserBound(Activity activity) {
        // Blocks only when a user object exists and its ismkxq flag is not 1, opening the
        // bind-account screen and returning false; with no user object the check passes.
        if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().ismkxq != 1) {
            Intent intent = new Intent(activity, BindUserAccountEdtActivity.class);
            intent.putExtra("intent_goto", 0);
            ChannelUtils.startActivity(null, activity, intent);
            return false;
        }
        return true;
    }

    public static void startActivity(Activity activity, String ssid, String contentUrl, String title, int commentType,String chapterId,String chapterName, String chapterCover, boolean showTag) {
        // Direct comment: father id, reply user id and reply type are 0, and the reply name and
        // relate id are empty, so replyMode becomes 0 and no reply marker is added.
        startActivity(activity, ssid, 0, contentUrl, title, 0, 0, "", "",commentType, chapterId,chapterName, chapterCover, showTag);
    }

    /**
     * Same as the direct-comment overload, but it forwards a relate id.
     */
    public static void startActivity(Activity activity, String ssid, String contentUrl, String title, int commentType,String relateId,String chapterId,String chapterName, String chapterCover, boolean showTag) {
        startActivity(activity, ssid, 0, contentUrl, title, 0, 0, "", relateId, commentType, chapterId,chapterName, chapterCover, showTag);
    }

    public static void startActivity(Activity activity, String ssid, int fatherId, String contentUrl,
                                    String title, long replyUserId, int type, String replyUserName,
                                    String relateId, int commentType,String chapterId,String chapterName, String chapterCover, boolean showTag) {
        // A logged-out user gets the login dialog and no screen is opened; an account that fails
        // checkUserBound is sent to the bind screen instead.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(activity, 8);
            return;
        }

        if (!checkUserBound(activity)) {
            return;
        }

        Intent intent = new Intent(activity, CommentPublishActivity.class);
        // When launched from here every extra is present, so bindListeners overwrites every
        // default, including replyMode with the passed type.
        intent.putExtra(EXTRA_SSID, ssid);
        intent.putExtra(EXTRA_CONTENT_URL, contentUrl);
        intent.putExtra(EXTRA_CONTENT_NAME, title);
        intent.putExtra(EXTRA_REPLY_TYPE, type);
        intent.putExtra(EXTRA_FATHER_ID, fatherId);
        intent.putExtra(EXTRA_REPLY_USER_NAME, replyUserName);
        intent.putExtra(EXTRA_REPLY_USER_ID, replyUserId);
        intent.putExtra(EXTRA_RELATE_ID, relateId);
        intent.putExtra(EXTRA_CHAPTER_ID, chapterId);
        intent.putExtra(EXTRA_CHAPTER_NAME, chapterName);
        intent.putExtra(EXTRA_CHAPTER_COVER, chapterCover);
        intent.putExtra(EXTRA_SHOW_TAG, showTag);
        intent.putExtra(EXTRA_COMMENT_TYPE, commentType);
        ChannelUtils.startActivity(null, activity, intent);
    }

    private void showPublishError(String msg) {
        if (publishErrorDialog == null) {
            // Created on the first failure and reused for later ones.
            publishErrorDialog = new LoadingTipsDialog(this, true);
        }
        publishErrorDialog.showLoading(R.mipmap.icon_comment_publish_error, msg);
        publishErrorDialog.show();
    }

    private void previewImage(int index, List<String> images) {
        // Opens the preview at the tapped position with deletion enabled, passing the adapter's
        // selected paths.
        Intent intent = new Intent(this, PreViewImageActivity.class).putExtra("POSITION_KEY", index)
                .putExtra("SHOW_DELETE", true)
                .putExtra("ARRAY_LIST", (ArrayList<String>) images);
        ChannelUtils.startActivityWithUnzoom(null, this, intent);
    }

    private void dismissPublishErrorDialog() {
        if (publishErrorDialog != null && publishErrorDialog.isShowing()) {
            publishErrorDialog.dismiss();
        }
    }

    private void updatePublishButtonState() {
        if (editText == null || tvPublish == null) {
            return;
        }
        String text = editText.getText() != null ? editText.getText().toString().trim() : "";
        // Selected means at least five characters after trimming; e.g. "  abcd " trims to four and
        // leaves the button unselected.
        tvPublish.setSelected(text.length() >= 5);
    }

    private String getInputText() {
        // Returns the raw, untrimmed text, or an empty string when the editable is null.
        return editText.getText() != null ? editText.getText().toString() : "";
    }

    @Override
    protected Class<CommentPublishPresenter> getPresenterClass() {
        // Tells the MVP base class which presenter type to supply for this activity.
        return CommentPublishPresenter.class;
    }
}
