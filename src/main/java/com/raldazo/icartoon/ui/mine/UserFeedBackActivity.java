/*
 * Runs the in-app feedback screen, where the user picks a problem category, writes a message of up
 * to about 800 characters, optionally attaches photos from the camera or gallery, and submits. The
 * static open methods pack the category, the initial text and a draft flag into the launch intent,
 * and initData reads them back. While the user edits, the category and text are written to shared
 * preferences as a draft, and open(Context) reads that draft when the screen is opened again. On
 * submit, attached images are uploaded one at a time through a chain of callbacks. Once every
 * image has a server URL, submitFeedback posts the form; a successful post clears both the form
 * and the saved draft.
 */
package com.raldazo.icartoon.ui.mine;

import android.app.AlertDialog;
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.log.util.LogUtils;
import com.cytatro.utils.AppMarketUtils;
import com.raldazo.icartoon.App;
import com.raldazo.icartoon.api.ApiEndpoint;
import com.raldazo.icartoon.api.ApiUrls;
import com.raldazo.icartoon.base.SwipeBackActivity;
import com.raldazo.icartoon.helper.PhoneHelper;
import com.raldazo.icartoon.model.ResultBean;
import com.raldazo.icartoon.model.UploadFeedBean;
import com.raldazo.icartoon.model.UserBean;
import com.raldazo.icartoon.ui.adapter.FeedBackImageListAdapter;
import com.raldazo.icartoon.utils.AppUtils;
import com.raldazo.icartoon.utils.SharedPrefUtils;
import com.raldazo.icartoon.utils.UpdateHelper;
import com.raldazo.icartoon.view.toolbar.MyToolBar;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * Also serves as the click listener for the update banner and for the three rows of the
 * photo-source bottom sheet, which onClick tells apart by view id.
 */
public class UserFeedBackActivity extends SwipeBackActivity implements View.OnClickListener {
    private final int chapterPicturesType = 0;
    private final int productBugType = 1;

    @BindView(R.id.toolBar)
    MyToolBar toolBar;
    @BindView(R.id.et_feedback)
    AppCompatEditText etFeedback;
    @BindView(R.id.tv_feedback_num)
    TextView tvFeedbackNum;
    @BindView(R.id.et_contact)
    AppCompatEditText etContact;
    @BindView(R.id.rb_chapter_pictures)
    RadioButton rb_chapter_pictures;
    @BindView(R.id.rb_product_bug)
    RadioButton rb_product_bug;
    @BindView(R.id.rb_recharge)
    RadioButton rb_recharge;
    @BindView(R.id.rb_other)
    RadioButton rb_other;
    @BindView(R.id.btn_complete)
    TextView btnComplete;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Network values sent with the feedback; submitFeedback fills them from preferences the first
     * time they are empty and keeps them for later submits.
     */
    private String lineIp = "";
    private String referUrl = "";

    /**
     * Prefix for the photo file names built by createImageFile, e.g. "temp" followed by the
     * current milliseconds and ".jpg".
     */
    private static final String tempFilePrefix = "temp";
    private FeedBackImageListAdapter imageAdapter;
    @BindView(R.id._tv_upload_count)
    TextView tvUploadCount;
    @BindView(R.id.ll_update_root)
    LinearLayout ll_update_root;
    /**
     * Set by takePhoto before the camera starts and read again in onActivityResult request 0, so
     * the camera result can be matched to the file it was told to write.
     */
    private File imageFile;
    /**
     * Created lazily on the first showAvatarDialog call and reused afterwards; takePhoto,
     * pickImage and the cancel row dismiss it.
     */
    BottomSheetDialog bottomSheetDialog;
    View avatarDialogView;
    /**
     * 初始内容文本
     */
    private String initialContent = "";
    /**
     * 是否需要持久化到本地
     */
    private boolean saveDraft = true;
    /**
     * 发生的反馈类别
     */
    private int feedbackType = FeedBackType.TYPE_NONE;

    // 上传的图片集保存起来
    private List<String> uploadedImageUrls = new ArrayList<>();

    /**
     * Source-retention annotation whose int constants are the category codes; the chosen code is
     * sent to the server as "tktype" and stored under FEEDBACK_TYPE_INT. TYPE_NONE means no
     * category has been picked yet, and handleSubmit refuses to send in that state.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface FeedBackType {
        /**
         * 章节图片问题
         */
        int TYPE_CHAPTER_PICTURES = 0x00000000;
        /**
         * 产品意见
         */
        int TYPE_PRODUCT_BUG = 0x00000001;
        /**
         * 充值问题
         */
        int TYPE_RECHARGE = 0x00000002;
        /**
         * 其它
         */
        int TYPE_OTHER = 0x00000003;
        /**
         * 无反馈类别
         */
        int TYPE_NONE = 0x00000004;
    }

    /**
     * Reopens the screen with the draft saved by setFeedbackType and onSignedTextChanged; with no
     * draft saved this gives TYPE_NONE and empty text, and draft saving stays on.
     */
    public static void open(Context context) {
        // 获取本地保存的反馈类别和反馈内容
        int feedbackTypeInt = SharedPrefUtils.getInt("FEEDBACK_TYPE_INT", FeedBackType.TYPE_NONE, context);
        String initialContent = SharedPrefUtils.getString("FEEDBACK_MSG", "", context);
        open(context, feedbackTypeInt, initialContent);
    }

    /**
     * Same as the four-argument form with draft saving turned on.
     */
    public static void open(Context context, @FeedBackType int feedbackType, String initialContent) {
        open(context, feedbackType, initialContent, true);
    }

    /**
     * The three extras are read back by initData under the same keys; passing needSaveDraft false
     * stops the screen from overwriting the stored draft.
     */
    public static void open(Context context, @FeedBackType int feedbackType, String initialContent, boolean needSaveDraft) {
        AppUtils.startActivity(null, context, new Intent(context, UserFeedBackActivity.class).putExtra("intent_type", feedbackType).
                putExtra("intent_other", initialContent).putExtra("intent_other_1", needSaveDraft));
    }

    /**
     * Sets up the layout, binds the views, shows the update banner only when UpdateHelper reports
     * a newer version, and sizes the feedback box once the first layout pass has finished.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        ButterKnife.bind(this);
        toolBar.setTextCenter(R.string.mine_feedback_title);
        initToolBar(toolBar);
        if (UpdateHelper.getInstance().hasNewVersion()) {
            ll_update_root.setVisibility(View.VISIBLE);
        } else {
            ll_update_root.setVisibility(View.GONE);
        }
        ll_update_root.setOnClickListener(this);

        //根据 nestedScrollView 的高度动态设置 rlFeedback 的高度
        try {
            // The height of nestedScrollView is only known after layout, so the resize runs inside
            // a one-shot global layout listener and not directly in initView.
            nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        /**
                         * 当控件树中的全部控件(nestedScrollView及其子控件) 都已被创建并被加入ViewRoot之后 通知这个全局监听的方法
                         */
                        @Override
                        public void onGlobalLayout() {
                            // 移除(防止重复回调)
                            nestedScrollView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            // 获取根布局nestedScrollView 实际的高度 为nestedScrollViewHeight
                            int nestedScrollViewHeight = nestedScrollView.getHeight();
                            // 高度大于150dp时 将 rlFeedback(反馈内容包括输入框 图片及其文案提示) 的 height设置为 nestedScrollViewHeight-520dp
                            int rlFeedbackHeight = nestedScrollViewHeight - PhoneHelper.getInstance().dp2px(520);
                            // Example in dp: a 800dp scroll view leaves 280dp, which is above
                            // 150dp, so the box becomes 280dp tall; a 600dp one leaves 80dp, so
                            // the height from the XML layout is kept.
                            if (rlFeedbackHeight > PhoneHelper.getInstance().dp2px(150)) {
                                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        rlFeedbackHeight);
                                // Replacing the layout params drops any margins set in XML, so the
                                // 14dp vertical and 19dp horizontal margins are set again here.
                                layoutParam.topMargin = PhoneHelper.getInstance().dp2px(14);
                                layoutParam.bottomMargin = PhoneHelper.getInstance().dp2px(14);
                                layoutParam.leftMargin = PhoneHelper.getInstance().dp2px(19);
                                layoutParam.rightMargin = PhoneHelper.getInstance().dp2px(19);
                                rlFeedback.setLayoutParams(layoutParam);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All four category radio buttons get R.drawable.transparent as their button drawable.
        rb_chapter_pictures.setButtonDrawable(R.drawable.transparent);
        rb_product_bug.setButtonDrawable(R.drawable.transparent);
        rb_recharge.setButtonDrawable(R.drawable.transparent);
        rb_other.setButtonDrawable(R.drawable.transparent);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
    }

    /**
     * Restores the saved contact, reads the launch extras, checks the radio button for the
     * incoming category, pre-fills the message, and wires the horizontal image list whose add tile
     * opens the photo-source sheet.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The contact saved by the last submitFeedback call is filled in so the user does not have
        // to type it again.
        String contact = SharedPrefUtils.getString("CONTACT_MAIL", "", activity);
        etContact.setText(contact);
        Intent intent = getIntent();
        if (intent.hasExtra("intent_type")) {
            this.feedbackType = intent.getIntExtra("intent_type", FeedBackType.TYPE_NONE);
        }
        if (intent.hasExtra("intent_other")) {
            this.initialContent = intent.getStringExtra("intent_other");
            LogUtils.e(initialContent);
        }
        if (intent.hasExtra("intent_other_1")) {
            this.saveDraft = intent.getBooleanExtra("intent_other_1", true);
        }
        // TYPE_NONE, or any code outside 0..3, falls to default and leaves every radio button
        // unchecked.
        switch (feedbackType) {
            case FeedBackType.TYPE_CHAPTER_PICTURES:
                rb_chapter_pictures.setChecked(true);
                break;
            case FeedBackType.TYPE_PRODUCT_BUG:
                rb_product_bug.setChecked(true);
                break;
            case FeedBackType.TYPE_RECHARGE:
                rb_recharge.setChecked(true);
                break;
            case FeedBackType.TYPE_OTHER:
                rb_other.setChecked(true);
                break;
            default:
                break;
        }
        // Text longer than 800 characters is cut to its first 799 characters; either way the
        // cursor is placed at the end through setSafeSelection.
        if (!TextUtils.isEmpty(initialContent)) {
            if (initialContent.length() > 800) {
                String s = initialContent.substring(0, 799);
                etFeedback.setText(s);
                setSafeSelection(etFeedback, s.length());
            } else {
                etFeedback.setText(initialContent);
                setSafeSelection(etFeedback, initialContent.length());
            }
        }
        // The first callback keeps the "n images" label in step with the adapter; the second opens
        // the camera/gallery sheet when the add tile is tapped.
        imageAdapter = new FeedBackImageListAdapter(this, new FeedBackImageListAdapter.OnImageCountChangeListener() {
            @Override
            public void onCountChanged(int num) {
                UserFeedBackActivity.this.tvUploadCount.setText(getString(R.string.str_feedback_upload_image_count, num));
            }

        }, new FeedBackImageListAdapter.OnAddImageClickListener() {
            @Override
            public void onAddClick() {
                showAvatarDialog();
            }
        });

        recycler.setAdapter(imageAdapter);
        // LinearLayoutManagerFix is used in place of the plain manager, with horizontal
        // orientation so the thumbnails scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManagerFix(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recycler.setLayoutManager(layoutManager);
    }

    /**
     * Handles the results started by takePhoto (request 0) and pickImage (request 1); a cancelled
     * or failed pick (resultCode not RESULT_OK) is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera writes into imageFile through the URI passed as EXTRA_OUTPUT, so the
                // path is taken from that field and not from data.
                case 0: // 相机
                    String imagePath = "";
                    if (imageFile != null) {
                        imagePath = imageFile.getAbsolutePath();
                    }
                    if (!TextUtils.isEmpty(imagePath)) {
                        try {
                            // 压缩图片 并重命名
                            String name = imageFile.getName();
                            // The compressed copy sits next to the original with an "fd_" prefix,
                            // e.g. /cache/temp123.jpg becomes /cache/fd_temp123.jpg;
                            // String.replace changes every occurrence of the file name in the
                            // path.
                            String newPath = imagePath.replace(name, "fd_" + name);
                            AppUtils.saveBitmap(BitmapFactory.decodeFile(imagePath), newPath, 2000);
                            imagePath = newPath;
                        } catch (Throwable e) {
                        }
                        // If decoding or saving throws, imagePath still holds the original path,
                        // so the uncompressed photo is attached.
                        imageAdapter.addImage(imagePath);
                    }
                    break;
                // A gallery pick returns a content URI, which is turned into a file path through
                // the MediaStore DATA column.
                case 1: // 相册
                    if (data == null) {
                        PhoneHelper.getInstance().showToast(R.string.msg_get_img_error);
                        return;
                    }
                    Cursor cursor = null;
                    String image_path = "";
                    try {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // If the query throws, the catch block falls back to the URI string; if it
                        // returns a null cursor, image_path stays empty and nothing is added.
                        cursor = activity.getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        if (cursor != null) {
                            // Only the first row is read because the query targets the single item
                            // the user picked.
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            image_path = cursor.getString(columnIndex);
                        }
                    } catch (Throwable e) {
                        // 查询失败时使用图片的Uri地址
                        image_path = data.getData().toString();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    if (!TextUtils.isEmpty(image_path)) {
                        try {
                            // 压缩图片 并重命名
                            File file = createImageFile();
                            // createImageFile returns null when external storage is not mounted;
                            // then the picked file's own path is attached without compression.
                            if (file != null) {
                                String name = file.getName();
                                // Only the name of the new temp file is used, with an "fd_"
                                // prefix, in the same cache folder; the source file is decoded
                                // from image_path.
                                String newPath = new File(file.getParentFile(), "fd_" + name).getAbsolutePath();
                                AppUtils.saveBitmap(BitmapFactory.decodeFile(image_path), newPath, 2000);
                                image_path = newPath;
                            }
                        } catch (Throwable e) {
                        }
                        imageAdapter.addImage(image_path);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 先逐张上传图片 再提交反馈
    private void submitWithImages(String contact, String content, List<String> images) {
        // uploadedImageUrls is cleared first because it gathers the URLs of this submit only, and
        // its size is what tells uploadImage when all images are done.
        showProgressDialog("");
        uploadedImageUrls.clear();
        uploadImage(contact, content, images, 0);
    }

    // 上传图片
    private void uploadImage(String contact, String content, List<String> images, int index) {
        // Uploads images[index] as the "image" form field; each successful response starts the
        // upload of index + 1, so the files go up strictly one after another and in list order.
        CanOkHttp.getInstance()
                .setTag(this)
                .uploadFile(ApiUrls.getUrl(ApiUrls.UrlKey.smh_head_question_image_upload), "image", images.get(index), new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        // The response can arrive after the screen has closed; without this check
                        // it would update dismissed views.
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        ResultBean resultBean = AppUtils.parseResult(response);
                        boolean success = false;
                        if (resultBean != null && resultBean.status == 0) {
                            if (!TextUtils.isEmpty(resultBean.data)) {
                                try {
                                    UploadFeedBean uploadFeedBean = JSON.parseObject(resultBean.data, UploadFeedBean.class);
                                    if (uploadFeedBean != null) {
                                        // 成功
                                        uploadedImageUrls.add(uploadFeedBean.image_url);
                                        // Example with 3 images: after the first and second
                                        // responses the list size is 1 and then 2, so the chain
                                        // goes on; after the third it is 3 and the form is posted
                                        // with the collected URLs.
                                        if (uploadedImageUrls.size() == images.size()) {
                                            // 全成功 剩下的应该提交反馈
                                            cancelProgressDialog();
                                            submitFeedback(contact, content, uploadedImageUrls);
                                            return;
                                        } else {
                                            // 再上传一张
                                            success = true;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // A status other than 0, an empty data field or a parse error stops the
                        // whole chain at the current image, so a partial set of images is never
                        // posted.
                        if (success) {
                            uploadImage(contact, content, images, index + 1);
                        } else {
                            cancelProgressDialog();
                            // A server message is shown only when status is non-zero and the
                            // message is not empty; every other failure gets the generic
                            // submit-failed toast.
                            if (resultBean != null && resultBean.status != 0 && !TextUtils.isEmpty(resultBean.msg)) {
                                PhoneHelper.getInstance().showMessage(resultBean.msg);
                            } else {
                                PhoneHelper.getInstance().showToast(R.string.str_feedback_submit_fail);
                            }
                        }
                    }

                    // A transport failure on any image also stops the chain and hides the upload
                    // progress dialog.
                    @Override
                    public void onFailure(int code, int responseCode, String msg) {
                        super.onFailure(code, responseCode, msg);
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        cancelProgressDialog();
                        PhoneHelper.getInstance().showToast(R.string.str_feedback_submit_fail);
                    }
                });
    }

    /**
     * Posts the form fields to the question-create endpoint, either directly from handleSubmit
     * with no images or at the end of the upload chain with the uploaded URLs.
     */
    private void submitFeedback(String contact, String content, List<String> imageUrls) {
        // The contact is stored before the request is sent, so it is pre-filled next time even if
        // the post fails.
        SharedPrefUtils.putString("CONTACT_MAIL", contact, activity);
        if (TextUtils.isEmpty(lineIp)) {
            lineIp = SharedPrefUtils.getString("LINE_IP", "", activity);
        }
        if (TextUtils.isEmpty(referUrl)) {
            referUrl = SharedPrefUtils.getString("REFER", "", activity);
        }
        // Order of fallback for refer: the cached field, then the stored "REFER" value, then
        // ApiEndpoint.DEFAULT_REFER.
        if (TextUtils.isEmpty(referUrl)) {
            referUrl = ApiEndpoint.DEFAULT_REFER;
        }
        activity.showProgressDialog(getString(R.string.str_feedback_submit));
        UserBean userBean = App.getInstance().getUserBean();
        // A logged-out user, with no UserBean, is reported as isvip 0.
        int isvip = userBean != null ? userBean.isvip : 0;
        CanOkHttp canOkHttp = CanOkHttp.getInstance()
                .add("lineip", lineIp)
                .add("message", content)
                .add("refer", referUrl)
                .add("contact", contact)
                .add("isvip", isvip + "");
        // Images become numbered fields counted from 1, e.g. two URLs give image_url_1 and
        // image_url_2.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            int size = imageUrls.size();
            for (int i = 0; i < size; i++) {
                canOkHttp.add("image_url_" + (i + 1), imageUrls.get(i));
            }
        }
        // The current category goes out as tktype; setCacheType(0) and setTag(activity) are set on
        // the request before the URL and the callback.
        canOkHttp.add("tktype", feedbackType)
                .setCacheType(0).setTag(activity).url(ApiUrls.getUrl(ApiUrls.UrlKey.smh_head_question_create)).post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onResponse(Object response) {
                // etContact is checked because it is a bound view that may already be unbound when
                // the response arrives.
                if (activity == null || activity.isFinishing() || etContact == null) {
                    return;
                }
                activity.cancelProgressDialog();
                ResultBean resultBean = AppUtils.parseResult(response);
                // Only a zero status resets the screen; the category returns to TYPE_NONE, so the
                // next submit needs a new choice.
                if (resultBean != null && resultBean.status == 0) {
                    PhoneHelper.getInstance().showToast(R.string.str_feedback_submit_success);
                    etContact.setText("");
                    etFeedback.setText("");
                    feedbackType = FeedBackType.TYPE_NONE;
                    imageAdapter.clearImages();
                    rb_chapter_pictures.setChecked(false);
                    rb_product_bug.setChecked(false);
                    rb_recharge.setChecked(false);
                    rb_other.setChecked(false);
                    // Removes the draft keys written by this screen, so a later open(Context)
                    // starts empty.
                    SharedPrefUtils.getEditor(activity).
                            remove("FEEDBACK_MSG").
                            remove("FEEDBACK_PIC").
                            remove("FEEDBACK_TYPE").
                            remove("FEEDBACK_TYPE_INT").apply();
                }
            }

            @Override
            public void onFailure(int code, int responseCode, String msg) {
                if (activity == null || activity.isFinishing() || etContact == null) {
                    return;
                }
                activity.cancelProgressDialog();
                // Code 2 from the client is reported as a network error; every other failure code
                // gets the generic submit-failed toast.
                if (code == 2) { // 网络问题
                    PhoneHelper.getInstance().showToast(R.string.msg_network_error);
                } else {
                    PhoneHelper.getInstance().showToast(R.string.str_feedback_submit_fail);
                }
            }
        });
    }

    /**
     * Checks are made in this order: a category must be chosen, then the trimmed message must not
     * be empty; the contact may be empty.
     */
    private void handleSubmit(View view) {
        String content = etFeedback.getText().toString().trim();
        String contact = etContact.getText().toString().trim();
        if (feedbackType == FeedBackType.TYPE_NONE) {
            PhoneHelper.getInstance().showToast(R.string.msg_choose_one_problem);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            PhoneHelper.getInstance().showToast(R.string.str_feedback_content_empty_tip);
            etFeedback.requestFocus();
            return;
        }
        AppUtils.hideSoftInput(view);
        // The image list decides the path: with images, the upload chain runs first; with none,
        // the form is posted at once with no image fields.
        List<String> images = imageAdapter.getImages();
        if (!images.isEmpty()) {
            submitWithImages(contact, content, images);
        } else {
            submitFeedback(contact, content, null);
        }
    }

    /**
     * Runs after each edit of the message box: it updates the character counter and, when drafts
     * are on, saves the full text as the draft.
     */
    @OnTextChanged(value = R.id.et_feedback, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onSignedTextChanged(Editable editable) {
        try {
            String textContent = editable.toString();
            // When the screen was opened with needSaveDraft false, edits leave the stored draft as
            // it was.
            if (saveDraft)
                SharedPrefUtils.putString("FEEDBACK_MSG", textContent, activity);
            tvFeedbackNum.setText(getString(R.string.msg_feedback_num, textContent.length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the position is past the end of the text, it retries one position lower, e.g. 5, then 4,
     * then 3; it stops before trying 0, so the cursor can be left where it was.
     */
    private void setSafeSelection(EditText editText, int selection) {
        try {
            editText.setSelection(selection);
        } catch (IndexOutOfBoundsException index) {
            int resetSelection = selection - 1;
            if (resetSelection > 0) {
                setSafeSelection(editText, resetSelection);
            }
            index.printStackTrace();
        }
    }

    /**
     * The first call builds the sheet and attaches this activity as the listener for its three
     * rows.
     */
    private void showAvatarDialog() {
        if (null == bottomSheetDialog) {
            bottomSheetDialog = new BottomSheetDialog(activity);
            avatarDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_avatar, null);
            avatarDialogView.findViewById(R.id.ll_camera).setOnClickListener(this);
            avatarDialogView.findViewById(R.id.ll_select_album).setOnClickListener(this);
            avatarDialogView.findViewById(R.id.ll_cancel_avatar).setOnClickListener(this);
            bottomSheetDialog.setContentView(avatarDialogView);
            bottomSheetDialog.show();
        } else {
            // On later calls the sheet is put back into its collapsed state before it is shown
            // again; the parent of the inflated view is the container that carries the
            // bottom-sheet behaviour.
            BottomSheetBehavior.from((View) avatarDialogView.getParent()).setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetDialog.show();
        }
    }

    /**
     * Radio taps only record the category through setFeedbackType; the complete button runs the
     * submit checks.
     */
    @OnClick({R.id.rb_chapter_pictures, R.id.rb_product_bug, R.id.rb_other, R.id.rb_recharge, R.id.btn_complete})
    public void onClickButterKnife(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                handleSubmit(view);
                break;
            case R.id.rb_chapter_pictures:
                setFeedbackType(FeedBackType.TYPE_CHAPTER_PICTURES);
                break;
            case R.id.rb_product_bug:
                setFeedbackType(FeedBackType.TYPE_PRODUCT_BUG);
                break;
            case R.id.rb_recharge:
                setFeedbackType(FeedBackType.TYPE_RECHARGE);
                break;
            case R.id.rb_other:
                setFeedbackType(FeedBackType.TYPE_OTHER);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the category in memory for handleSubmit and, when drafts are on, stores it under
     * FEEDBACK_TYPE_INT for open(Context).
     */
    private void setFeedbackType(@FeedBackType int type) {
        this.feedbackType = type;
        if (saveDraft)
            SharedPrefUtils.putInt("FEEDBACK_TYPE_INT", type, activity);
    }

    /**
     * The camera and gallery rows go through the generated permission dispatcher, so takePhoto and
     * pickImage are reached only after the permission check.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_camera) {
            UserFeedBackActivityPermissionsDispatcher.takePhotoWithPermissionCheck(this);
        } else if (id == R.id.ll_select_album) {
            UserFeedBackActivityPermissionsDispatcher.pickImageWithPermissionCheck(this);
        } else if (id == R.id.ll_cancel_avatar) {
            if (null != bottomSheetDialog && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        } else if (id == R.id.ll_update_root) {
            AppMarketUtils.openMarket(activity, "");
        }
    }

    /**
     * Points the camera at a new temp file through the app's ".provider" FileProvider authority
     * and starts it with request code 0.
     */
    void takePhoto() {
        imageFile = createImageFile();
        try {
            if (imageFile != null) {
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri cameraUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", imageFile);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(intentFromCapture, 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The sheet is dismissed even when no camera could be started, for example when
        // createImageFile returned null.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Only builds a path; no file is created on disk here. The name uses the current milliseconds,
     * e.g. temp1700000000000.jpg.
     */
    private File createImageFile() {
        File cacheDir = null;
        try {
            // When external storage is not mounted the method returns null, and callers skip the
            // camera or the compression step.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                try {
                    // The internal cache folder is used only if building the external-cache path
                    // throws.
                    cacheDir = new File(activity.getExternalCacheDir(), tempFilePrefix + System.currentTimeMillis() + ".jpg");
                } catch (Throwable e) {
                    e.printStackTrace();
                    cacheDir = new File(activity.getCacheDir(), tempFilePrefix + System.currentTimeMillis() + ".jpg");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            cacheDir = null;
        }
        return cacheDir;
    }

    /**
     * Starts the gallery picker with request code 1; onActivityResult turns the returned URI into
     * a file path.
     */
    void pickImage() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    //*************************************permission*******************************************
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the grant results on to the dispatcher so that the check started in onClick can
        // go on to takePhoto or pickImage, or to the matching denied handler.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UserFeedBackActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The request is continued straight away, without showing the user any explanation first.
     */
    void handleRationale(PermissionRequest request) {
        request.proceed();
    }

    void showCameraPermissionDenied() {
        PhoneHelper.getInstance().showToast(R.string.upload_camera_permission_str);
    }

    void showStoragePermissionDenied() {
        PhoneHelper.getInstance().showToast(R.string.upload_storage_permission_str);
    }

    /**
     * The dialog can only be closed with its buttons: one opens this app's settings page, the
     * other shows the camera-permission toast.
     */
    void showCameraPermissionDialog() {
        new AlertDialog.Builder(this)
                .setPositiveButton(getText(R.string.permission_setting_str),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PhoneHelper.getInstance().openAppSettings(UserFeedBackActivity.this);
                            }
                        })
                .setNegativeButton(getText(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PhoneHelper.getInstance().showToast(R.string.upload_camera_permission_str);
                            }
                        })
                .setCancelable(false)
                .setMessage(getText(R.string.camera_permission_str))
                .show();
    }

    /**
     * Works like the camera dialog but uses the storage texts.
     */
    void showStoragePermissionDialog() {
        new AlertDialog.Builder(this)
                .setPositiveButton(getText(R.string.permission_setting_str),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PhoneHelper.getInstance().openAppSettings(UserFeedBackActivity.this);
                            }
                        })
                .setNegativeButton(getText(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PhoneHelper.getInstance().showToast(R.string.upload_storage_permission_str);
                            }
                        })
                .setCancelable(false)
                .setMessage(getText(R.string.storage_permission_str))
                .show();
    }
}
