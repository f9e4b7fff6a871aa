/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, an age derived from the
 * birthday, signature, id, and an entry for setting or changing the password. Profile data comes
 * from a UserBean passed in the intent or held by UserManager, and refreshUserInfo paints it.
 * Nickname, signature, password and account binding are handed to other screens, while gender and
 * birthday are posted straight to the account API and applied locally on success. Avatar changes
 * run as a chain: permission rationale, PermissionRequester result, camera or gallery, a UCrop
 * square crop into tempImageFile, optional shrinking, then a multipart upload. Successful edits
 * post an ACTION_EDT_USER_INFO intent on EventBus, which onCanBus also receives to reload the user
 * and repaint.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.ResultCollectionBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.UploadDataBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.UserMkxqBean;
import com.welbeno.welsara.icartoon.service.oss.OssService;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.pickerview.DatePickerBottomSheetDialog;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.login.ChangePasswordActivity;
import com.welbeno.welsara.login.SetPasswordActivity;
import com.welbeno.welsara.task.TaskUpManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytatro.dialog.GeneralDialog;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarHelper;
import com.yalantis.ucrop.UCrop;

import permission.PermissionRequester;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;

/**
 * 账号中心
 */

public class UserAccountActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * ButterKnife-bound views from activity_user_account; they are only usable after
     * ButterKnife.bind in initParams, so anything that touches them must run after that call.
     */
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.iv_head)
    SimpleDraweeView ivHead;
    @BindView(R.id.ll_avatar)
    LinearLayout llAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.ll_gender)
    LinearLayout llGender;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_age)
    LinearLayout llAge;
    @BindView(R.id.tv_signed)
    TextView tvSigned;
    @BindView(R.id.ll_signed)
    LinearLayout llSigned;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.ll_user_id)
    LinearLayout llUserId;
    /**
     * Divider above the password row; refreshUserInfo shows or hides it together with llResetPwd.
     */
    @BindView(R.id.line_ll_reset_pwd)
    View lineLlResetPwd;
    @BindView(R.id.ll_reset_pwd)
    LinearLayout llResetPwd;
    @BindView(R.id.tv_reset_pwd)
    TextView tvResetPwd;
    @BindView(R.id.tv_reset_pwd_hint)
    TextView tvResetPwdHint;


    private Handler handler;

    private final String logTag = "UserAccountActivity";

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; being compile-time
     * constants lets them serve as switch case labels. The permission requests use the separate
     * literal codes 6 and 7 instead.
     */
    private final int requestCamera = 0;
    private final int requestAlbum = 1;
    private final int requestCrop = 2;

    /**
     * Bottom sheets are built lazily on first use and then reused; the content view is kept so its
     * parent can be reached to reset the sheet's behavior state on later shows.
     */
    View avatarDialogView;
    BottomSheetDialog avatarDialog;

    View genderDialogView;
    BottomSheetDialog genderDialog;

    DatePickerBottomSheetDialog datePickerDialog;

    /**
     * Target file for both the camera capture and the UCrop output, named after the user's Uid in
     * a cache directory; openCamera and cropImage set it and onActivityResult reads it, so each
     * new pick overwrites the previous file.
     */
    private File tempImageFile;
    private String pendingText;
    /**
     * Path of the image moving through camera, crop and upload; it starts empty so the isEmpty
     * checks in onActivityResult skip work until a source has been set.
     */
    private String imagePath = "";

    UserBean user;
    /**
     * Tick icons inside the gender sheet; they stay null until showGenderDialog inflates it, which
     * is why refreshUserInfo checks them before use.
     */
    ImageView boySelectedIcon, girlSelectedIcon;
    /**
     * Account record whose user.needPwd decides whether the password row offers setting a password
     * or changing it; a null bean or a null user inside it hides the row.
     */
    UserMkxqBean mkxqUserBean;

    private OssService ossService;

    /**
     * Builds the layout, binds views and sets up the toolbar and status bar, then takes the
     * UserBean from the "intent_bean" extra when the caller supplied one; otherwise user stays
     * null until bindListeners falls back to UserManager.
     */
    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);

        setContentView(R.layout.activity_user_account);
        ButterKnife.bind(this);
        toolBar.setTextCenter(getString(R.string.msg_user_info));
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);

        Intent intent = getIntent();
        if (intent.hasExtra("intent_bean"))
            user = (UserBean) intent.getSerializableExtra("intent_bean");
    }

    /**
     * Applies a transparent status bar and a near-black navigation bar color once the window
     * exists; light-mode bar icons are requested unless the data source reports the second style.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarHelper.setBarColors(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarHelper.setLightMode(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    /**
     * Falls back to the cached user only when no intent bean arrived, loads the account record and
     * paints the screen; this relies on the views bound in initParams.
     */
    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        if (user == null) {
            user = UserManager.getInstance().getUser();
        }
        mkxqUserBean = UserManager.getInstance().getMkxqBean();
        refreshUserInfo();
    }

    /**
     * Renders an epoch time in milliseconds as yyyy-MM-dd, the form calculateAge splits on '-' and
     * the date picker takes as its preset. A fixed locale keeps the output independent of the
     * device locale, and if formatting throws a fixed fallback string is returned so callers still
     * get a parsable value.
     */
    private String formatBirthday(long time) {
        String birthdayStr;
        try {
            birthdayStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
            birthdayStr = "1998-01-01";
        }
        return birthdayStr;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Handles taps inside the two bottom sheets, whose views are wired to this listener by hand in
     * showAvatarDialog and showGenderDialog because they are not part of the bound layout. Camera
     * and album go through a permission rationale first; the gender rows send "1" or "2" to
     * updateGender and close the sheet.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_camera) {
            showCameraPermissionRationale();
        } else if (id == R.id.ll_select_album) {
            showAlbumPermissionRationale();
        } else if (id == R.id.ll_cancel_avatar) {
            if (avatarDialog != null && avatarDialog.isShowing()) {
                avatarDialog.dismiss();
            }
        } else if (id == R.id.ll_gender_boy) {
            // Blocks the row for two seconds so a double tap cannot fire two gender requests.
            ChannelUtils.disableViewForTwoSeconds(view);
            updateGender("1");
            if (genderDialog != null && genderDialog.isShowing()) {
                genderDialog.dismiss();
            }
        } else if (id == R.id.ll_gender_gril) {
            ChannelUtils.disableViewForTwoSeconds(view);
            updateGender("2");
            if (genderDialog != null && genderDialog.isShowing()) {
                genderDialog.dismiss();
            }
        } else if (id == R.id.ll_cancel_gender) {
            if (genderDialog != null && genderDialog.isShowing()) {
                genderDialog.dismiss();
            }
        }
    }

    /**
     * Handles the rows of the main layout. Nickname and signature both open
     * UserAccountEdtActivity, told which field to edit by "intent_goto" 0 or 1, and carry the
     * current user; the password row branches on needPwd and does nothing when the account record
     * is missing.
     */
    @OnClick({R.id.ll_avatar, R.id.ll_nickname, R.id.ll_gender, R.id.ll_age, R.id.ll_signed, R.id.ll_reset_pwd, R.id.ll_bind_account})
    public void onClickButterKnife(View view) {
        int id = view.getId();
        if (id == R.id.ll_avatar) {
            showAvatarDialog();
        } else if (id == R.id.ll_nickname) {
            Intent intent = new Intent(activity, UserAccountEdtActivity.class);
            intent.putExtra("intent_goto", 0);
            intent.putExtra("intent_bean", user);
            ChannelUtils.startActivity(view, activity,intent);

        } else if (id == R.id.ll_gender) {
            showGenderDialog();
        } else if (id == R.id.ll_age) {
            showBirthdayPicker();
        } else if (id == R.id.ll_signed) {
            Intent intent = new Intent(activity, UserAccountEdtActivity.class);
            intent.putExtra("intent_goto", 1);
            intent.putExtra("intent_bean", user);
            ChannelUtils.startActivity(view, activity, intent);
        } else if (id == R.id.ll_reset_pwd) {
            // Matches refreshUserInfo, which hides this row when the record or its user is absent.
            if (mkxqUserBean != null && mkxqUserBean.user != null) {
                if (mkxqUserBean.user.needPwd) {
                    // 设置密码
                    SetPasswordActivity.startSetPasswordWithSkip(activity, "", true);
                } else {
                    // 修改密码
                    ChangePasswordActivity.start(activity, mkxqUserBean.user.uid);
                }
            }
        } else if (id == R.id.ll_bind_account) {
            Intent intent = new Intent(activity, BindUserAccountActivity.class);
            intent.putExtra("intent_bean", user);
            intent.putExtra("intent_other_1", mkxqUserBean);
            ChannelUtils.startActivity(view, activity, intent);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    /**
     * Paints the profile rows from user and mkxqUserBean; called at start-up and from onCanBus
     * after an edit. Without a user only the logged-out placeholder avatar is set, and the text
     * rows keep whatever they already held.
     */
    private void refreshUserInfo() {
        if (mkxqUserBean != null && mkxqUserBean.user != null) {
            llResetPwd.setVisibility(View.VISIBLE);
            lineLlResetPwd.setVisibility(View.VISIBLE);
            if (mkxqUserBean.user.needPwd) {
                // 设置密码
                tvResetPwdHint.setText(R.string.msg_set_password);
            } else {
                // 修改密码
                tvResetPwdHint.setText(R.string.account_modify_password);
            }
        } else {
            llResetPwd.setVisibility(View.GONE);
            lineLlResetPwd.setVisibility(View.GONE);
        }
        if (user != null) {
            String logoPath = SetConfigBean.getNativeHeadPic(activity, user.Uid);
            if (TextUtils.isEmpty(logoPath) || !new File(logoPath.replace("file://", "")).exists()) {
                // Both avatar branches request a 100dp square.
                int size = ToastHelper.getInstance().dpToPx(100.0F);
                ChannelUtils.loadImageWithFlag(ivHead, ChannelUtils.buildHeadUrlDefault(user.Uid), size, size, true);
            } else {
                int size = ToastHelper.getInstance().dpToPx(100.0F);
                ChannelUtils.loadImageWithFlag(ivHead, logoPath, size, size, true);
            }

            // 设置用户性别
            if (user.Usex == 1) {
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
            // 设置用户昵称
            tvNickname.setText(user.Uname);

            // 设置个性签名
            setSignedText(user.Usign);
            tvUserId.setText(user.Uid);
            // 设置用户年龄
            String birthdayStr = formatBirthday(user.Ubirthday);
            String age = calculateAge(birthdayStr);
            tvAge.setText(age);
        } else {
            // Zero width and height are passed for the bundled placeholder, unlike the 100dp size
            // used for real avatars.
            ChannelUtils.loadImageWithFlag(ivHead, "res:///" + R.drawable.icon_user_head_unlogin, 0, 0, true);
        }
    }

    /**
     * Sets the signature text, then waits for the next layout pass to compare the text's measured
     * width with the view's width.
     */
    private void setSignedText(String signedText) {
        tvSigned.setText(signedText);
        try {
            tvSigned.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the check run once per call rather than on
                    // every later layout.
                    tvSigned.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    double width = tvSigned.getWidth();
                    double textWith = tvSigned.getPaint().measureText(tvSigned.getText().toString());
                    // Text as wide as the view or wider is switched to left alignment so long
                    // signatures read from their start; shorter text keeps the gravity from the
                    // layout.
                    if (textWith >= width) {
                        tvSigned.setGravity(Gravity.LEFT);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the date picker once and reuses it on later calls, so its preset reflects the
     * birthday at the first opening.
     */
    private void showBirthdayPicker() {
        // 设置用户年龄
        if (datePickerDialog == null) {
            // Presets the user's birthday, or the fixed fallback date when no user is loaded. The
            // year range is the current year minus 99 through the next year; with current year Y
            // that is Y-99 to Y+1, a 101-year span.
            String selectedTime = user != null ? formatBirthday(user.Ubirthday) : "1998-01-01";
            (datePickerDialog =
                    new DatePickerBottomSheetDialog.Builder(this, new DatePickerBottomSheetDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(int year, int month, int day, String dateString) {
                            // parseDate gives -1 when the string cannot be parsed, otherwise
                            // milliseconds, which are divided by 1000 because the server is sent
                            // seconds; for example 1,000,000,000,000 ms is sent as "1000000000".
                            long date = DatePickerBottomSheetDialog.parseDate(dateString);
                            if (date != -1) {
                                updateBirthday(date / 1000 + "");
                            } else {
                                ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                            }
                        }
                    }).setConfirmText(getString(R.string.opr_confirm))
                            .setCancelText(getString(R.string.opr_cancel))
                            .setTextSize(16)
                            .setCancelColor(ContextCompat.getColor(activity, R.color.themeBlack9))
                            .setConfirmColor(ContextCompat.getColor(activity, R.color.themePrimary))
                            .setMinYear(Calendar.getInstance().get(Calendar.YEAR) + 1 - 100)
                            .setMaxYear(Calendar.getInstance().get(Calendar.YEAR) + 1)
                            .setSelectedDate(selectedTime)
                            .build()).setCancelable(false);
            // A touch outside the sheet closes it.
            datePickerDialog.setCanceledOnTouchOutside(true);
            datePickerDialog.show();
        } else {
            // On reuse, the sheet's behavior is put back to collapsed so a sheet dragged away
            // earlier opens in its resting position; the behavior lives on the parent that
            // BottomSheetDialog wraps around the content view.
            BottomSheetBehavior.from((View) (datePickerDialog.rootView.getParent())).setState(BottomSheetBehavior.STATE_COLLAPSED);
            datePickerDialog.show();
        }
    }

    /**
     * Same build-once pattern as the gender sheet; its three rows route back to onClick.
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
            BottomSheetBehavior.from((View) (avatarDialogView.getParent())).setState(BottomSheetBehavior.STATE_COLLAPSED);
            avatarDialog.show();
        }
    }

    /**
     * Only acts when external storage is mounted; otherwise nothing is launched and the sheet is
     * simply closed. The capture file goes to the external cache directory, falling back to the
     * internal cache if building that file throws.
     */
    private void openCamera() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    tempImageFile = new File(activity.getExternalCacheDir(), user.Uid + ".jpg");
                } catch (Throwable e) {
                    e.printStackTrace();
                    tempImageFile = new File(activity.getCacheDir(), user.Uid + ".jpg");
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app receives a FileProvider content URI under the package's
                // ".provider" authority and writes the full image there, so the camera branch of
                // onActivityResult reads tempImageFile rather than the returned intent.
                Uri uriForFile = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", tempImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                startActivityForResult(intent, requestCamera);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The sheet is closed whether or not the camera could be started.
        if (avatarDialog != null && avatarDialog.isShowing()) {
            avatarDialog.dismiss();
        }
    }

    /**
     * Opens the system picker over external images; the result arrives under requestAlbum.
     */
    private void openAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, requestAlbum);
        } catch (Throwable e) {
        }
        if (avatarDialog != null && avatarDialog.isShowing()) {
            avatarDialog.dismiss();
        }
    }

    /**
     * Inflates the gender sheet once, wires its rows to onClick and sets the tick to the user's
     * current sex by the same rule as refreshUserInfo; later opens reuse it, with refreshUserInfo
     * and updateGender keeping the ticks in step.
     */
    private void showGenderDialog() {
        if (genderDialog == null) {
            genderDialog = new BottomSheetDialog(activity);
            genderDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_gender, null);
            genderDialogView.findViewById(R.id.ll_gender_boy).setOnClickListener(this);
            genderDialogView.findViewById(R.id.ll_gender_gril).setOnClickListener(this);
            genderDialogView.findViewById(R.id.ll_cancel_gender).setOnClickListener(this);
            boySelectedIcon = (ImageView) genderDialogView.findViewById(R.id.iv_gender_boy_selected);
            girlSelectedIcon = (ImageView) genderDialogView.findViewById(R.id.iv_gender_gril_selected);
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
            BottomSheetBehavior.from((View) (genderDialogView.getParent())).setState(BottomSheetBehavior.STATE_COLLAPSED);
            genderDialog.show();
        }

    }

    /**
     * Configures a single-button dialog whose body is the server's message when an uploaded avatar
     * is held for verification; its width is taken as a fraction of the screen height.
     */
    private void showUploadVerifyDialog(String serverMsg) {
        new GeneralDialog.Builder(this)
                .setCanceledOnTouchOutside(true)
                .setSingleButton(true)
                .setTitle(getString(R.string.txt_upload_verify))
                .setOkText(getString(R.string.confirm))
                .setOkColor(ContextCompat.getColor(this, R.color.themeWhite))
                .setCenterColor(ContextCompat.getColor(this, R.color.themeBlack3))
                .setTitleColor(ContextCompat.getColor(this, R.color.themeBlack6))
                .setCenterText(serverMsg)
                .setWidth((int) (ScreenNotchHelper.getInstance().getScreenHeight() * 0.7f))
                .setOkBackground(R.drawable.shape_corner_15_bottom_primary_color)
                .build();

    }

    /**
     * Explains why gallery access is needed before asking; only the agree button continues,
     * requesting read-storage under code 7 with the shared callback.
     */
    private void showAlbumPermissionRationale() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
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
                        PermissionRequester.requestPermissions(UserAccountActivity.this, getStoragePermissions(), 7, createPermissionCallback());
                    }
                })
                .create()
                .show();
    }


    /**
     * Same flow for the camera, requesting CAMERA under code 6.
     */
    private void showCameraPermissionRationale() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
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
                        PermissionRequester.requestPermissions(UserAccountActivity.this, getCameraPermissions(), 6, createPermissionCallback());
                    }
                })
                .create()
                .show();
    }

    /**
     * Routes PermissionRequester results by request code: 6 leads to openCamera and 7 to openAlbum
     * when containsAllElements finds the requested set in the granted list. If the denied list
     * holds the whole set a toast explains the need; any other outcome shows a dialog offering the
     * system settings page.
     */
    private PermissionRequester.PermissionCallback createPermissionCallback() {
        return new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(boolean requestSuccess, int requestCode, @NonNull List<String> grantedPermissions, @NonNull List<String> deniedPermissions) {
                if (6 == requestCode) {
                    if (CollectionUtils.containsAllElements(grantedPermissions, getCameraPermissions())) {
                        openCamera();
                    } else if (CollectionUtils.containsAllElements(deniedPermissions, getCameraPermissions())) {
                        showCameraPermissionToast();
                    } else {
                        showCameraPermissionDeniedDialog();
                    }
                } else if (7 == requestCode) {
                    if (CollectionUtils.containsAllElements(grantedPermissions, getStoragePermissions())) {
                        openAlbum();
                    } else if (CollectionUtils.containsAllElements(deniedPermissions, getStoragePermissions())) {
                        showStoragePermissionToast();
                    } else {
                        showStoragePermissionDeniedDialog();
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
     * Non-cancelable dialog: the settings button opens the app's permission page, and cancel falls
     * back to the same toast as a plain denial.
     */
    private void showStoragePermissionDeniedDialog() {
        new AlertDialog.Builder(this).setPositiveButton(getText(R.string.permission_setting_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastHelper.getInstance().openPermissionSettings(UserAccountActivity.this);
            }
        }).setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showStoragePermissionToast();
            }
        }).setCancelable(false).setMessage(getText(R.string.storage_permission_str)).show();
    }

    /**
     * Camera counterpart of the storage dialog above.
     */
    private void showCameraPermissionDeniedDialog() {
        new AlertDialog.Builder(this).setPositiveButton(getText(R.string.permission_setting_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastHelper.getInstance().openPermissionSettings(UserAccountActivity.this);
            }
        }).setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showCameraPermissionToast();
            }
        }).setCancelable(false).setMessage(getText(R.string.camera_permission_str)).show();
    }

    /**
     * Returns a fresh array on each call; the permission callback compares the granted and denied
     * lists against it.
     */
    @NonNull
    private String[] getCameraPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @NonNull
    private String[] getStoragePermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * Resets PermissionRequester before teardown, since the callbacks handed to it refer back to
     * this activity.
     */
    @Override
    protected void onDestroy() {
        PermissionRequester.reset();
        super.onDestroy();
    }

    /**
     * Passes the system's answer on to PermissionRequester, which in turn calls the callback from
     * createPermissionCallback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Drives the avatar pipeline; any result other than RESULT_OK, such as a cancelled camera,
     * crop or picker, is ignored. Camera and album results go to cropImage, and the crop result
     * goes on to uploadAvatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // Both the local crop code and UCrop's own request code land here; UCrop has
                // written its output to tempImageFile.
                case requestCrop:
                case UCrop.REQUEST_CROP:
                    if (tempImageFile != null) {
                        imagePath = tempImageFile.getAbsolutePath();
                        try {
                            // Size is counted in whole KiB, so only files of 1,049,600 bytes or
                            // more (1025 KiB) are shrunk, while 1,049,599 bytes still counts as
                            // 1024. The smaller copy goes to a sibling file with "c" before
                            // ".jpg", e.g. "42.jpg" becomes "42c.jpg"; if decoding or compressing
                            // throws, the uncompressed path is kept.
                            long size = tempImageFile.length() / 1024;
                            if (size > 1024) {
                                String filePath = imagePath.replace(".jpg", "c.jpg");
                                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                ChannelUtils.compressAndSave(bitmap, filePath, 1024);
                                imagePath = filePath;
                            }
                        } catch (Throwable e) {
                        }
                    }

                    // The upload only goes ahead when the chosen file exists and is not empty;
                    // otherwise the crop is reported as failed.
                    if (!TextUtils.isEmpty(imagePath)) {
                        File failReload = new File(imagePath);
                        if (failReload.exists() && failReload.length() > 0) {
                            uploadAvatar(imagePath);
                        } else {
                            ToastHelper.getInstance().showToast(R.string.cut_image_failed);
                        }
                    }
                    break;
                // The camera wrote into tempImageFile, so its path becomes the crop source; the
                // returned intent is not read.
                case requestCamera:
                    if (tempImageFile != null) {
                        imagePath = tempImageFile.getAbsolutePath();
                    }
                    if (!TextUtils.isEmpty(imagePath)) {
                        cropImage(Uri.fromFile(new File(imagePath)));
                    }
                    break;
                case requestAlbum:
                    // With no returned intent there is nothing to crop, so the user is told and
                    // the method returns.
                    if (data == null) {
                        ToastHelper.getInstance().showToast(R.string.msg_get_img_error);
                        return;
                    }
                    Cursor cursor = null;
                    Uri cropSource = null;
                    try {
                        Uri selectedImage = data.getData();
                        // Looks up the DATA column to turn the picked content URI into a file path
                        // for cropImage.
                        String[] filePathColumns = {MediaStore.Images.Media.DATA};
                        cursor = activity.getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
                            imagePath = cursor.getString(columnIndex);
                        }
                    } catch (Throwable e) {
                        // If the query throws, the picked content URI is cropped directly instead.
                        cropSource = data.getData();
                    } finally {
                        // Closing in finally releases the cursor on both the normal and the
                        // failing path.
                        if (cursor != null)
                            cursor.close();
                    }
                    // A content URI saved by the failed query takes priority; otherwise the
                    // looked-up path is cropped.
                    if (cropSource != null) {
                        cropImage(cropSource);
                    } else if (!TextUtils.isEmpty(imagePath)) {
                        cropImage(Uri.fromFile(new File(imagePath)));
                    }
                    break;
            }
        }
    }

    /**
     * Posts the cropped avatar as multipart field "head" together with the account type and
     * openid. Without a user it reports failure and closes the screen; otherwise a loading dialog
     * covers the request.
     */
    private void uploadAvatar(String avatarFilePath) {
        if (user == null) {
            ToastHelper.getInstance().showToast(R.string.msg_modify_filed_try_later);
            ChannelUtils.finishSlideRight(this);
            return;
        }
        showLoadingDialog("");
        CanOkHttp.getInstance()
                .add("type", user.type)
                .add("openid", user.openid)
                .uploadFile(ApiUrls.buildSecureUrl("upload/v1/pic"), "head", avatarFilePath, new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int error, int code, String ex) {
                        super.onFailure(error, code, ex);
                        // Skips UI work when the screen has finished or its views are gone by the
                        // time the network answers.
                        if (activity == null || activity.isFinishing() || toolBar == null)
                            return;
                        dismissLoadingDialog();
                        ToastHelper.getInstance().showToast(R.string.msg_modify_filed_try_later);
                    }

                    @Override
                    public void onResponse(Object result) {
                        super.onResponse(result);
                        dismissLoadingDialog();
                        if (activity == null || activity.isFinishing() || toolBar == null)
                            return;
                        // The response's data field may carry an UploadDataBean whose showAlert
                        // flag decides between the verification dialog and the plain success
                        // toast.
                        ResultBean resultBean = ChannelUtils.parseResultBean(result);
                        boolean showAlert = false;
                        if (resultBean != null) {
                            if (!TextUtils.isEmpty(resultBean.data)) {
                                UploadDataBean dataBean = JSON.parseObject(resultBean.data, UploadDataBean.class);
                                if (dataBean != null) {
                                    showAlert = dataBean.showAlert();
                                }
                            }
                            if (resultBean.status == 0) {
                                String logoPath = "file://" + avatarFilePath;
                                SetConfigBean.putNativeHeadPic(activity, user.Uid, logoPath);
                                if (showAlert) {
                                    showUploadVerifyDialog(resultBean.msg);
                                } else {
                                    ToastHelper.getInstance().showToast(R.string.msg_modify_success);
                                }
                                // Both the default server URL and the local file URI are evicted
                                // from the memory cache so the new image is shown instead of a
                                // cached copy.
                                ChannelUtils.evictMemoryCache(Uri.parse(ChannelUtils.buildHeadUrlDefault(user.Uid)));
                                ChannelUtils.evictMemoryCache(Uri.parse(logoPath));
                                ChannelUtils.loadImageWithFlag(ivHead, logoPath, 0, 0, true);
                                // Tells listeners, this activity's onCanBus among them, that the
                                // profile changed.
                                EventBus.getDefault().post(new Intent("ACTION_EDT_USER_INFO"));
                                TaskUpManager.getInstance().fetchTaskOfOpreate(0);
                            } else {
                                ToastHelper.getInstance().showToast(R.string.msg_modify_filed_try_later);
                            }
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_modify_filed_try_later);
                        }
                    }
                });

    }


    /**
     * Sends the new birthday, in seconds as a string, to the setuserinfo endpoint with action
     * "birthday", uncached and tagged with the activity. Without a user it reports failure and
     * closes the screen.
     */
    private void updateBirthday(String birthday) {
        if (user == null) {
            ToastHelper.getInstance().showToast(R.string.msg_modify_filed_try_later);
            ChannelUtils.finishSlideRight(this);
            return;
        }

        showLoadingDialog("");
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("userapi/account/v1/setuserinfo"))
                .setCacheType(0)
                .setTag(activity)
                .add("openid", user.openid)
                .add("udid", ChannelUtils.getDeviceId())
                .add("uid", ChannelUtils.getUserId(user))
                .add("type", user.type)
                .add("action", "birthday")
                .add("value", birthday)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int error, int code, String ex) {
                        super.onFailure(error, code, ex);
                        if (activity == null || activity.isFinishing() || toolBar == null)
                            return;
                        dismissLoadingDialog();
                        ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (activity == null || activity.isFinishing() || toolBar == null)
                            return;
                        dismissLoadingDialog();
                        ResultCollectionBean resultCollectionBean = ChannelUtils.parseResultCollection(response);
                        if (resultCollectionBean != null) {
                            if (resultCollectionBean.status) {
                                if (!TextUtils.isEmpty(resultCollectionBean.message)) {
                                    ToastHelper.getInstance().showToast(resultCollectionBean.message);
                                    return;
                                }
                            } else {
                                // Seconds from the picker are multiplied back to milliseconds, the
                                // unit user.Ubirthday and formatBirthday use, before the user is
                                // saved and the age row recomputed.
                                user.Ubirthday = Long.valueOf(birthday) * 1000;
                                UserManager.getInstance().updateUser(user);
                                String age = calculateAge(formatBirthday(user.Ubirthday));
                                tvAge.setText(age);
                                ToastHelper.getInstance().showToast(R.string.msg_modify_success);
                                EventBus.getDefault().post(new Intent("ACTION_EDT_USER_INFO"));
                                if (user != null) {
                                    // The event carries the stored milliseconds as its value.
                                    ReportHelper.getInstance().reportEvent("\u5e74\u9f84\u8bbe\u7f6e\u6210\u529f", "UserAccount", Long.toString(user.Ubirthday));
                                }
                                return;
                            }
                        }
                        // Reached for an unparsable response and for a status whose message is
                        // empty.
                        ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                    }
                });

    }

    /**
     * 1 - 男
     * 2 - 女
     *
     * @param sex
     */
    private void updateGender(final String sex) {
        // Sends "1" or "2" with action "sex" to the same endpoint; a null user reports failure and
        // closes the screen.
        if (user == null) {
            ToastHelper.getInstance().showToast(R.string.msg_modify_filed_try_later);
            ChannelUtils.finishSlideRight(this);
            return;
        }
        showLoadingDialog("");
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("userapi/account/v1/setuserinfo"))
                .setCacheType(0)
                .setTag(activity)
                .add("openid", user.openid)
                .add("udid", ChannelUtils.getDeviceId())
                .add("uid", ChannelUtils.getUserId(user))
                .add("type", user.type)
                .add("action", "sex")
                .add("value", sex)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int error, int code, String ex) {
                        super.onFailure(error, code, ex);
                        if (activity == null || activity.isFinishing() || toolBar == null)
                            return;
                        dismissLoadingDialog();
                        ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (activity == null || activity.isFinishing() || toolBar == null)
                            return;
                        dismissLoadingDialog();
                        ResultBean resultBean = ChannelUtils.parseResultBean(response);
                        boolean isOk = false;
                        if (resultBean != null) {
                            // This response is read as a ResultBean, where status 0 means success.
                            isOk = resultBean.status == 0;
                        }
                        if (isOk) {
                            // The string code is stored as the integer Usex. The tick icons are
                            // used without null checks because this request is only started from
                            // the gender sheet, which creates them.
                            user.Usex = Integer.valueOf(sex);
                            UserManager.getInstance().updateUser(user);
                            if ("1".equals(sex)) {
                                boySelectedIcon.setVisibility(View.VISIBLE);
                                girlSelectedIcon.setVisibility(View.INVISIBLE);
                                tvGender.setText(R.string.account_sex_male);
                            } else {
                                boySelectedIcon.setVisibility(View.INVISIBLE);
                                girlSelectedIcon.setVisibility(View.VISIBLE);
                                tvGender.setText(R.string.account_sex_female);
                            }
                            ToastHelper.getInstance().showToast(R.string.msg_modify_success);
                            EventBus.getDefault().post(new Intent("ACTION_EDT_USER_INFO"));
                            if (tvGender != null && tvGender.getText() != null) {
                                // The event reports the gender label just displayed.
                                ReportHelper.getInstance().reportEvent("\u6027\u522b\u8bbe\u7f6e\u6210\u529f", "UserAccount", tvGender.getText().toString());
                            }
                            return;
                        }
                        // On failure a server message is preferred over the generic text.
                        if (resultBean != null && !TextUtils.isEmpty(resultBean.message)) {
                            ToastHelper.getInstance().showToast(resultBean.message);
                            return;
                        }
                        ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                    }
                });

    }

    /**
     * Prepares the square crop: output goes to tempImageFile in the external cache, with an
     * internal-cache fallback, and the result returns to onActivityResult under UCrop's request
     * code. For camera shots the source and the output are the same file, so the crop replaces the
     * capture.
     */
    private void cropImage(Uri source) {
        try {
            tempImageFile = new File(activity.getExternalCacheDir(), user.Uid + ".jpg");
        } catch (Throwable e) {
            e.printStackTrace();
            tempImageFile = new File(activity.getCacheDir(), user.Uid + ".jpg");
        }


        UCrop uCrop = UCrop.of(source, Uri.fromFile(tempImageFile));
        UCrop.Options options = new UCrop.Options();
        // 1:1 aspect with a circular dimmed overlay, no free-form resizing, no grid and an
        // invisible frame; output is JPEG at quality 90.
        uCrop.withAspectRatio(1, 1);
        options.setCircleDimmedLayer(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        options.setShowCropGrid(false);
        options.setCropFrameStrokeWidth(0);
        options.setCropFrameColor(Color.TRANSPARENT);
        uCrop.withOptions(options);
        uCrop.start(this);
    }

    /**
     * Main-thread bus subscriber. A profile edit, here or on another screen, reloads the user from
     * UserManager and repaints. A password-set event flips needPwd to false on the held record, or
     * loads the record if none is held, and then updates only the password hint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        if ("ACTION_EDT_USER_INFO".equals(intent.getAction())) {
            user = UserManager.getInstance().getUser();
            refreshUserInfo();
        }
        if ("ACTION_MKXQ_PWD_SETED".equals(intent.getAction())) {
            if (mkxqUserBean != null && mkxqUserBean.user != null) {
                mkxqUserBean.user.needPwd = false;
            } else {
                mkxqUserBean = UserManager.getInstance().getMkxqBean();
            }
            if (mkxqUserBean == null || mkxqUserBean.user == null) {
                return;
            }
            if (mkxqUserBean.user.needPwd) {
                // 设置密码
                tvResetPwdHint.setText(R.string.msg_set_password);
            } else {
                // 修改密码
                tvResetPwdHint.setText(R.string.account_modify_password);
            }
        }
    }

    /**
     * Counts completed years from a yyyy-MM-dd string: it adds one when this year's birthday has
     * been reached, subtracts one on return, and clamps at zero. Example: born 26 years before the
     * current year in an earlier month gives 26, plus one is 27, returned as 26; born in a later
     * month gives 26, returned as 25. A future birth year yields 0.
     */
    private String calculateAge(String birthday) {
        String[] dateArr = birthday.trim().split("-");
        int bornYear = Integer.parseInt(dateArr[0]), bornMonth = Integer.parseInt(dateArr[1]), bornDay = Integer.parseInt(dateArr[2]);
        Calendar now = Calendar.getInstance();
        int nYear = now.get(Calendar.YEAR), nMonth = now.get(Calendar.MONTH) + 1, nDay = now.get(Calendar.DAY_OF_MONTH);
        int age = nYear - bornYear;
        int monthMinus = nMonth - bornMonth;
        int dateMinus = nDay - bornDay;
        if (age >= 0) {
            if (age != 0) {
                if (age > 0) {
                    if (monthMinus >= 0) {
                        if (monthMinus == 0) {
                            if (dateMinus >= 0) {
                                if (dateMinus >= 0) {  //刚好生日
                                    ++age;
                                }
                            }
                        } else if (monthMinus > 0) {
                            ++age;
                        }
                    }
                }
            } else {
                if (monthMinus >= 0) {
                    if (monthMinus == 0) {
                        if (dateMinus >= 0) {
                            if (dateMinus < 0) {
                                age = 0;
                            } else if (dateMinus >= 0) {
                                age = 1;//刚好生日
                            }
                        }
                    } else if (monthMinus > 0) {
                        age = 1;
                    }
                } else {
                    // 出生月份大于当前月份
                    age = 0;
                }
            }
        } else {
            //birthday参数存在问题
            age = 0;
        }

        // Values below 1 become 1 so the returned figure is never negative; msg_age is formatted
        // with age minus one.
        if (age < 1) age = 1;
        return getString(R.string.msg_age, age - 1);
    }

    /**
     * Returns true; onCanBus depends on this screen receiving bus events.
     */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

}
