/*
 * Shows an image check where the user taps two spots on a picture delivered as Base64 in a
 * VerificationBean. The caller sets the data with setVerificationData and sets a listener, then
 * show clears old taps, attaches the touch and dismiss listeners, and draws the picture. Each tap
 * on the picture adds a numbered marker and a point scaled to the picture's own pixel size, up to
 * two. Confirm with two points hands an ImageCode to onVerify. Refresh posts to the sendsms
 * endpoint and, on status 1031, replaces the picture. pointViews and points grow and clear
 * together.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ImageCode;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.VerificationBean;
import com.welbeno.welsara.icartoon.ui.comment.request.FontPoints;
import com.welbeno.welsara.icartoon.utils.AesCipher;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import app.api.AppConstants;
import app.api.ApiUrls;

public class LoginVerificationDialog extends AppCompatDialog {

    /**
     * Marker views added to content, in tap order; the index plus one is the number drawn on each.
     */
    List<View> pointViews = new ArrayList<>();
    /**
     * Tap coordinates in picture pixels, parallel to pointViews and passed to ImageCode on
     * confirm.
     */
    List<FontPoints> points = new ArrayList<>();
    @BindView(R.id.content)
    RelativeLayout content;
    @BindView(R.id.iv_verification)
    SimpleDraweeView ivVerification;
    @BindView(R.id.tv_image_error)
    TextView tvImageError;
    @BindView(R.id.tv_target)
    TextView tvTarget;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    private BaseActivity activity;
    private VerificationListener verificationListener;

    private VerificationBean verification;

    /**
     * These stay empty strings until setVerificationData runs. refreshImage sends them and
     * onVerify returns them unchanged.
     */
    private String userIdentifier = "";
    private String countryCode = "";
    private String sessionId = "";
    /**
     * The picture's own pixel size, copied from the verification in showVerificationImage and used
     * by scalePoint. It stays 0 until a picture has been shown.
     */
    private int imageWidth;
    private int imageHeight;

    public LoginVerificationDialog(BaseActivity activity) {
        super(activity, R.style.verificationDialog);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.view_verification, null);
        setContentView(view);
        ButterKnife.bind(this, view);


    }


    /**
     * Returns null for null input or for text that is not valid Base64, where Base64.decode throws
     * IllegalArgumentException. BitmapFactory.decodeByteArray also yields null when the bytes are
     * not a decodable image, so callers need only one null check.
     */
    private Bitmap decodeBase64Image(String content) {
        if (content == null) {
            return null;
        }
        final byte[] imageByteArray;
        try {
            imageByteArray = Base64.decode(content, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
    }

    /**
     * 按照图片的尺寸 缩放坐标
     *
     * @param point
     */
    private void scalePoint(FontPoints point) {
        // Both values are read at tap time, so they reflect the view's laid-out size.
        int imageViewHeight = ivVerification.getHeight();
        int imageViewWidth = ivVerification.getWidth();

        // Before layout the view size is 0; the point is then left in view coordinates rather than
        // divided by zero.
        if (imageViewHeight == 0 || imageViewWidth == 0) {
            return;
        }


        // The double cast keeps the fraction. For example, a tap at x 150 in a 300 px wide view
        // over a 600 px wide picture gives 150 / 300 * 600 = 300. Integer division would give 0
        // for every tap inside the view.
        int x = (int) ((double) point.getX() / imageViewWidth * imageWidth);
        int y = (int) ((double) point.getY() / imageViewHeight * imageHeight);


        point.setX(x);
        point.setY(y);
    }

    /**
     * Runs on every show. setOnDismissListener and setOnTouchListener replace the previous
     * listener instead of adding one, so repeated shows do not stack callbacks.
     */
    private void bindListeners() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Every dismissal, from confirm, a tap on root_view, back or elsewhere, reaches
                // the listener when one is set.
                if (verificationListener == null) {
                    return;
                }
                verificationListener.onDismiss();
            }
        });


        ivVerification.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning true on ACTION_DOWN claims the gesture, so the matching
                        // ACTION_UP is delivered to this listener; without it the tap would never
                        // be recorded.
                        return true;

                    case MotionEvent.ACTION_UP:

                        int newX = (int) event.getX();
                        int newY = (int) event.getY();

                        addPoint(newX, newY);
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Also nulls the bitmap and hides the error text. showVerificationImage must run after this to
     * put a picture back.
     */
    private void clearPoints() {
        ivVerification.setImageBitmap(null);

        tvImageError.setVisibility(View.GONE);


        for (View pointView : pointViews) {
            content.removeView(pointView);
        }
        pointViews.clear();
        points.clear();
    }

    /**
     * 添加坐标
     *
     * @param x
     * @param y
     */
    private void addPoint(int x, int y) {

        // Taps after the second are ignored, so both lists hold at most two entries.
        if (pointViews.size() >= 2) {
            return;
        }

        TextView textView = new TextView(activity);

        textView.setBackgroundResource(R.drawable.shape_verification_flsg);

        // The marker is a 14 dp square. Its margins put its top-left corner at the tap position
        // within content, in view coordinates, while the stored point is scaled.
        int size = ToastHelper.getInstance().dp2px(14.0F);

        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.leftMargin = x;
        lp.topMargin = y;
        textView.setTextSize(10);

        textView.setTextColor(activity.getResources().getColor(R.color.colorWhite));

        // The view is added to the list before setText, so the size gives its number: the first
        // marker shows "1", the second "2".
        pointViews.add(textView);

        FontPoints fontPoints = new FontPoints();
        fontPoints.setX(x);
        fontPoints.setY(y);
        scalePoint(fontPoints);
        points.add(fontPoints);
        textView.setText(String.valueOf(pointViews.size()));
        content.addView(textView, lp);
    }

    /**
     * Drops the current taps but keeps the shown picture until a response arrives. The request
     * sends the encrypted identifier, an empty imgCode and refresh "1".
     */
    private void refreshImage() {

        for (View pointView : pointViews) {
            content.removeView(pointView);
        }
        pointViews.clear();
        points.clear();

        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/user/v1/sendsms"))
                .setCacheType(0)
                .setTag(activity)
                .add("mobile", AesCipher.encryptIfPossible(userIdentifier))
                .add("service", AppConstants.sharedStringLowerN)
                .add("countryCode", countryCode)
                .add("imgCode", "")
                .add("refresh", "1")
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errorType, int errorCode, String message) {
                        super.onFailure(errorType, errorCode, message);

                        // Nothing is shown once the activity is gone or finishing; otherwise the
                        // view work is posted to the UI thread with runOnUiThread.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showImageError();

                            }
                        });
                    }

                    @Override
                    public void onResponse(final Object response) {
                        super.onResponse(response);

                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A response that does not parse to a ResultBean is shown as an
                                // image error.
                                ResultBean resultBean = ChannelUtils.parseResultBean(response);
                                if (resultBean == null) {
                                    showImageError();
                                    return;
                                }

                                // Only status 1031 is taken as carrying a new picture, with data
                                // parsed as a VerificationBean. Any other status, or a parse
                                // failure, shows the error text instead.
                                if (resultBean.status == 1031) {
                                    VerificationBean bean = null;
                                    try {
                                        bean = JSON.parseObject(resultBean.data, VerificationBean.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (bean == null) {
                                        showImageError();
                                    } else {
                                        // The new bean replaces the one from setVerificationData,
                                        // so showVerificationImage and later refreshes use it.
                                        verification = bean;

                                        showVerificationImage();

                                    }

                                } else {
                                    showImageError();

                                }
                            }
                        });

                    }
                });
    }

    private void showImageError() {
        ivVerification.setVisibility(View.GONE);
        tvImageError.setVisibility(View.VISIBLE);
    }

    /**
     * 设置验证码信息
     *
     * @param verification
     * @param userIdentifier
     * @param countryCode
     * @param sessionId
     */
    public void setVerificationData(VerificationBean verification, String userIdentifier, String countryCode, String sessionId) {
        // Must be called before show for a picture to appear; with a null verification, show
        // displays the error text.
        this.verification = verification;
        this.userIdentifier = userIdentifier;
        this.countryCode = countryCode;
        this.sessionId = sessionId;
    }

    /**
     * Also used by refreshImage's response. A null verification or an undecodable Image shows the
     * error text instead.
     */
    public void showVerificationImage() {

        if (verification == null) {
            showImageError();
            return;
        }
        Bitmap bp = decodeBase64Image(verification.Image);
        if (bp == null) {
            showImageError();
            return;
        }

        tvImageError.setVisibility(View.GONE);
        ivVerification.setVisibility(View.VISIBLE);

        // Set before any tap can be scaled, so scalePoint maps taps onto this picture's size.
        imageWidth = verification.Width;
        imageHeight = verification.Height;
        ivVerification.setImageBitmap(bp);
        tvTarget.setText(verification.Content);

    }

    @OnClick({R.id.iv_refresh, R.id.tv_confirm, R.id.iv_top, R.id.root_view, R.id.card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Clicks on the card and on iv_top are taken here and do nothing. Only a tap on
            // root_view itself, outside them, dismisses the dialog.
            case R.id.card:
                break;
            case R.id.root_view:
                dismiss();

                break;
            case R.id.iv_top:
                break;
            case R.id.iv_refresh:
                refreshImage();
                break;
            case R.id.tv_confirm:

                if (verificationListener != null) {

                    // With fewer than two points the toast is shown and the method returns, so the
                    // dialog stays open for more taps.
                    if (points.isEmpty() || points.size() < 2) {
                        ToastHelper.getInstance().showToast(R.string.verification_msg1);

                        return;
                    }
                    ImageCode code = new ImageCode();
                    code.setUserIdentifier(userIdentifier);
                    code.setFontPoints(points);
                    code.setVerificaType(2);

                    verificationListener.onVerify(code, userIdentifier, countryCode, sessionId);

                }

                // Dismisses after onVerify as well, so onDismiss follows every verify. Without a
                // listener, confirm just closes the dialog.
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void show() {

        // Order matters: clearPoints removes markers from an earlier showing and nulls the bitmap,
        // and only then does showVerificationImage draw the current picture before the window
        // appears.
        clearPoints();

        bindListeners();


        showVerificationImage();

        super.show();
    }

    /**
     * May be null. Confirm then only dismisses, and dismissal notifies no one.
     */
    public void setVerificationListener(VerificationListener verificationListener) {
        this.verificationListener = verificationListener;
    }

    /**
     * onDismiss fires on every dismissal, including the one after onVerify.
     */
    public interface VerificationListener {
        /**
         * userIdentifier, countryCode and sessionId are the values given to setVerificationData;
         * code carries the two scaled points and verificaType 2.
         */
        void onVerify(ImageCode code, String userIdentifier, String countryCode, String sessionId);

        void onDismiss();
    }
}
