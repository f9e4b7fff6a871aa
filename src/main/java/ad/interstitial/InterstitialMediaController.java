/*
 * Drives the overlay of an interstitial video ad. It inflates a template layout chosen by the ad's
 * template type, fills it from a BaseAdInfo, and registers itself with the InterstitialVideoView
 * through setOnVideoAdListener. Progress callbacks store the latest position and duration, which
 * set the countdown label and decide whether the countdown text acts as a skip button. Taps on ad
 * content, skips, closes and playback endings go to the single optional callback. Call bindViews
 * before bindAdInfo or applyMute, since those use the views it looks up.
 */
package ad.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import b.a.a.a.a.o.a_2.f_2;

import display.DisplayUtils;

import y.FeedbackStore;

import z.AdInfoUtils;
import z.AdTemplateUtils;
import z.ResourceUtils;
import z.ViewUtils;

public class InterstitialMediaController implements f_2 {

    private static final String TAG = "InterstitialMediaController";

    private Context context;


    private View contentView;
    private ViewGroup imageLayout;
    private TextView countDownText;
    private ImageView volumeButton;
    private TextView titleText;
    private TextView summaryText;
    private TextView adMarkText;
    private TextView downloadButton;
    private ImageView iconView;
    private ImageView closeButton;

    private InterstitialVideoView videoView;
    private BaseAdInfo adInfo;

    /**
     * Last position and duration in milliseconds reported by a(int, int); isSkipButtonVisible
     * reads them, and onVideoStart resets only the position.
     */
    private long currentPosition;
    private long duration;

    /**
     * Optional receiver for clicks, closes and playback events; every use is null-checked, and
     * listeners read it at event time, so setting it after bindViews still takes effect.
     */
    private InterstitialVideoView.d_2 callback;
    private FeedbackStore<BaseAdInfo> feedbackStore;

    public InterstitialMediaController(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        // Used only to record the skip event when the countdown text is tapped as a skip button.
        this.feedbackStore = new FeedbackStore<>(context, "mimosdk_adfeedback");
    }

    public void bindViews(ViewGroup container) {
        // Guards against inflating twice; a second call keeps the first views and listeners.
        if (contentView != null) {
            return;
        }
        contentView = ViewUtils.inflateView(context, AdTemplateUtils.getLayoutId(adInfo.getTemplateType()),
                container);
        imageLayout = (ViewGroup) ViewUtils.findClickableView(contentView,
                ResourceUtils.getResourceId("mimo_interstitial_ad_image_layout"), ClickAreaType.TYPE_OTHER);
        countDownText = (TextView) ViewUtils.findClickableView(contentView,
                ResourceUtils.getResourceId("mimo_interstitial_tv_count_down"), ClickAreaType.TYPE_COUNTDOWN);
        volumeButton = (ImageView) ViewUtils.findView(contentView, ResourceUtils.getResourceId("mimo_interstitial_iv_volume_button"));
        titleText = (TextView) ViewUtils.findClickableView(contentView,
                ResourceUtils.getResourceId("mimo_interstitial_title"), ClickAreaType.TYPE_BRAND);
        summaryText = (TextView) ViewUtils.findClickableView(contentView,
                ResourceUtils.getResourceId("mimo_interstitial_summary"), ClickAreaType.TYPE_SUMMARY);
        adMarkText = (TextView) ViewUtils.findClickableView(contentView,
                ResourceUtils.getResourceId("mimo_interstitial_dsp"), ClickAreaType.TYPE_ADMARK);
        downloadButton = (TextView) ViewUtils.findClickableView(contentView,
                ResourceUtils.getResourceId("mimo_interstitial_download_btn"), ClickAreaType.TYPE_BUTTON);
        iconView = (ImageView) ViewUtils.findClickableView(contentView,
                ResourceUtils.getResourceId("mimo_interstitial_icon"), ClickAreaType.TYPE_ICON);
        closeButton = (ImageView) ViewUtils.findView(contentView, ResourceUtils.getResourceId("mimo_interstitial_close_img"));

        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyMute(!videoView.f);
            }
        });

        countDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same view is either a skip button or an ordinary ad click area, depending on
                // the stored progress at tap time.
                if (isSkipButtonVisible()) {
                    finishVideo();
                    feedbackStore.trackEvent(AdEvent.SKIP, adInfo);
                } else if (callback != null) {
                    callback.a(v);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.k();
                videoView.setVisibility(View.GONE);

                if (callback != null) {
                    callback.a();
                }
            }
        });

        videoView.setOnVideoAdListener(this);
        // Each content view gets its own listener instance, and each forwards the tapped view to
        // callback.a(View); bindClick skips views the template lacks.
        bindClick(imageLayout, createClickListener());
        bindClick(titleText, createClickListener());
        bindClick(summaryText, createClickListener());
        bindClick(adMarkText, createClickListener());
        bindClick(downloadButton, createClickListener());
        bindClick(iconView, createClickListener());
    }

    private void bindClick(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    private void finishVideo() {
        // Skip mode is read with 5 as the default; mode 0 on a non-excluded ad hides the video and
        // reports a close via callback.a(), while any other case takes the end-of-playback path.
        if (BaseAdInfo.getSkipMode(adInfo, 5) == 0 && !AdInfoUtils.isExcluded(adInfo)) {
            if (videoView != null) {
                videoView.k();
                videoView.setVisibility(View.GONE);
            }
            if (callback != null) {
                callback.a();
            }
        } else {
            onPlaybackFinished();
        }
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.a(v);
                }
            }
        };
    }

    /**
     * Needs bindViews first, since every text view is dereferenced without a check; the icon is
     * set only when a local file path exists, decoded and passed to BitmapUtil.a with a size of
     * 30dp.
     */
    public void bindAdInfo(BaseAdInfo adInfo) {
        titleText.setText(adInfo.getBrand());
        summaryText.setText(adInfo.getSummary());
        downloadButton.setText(adInfo.getButtonName());
        adMarkText.setText(adInfo.getAdMark());
        ViewUtils.styleButton(downloadButton);

        String iconPath = adInfo.getIconLocalPath();
        if (!TextUtils.isEmpty(iconPath)) {
            Bitmap iconBitmap = BitmapFactory.decodeFile(iconPath, DisplayUtils.getDecodeOptions());
            iconBitmap = BitmapUtil.a(iconBitmap, DisplayUtils.dpToPx(context, 30),
                    BitmapUtil.HalfType.ALL);
            iconView.setImageBitmap(iconBitmap);
        }
    }

    public void applyMute(boolean mute) {
        videoView.setMute(mute);
        // Selected state marks sound on, so it is the inverse of the mute flag.
        volumeButton.setSelected(!mute);
    }

    @Override
    public void e() {
        // Hides the volume control; the check lets this run even if bindViews has not.
        if (volumeButton != null) {
            volumeButton.setVisibility(View.GONE);
        }
    }

    private boolean isSkipButtonVisible() {
        if (AdInfoUtils.isExcluded(adInfo)) {
            return false;
        }

        boolean visible = false;
        if (adInfo != null) {
            long elapsed = currentPosition;
            // The last argument is true once playback is past 5000 ms, for example true at
            // position 6000 and false at 4000, alongside the fixed value 5.
            visible = adInfo.isShowSkipButton(elapsed, duration,
                    5L, currentPosition > 5000L);
        }
        return visible;
    }

    @Override
    public void b(boolean isMute) {
        applyMute(isMute);
    }

    public void setCallback(InterstitialVideoView.d_2 callback) {
        this.callback = callback;
    }

    @Override
    public void a() {
    }

    @Override
    public void onVideoStart() {
        // Only the position is reset, so skip visibility is judged from the start until the next
        // progress update sets both values.
        currentPosition = 0;
        if (callback != null) {
            callback.onVideoStart();
        }
    }

    @Override
    public void c() {
    }

    @Override
    public void onVideoResume() {
        if (callback != null) {
            callback.onVideoResume();
        }
    }

    @Override
    public void onVideoPause() {
        if (callback != null) {
            callback.onVideoPause();
        }
    }

    @Override
    public void d() {
    }

    @Override
    public void onVideoEnd() {
        // A natural end takes the same path as a skip tap, so skip mode decides between closing
        // and the end-of-playback flow.
        finishVideo();
    }

    @Override
    public void b() {
        onPlaybackFinished();
    }

    @Override
    public void a(int currentPosition, int duration) {
        // Excluded ads neither store progress nor update the countdown, so the skip button stays
        // hidden for them.
        if (AdInfoUtils.isExcluded(adInfo)) {
            return;
        }

        this.currentPosition = currentPosition;
        this.duration = duration;
        // Clamped so a position past the duration shows 0 instead of a negative count.
        long remaining = Math.max(duration - currentPosition, 0);
        // remaining seconds, rounded
        String label = String.valueOf(Math.round((double) Math.round(remaining / 1000.0)));

        if (isSkipButtonVisible()) {
            // When skipping is allowed, a bar and a fixed suffix follow the number.
            label = label + " | \u8df3\u8fc7";
        }

        countDownText.setText(label);
    }

    /**
     * Reports the end to the callback, then stops the video, and when the ad's rewardAutoSkip flag
     * is set, also sends callback.a(View) with a null view.
     */
    private void onPlaybackFinished() {
        if (callback != null) {
            callback.onVideoEnd();
        }

        stopPlayback();

        if (adInfo.rewardAutoSkip() && callback != null) {
            callback.a(null);
        }
    }

    private void stopPlayback() {
        if (videoView != null && !AdInfoUtils.isExcluded(adInfo)) {
            videoView.k();
            videoView.p();
        }
    }
}
