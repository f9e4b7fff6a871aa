// Stand-in for Lottie's LottieAnimationView: plays an After Effects (Lottie JSON) animation's
// timeline — its length read from the JSON's in/out frames and frame rate, from the asset named by
// lottie_fileName or the raw resource lottie_rawRes — with progress, repeat and animator
// listeners. It shows the view's image (src) and does not render the vector layers themselves.
// XML attributes read by name: lottie_fileName, lottie_rawRes, lottie_autoPlay, lottie_loop.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LottieAnimationView extends ImageView {

    private static final long DEFAULT_DURATION_MS = 1000;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private RenderMode renderMode = RenderMode.AUTOMATIC;
    private float progress;
    private boolean autoPlay;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator.setDuration(DEFAULT_DURATION_MS);
        animator.setInterpolator(null);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("lottie_fileName".equals(name)) {
                    setAnimation(attrs.getAttributeValue(i));
                } else if ("lottie_rawRes".equals(name)) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    if (res != 0) {
                        setAnimation(res);
                    }
                } else if ("lottie_autoPlay".equals(name)) {
                    autoPlay = attrs.getAttributeBooleanValue(i, false);
                } else if ("lottie_loop".equals(name) && attrs.getAttributeBooleanValue(i, false)) {
                    setRepeatCount(ValueAnimator.INFINITE);
                }
            }
        }
        if (autoPlay) {
            playAnimation();
        }
    }

    /** Loads the composition at an assets path and takes its length. */
    public void setAnimation(String assetName) {
        if (assetName == null) {
            return;
        }
        try {
            // Reads and parses the whole file synchronously on the calling thread, unlike Lottie,
            // which loads asset compositions in the background.
            setComposition(getContext().getAssets().open(assetName));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Loads the composition in a raw resource and takes its length. */
    public void setAnimation(int rawRes) {
        try {
            setComposition(getResources().openRawResource(rawRes));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setComposition(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            double frames = json.optDouble("op", 0) - json.optDouble("ip", 0);
            double rate = json.optDouble("fr", 0);
            if (frames > 0 && rate > 0) {
                animator.setDuration((long) (frames / rate * 1000));
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    public void playAnimation() {
        // Starts at once, even before any composition has loaded, using the 1000 ms default
        // duration, whereas Lottie holds a play request until its composition is set.
        animator.start();
    }

    public void pauseAnimation() {
        animator.pause();
    }

    public void resumeAnimation() {
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isRunning() && !animator.isPaused();
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        animator.setCurrentFraction(this.progress);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeAllAnimatorListeners() {
        animator.removeAllListeners();
    }

    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
        setLayerType(renderMode == RenderMode.SOFTWARE ? LAYER_TYPE_SOFTWARE : LAYER_TYPE_NONE, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
