// Stand-in for Fresco's SimpleDraweeView: an ImageView that shows the image at a URI through the
// image pipeline, with the placeholder, failure image, scale types and rounding of its hierarchy.
// XML attributes read by name: placeholderImage, placeholderImageScaleType, failureImage,
// failureImageScaleType, actualImageScaleType, actualImageUri, roundAsCircle, roundedCornerRadius,
// roundingBorderWidth, roundingBorderColor, fadeDuration, viewAspectRatio.
package com.facebook.drawee.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Fresco's view keeps its hierarchy and controller in a DraweeHolder that attaches the controller
 * when the view is attached to a window and detaches it when the view leaves; this stub has no
 * such window hooks, so a controller stays attached until it is replaced.
 */
public class SimpleDraweeView extends ImageView {

    private static final ScalingUtils.ScaleType[] SCALE_TYPES = {
            ScalingUtils.ScaleType.FIT_XY, ScalingUtils.ScaleType.FIT_START, ScalingUtils.ScaleType.FIT_CENTER,
            ScalingUtils.ScaleType.FIT_END, ScalingUtils.ScaleType.CENTER, ScalingUtils.ScaleType.CENTER_INSIDE,
            ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FOCUS_CROP};
    private static final String[] SCALE_TYPE_NAMES = {
            "fitXY", "fitStart", "fitCenter", "fitEnd", "center", "centerInside", "centerCrop", "focusCrop"};

    private GenericDraweeHierarchy hierarchy;
    private DraweeController controller;
    private float aspectRatio;
    private PointF focusPoint;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        String uri = attrs == null ? null : readAttributes(context, attrs, builder);
        setHierarchy(builder.build());
        if (uri != null && !isInEditMode()) {
            setImageURI(Uri.parse(uri));
        }
    }

    /** Reads Fresco's attributes by name into the builder; returns actualImageUri, if given. */
    private String readAttributes(Context context, AttributeSet attrs, GenericDraweeHierarchyBuilder builder) {
        String uri = null;
        RoundingParams rounding = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int attrId = attrs.getAttributeNameResource(i);
            if (attrId == 0 || name == null) {
                continue;
            }
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
            try {
                switch (name) {
                    case "placeholderImage":
                        builder.setPlaceholderImage(a.getDrawable(0));
                        break;
                    case "placeholderImageScaleType":
                        builder.setPlaceholderImageScaleType(scaleType(a));
                        break;
                    case "failureImage":
                        builder.setFailureImage(a.getDrawable(0));
                        break;
                    case "failureImageScaleType":
                        builder.setFailureImageScaleType(scaleType(a));
                        break;
                    case "actualImageScaleType":
                        builder.setActualImageScaleType(scaleType(a));
                        break;
                    case "actualImageUri":
                        uri = a.getString(0);
                        break;
                    case "roundAsCircle":
                        rounding = rounding != null ? rounding : new RoundingParams();
                        rounding.setRoundAsCircle(a.getBoolean(0, false));
                        break;
                    case "roundedCornerRadius":
                        rounding = rounding != null ? rounding : new RoundingParams();
                        rounding.setCornersRadius(a.getDimensionPixelSize(0, 0));
                        break;
                    case "roundingBorderWidth":
                        rounding = rounding != null ? rounding : new RoundingParams();
                        rounding.setBorderWidth(a.getDimensionPixelSize(0, 0));
                        break;
                    case "roundingBorderColor":
                        rounding = rounding != null ? rounding : new RoundingParams();
                        rounding.setBorderColor(a.getColor(0, 0));
                        break;
                    case "fadeDuration":
                        builder.setFadeDuration(a.getInt(0, 0));
                        break;
                    case "viewAspectRatio":
                        aspectRatio = a.getFloat(0, 0f);
                        break;
                    default:
                        break;
                }
            } catch (RuntimeException ignored) {
                // a value of an unexpected type: the attribute is left out
            } finally {
                a.recycle();
            }
        }
        if (rounding != null) {
            builder.setRoundingParams(rounding);
        }
        return uri;
    }

    private static ScalingUtils.ScaleType scaleType(TypedArray a) {
        TypedValue value = new TypedValue();
        a.getValue(0, value);
        if (value.type == TypedValue.TYPE_STRING) {
            String s = value.string.toString();
            for (int i = 0; i < SCALE_TYPE_NAMES.length; i++) {
                if (SCALE_TYPE_NAMES[i].equals(s)) {
                    return SCALE_TYPES[i];
                }
            }
            return null;
        }
        int index = value.data;
        return index >= 0 && index < SCALE_TYPES.length ? SCALE_TYPES[index] : null;
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        this.hierarchy = hierarchy;
        hierarchy.attach(this);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public boolean hasHierarchy() {
        return hierarchy != null;
    }

    /**
     * Fresco detaches the old controller and attaches the new one only while the view is attached
     * to a window; this stub attaches at once, even off screen.
     */
    public void setController(DraweeController draweeController) {
        if (controller != null && controller != draweeController) {
            controller.onDetach();
        }
        controller = draweeController;
        hierarchy.reset();
        if (draweeController != null) {
            draweeController.onAttach(this);
        }
    }

    public DraweeController getController() {
        return controller;
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageURI(uri, null);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString, null);
    }

    public void setImageURI(String uriString, Object callerContext) {
        setImageURI(uriString != null ? Uri.parse(uriString) : null, callerContext);
    }

    public void setImageURI(Uri uri, Object callerContext) {
        setController(Fresco.newDraweeControllerBuilder()
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getController())
                .build());
    }

    public void setImageRequest(ImageRequest request) {
        setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .build());
    }

    public void setActualImageResource(int resourceId) {
        setImageURI(UriUtil.getUriForResourceId(resourceId), null);
    }

    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio != this.aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /** Called by the hierarchy: shows a loaded bitmap or a placeholder/failure drawable. */
    public void showLayer(Bitmap bitmap, Drawable drawable, ScalingUtils.ScaleType scaleType, PointF focus) {
        ScalingUtils.ScaleType type = scaleType != null ? scaleType : ScalingUtils.ScaleType.CENTER_CROP;
        focusPoint = type == ScalingUtils.ScaleType.FOCUS_CROP ? (focus != null ? focus : new PointF(0.5f, 0.5f)) : null;
        setScaleType(type.toImageViewScaleType());
        if (bitmap != null) {
            super.setImageBitmap(bitmap);
        } else {
            super.setImageDrawable(drawable);
        }
        updateFocusMatrix();
    }

    /** FOCUS_CROP: scales to fill the view and keeps the focus point as near the centre as it can. */
    private void updateFocusMatrix() {
        Drawable d = getDrawable();
        if (focusPoint == null || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        float scale = Math.max(vw / dw, vh / dh);
        float dx = Math.min(0, Math.max(vw - dw * scale, vw / 2 - focusPoint.x * dw * scale));
        float dy = Math.min(0, Math.max(vh - dh * scale, vh / 2 - focusPoint.y * dh * scale));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFocusMatrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0) {
            return;
        }
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (lp != null && lp.height == 0 || lp != null && lp.height == android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = (int) ((width - getPaddingLeft() - getPaddingRight()) / aspectRatio) + getPaddingTop() + getPaddingBottom();
        } else if (lp != null && (lp.width == 0 || lp.width == android.view.ViewGroup.LayoutParams.WRAP_CONTENT)) {
            width = (int) ((height - getPaddingTop() - getPaddingBottom()) * aspectRatio) + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RoundingParams rounding = hierarchy != null ? hierarchy.getRoundingParams() : null;
        if (rounding == null || (!rounding.getRoundAsCircle() && rounding.getCornersRadii() == null
                && rounding.getBorderWidth() <= 0)) {
            super.onDraw(canvas);
            return;
        }
        float inset = rounding.getBorderWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        clipPath.reset();
        if (rounding.getRoundAsCircle()) {
            float radius = Math.min(bounds.width(), bounds.height()) / 2;
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), radius, Path.Direction.CW);
        } else if (rounding.getCornersRadii() != null) {
            clipPath.addRoundRect(bounds, rounding.getCornersRadii(), Path.Direction.CW);
        } else {
            clipPath.addRect(bounds, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (rounding.getBorderWidth() > 0) {
            borderPaint.setColor(rounding.getBorderColor());
            borderPaint.setStrokeWidth(rounding.getBorderWidth());
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
