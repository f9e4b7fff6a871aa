/*
 * Lets the user edit their profile (nickname, description, gender, birthday with its
 * constellation, avatar and background image) and hooks up WeChat and QQ sign-in through a share
 * view. bindListeners reads the user from UserManager, fills the views, and then snapshots the
 * editable fields into originalUser and a cloned editedUser. Each edit writes into editedUser and
 * calls refreshSaveButton, which shows Save only while the two snapshots differ; submitEdit sends
 * their difference to the presenter. Image changes run through a bottom sheet, then a permission
 * explanation, then the camera or album, then UCrop into tempFile; onActivityResult passes the
 * final path to the presenter, and isHeadAvatar decides whether it is treated as the avatar or the
 * background. isNewPersonalUi, which is the logged-in state, switches between inline editing and
 * separate picker activities.
 */
package com.welbeno.welsara.personal;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canshare.listener.CanShareListener;
import com.canyinghao.canshare.model.OauthInfo;
import com.canyinghao.canshare.weixin.WeiXinUtils;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.UploadDataBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.icartoon.view.pickerview.DatePickerBottomSheetDialog;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.login.UserConstellationPickActivity;
import com.welbeno.welsara.login.view.Constellation;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.personal.bean.EditUserBean;
import com.welbeno.welsara.personal.bean.SamanAvatarBean;
import com.welbeno.welsara.personal.component.AccountSyncView;
import com.welbeno.welsara.utils.ByteLengthInputFilter;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.task.TaskUpManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.yalantis.ucrop.UCrop;

import com.cytatro.utils.DensityUtils;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import callback.DataCallback;
import config.UrlConstants;
import org.greenrobot.eventbus.EventBus;
import permission.PermissionRequester;
import com.cytatro.utils.LogUtils;

/**
 * Serves as the presenter's EditView and as the click listener for the views inflated into the
 * bottom-sheet dialogs (onClick). ButterKnife routes clicks on the layout's own bound views to
 * onBindClick instead.
 */
public class PersonalEditActivity extends BaseMvpSwipeBackActivity<PersonalEditContract.EditView, PersonalEditPresenter>
        implements View.OnClickListener, PersonalEditContract.EditView {
    /**
     * Read from UserManager in bindListeners and read again after each resume except the first.
     * When it is null, initEditUsers never runs, so both edit snapshots stay null and hasChanges
     * stays false.
     */
    private UserBean user;
    /**
     * Output file for a camera capture and then for the UCrop result. createTempFile swaps in a
     * new timestamped file each time, so the camera capture and the cropped output are different
     * files.
     */
    private File tempFile;
    private String imagePath = "";

    /**
     * Baseline of the editable fields as loaded. hasChanges compares it with editedUser through
     * equals. showSaveLoading replaces it with a clone of editedUser after a save.
     */
    private EditUserBean originalUser;
    /**
     * Working copy changed by the text watchers, the gender taps and the birthday and
     * constellation pickers. It stays null until initEditUsers runs, so every writer checks for
     * null first.
     */
    private EditUserBean editedUser;
    /**
     * Built on first use by showBirthdayPicker and reused afterwards, so it keeps the last
     * selected date between openings.
     */
    DatePickerBottomSheetDialog datePickerDialog;

    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.shareView)
    ShareView shareView;
    @BindView(R.id.imgBg)
    SimpleDraweeView imgBg;
    @BindView(R.id.flSave)
    View flSave;
    @BindView(R.id.tvSave)
    View tvSave;
    @BindView(R.id.ivHead)
    SimpleDraweeView ivHead;
    @BindView(R.id.tvUserId)
    TextView tvUserId;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvConstellation)
    TextView tvConstellation;
    @BindView(R.id.tvGender)
    TextView tvGender;
    @BindView(R.id.tvEditPendant)
    TextView tvEditPendant;
    @BindView(R.id.edNickname)
    EditText edNickname;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.imgPhoto)
    ImageView imgPhoto;
    @BindView(R.id.vDetails)
    View vDetails;
    @BindView(R.id.vHeadLayout)
    View vHeadLayout;
    @BindView(R.id.vHeadMask)
    View vHeadMask;
    @BindView(R.id.iv_edit_pendant_tag)
    ImageView iv_edit_pendant_tag;
    @BindView(R.id.edDescription)
    EditText edDescription;
    @BindView(R.id.ll_description)
    View ll_description;
    @BindView(R.id.v_description)
    View v_description;
    @BindView(R.id.rl_avatar_waiting)
    View rl_avatar_waiting;
    @BindView(R.id.tvChangeBg)
    TextView tvChangeBg;
    @BindView(R.id.accountSyncView)
    AccountSyncView accountSyncView;
    /**
     * Created on first use by showGenderDialog and showAvatarDialog. The content views are kept so
     * later openings can find their bottom-sheet parent and reset it.
     */
    View avatarDialogView, genderDialogView;
    BottomSheetDialog avatarDialog, genderDialog;
    /**
     * Check marks inside the gender sheet. They stay null until that sheet is first built, which
     * is why updateGenderView checks them before use.
     */
    ImageView boySelectedIcon, girlSelectedIcon;

    /**
     * Decides the target of the whole image flow: true for the avatar, false for the background.
     * It is set before showAvatarDialog and read again after the camera, album and crop round
     * trips, by startCrop (circular mask), buildImageFileName (file suffix) and the crop result
     * branch (which presenter call is made).
     */
    private boolean isHeadAvatar = true;

    private TextWatcher nicknameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // bindUserInfo calls setText before initEditUsers, so on the first fill editedUser is
            // still null and the loaded nickname does not count as an edit.
            if (editedUser != null) {
                editedUser.name = s.toString();
                refreshSaveButton();
            }
        }
    };

    private TextWatcher descriptionWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same guard as the nickname watcher: the initial setText of the user's description
            // happens while editedUser is null, so Save stays hidden.
            if (editedUser != null) {
                editedUser.description = s.toString();
                refreshSaveButton();
            }
        }
    };

    /**
     * Posted 600 ms after showAvatarPicked stores the chosen SamanAvatarBean as ivHead's tag. It
     * evicts the current head picture URI from the memory cache, so the view does not reuse the
     * old bitmap, then loads the bean's head_pic at the view's measured size.
     */
    private final Runnable refreshHeadRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against the runnable firing after the bound view is gone; the tag itself is
            // assumed to hold the bean set by showAvatarPicked.
            if (ivHead != null) {
                SamanAvatarBean avatarBean = (SamanAvatarBean) ivHead.getTag();
                ComicUtils.evictMemoryCache(Uri.parse(UserManager.getInstance().getHeadPic(R.drawable.icon_user_head_unlogin)));
                ImageLoader.getInstance().setImage(ivHead, avatarBean.head_pic, ivHead.getWidth(), ivHead.getHeight());
            }
        }
    };

    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult. Each value must
     * stay distinct, and must also differ from 69, which shares the crop branch.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CROPPED = 2;
    private static final int REQUEST_CONSTELLATION = 3;
    private static final int REQUEST_NICKNAME = 4;
    private static final int REQUEST_AVATAR_PICKER = 5;

    /**
     * The first onResume comes right after bindListeners has already read the user, so
     * refreshUserOnResume skips it and only refreshes on later returns to this screen.
     */
    private boolean isFirstResume = true;

    @OnClick({R.id.rlHead, R.id.tvSave, R.id.llAge, R.id.rl_edit_pendant, R.id.llConstellation, R.id.llGender
            , R.id.tvChangeBg})
    public void onBindClick(View view) {
        switch (view.getId()) {
            case R.id.rlHead:
                // Logged in: opens the camera/album sheet in avatar mode. Otherwise it opens
                // PersonalAvatarPickerActivity, whose result comes back under
                // REQUEST_AVATAR_PICKER.
                if (isNewPersonalUi()) {
                    isHeadAvatar = true;
                    showAvatarDialog();
                } else {
                    openAvatarPicker();
                }
                break;
            case R.id.tvSave:
                // false marks an explicit Save tap; showExitConfirmDialog passes true when saving
                // is confirmed on the way out.
                submitEdit(false);
                break;
            case R.id.llAge:
                showBirthdayPicker();
                break;
            case R.id.rl_edit_pendant:
                // Storing this flag hides the pendant tag for good; bindUserInfo reads the same
                // key to decide the tag's visibility.
                PreferenceUtils.putBoolean("save_personal_edit_pendant", true, getContext());
                iv_edit_pendant_tag.setVisibility(View.GONE);
                WebActivity.startActivity(getActivity(), view, UrlConstants.pendantUrl);
                break;
            case R.id.llConstellation:
                openConstellationPicker();
                break;
            case R.id.llGender:
                showGenderDialog();
                break;
            case R.id.tvChangeBg:
                // The background change reuses the avatar sheet; clearing isHeadAvatar here routes
                // the later crop and result handling to the background.
                isHeadAvatar = false;
                showAvatarDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示性别选择弹窗
     */
    private void showGenderDialog() {
        // First opening: inflate the sheet, wire its rows to onClick, and pre-select from
        // user.Usex, where 1 checks the boy row and any other value checks the girl row.
        if (genderDialog == null) {
            genderDialog = new BottomSheetDialog(activity);
            genderDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_gender, null);
            genderDialogView.findViewById(R.id.ll_gender_boy).setOnClickListener(this);
            genderDialogView.findViewById(R.id.ll_gender_gril).setOnClickListener(this);
            genderDialogView.findViewById(R.id.ll_cancel_gender).setOnClickListener(this);
            boySelectedIcon = genderDialogView.findViewById(R.id.iv_gender_boy_selected);
            girlSelectedIcon = genderDialogView.findViewById(R.id.iv_gender_gril_selected);
            if (user != null) {
                if (user.Usex == 1) {
                    boySelectedIcon.setVisibility(View.VISIBLE);
                    girlSelectedIcon.setVisibility(View.INVISIBLE);
                } else {
                    boySelectedIcon.setVisibility(View.INVISIBLE);
                    girlSelectedIcon.setVisibility(View.VISIBLE);
                }
            }
            genderDialog.setContentView(genderDialogView);
            genderDialog.show();
        } else {
            // Later openings reuse the dialog and force its bottom-sheet behaviour back to
            // collapsed, so it always opens in the same state. The content view's parent is the
            // sheet container the dialog wrapped it in.
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) genderDialogView.getParent());
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            genderDialog.show();
        }
    }

    /**
     * 显示更换头像弹窗
     */
    private void showAvatarDialog() {
        if (avatarDialog == null) {
            avatarDialog = new BottomSheetDialog(activity);
            avatarDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_avatar, null);
            avatarDialogView.findViewById(R.id.ll_camera).setOnClickListener(this);
            avatarDialogView.findViewById(R.id.ll_select_album).setOnClickListener(this);
            avatarDialogView.findViewById(R.id.ll_cancel_avatar).setOnClickListener(this);
            avatarDialog.setContentView(avatarDialogView);
            avatarDialog.show();
        } else {
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) avatarDialogView.getParent());
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            avatarDialog.show();
        }
    }

    /**
     * Shows the formatted date and derives the constellation from the same timestamp, keeping the
     * two rows in step for every birthday change.
     */
    private void setAgeText(long time) {
        tvAge.setText(DateHelper.getInstance().formatDate(time));
        setConstellationText(time);
    }

    private void setConstellationText(long time) {
        tvConstellation.setText(Constellation.getConstellationName(time));
    }

    /**
     * setContentView and ButterKnife.bind must come before the setup calls, because each of them
     * reads bound views such as toolBar, tvChangeBg and edNickname.
     */
    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);
        setContentView(R.layout.activity_personal_edit);
        ButterKnife.bind(this);
        setupToolBar();
        setupChangeBgLink();
        setupNicknameInput();
        updateDescriptionVisibility();
    }

    /**
     * Each post runs after the view is attached, when its layout params are available. The toolbar
     * and the Save frame are pushed down by the status bar height; vDetails goes 232 dp and
     * vHeadLayout 160 dp below it. Example: a 72 px status bar at density 3 gives vDetails a top
     * margin of 72 + 696 = 768 px. The casts require each view's parent to be a FrameLayout.
     */
    private void setupToolBar() {
        toolBar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = getStatusBarHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
                layoutParams.setMargins(0, statusBarHeight, 0, 0);
                toolBar.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams flSaveLayoutParams = (FrameLayout.LayoutParams) flSave.getLayoutParams();
                flSaveLayoutParams.setMargins(0, statusBarHeight, 0, 0);
                flSave.setLayoutParams(flSaveLayoutParams);
            }
        });

        vDetails.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = getStatusBarHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vDetails.getLayoutParams();
                layoutParams.setMargins(0, statusBarHeight + DensityUtils.dp(232.0F), 0, 0);
                vDetails.setLayoutParams(layoutParams);
            }
        });

        vHeadLayout.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = getStatusBarHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vHeadLayout.getLayoutParams();
                layoutParams.setMargins(0, statusBarHeight + DensityUtils.dp(160.0F), 0, 0);
                vHeadLayout.setLayoutParams(layoutParams);
            }
        });
        toolBar.setNavigationIcon(R.mipmap.svg_back);
        toolBar.setBackgroundColor(ContextCompat.getColor(toolBar.getContext(), R.color.transparent));
        toolBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Save starts hidden; only refreshSaveButton, driven by hasChanges, shows it again.
        setSaveVisible(false);
    }

    private void setupChangeBgLink() {
        String linkText = tvChangeBg.getText().toString();
        SpannableString spannableString = new SpannableString(linkText);
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(ContextCompat.getColor(activity, R.color.colorWhite));
                                        ds.setUnderlineText(true);
                                    }
                                }, 0, linkText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvChangeBg.setText(spannableString);
        tvChangeBg.setHighlightColor(Color.TRANSPARENT);
        tvChangeBg.setMovementMethod(LinkMovementMethod.getInstance());
        tvChangeBg.setVisibility(isNewPersonalUi() ? View.VISIBLE : View.GONE);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected Class<PersonalEditPresenter> getPresenterClass() {
        return PersonalEditPresenter.class;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        edNickname.addTextChangedListener(nicknameWatcher);
        edDescription.addTextChangedListener(descriptionWatcher);
        accountSyncView.setAccountSyncListener(new AccountSyncView.OnSyncClickListener() {

            // Forwards the side tapped in the account sync view to presenter.setGender.
            @Override
            public void onSideClick(int side) {
                presenter.setGender(side);
            }
        });
        setupShareListener();
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // The user is read here rather than in initParams. bindUserInfo and refreshBackground then
        // depend on it and on the views already being bound.
        user = UserManager.getInstance().getUser();
        bindUserInfo();
        refreshBackground();
    }

    private void bindUserInfo() {
        if (user != null) {
            String headPath = SetConfigBean.getNativeHeadPic(activity, user.Uid);
            boolean reviewing = UserManager.getInstance().isPicReviewing();
            if (TextUtils.isEmpty(headPath) || !new File(headPath.replace("file://", "")).exists()) {
                vHeadMask.setVisibility(View.VISIBLE);
                imgPhoto.setVisibility(View.VISIBLE);
                ComicUtils.loadImageWithFlag(ivHead, buildHeadPath(), ivHead.getWidth(), ivHead.getHeight(), true);
            } else {
                // While the picture is under review, the local file is shown with the waiting
                // overlay. Otherwise the remote URL is shown and the overlay is hidden.
                if (reviewing) {
                    rl_avatar_waiting.setVisibility(View.VISIBLE);
                    ComicUtils.loadImageWithFlag(ivHead, headPath, ivHead.getWidth(), ivHead.getHeight(), true);
                } else {
                    rl_avatar_waiting.setVisibility(View.GONE);
                    ComicUtils.loadImageWithFlag(ivHead, buildHeadPath(), ivHead.getWidth(), ivHead.getHeight(), true);
                }
                vHeadMask.setVisibility(View.GONE);
                imgPhoto.setVisibility(View.GONE);
            }
            updateGenderView(user.Usex);
            if (!TextUtils.isEmpty(user.Usign)) {
                edDescription.setText(user.Usign);
            }
            tvUserId.setText(getString(R.string.person_edit_user_id_label, user.Uid));
            setAgeText(user.Ubirthday);
            if (!TextUtils.isEmpty(user.Uname)) {
                edNickname.setText(user.Uname);
                tvNickname.setText(user.Uname);
            }
            updatePendantName();

            boolean hasSavedPersonalEditPendant = PreferenceUtils.getBoolean("save_personal_edit_pendant", false, getContext());
            iv_edit_pendant_tag.setVisibility(hasSavedPersonalEditPendant ? View.GONE : View.VISIBLE);
            updateAccountSyncState();
            // Runs last so that the setText calls above fire the watchers while editedUser is
            // still null; the snapshots then hold exactly the loaded values.
            initEditUsers();
        } else {
            ComicUtils.loadImageWithFlag(ivHead, "res:///" + R.drawable.icon_user_head_unlogin, ivHead.getWidth(), ivHead.getHeight(), true);
        }
    }

    /**
     * 1 means male and any other value means female, matching the pre-selection in
     * showGenderDialog. The sheet's check marks are only updated once that sheet exists.
     */
    private void updateGenderView(int sex) {
        if (sex == 1) {
            tvGender.setText(R.string.account_sex_male);
            if (boySelectedIcon != null && girlSelectedIcon != null) {
                boySelectedIcon.setVisibility(View.VISIBLE);
                girlSelectedIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            tvGender.setText(R.string.account_sex_female);
            if (boySelectedIcon != null && girlSelectedIcon != null) {
                boySelectedIcon.setVisibility(View.INVISIBLE);
                girlSelectedIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        shareView.onResume();
        refreshUserOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shareView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Resets the shared permission helper before the activity is torn down.
        PermissionRequester.reset();
        super.onDestroy();
        // Removes both watchers so later text changes on the views no longer write into
        // editedUser.
        if (edDescription != null) {
            edNickname.removeTextChangedListener(nicknameWatcher);
            edDescription.removeTextChangedListener(descriptionWatcher);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share view receives every result first, including failed ones, so OAuth results
        // reach it before the RESULT_OK filter below drops them.
        shareView.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The camera wrote the photo into tempFile through EXTRA_OUTPUT; that file becomes the
            // crop source.
            case REQUEST_CAMERA:
                if (tempFile != null) {
                    imagePath = tempFile.getAbsolutePath();
                }
                if (!TextUtils.isEmpty(imagePath)) {
                    startCrop(Uri.fromFile(new File(imagePath)));
                }
                break;
            // Resolves the picked content URI to a file path through MediaStore's DATA column. If
            // the query returns no cursor, imagePath keeps its previous value.
            case REQUEST_ALBUM:
                if (data == null) {
                    ToastHelper.getInstance().showToast(R.string.msg_get_img_error);
                    return;
                }
                Cursor cursor = null;
                Uri cropSource = null;
                try {
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        final String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        cursor = activity.getContentResolver().query(originalUri, filePathColumn, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            imagePath = cursor.getString(columnIndex);
                        }
                    }
                } catch (Throwable throwable) {
                    // If the media query throws, the picked content URI is cropped directly
                    // instead.
                    cropSource = data.getData();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // A content URI kept because the query threw takes precedence over the resolved
                // file path.
                if (cropSource != null) {
                    startCrop(cropSource);
                } else if (!TextUtils.isEmpty(imagePath)) {
                    startCrop(Uri.fromFile(new File(imagePath)));
                }
                break;
            // Both codes take this branch. tempFile now holds the crop output, because startCrop
            // replaced it before launching UCrop.
            case REQUEST_CROPPED:
            case 69:
                if (tempFile != null) {
                    imagePath = tempFile.getAbsolutePath();
                    try {
                        // Anything over 1024 KB is compressed into a sibling file. Example: a 1536
                        // KB crop "42_T.jpg" becomes "42_Tc.jpg", saved through compressAndSave
                        // with limit 1024. If this throws, imagePath keeps the uncompressed crop.
                        if (tempFile.length() / 1024 > 1024) {
                            String comImgPath = imagePath.replace(".jpg", "c.jpg");
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            ComicUtils.compressAndSave(bitmap, comImgPath, 1024);
                            imagePath = comImgPath;
                        }
                    } catch (Throwable t) {

                    }
                }
                if (!TextUtils.isEmpty(imagePath)) {
                    File imgFile = new File(imagePath);
                    // Only a non-empty existing file goes on. setSaveEnabled(true) shows the
                    // waiting dialog, then presenter.setBirthday receives the avatar path, or
                    // presenter.onAvatarSaved receives the background path.
                    if (imgFile.exists() && imgFile.length() > 0) {
                        setSaveEnabled(true);
                        if (isHeadAvatar) {
                            presenter.setBirthday(imagePath);
                        } else {
                            presenter.onAvatarSaved(imagePath);
                        }
                    } else {
                        ToastHelper.getInstance().showToast(R.string.cut_image_failed);
                    }
                }
                break;
            case REQUEST_CONSTELLATION:
                // The constellation picker returns a birth timestamp under "intent_bean"; the
                // default of -1 marks a missing or invalid value.
                if (data != null && data.hasExtra("intent_bean")) {
                    long birthTimestamp = data.getLongExtra("intent_bean", -1);
                    if (birthTimestamp != -1) {
                        setAgeText(birthTimestamp);
                        if (editedUser != null) {
                            editedUser.age = birthTimestamp;
                        }
                        refreshSaveButton();
                    } else {
                        ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                    }
                } else {
                    ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                }
                break;
            case REQUEST_NICKNAME:
                handleNicknameResult(data);
                break;
            case REQUEST_AVATAR_PICKER:
                handleAvatarResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * A new tempFile is created so the crop output never overwrites the source, which for the
     * camera is the previous tempFile. The crop is fixed at 1:1, with the circular dimmed layer
     * only for the avatar. The result is saved as JPEG at quality 90 with an invisible crop frame.
     */
    private void startCrop(Uri uri) {
        createTempFile();
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(tempFile));
        UCrop.Options options = new UCrop.Options();
        uCrop.withAspectRatio(1, 1);
        options.setCircleDimmedLayer(isHeadAvatar);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        options.setShowCropGrid(false);
        options.setCropFrameStrokeWidth(0);
        options.setCropFrameColor(0x00000000);
        uCrop.withOptions(options);
        uCrop.start(PersonalEditActivity.this);
    }

    /**
     * Prefers the external cache directory and falls back to the internal cache if building the
     * file there throws.
     */
    private void createTempFile() {
        try {
            tempFile = new File(activity.getExternalCacheDir(), buildImageFileName());
        } catch (Throwable t) {
            tempFile = new File(activity.getCacheDir(), buildImageFileName());
        }
    }

    /**
     * Ignores msg: it calls fetchTaskOfOpreate(35) and then reportProfileChange(true), which skips
     * the field comparison and always calls fetchTaskOfOpreate(34).
     */
    @Override
    public void showToast(String msg) {
        TaskUpManager.getInstance().fetchTaskOfOpreate(35);
        reportProfileChange(true);
    }

    @NonNull
    private String[] cameraPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @NonNull
    private String[] storagePermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * Handles codes 6 (camera) and 7 (storage), the codes used by the two explanation dialogs. All
     * granted opens the camera or album; all denied shows a toast; any other outcome shows the
     * dialog that points to app settings.
     */
    private PermissionRequester.PermissionCallback permissionCallback() {
        return new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(boolean isAllGranted, int requestCode, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                if (6 == requestCode) {
                    if (CollectionUtils.containsAllElements(grantedList, cameraPermissions())) {
                        openCamera();
                    } else if (CollectionUtils.containsAllElements(deniedList, cameraPermissions())) {
                        showCameraPermissionToast();
                    } else {
                        showCameraPermissionTips();
                    }
                } else if (7 == requestCode) {
                    if (CollectionUtils.containsAllElements(grantedList, storagePermissions())) {
                        openAlbum();
                    } else if (CollectionUtils.containsAllElements(deniedList, storagePermissions())) {
                        showStoragePermissionToast();
                    } else {
                        showStoragePermissionTips();
                    }
                }
            }
        };
    }

    private void showCameraPermissionToast() {
        ToastHelper.getInstance().showToast(R.string.upload_camera_permission_str);
    }

    private void showStoragePermissionToast() {
        ToastHelper.getInstance().showToast(R.string.upload_storage_permission_str);
    }

    /**
     * Explains camera use before the system prompt; only agreeing requests the permission, with
     * code 6.
     */
    private void showCameraPermissionTipsDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_tips);
        builder.setMessage(R.string.permission_camera_tips);
        builder.setNegativeButton(R.string.user_agreementdialog_disagree, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.user_agreementdialog_agree, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PermissionRequester.requestPermissions(
                        PersonalEditActivity.this,
                        cameraPermissions(),
                        6,
                        permissionCallback()
                );
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same pattern for the album: agreeing requests the storage permission with code 7.
     */
    private void showAlbumPermissionTips() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_tips);
        builder.setMessage(R.string.permission_photo_album_tips);
        builder.setNegativeButton(R.string.user_agreementdialog_disagree, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.user_agreementdialog_agree, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PermissionRequester.requestPermissions(
                        PersonalEditActivity.this,
                        storagePermissions(),
                        7,
                        permissionCallback()
                );
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Cannot be dismissed by tapping outside. It offers the app settings page or cancel, and
     * cancel ends with the same toast as a full denial.
     */
    private void showCameraPermissionTips() {
        final CharSequence cameraTips = getText(R.string.camera_permission_str);
        new AlertDialog.Builder(this)
                .setPositiveButton(getText(R.string.permission_setting_str), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastHelper.getInstance().openAppSettings(PersonalEditActivity.this);
                    }
                })
                .setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCameraPermissionToast();
                    }
                })
                .setCancelable(false)
                .setMessage(cameraTips).show();
    }

    /**
     * Storage version of the settings dialog; cancel shows the storage toast.
     */
    private void showStoragePermissionTips() {
        final CharSequence storageTips = getText(R.string.storage_permission_str);
        new AlertDialog.Builder(this)
                .setPositiveButton(getText(R.string.permission_setting_str), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastHelper.getInstance().openAppSettings(PersonalEditActivity.this);
                    }
                })
                .setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showStoragePermissionToast();
                    }
                })
                .setCancelable(false)
                .setMessage(storageTips).show();
    }

    //打开相册
    void openAlbum() {
        // Picks from the external image collection. A failure to launch is swallowed, and the
        // avatar sheet is dismissed either way.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_ALBUM);
        } catch (Throwable t) {

        }
        if (avatarDialog != null && avatarDialog.isShowing()) {
            avatarDialog.dismiss();
        }
    }

    //打开相机
    void openCamera() {
        // Only runs when external storage is mounted. The FileProvider URI uses the authority
        // packageName + ".provider", so the camera app can write into tempFile; the authority must
        // match a provider declared in the manifest.
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                createTempFile();
                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", tempFile));
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (avatarDialog != null && avatarDialog.isShowing()) {
            avatarDialog.dismiss();
        }
    }

    /**
     * Shows the uploaded local file with the waiting overlay. Both the remote head URL and the
     * local file URI are evicted first, so the image loader decodes them again instead of reusing
     * cached bitmaps for the same URIs.
     */
    @Override
    public void onUploadSuccess(UploadDataBean data) {
        ToastHelper.getInstance().showToast(R.string.msg_modify_success);
        vHeadMask.setVisibility(View.GONE);
        imgPhoto.setVisibility(View.GONE);
        rl_avatar_waiting.setVisibility(View.VISIBLE);
        String localHeadPath = "file://" + imagePath;
        ComicUtils.evictMemoryCache(Uri.parse(buildHeadPath()));
        ComicUtils.evictMemoryCache(Uri.parse(localHeadPath));
        ComicUtils.loadImageWithFlag(ivHead, localHeadPath, ivHead.getWidth(), ivHead.getHeight(), true);
        TaskUpManager.getInstance().fetchTaskOfOpreate(0);
    }

    /**
     * Stores the local file URI as the background picture, reloads it, and posts an
     * ACTION_CHANGE_BG_DONE Intent on EventBus for subscribers elsewhere.
     */
    @Override
    public void onSaveSuccess() {
        String s = "file://" + imagePath;
        UserManager.getInstance().saveNativeBgPic(s);
        refreshBackground();
        EventBus.getDefault().post(new Intent("ACTION_CHANGE_BG_DONE"));
    }

    @Override
    public void showSaveLoading(boolean needShowAnnotation) {
        // reportProfileChange must run before originalUser is replaced; after the clone the
        // comparison would always find no change. The activity finishes whether or not snapshots
        // exist.
        if (originalUser != null && editedUser != null) {
            reportProfileChange(false);
            originalUser = editedUser.clone();
            refreshSaveButton();
        }
        finish();
    }

    /**
     * Stores the bean on ivHead for refreshHeadRunnable, reloads the head after 600 ms, and posts
     * ACTION_EDT_USER_INFO on EventBus.
     */
    @Override
    public void showAvatarPicked(SamanAvatarBean avatarBean) {
        ToastHelper.getInstance().showToast(R.string.msg_modify_success);
        vHeadMask.setVisibility(View.GONE);
        imgPhoto.setVisibility(View.GONE);
        rl_avatar_waiting.setVisibility(View.GONE);
        ivHead.setTag(avatarBean);
        ivHead.postDelayed(refreshHeadRunnable, 600);
        TaskUpManager.getInstance().fetchTaskOfOpreate(0);
        EventBus.getDefault().post(new Intent("ACTION_EDT_USER_INFO"));
    }

    /**
     * Shows the waiting dialog and starts a WeChat login on the share view; its outcome arrives in
     * the listener from setupShareListener.
     */
    @Override
    public void onSaveFailed() {
        setSaveEnabled(true);
        shareView.loginWeixin();
    }

    /**
     * Same as onSaveFailed, but starts a QQ login.
     */
    @Override
    public void hideLoading() {
        setSaveEnabled(true);
        shareView.loginQQ();
    }

    /**
     * true shows the waiting dialog and false dismisses it; the share listener's cancel and error
     * paths rely on false to clear it.
     */
    @Override
    public void setSaveEnabled(boolean enable) {
        if (enable) {
            showWaitingDialog(true, "");
        } else {
            dismissWaitingDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Unsaved changes divert Back to the confirm dialog, which either discards and finishes or
        // submits with isTips true.
        if (hasChanges()) {
            showExitConfirmDialog();
            return;
        }
        super.onBackPressed();
    }

    private void showBirthdayPicker() {
        if (datePickerDialog == null) {
            // Falls back to this date only when there is no user; otherwise the user's birthday is
            // preselected.
            String defaultDateStr = "1998-01-01";
            if (user != null) {
                defaultDateStr = DateHelper.getInstance().formatDate(user.Ubirthday);
            }
            datePickerDialog = new DatePickerBottomSheetDialog.Builder(this,
                    new DatePickerBottomSheetDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(int year, int month, int day, String date) {
                            // A parse result of 0 or less counts as a failure. Any date from now
                            // onward is rejected, so the picker's range can go one year past the
                            // current one: with current year Y it spans Y-99 to Y+1.
                            long birthdayMillis = DatePickerBottomSheetDialog.parseDate(date);
                            if (birthdayMillis <= 0) {
                                ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                                return;
                            }
                            if (birthdayMillis >= System.currentTimeMillis()) {
                                ToastHelper.getInstance().showToast(R.string.msg_modify_too_big_failed);
                                return;
                            }
                            setAgeText(birthdayMillis);
                            if (editedUser != null) {
                                editedUser.age = birthdayMillis;
                            }
                            refreshSaveButton();
                        }
                    })
                    .setConfirmText(getString(R.string.opr_confirm))
                    .setCancelText(getString(R.string.opr_cancel))
                    .setTextSize(16)
                    .setCancelColor(ContextCompat.getColor(activity, R.color.themeBlack9))
                    .setConfirmColor(ContextCompat.getColor(activity, R.color.themePrimary))
                    .setMinYear(Calendar.getInstance().get(Calendar.YEAR) + 1 - 100)
                    .setMaxYear(Calendar.getInstance().get(Calendar.YEAR) + 1)
                    .setSelectedDate(defaultDateStr)
                    .build();
            datePickerDialog.setCancelable(false);
            datePickerDialog.setCanceledOnTouchOutside(true);
            datePickerDialog.show();
        } else {
            // Same collapse-before-reshow reset as the other sheets, using the dialog's rootView
            // parent.
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) datePickerDialog.rootView.getParent());
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            datePickerDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_camera:
                showCameraPermissionTipsDialog();
                break;
            case R.id.ll_select_album:
                showAlbumPermissionTips();
                break;
            case R.id.ll_cancel_avatar:
                if (avatarDialog != null && avatarDialog.isShowing()) {
                    avatarDialog.dismiss();
                }
                break;
            case R.id.ll_cancel_gender:
                if (genderDialog != null && genderDialog.isShowing()) {
                    genderDialog.dismiss();
                }
                break;
            // Both gender rows set editedUser.sex and refresh Save. The girl row dismisses the
            // sheet before updating and the boy row after; the end state is the same.
            case R.id.ll_gender_gril:
                if (genderDialog != null && genderDialog.isShowing()) {
                    genderDialog.dismiss();
                }
                updateGenderView(0);
                if (editedUser != null) {
                    editedUser.sex = 0;
                }
                refreshSaveButton();
                break;
            case R.id.ll_gender_boy:
                updateGenderView(1);
                if (editedUser != null) {
                    editedUser.sex = 1;
                }
                refreshSaveButton();
                if (genderDialog != null && genderDialog.isShowing()) {
                    genderDialog.dismiss();
                }
                break;
            // tvNickname only has this listener in the old UI, set by setupNicknameInput.
            case R.id.tvNickname:
                openNicknamePicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionRequester, which calls back into permissionCallback with
        // the granted and denied lists.
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Applies the status bar colours, transparent and colorBlackAlpha_85, once the window is
        // attached.
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85)
        );

        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    /**
     * Receives the outcome of the WeChat and QQ logins started by onSaveFailed and hideLoading.
     * Cancel, error and not-installed clear the waiting dialog only while the activity is alive
     * and not finishing.
     */
    private void setupShareListener() {
        shareView.setShareListener(new CanShareListener() {

            @Override
            public void onCancel() {
                ToastHelper.getInstance().showToast(R.string.msg_authorize_cancel);
                if (activity != null && !activity.isFinishing() && shareView != null) {
                    setSaveEnabled(false);
                }
            }

            @Override
            public void onComplete(int platform, OauthInfo info) {
                if (activity != null && !activity.isFinishing() && shareView != null) {
                    LogUtils.log(info.toString());
                    // Platform 2 is sent as "weixin" and any other platform as "qq", together with
                    // the user's type, id, openid and the new refresh token.
                    String type = platform == 2 ? "weixin" : "qq";
                    presenter.updateProfile(user.type, ComicUtils.getUserId(user), user.openid, type, info.refreshtoken);
                }
            }

            @Override
            public void onError() {
                ToastHelper.getInstance().showToast(R.string.msg_authorize_failed);
                if (activity != null && !activity.isFinishing() && shareView != null) {
                    setSaveEnabled(false);
                }
            }

            @Override
            public void onNoInstall(int platform, String msg) {
                super.onNoInstall(platform, msg);
                ToastHelper.getInstance().showToast(msg);
                if (activity != null && !activity.isFinishing() && shareView != null) {
                    setSaveEnabled(false);
                }
            }

            @Override
            public void onWeiXinLogin(String CODE) {
                LogUtils.log("onWeiXinLogin");
                dismissWaitingDialog();
                showWaitingDialog(false, "");
                new WeiXinUtils().getWeiXinToken(CODE, new CanShareListener() {
                    @Override
                    public void onComplete(int i, OauthInfo oauthInfo) {
                        presenter.updateProfile(user.type, ComicUtils.getUserId(user), user.openid, "weixin", oauthInfo.refreshtoken);
                    }

                    @Override
                    public void onCancel() {
                        ToastHelper.getInstance().showToast(R.string.msg_authorize_cancel);
                        if (activity != null && !activity.isFinishing() && shareView != null) {
                            setSaveEnabled(false);
                        }
                    }

                    @Override
                    public void onError() {
                        ToastHelper.getInstance().showToast(R.string.msg_authorize_failed);
                        if (activity != null && !activity.isFinishing() && shareView != null) {
                            setSaveEnabled(false);
                        }
                    }

                    @Override
                    public void onWeiXinLogin(String s) {

                    }
                });
            }
        });
    }

    /**
     * Requires a non-null user. The second argument is the inverse of the logged-in flag.
     */
    private String buildHeadPath() {
        return ComicUtils.buildHeadUrl(user.Uid, !isNewPersonalUi());
    }

    private void updatePendantName() {
        String name = user.pendant_name;
        // An empty pendant name shows the default hint instead.
        String displayName = (TextUtils.isEmpty(name)) ? getString(R.string.default_hint) : name;
        tvEditPendant.setText(displayName);
    }

    private void showExitConfirmDialog() {
        new CustomDialog.Builder(this)
                .systemDialog(true)
                .setCancelable(false)
                .setMessage(getString(R.string.info_save_tip))
                .setNegativeButton(R.string.cancel, true, (dialog, which, buttonContent, otherInfo) -> finish())
                .setPositiveButton(R.string.confirm, true, (dialog, which, buttonContent, otherInfo) -> submitEdit(true))
                .build()
                .show();
    }

    /**
     * true skips the comparison and always fires task 34. With false, the task fires only if the
     * nickname, description, sex or age differs; for example, a changed description alone fires
     * it, and no change returns early.
     */
    private void reportProfileChange(boolean isFail) {
        if (!isFail) {
            boolean nicknameChanged = !TextUtils.equals(originalUser.name, editedUser.name);
            boolean descriptionChanged = !TextUtils.equals(originalUser.description, editedUser.description);
            boolean genderChanged = originalUser.sex != editedUser.sex;
            boolean ageChanged = originalUser.age != editedUser.age;
            if (!nicknameChanged && !descriptionChanged && !genderChanged && !ageChanged) {
                return;
            }
        }
        TaskUpManager.getInstance().fetchTaskOfOpreate(34);
    }

    private void updateAccountSyncState() {
        // user.type must be non-null, because a switch on a null String throws
        // NullPointerException. Types other than "qq" and "weixin" leave the sync view as it is.
        String type = user.type;
        switch (type) {
            case "qq":
                accountSyncView.showQqSynced();
                break;
            case "weixin":
                accountSyncView.showWeixinSynced();
                break;
            default:

                break;
        }
    }

    private void setupNicknameInput() {
        if (isNewPersonalUi()) {
            edNickname.setVisibility(View.VISIBLE);
            tvNickname.setVisibility(View.GONE);
            tvNickname.setOnClickListener(null);
            // Appends a ByteLengthInputFilter(30) and a 20-character LengthFilter to the existing
            // filters instead of replacing them, so filters set in the layout still apply.
            InputFilter[] oldFilters = edNickname.getFilters();
            InputFilter byteLengthInputFilter = new ByteLengthInputFilter(30);
            InputFilter lengthLimitFilter = new InputFilter.LengthFilter(20);
            if (oldFilters == null) {
                InputFilter[] newFilters = new InputFilter[]{byteLengthInputFilter, lengthLimitFilter};
                edNickname.setFilters(newFilters);
            } else {
                InputFilter[] newFilters = new InputFilter[oldFilters.length + 2];
                System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
                newFilters[oldFilters.length] = byteLengthInputFilter;
                newFilters[oldFilters.length + 1] = lengthLimitFilter;
                edNickname.setFilters(newFilters);
            }
        } else {
            // Old UI: the nickname is read-only text, and a tap opens
            // PersonalNickNamePickerActivity through onClick.
            edNickname.setVisibility(View.GONE);
            tvNickname.setVisibility(View.VISIBLE);
            tvNickname.setOnClickListener(this);
        }
    }

    private void updateDescriptionVisibility() {
        if (!isNewPersonalUi()) {
            ll_description.setVisibility(View.GONE);
            v_description.setVisibility(View.GONE);
        } else {
            ll_description.setVisibility(View.VISIBLE);
            v_description.setVisibility(View.VISIBLE);
        }
    }

    private void refreshUserOnResume() {
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        // Fetches user info with type 3. On success, the user is read again from UserManager but
        // only the pendant label is refreshed. The snapshots are not rebuilt, so edits still in
        // progress survive the resume.
        ServiceLocator.get(UserLoginHelper.class).requestUserInfoByType(getApplicationContext(), 3, new DataCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean data, int dataFromType, String dataMsg) {
                user = UserManager.getInstance().getUser();
                updatePendantName();
            }

            @Override
            public void onFailure(int statusCode, int dataFromType, String dataMsg) {

            }
        });
    }

    private boolean isNewPersonalUi() {
        // "New UI" is just the logged-in state, checked again on every call rather than cached.
        return ComicUtils.isUserLoggedIn();
    }

    private void openNicknamePicker() {
        ComicUtils.startActivityForResultSlideUp(null, this, new Intent(this, PersonalNickNamePickerActivity.class), REQUEST_NICKNAME);
    }

    /**
     * A missing or empty nickname leaves the current edit unchanged. With no user, editedUser is
     * null and the nickname is only shown.
     */
    private void handleNicknameResult(Intent data) {
        String nickname = data.hasExtra("RESULT_CALL_BACK_NICK_NAME") ? data.getStringExtra("RESULT_CALL_BACK_NICK_NAME") : "";
        if (TextUtils.isEmpty(nickname)) {
            return;
        }
        if (editedUser != null) {
            editedUser.name = nickname;
        }
        tvNickname.setText(nickname);
        refreshSaveButton();
    }

    private void openAvatarPicker() {
        Intent intent = new Intent(this, PersonalAvatarPickerActivity.class);
        ComicUtils.startActivityForResultSlideLeft(null, this, intent, REQUEST_AVATAR_PICKER);
    }

    private void handleAvatarResult(Intent data) {
        // A missing extra passes null to presenter.uploadAvatar.
        SamanAvatarBean avatarBean = data.hasExtra("intent_bean")
                ? (SamanAvatarBean) data.getParcelableExtra("intent_bean")
                : null;
        presenter.uploadAvatar(avatarBean);
    }

    private void refreshBackground() {
        // Evicts the cached entry first, so a new file saved at the same URI is decoded again. An
        // image is loaded only when a path is stored.
        String bgPath = UserManager.getInstance().getNativeBgPic();
        ComicUtils.evictMemoryCache(Uri.parse(bgPath));
        if (!TextUtils.isEmpty(bgPath)) {
            ComicUtils.loadImageWithFlag(imgBg, bgPath, imgBg.getWidth(), imgBg.getHeight(), true);
        }
    }

    private void openConstellationPicker() {
        // Passes 0 as the birthday when there is no user.
        UserConstellationPickActivity.start(this, user != null ? user.Ubirthday : 0L, REQUEST_CONSTELLATION);
    }

    private void initEditUsers() {
        originalUser = new EditUserBean(user.type, ComicUtils.getUserId(user), user.openid, user.Uname, user.Usex, user.Ubirthday, user.Usign);
        // Edits go into a clone, so originalUser stays the loaded baseline. entrance_type is set
        // only on the edited copy.
        editedUser = originalUser.clone();
        editedUser.entrance_type = 0;
    }

    private void refreshSaveButton() {
        setSaveVisible(hasChanges());
    }

    private boolean hasChanges() {
        // False while either snapshot is null, for example when there is no user.
        return originalUser != null && editedUser != null && !originalUser.equals(editedUser);
    }

    private void submitEdit(boolean isTips) {
        // Clearing focus on both fields comes before the diff is built. getChangeEditUserBean
        // derives the bean to save from the two snapshots.
        edNickname.clearFocus();
        edDescription.clearFocus();
        EditUserBean changeBean = EditUserBean.getChangeEditUserBean(originalUser, editedUser);
        presenter.saveUserInfo(isTips, changeBean);
    }

    private String buildImageFileName() {
        // Names files after the user id and the current time. Example: uid 42 at time T gives
        // "42_T.jpg" for the avatar and "42_T_bg.jpg" for the background; the crop branch's ".jpg"
        // replacement builds the compressed name from this.
        String base = user.Uid + "_" + System.currentTimeMillis();
        return isHeadAvatar ? base + ".jpg" : base + "_bg.jpg";
    }

    private void setSaveVisible(boolean visible) {
        tvSave.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
