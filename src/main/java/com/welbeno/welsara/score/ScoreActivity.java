/*
 * Screen where a logged-in user rates a title with a star bar, optionally writes text and attaches
 * up to nine images, then publishes through ScorePresenter. The static startActivity checks login
 * and account binding before passing the target id and the "other source" flag as extras.
 * initParams binds views and builds the image grid. initData, which relies on imageAdapter from
 * initParams, reads the extras, fetches the user's existing score when the flag is set, and
 * requests an upload token. Star ratings are doubled into integer scores, and updatePublishState
 * decides whether the publish button is enabled. The presenter reports back through bindSelfScore,
 * showPublishError and onPublishSuccess.
 */
package com.welbeno.welsara.score;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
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
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.comment.adapter.CommentPublishImageAdapter;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.ui.preview.PreViewImageActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.draweetextview.EmojiEditText;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.photo.PictureSelectorUtils;
import com.welbeno.welsara.photo.SMMedia;
import com.welbeno.welsara.score.bean.ScoreInfo;
import com.welbeno.welsara.score.bean.SelfScore;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.cytatro.utils.NetworkUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import app.image.CachePathEngine;
import app.image.FrescoImageEngine;

import org.greenrobot.eventbus.EventBus;

public class ScoreActivity extends BaseMvpSwipeBackActivity<ScoreActivity, ScorePresenter> {


    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tvScoreTip)
    View tvScoreTip;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvPublish)
    TextView tvPublish;
    @BindView(R.id.edDesc)
    EmojiEditText edDesc;
    @BindView(R.id.llScore)
    View llScore;
    @BindView(R.id.tvScoreDesc)
    TextView tvScoreDesc;
    @BindView(R.id.recycler)
    RecyclerViewEmpty recycler;
    /**
     * Id from the "intent_id" extra; publishing and opening the reader both do nothing while it is
     * empty.
     */
    private String targetId;
    /**
     * When true, the existing score is fetched and the exit dialog is never shown.
     */
    private boolean isOtherSource;
    /**
     * Descriptions indexed by score minus one, so score 1 maps to entry 0.
     */
    private String[] scoreDescriptions;
    /**
     * The user's earlier score, if any; when present it makes publish an update and controls when
     * the button is enabled.
     */
    private SelfScore selfScore;
    /**
     * Non-null once built, which keeps showExitConfirm from creating a second dialog.
     */
    private CustomDialog scoreDialog;
    private CommentPublishImageAdapter imageAdapter;
    private PictureSelectorUtils pictureSelectorUtils;
    private PictureWindowAnimationStyle windowAnimationStyle;

    private void showExitConfirm() {
        // Focus can be gained many times, but the null check means the dialog is built and shown
        // at most once per activity.
        if (scoreDialog == null && !isOtherSource) {
            scoreDialog = new CustomDialog.Builder(this).setSystemDialog(true).setCancelable(false).setMessage(getString(R.string.score_dialog_msg)).setNegativeButton(R.string.opr_back, true, new CanDialogInterface.OnClickListener() {
                @Override
                public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] isChecked) {
                    onDialogOption(text);
                    ComicUtils.finishSlideRight(ScoreActivity.this);
                }
            }).setPositiveButton(R.string.score_dialog_read, true, new CanDialogInterface.OnClickListener() {
                @Override
                public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] isChecked) {
                    onDialogOption(text);
                    // Opens the reader before finishing, so the user lands on the title instead of
                    // the previous screen.
                    openComicDetail();
                    finish();
                    ComicUtils.finishSlideRight(ScoreActivity.this);
                }
            }).build();
            scoreDialog.show();
        }
    }

    private static boolean checkLogin(Activity activity) {
        // A logged-out user gets the login dialog, and the screen is not opened.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(activity, 14);
            return false;
        }
        return true;
    }

    private static boolean checkBindAccount(Activity activity) {
        // A logged-in user whose ismkxq is not 1 is sent to the account binding screen instead; a
        // null user passes this check.
        if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().ismkxq != 1) {
            Intent accountIntent = new Intent(activity, BindUserAccountEdtActivity.class);
            accountIntent.putExtra("intent_goto", 0);
            ComicUtils.startActivity(null, activity, accountIntent);
            return false;
        }
        return true;
    }

    private void initImageAdapter() {
        imageAdapter = new CommentPublishImageAdapter(this);
        // At most nine images, laid out in a three-column grid.
        imageAdapter.setMaxCount(9);
        recycler.setLayoutManager(new GridLayoutManagerFix(this, 3));
        recycler.setAdapter(imageAdapter);
        imageAdapter.setListener(new CommentPublishImageAdapter.OnImageActionListener() {
            @Override
            public void onImageClick(int position, SMMedia media) {
                // The compressed path is preferred, falling back to the original when no
                // compressed file exists.
                String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
                // An item whose path is "-1" opens the picker; any other item opens the preview at
                // its position.
                if ("-1".equals(path)) {
                    selectImages();
                } else {
                    previewImage(position, imageAdapter.getSelectedPaths());
                }
            }

            @Override
            public void onImagesChanged(ArrayList<SMMedia> currentImages) {
                // Any change to the image list can change whether publishing is allowed.
                updatePublishState();
            }
        });
    }

    public static void startActivity(Activity activity, boolean isOtherSource, String bookId) {
        if (!checkLogin(activity)) {
            return;
        }
        if (!checkBindAccount(activity)) {
            return;
        }
        Intent intent = new Intent(activity, ScoreActivity.class);
        intent.putExtra("intent_id", bookId);
        intent.putExtra("intent_other", isOtherSource);
        ComicUtils.startActivity(activity, intent);
    }

    private void onDialogOption(CharSequence charSequence) {
    }

    private void previewImage(int index, List<String> list) {
        Intent intent = new Intent(this, PreViewImageActivity.class);
        intent.putExtra("POSITION_KEY", index)
                .putExtra("SHOW_DELETE", true)
                .putExtra("ARRAY_LIST", (ArrayList<String>) list);
        ComicUtils.startActivityWithUnzoom(null, this, intent);
    }

    private void selectImages() {
        // Picks are capped by the images already held; with 4 remote images, up to 5 more can be
        // chosen.
        int remainImageCount = 9 - imageAdapter.getRemoteMedia().size();
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(FrescoImageEngine.getInstance())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .setPictureStyle(pictureSelectorUtils.getStyle())
                .setPictureCropStyle(pictureSelectorUtils.getCropStyle())
                .setPictureWindowAnimationStyle(windowAnimationStyle)
                .isWithVideoImage(true)
                .loadCacheResourcesCallback(CachePathEngine.getInstance())
                .maxSelectNum(remainImageCount)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 这里设置方向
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
                        // Picked media are appended to the remote list, and the whole list is set
                        // again on the adapter.
                        List<SMMedia> remoteMedia = imageAdapter.getRemoteMedia();
                        remoteMedia.addAll(PictureSelectorUtils.fromLocalMediaList(result));
                        imageAdapter.setItems(remoteMedia);
                    }

                    @Override
                    public void onCancel() {

                    }

                });
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Half stars double into whole scores: a rating of 3.5 gives score 7 and
                // description index 6.
                int score = (int) (2 * rating);
                tvScore.setText("" + score);

                int descIndex = score - 1;
                // A zero rating gives index -1, so the description is hidden and the tip is shown
                // instead.
                if (descIndex < 0) {
                    llScore.setVisibility(View.INVISIBLE);
                    tvScoreDesc.setVisibility(View.INVISIBLE);
                    tvScoreTip.setVisibility(View.VISIBLE);
                } else {
                    tvScoreTip.setVisibility(View.INVISIBLE);
                    llScore.setVisibility(View.VISIBLE);
                    tvScoreDesc.setVisibility(View.VISIBLE);
                    // The description array must hold an entry for every score the bar can
                    // produce.
                    tvScoreDesc.setText(scoreDescriptions[descIndex]);
                }
                updatePublishState();
            }
        });
    }

    /**
     * setRating and setText fire the rating and text listeners, which re-run updatePublishState.
     * The final setEnabled(false) overrides that, so an unchanged earlier score cannot be
     * republished.
     */
    public void bindSelfScore(SelfScore selfScore) {
        this.selfScore = selfScore;
        if (selfScore != null) {
            tvPublish.setText(R.string.comic_update);
            ScoreInfo score = selfScore.comic_score;
            if (score != null) {
                // Stored scores are halved back to stars: a score of 8 shows as 4 stars.
                ratingBar.setRating(score.score / 2f);
            }
            if (!TextUtils.isEmpty(selfScore.content)) {
                edDesc.setText(selfScore.content);
            }
        }
        tvPublish.setEnabled(false);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // The layout must be set and ButterKnife bound before any view field is used, including in
        // initImageAdapter.
        setContentView(R.layout.activity_score);
        ButterKnife.bind(this);
        toolBar.setTextCenter(R.string.score_title);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);
        if (App.italicTypeface != null) {
            tvScore.setTypeface(App.italicTypeface);
        }
        initImageAdapter();
    }

    public void updatePublishState() {
        // 发送按钮默认是不可用，只有输入文字或点了评分按钮之后才可用
        if (imageAdapter != null && imageAdapter.getSelectedMedia() != null && !imageAdapter.getSelectedMedia().isEmpty()) {
            tvPublish.setEnabled(true);
            return;
        }
        String text = edDesc.getText().toString();
        // No text and a zero rating keep the button disabled.
        if (TextUtils.isEmpty(text) && ratingBar.getRating() == 0.f) {
            tvPublish.setEnabled(false);
            return;
        }
        if (selfScore != null && selfScore.comic_score != null) {
            // With an earlier score, the button is disabled only when both the doubled rating
            // equals the stored score and the text equals the stored content.
            tvPublish.setEnabled(selfScore.comic_score.score == ratingBar.getRating() * 2 && TextUtils.equals(selfScore.content, edDesc.getText()) ? false : true);
        } else {
            // New scores need either no text or at least five characters: "abc" keeps the button
            // disabled, while "great" enables it.
            if (!TextUtils.isEmpty(text) && text.length() < 5) {
                tvPublish.setEnabled(false);
            } else if (TextUtils.isEmpty(text)) {
                // Empty text falls back to the rating alone.
                tvPublish.setEnabled(ratingBar.getRating() > 0);
            } else {
                tvPublish.setEnabled(true);
            }
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Status bar colors are applied once the window is attached.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @OnClick(R.id.tvPublish)
    public void onClick(View view) {
        if (view.getId() == R.id.tvPublish) {
            if (TextUtils.isEmpty(targetId)) {
                return;
            }
            // Without typed text, the description for the current rating is sent as the content.
            String score = edDesc.getText() == null ? "" : edDesc.getText().toString();
            if (TextUtils.isEmpty(score)) {
                score = tvScoreDesc.getText().toString();
            }
            showWaitingDialog(false, getString(R.string.score_publishing));
            // The star rating is doubled and truncated to an int; the earlier score is passed so
            // the presenter can treat publishing as an update.
            presenter.publishScore(targetId, (int) (ratingBar.getRating() * 2), score, selfScore, imageAdapter.getSelectedPaths());
            reportPublish(ratingBar.getRating() * 2, score);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus gain triggers the exit confirmation, which still shows at most once.
        if (hasFocus) {
            showExitConfirm();
        }
    }

    @Override
    protected Class<ScorePresenter> getPresenterClass() {
        return ScorePresenter.class;
    }

    @OnTextChanged(R.id.edDesc)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updatePublishState();
    }

    public void openComicDetail() {
        // Without a network connection, a toast is shown and no navigation happens.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastHelper.getInstance().showToast(R.string.msg_network_error);
            return;
        }
        if (!TextUtils.isEmpty(targetId)) {
            ComicNavigator.startReadById(this, targetId);
        }
    }

    public void removeImage(int selectedPosition) {
        // Positions at or beyond the item count are ignored.
        if (selectedPosition < imageAdapter.getItems().size()) {
            imageAdapter.removeItemAt(selectedPosition);
        }
    }

    public void showPublishError(String message) {
        dismissWaitingDialog();
        ToastHelper.getInstance().showText(message);
    }

    public void onPublishSuccess() {
        // Other screens are notified through EventBus with an Intent carrying the
        // "ACTION_SCORE_PUBLISH_SUCCESS" action before this screen closes.
        EventBus.getDefault().post(new Intent("ACTION_SCORE_PUBLISH_SUCCESS"));
        dismissWaitingDialog();
        ToastHelper.getInstance().showToast(R.string.comment_publish_success);
        ComicUtils.finishSlideRight(this);
    }

    private void reportPublish(float score, String text) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Descriptions must load before the rating listener can look one up.
        scoreDescriptions = getResources().getStringArray(R.array.score);
        isOtherSource = getIntent().getBooleanExtra("intent_other", false);
        targetId = getIntent().getStringExtra("intent_id");

        // The existing score is requested only for the "other source" case with a non-empty id;
        // the presenter answers through bindSelfScore.
        if (isOtherSource && !TextUtils.isEmpty(targetId)) {
            presenter.fetchSelfScore(targetId);
        }
        // Runs after initParams has created imageAdapter; calling it earlier would hit a null
        // adapter.
        imageAdapter.resetToPlaceholder();
        pictureSelectorUtils = new PictureSelectorUtils(this);
        pictureSelectorUtils.applyWeChatStyle(this);
        windowAnimationStyle = new PictureWindowAnimationStyle();
        windowAnimationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);
        presenter.fetchOssToken(null);
    }

    public void addImages(List<SMMedia> images) {
        if (imageAdapter != null) {
            // New images are inserted before the last item, so the item at the end stays last:
            // with 3 items they go in at index 2.
            imageAdapter.addItems(imageAdapter.getItems().size() - 1, images);
        }
    }
}
