/*
 * Wraps one list item view, remembers its item type for pool keying, and offers chainable setters
 * that each look up a child view by id and change it. Lookups go through findView, which caches
 * child views per id so repeated binds skip findViewById. A weak reference to the hosting
 * activity, resolved once from the item view's context, backs the color and string helpers and
 * does not keep the activity alive.
 */
package app.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.cytatro.utils.ActivityUtils;

import java.lang.ref.WeakReference;

/**
 * ViewHolder的实现，此ViewHolder的缓存是通过itemViewType实现的
 * ，即不同type的item会被区分放到不通的缓存队列中，且支持动态更新缓存容量
 */
public class ViewHolder2 {

    //Context如果是Activity 这里存储的是 WeakReference<Activity>
    private WeakReference<Activity> activityRef;

    /**
     * Both final fields are fixed at construction; itemType is the key RecycledViewPool files this
     * holder under.
     */
    public final View itemView;
    /**
     * Child view cache keyed by view id, filled lazily by findView.
     */
    private SparseArray<View> views;
    public final int itemType;

    public ViewHolder2(View itemView, int viewType) {
        if (null == itemView) {
            throw new IllegalArgumentException("itemView may not be null");
        }
        this.itemView = itemView;
        this.itemType = viewType;
        this.views = new SparseArray<>();
        // Resolved once here; the weak reference lets the activity be collected while holders sit
        // in a pool, so getActivity can return null later.
        activityRef = new WeakReference<>(ActivityUtils.getActivity(itemView.getContext()));
    }

    @SuppressLint("NewApi")
    public ViewHolder2 setAlpha(int viewId, float value) {
        findView(viewId).setAlpha(value);
        return this;
    }

    public ViewHolder2 setTextColor(int viewId, int textColor) {
        // Setters cast the found view to the type they need; a view of another type fails with
        // ClassCastException, and an id not found in the item view gives a NullPointerException.
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder2 setTextColorRes(int viewId, int textColorRes) {
        TextView view = findView(viewId);
        // The id is resolved against the item view's own context resources, not the cached
        // activity.
        view.setTextColor(itemView.getContext().getResources().getColor(textColorRes));
        return this;
    }


    public ViewHolder2 setTypefaceWithFlags(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            // The subpixel flag is ORed into the existing paint flags, so flags already set stay
            // on.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public ViewHolder2 addLinks(int viewId) {
        TextView view = findView(viewId);
        // Linkify.ALL detects web URLs, email addresses, phone numbers and map addresses in the
        // current text; text set afterwards is not re-scanned.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    public ViewHolder2 setBackgroundColor(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHolder2 setBackgroundRes(int viewId, int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder2 setChecked(int viewId, boolean checked) {
        // Works for any view implementing Checkable, such as a CheckBox or Switch.
        Checkable view = findView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder2 setClickListener(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder2 setLongClickListener(int viewId, View.OnLongClickListener longClickListener) {
        findView(viewId).setOnLongClickListener(longClickListener);
        return this;
    }


    public ViewHolder2 setMax(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    public ViewHolder2 setProgress(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder2 setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        // Max is applied before progress because ProgressBar clamps progress to the current max:
        // with an old max of 100, setting progress 300 first would store 100 before max rises to
        // 500.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder2 setRating(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    public ViewHolder2 setRatingAndMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        // Uses the same order as setProgressAndMax, so the rating is not limited by the previous
        // max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public ViewHolder2 setSelected(int viewId, boolean selected) {
        View view = findView(viewId);
        view.setSelected(selected);
        return this;
    }

    public ViewHolder2 setTag(int viewId, int key, Object tag) {
        View view = findView(viewId);
        // Android only accepts resource ids as tag keys; other values throw
        // IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    public ViewHolder2 setTag(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    public ViewHolder2 setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder2 setVisible(int viewId, boolean visible) {
        // Hidden means GONE, so the view releases its space; INVISIBLE cannot be reached through
        // this method.
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder2 setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder2 setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder2 setImageRes(int viewId, int imageResId) {
        ImageView view = findView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public ViewHolder2 setTouchListener(int viewId, View.OnTouchListener touchListener) {
        findView(viewId).setOnTouchListener(touchListener);
        return this;
    }

    /**
     * Showing sets existing layout params to wrap content in both directions; hiding keeps the
     * item at full width but one pixel high and GONE. Without layout params, new AbsListView
     * params are created, which use full width when shown.
     */
    public void setItemShown(boolean show) {
        if (itemView != null) {
            if (show) {
                if (itemView.getLayoutParams() != null) {
                    itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                itemView.setVisibility(View.VISIBLE);
            } else {
                if (itemView.getLayoutParams() != null) {
                    itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemView.getLayoutParams().height = 1;
                } else {
                    itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置 header，footer 等item撑满宽度
     *
     * @param isShown true 将itemView设置为ViewGroup.LayoutParams.MATCH_PARENT 宽度，false 将 itemView设置为 1 像素高
     */
    public void setItemShownFullWidth(boolean isShown) {
        if (itemView != null) {
            if (isShown) {
                if (itemView.getLayoutParams() != null) {
                    // Differs from setItemShown only here: existing params get full width instead
                    // of wrap content.
                    itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                itemView.setVisibility(View.VISIBLE);
            } else {
                if (itemView.getLayoutParams() != null) {
                    itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemView.getLayoutParams().height = 1;
                } else {
                    itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A miss stores whatever findViewById returned, including null, and since a null entry looks
     * like no entry, the next call searches again. The cast is unchecked, so a wrong type only
     * fails where the result is assigned or used.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        View v = views.get(id);
        if (null == v) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (V) v;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    /**
     * 获取颜色值,优先通过{@link ViewHolder2#getActivity()}获取Activity
     */
    public int getColor(@ColorRes int color) {
        // Prefers the activity's themed lookup; once the activity is gone, the id is looked up in
        // the framework's system resources instead.
        if (getActivity() != null) {
            return ContextCompat.getColor(getActivity(), color);
        }
        return ResourcesCompat.getColor(Resources.getSystem(), color, null);
    }

    @NonNull
    public final String getString(@StringRes int strRes) {
        // Both overloads resolve through the activity held in activityRef, and the second formats
        // its args into the string.
        if (getActivity() != null) {
            return getActivity().getString(strRes);
        }
        return null;
    }

    @NonNull
    public final String getString(@StringRes int strRes, Object... args) {
        if (getActivity() != null) {
            return getActivity().getString(strRes, args);
        }
        return null;
    }
}
