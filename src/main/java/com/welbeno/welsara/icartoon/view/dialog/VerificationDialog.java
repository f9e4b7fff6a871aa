/*
 * Tap-the-picture verification dialog. Each show fetches a challenge image through
 * CommentAuthCenter, the user taps two spots, and confirm sends them for checking. Every tap adds
 * a numbered marker to content and a FontPoints entry scaled from view size to the image's Width
 * and Height. Network callbacks drop their result if the activity is finishing, otherwise they
 * move to the UI thread with runOnUiThread. A wrong tap count or a failed check loads a new
 * challenge. Success calls onVerified and dismisses, while any other dismissal reports onDismissed
 * with the verifying flag.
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

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.VerificationBean;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.ui.comment.request.FontPoints;
import com.welbeno.welsara.icartoon.ui.comment.request.GetVerificationRequest;
import com.welbeno.welsara.icartoon.ui.comment.request.VerifyRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class VerificationDialog extends AppCompatDialog {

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

    private CommentAuthCenter authCenter;

    /**
     * This list and points are parallel, one entry per tap at the same index. Both are cleared
     * together in loadVerification and never hold more than two entries.
     */
    List<View> pointViews = new ArrayList<>();

    List<FontPoints> points = new ArrayList<>();

    public VerificationDialog(BaseActivity activity) {
        super(activity, R.style.verificationDialog);
        this.activity = activity;

        View view = LayoutInflater.from(activity).inflate(R.layout.view_verification, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        authCenter = new CommentAuthCenter(activity);
    }

    /**
     * Taps after the second are ignored. The marker is a 14dp square placed at the touch position
     * through its margins.
     */
    private void addPoint(int x, int y) {
        if (pointViews.size() >= 2) {
            return;
        }

        final TextView textView = new TextView(activity);
        textView.setBackgroundResource(R.drawable.shape_verification_flsg);
        int size = ToastHelper.getInstance().dp2px(14.0F);
        int textSize = ToastHelper.getInstance().dp2px(10.0F);
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.leftMargin = x;
        params.topMargin = y;
        // setTextSize without a unit takes scaled pixels, so the halved pixel value is used
        // directly as an sp size.
        textView.setTextSize(textSize / 2);
        textView.setTextColor(activity.getResources().getColor(R.color.colorWhite));

        pointViews.add(textView);
        FontPoints fontPoints = new FontPoints();
        fontPoints.setX(x);
        fontPoints.setY(y);

        // The marker keeps the raw touch position, while the stored point is converted to image
        // coordinates before it is added.
        convertPoint(fontPoints);

        points.add(fontPoints);
        // The label is the list size after the add, so markers read 1 and then 2.
        textView.setText(String.valueOf(pointViews.size()));

        content.addView(textView, params);

    }

    /**
     * Set by submit and cleared by show and by a root tap; passed to onDismissed so the listener
     * knows whether confirm was pressed.
     */
    private boolean verifying;
    /**
     * True only after a successful check; it stops the dismiss listener from reporting
     * onDismissed.
     */
    private boolean verified;

    /**
     * Returns null for null input or malformed Base64. BitmapFactory also returns null when the
     * bytes are not an image, and callers show the error text for any null.
     */
    private Bitmap decodeImage(String image) {
        if (image == null) {
            return null;
        }
        byte[] decode;
        try {
            decode = Base64.decode(image, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);

    }

    /**
     * Source image size from the last loaded challenge. Both stay 0 until a load succeeds, and
     * while they are 0 every converted point becomes (0, 0).
     */
    private int imageWidth;
    private int imageHeight;

    // Scales a touch position on the view to the coordinates of the source image.
    private void convertPoint(FontPoints fontPoints) {
        // These locals shadow the fields and hold the view's on-screen size. For example, a
        // 300x150 view showing a 600x300 image maps a tap at (100, 50) to (200, 100).
        int imageHeight = ivVerification.getHeight();
        int imageWidth = ivVerification.getWidth();

        // Before layout the view size is 0; the point is then left in view coordinates rather than
        // dividing by zero.
        if (imageHeight == 0 || imageWidth == 0) {
            return;
        }

        int x = (int) (fontPoints.getX() / (double) imageWidth * this.imageWidth);
        fontPoints.setY((int) (fontPoints.getY() / (double) imageHeight * this.imageHeight));
        fontPoints.setX(x);

    }

    /**
     * Zero taps closes the dialog, and because verifying is set first this reports
     * onDismissed(true). One tap loads a new challenge, and two taps are sent for checking.
     */
    private void submit() {
        verifying = true;

        if (points.size() <= 0) {
            dismiss();
            return;
        }

        if (points.size() != 2) {
            loadVerification();
            return;
        }

        verified = false;

        VerifyRequest verifyRequest = new VerifyRequest();
        // Uses the same type value as the image request in loadVerification.
        verifyRequest.setVerificaType(0);
        verifyRequest.setFontPoints(points);

        authCenter.verifyCode(verifyRequest, new CommentAuthCenter.CommentAuthCallback() {
            @Override
            public void onError(int errorResult) {

                // The activity check runs on the callback's thread, before the switch to the UI
                // thread.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadVerification();
                    }
                });

            }

            @Override
            public void onSuccess(Object data) {

                if (activity == null || activity.isFinishing()) {
                    return;

                }
                // Without a listener a success is ignored: the dialog stays open and verified
                // stays false.
                if (listener == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the work if the dialog was closed while the request was running.
                        if (!isShowing()) {
                            return;
                        }
                        // verified is set before dismiss so that the dismiss listener returns
                        // early instead of reporting onDismissed.
                        verified = true;
                        listener.onVerified();
                        dismiss();
                    }
                });
            }
        }, false);
    }

    /**
     * Markers and points are cleared before the request, so taps made on the old image can never
     * be submitted with the new one. The old image stays visible until the new one arrives.
     */
    private void loadVerification() {
        for (View pointView : pointViews) {
            content.removeView(pointView);
        }
        pointViews.clear();
        points.clear();

        GetVerificationRequest verifyRequest = new GetVerificationRequest();
        verifyRequest.setVerificaType(0);

        authCenter.requestVerificationImage(verifyRequest, new CommentAuthCenter.CommentAuthCallback() {
            @Override
            public void onError(int errorResult) {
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
            public void onSuccess(Object data) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                VerificationBean verificationBean = (VerificationBean) data;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showVerification(verificationBean);
                    }
                });
            }
        }, false);

    }

    private void showImageError() {

        ivVerification.setVisibility(View.GONE);
        tvImageError.setVisibility(View.VISIBLE);

    }

    /**
     * A null bean or an image that cannot be decoded shows the error text. On success the error is
     * hidden and Width and Height are stored for convertPoint.
     */
    private void showVerification(VerificationBean data) {

        if (data == null) {
            showImageError();
            return;
        }

        Bitmap image = decodeImage(data.Image);

        if (image == null) {
            showImageError();
            return;
        }

        tvImageError.setVisibility(View.GONE);
        ivVerification.setVisibility(View.VISIBLE);

        imageWidth = data.Width;
        imageHeight = data.Height;

        ivVerification.setImageBitmap(image);

        tvTarget.setText(data.Content);
    }

    private VerificationListener listener;

    public interface VerificationListener {
        void onVerified();
        void onDismissed(boolean hand);
    }

    /**
     * Called on every show, so each call replaces the earlier listeners instead of adding new
     * ones.
     */
    private void bindListeners() {

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (verified) {
                    return;
                }

                if (listener != null) {
                    listener.onDismissed(verifying);
                }

            }
        });

        ivVerification.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN is what makes the view receive the ACTION_UP that
                // records the tap. ACTION_UP then falls through to the break.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return true;
                    case MotionEvent.ACTION_UP:
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        addPoint(x, y);
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }

                return false;
            }
        });

    }

    /**
     * Clears the previous challenge image so it is not shown while the new one loads.
     */
    private void resetView() {
        ivVerification.setImageBitmap(null);
        tvImageError.setVisibility(View.GONE);
    }

    @Override
    public void show() {

        // The request is started before the flags are reset. Its callbacks go through
        // runOnUiThread, so when they arrive on a background thread they are queued behind this
        // UI-thread call.
        resetView();
        bindListeners();
        loadVerification();

        verifying = false;
        verified = false;

        super.show();
    }

    public void setListener(VerificationListener listener) {
        this.listener = listener;
    }


    /**
     * card and iv_top have no case in the switch. Their listeners still make them consume taps, so
     * a tap inside them does not fall through to root_view and close the dialog.
     */
    @OnClick({R.id.iv_refresh, R.id.tv_confirm, R.id.root_view, R.id.card, R.id.iv_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh:
                loadVerification();
                break;
            case R.id.tv_confirm:
                submit();
                break;
            case R.id.root_view:
                // A tap outside the card clears verifying, so the dismissal reports
                // onDismissed(false).
                verifying = false;
                dismiss();
                break;
        }
    }
}
