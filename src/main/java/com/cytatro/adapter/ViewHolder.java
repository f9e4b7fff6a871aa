/*
 * Wraps one RecyclerView item view and gives it chainable setters that find a child view by id and
 * change it, so an adapter can bind a row in one expression. Every lookup goes through findView,
 * which caches the children it finds in a SparseArray keyed by id, so repeated binds of a recycled
 * holder skip findViewById. String helpers read through a weakly held Activity and return null
 * once it is gone. Colour and resource helpers read through the item view's own context. ViewStub
 * helpers inflate a stub on first use and then find views inside it through the same cache.
 */
package com.cytatro.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.utils.ActivityUtils;

import java.lang.ref.WeakReference;

/**
 * 封装公共方法 View Holder
 *
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Children cached by id. An id that was not found is stored as null, and findView treats null
     * as a miss, so it is looked up again next time; views that appear later, for example from an
     * inflated ViewStub, are still found.
     */
    private SparseArray<View> views = new SparseArray<View>();
    /**
     * Resolved once, in the constructor, from the item view's context. Held weakly so the holder
     * does not keep the Activity alive.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The holder's own label, set by setTag(String). It is unrelated to any View tag.
     */
    private String tag;
    public ViewHolder(View itemView) {
        super(itemView);
        activityRef = new WeakReference<>(ActivityUtils.getActivity(itemView.getContext()));
    }

    public static ViewHolder create(Context context,
                                    ViewGroup parent, int layoutId) {
        // attachToRoot is false, so RecyclerView attaches the view itself and parent only supplies
        // the layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId,
                parent, false);

        return new ViewHolder(itemView);
    }


    public ViewHolder setLongClickListener(int viewId,
                                           View.OnLongClickListener listener) {
        // viewId must exist in the item layout. Otherwise findView yields null and this call, like
        // every setter below, throws NullPointerException.
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * 将设置触摸监听成链式调用
     */
    public ViewHolder setTouchListener(int viewId,
                                       View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress) {
        // findView's result is cast to ProgressBar at this assignment, so a view of another type
        // throws ClassCastException.
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        // The max is set before the progress so the progress is not clamped to the old max. For
        // example, with an old max of 100 and a new max of 200, setting progress 150 first would
        // leave it at 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setRating(int viewId, float rating, int max) {

        RatingBar view = findView(viewId);
        // Same ordering as setProgress, so the rating is checked against the new max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    @SuppressLint("NewApi")
    public ViewHolder setAlpha(int viewId, float value) {
        findView(viewId).setAlpha(value);
        return this;
    }

    public ViewHolder setSelected(int viewId, boolean selected) {
        View view = findView(viewId);
        view.setSelected(selected);
        return this;
    }


    public ViewHolder setTag(int viewId, int key, Object tag) {
        View view = findView(viewId);
        // View.setTag(int, Object) requires key to be an application resource id and throws
        // IllegalArgumentException otherwise.
        view.setTag(key, tag);
        return this;
    }


    public ViewHolder setTag(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * 将设置字符串成链式调用
     */
    public ViewHolder setText(int viewId, @StringRes int text) {
        // The int overload treats text as a string resource id. A plain number passed here is
        // looked up as a resource and fails if no such string exists.
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }


    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }


    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = findView(viewId);
        // Resolves a colour resource through the item view's resources, whereas setTextColor takes
        // a ready colour int.
        view.setTextColor(getResources().getColor(textColorRes));
        return this;
    }
    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        // An empty viewIds array changes nothing and still returns this.
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            // The OR keeps the existing paint flags and adds subpixel text positioning.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // false uses GONE, so the view also gives up its space in the layout rather than only
        // being hidden.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }




    public String getString(@StringRes int rid) {
        // Returns null when the weakly held Activity has already been collected.
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getString(rid);
        }
        return null;
    }

    @NonNull
    public final String formatString(@StringRes int rid, Object... fs) {
        // Formats the resource with fs as arguments and returns null once the Activity is gone.
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getString(rid, fs);
        }
        return null;
    }


    public String getText(int viewId) {
        View v = findView(viewId);
        // Returns null when the id is missing or the view is not a TextView.
        if (v instanceof TextView){
            return ((TextView) v).getText().toString();
        }
        return null;
    }

    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            // Only misses reach findViewById, and the result is cached, null included. The generic
            // return is an unchecked cast, so a type mismatch shows up at the caller's assignment.
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    /**
     * xml中view stub中某一个id的对象
     * @param stubId stub id
     * @param id viewStub中 id
     * @param autoInflate 是否inflate viewStub
     */
    public <T extends View> T findViewInStub(@IdRes int stubId, @IdRes int id, boolean autoInflate){
        // The stub goes through the cache, so after inflation the cached entry still refers to the
        // ViewStub object itself.
        ViewStub viewStub = (ViewStub) getView(stubId);
        // An inflated ViewStub is removed from its parent, so a non-null parent means it has not
        // been inflated yet; calling inflate a second time would throw. With autoInflate false,
        // views inside are found only if the stub was already inflated elsewhere.
        if(viewStub != null && viewStub.getParent() != null && autoInflate){
            viewStub.inflate();
        }
        // id is searched across the whole item view, not only inside the stub's layout.
        return getView(id);
    }

    public ViewHolder linkify(int viewId) {
        final TextView view = findView(viewId);
        // Links are made from the text the view holds now. A later setText replaces the text
        // without them, so call this after setting the text.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * 将设置背景颜色成链式调用
     */
    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 将设置背景资源成链式调用
     */
    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 将CheckBox或RadioButton设置成链式调用
     */
    public ViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox or RadioButton; otherwise the cast
        // throws ClassCastException.
        Checkable view = (Checkable) findView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 将item的显示情况设置
     * @param visible
     */
    public void setItemVisible(boolean visible){
        // Hiding sets width MATCH_PARENT, height 1 pixel and GONE. Showing sets both dimensions to
        // WRAP_CONTENT on existing params, or creates params with MATCH_PARENT width when there
        // are none, then makes the view VISIBLE.
        if(null != itemView){
            if(visible){
                if(itemView.getLayoutParams() != null){
                    itemView.getLayoutParams().width =  AbsListView.LayoutParams.WRAP_CONTENT;
                    itemView.getLayoutParams().height =  AbsListView.LayoutParams.WRAP_CONTENT;
                }else{
                    itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                }
                itemView.setVisibility(View.VISIBLE);
            }else{
                if(itemView.getLayoutParams() != null){
                    itemView.getLayoutParams().width = AbsListView.LayoutParams.MATCH_PARENT ;
                    itemView.getLayoutParams().height = 1;
                }else{
                    itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
                }
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置ImageView的值（Bitmap), 并返回自身
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * 设置ImageView的值（drawable）,并返回自身
     */
    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置ImageView的值（资源ID）并返回ViewHolder自身
     */
    public ViewHolder setImageRes(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 将item的显示情况设置
     * @param fullWidth
     */
    public void setItemFullWidth(boolean fullWidth){
        if(null != itemView){
            // Same as setItemVisible except that, when shown with existing params, the width
            // becomes MATCH_PARENT instead of WRAP_CONTENT.
            if(fullWidth){
                if(itemView.getLayoutParams() != null){
                    itemView.getLayoutParams().width = AbsListView.LayoutParams.MATCH_PARENT ;
                    itemView.getLayoutParams().height = AbsListView.LayoutParams.WRAP_CONTENT;
                }else{
                    itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                }
                itemView.setVisibility(View.VISIBLE);
            }else{
                if(itemView.getLayoutParams() != null){
                    itemView.getLayoutParams().width = AbsListView.LayoutParams.MATCH_PARENT ;
                    itemView.getLayoutParams().height = 1;
                }else{
                    itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
                }
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 将设置ProgressBar成链式调用
     */
    public ViewHolder setMax(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     *
     * @param listener listener to be set
     * @param viewIds of view that needs to listen clicks
     */
    public void setClickListeners(View.OnClickListener listener, int... viewIds) {
        // A null array returns at once, and an empty one sets nothing.
        if (viewIds == null) {
            return;
        }
        for (int viewId : viewIds) {
            findView(viewId).setOnClickListener(listener);
        }
    }

    /**
     * @param tag tag string of the item
     */
    public void setTag(String tag) {
        // Stored on the holder only; no view's tag changes, and getTag reads it back.
        this.tag = tag;
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }



    /**
     *
     * @param res color res id
     * @return color int
     */
    public int getColor(@ColorRes int res) {
        // ContextCompat resolves the colour against the context's theme on every API level.
        return ContextCompat.getColor(itemView.getContext(), res);
    }

    /**
     *
     * @return Activity held by a WeakReference
     */
    public Activity getActivity() {return  activityRef.get(); }

    /**
     *
     * @return Resources
     */
    public Resources getResources() {
        return itemView.getContext().getResources();
    }

    /**
     *
     * @return tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * inflate viewStub 并查找其中的view
     *
     * @param viewId viewStub 的 id
     * @param placeholderId viewStub中 view 的 id
     */
    public <T extends View>T inflateStubAndFind(@IdRes int viewId, @IdRes int placeholderId){
        // Always inflates the stub when it has not been inflated yet, then returns the view found
        // by placeholderId.
        return findViewInStub(viewId,placeholderId,true);
    }

    // The same helpers under the other names callers use.

    public ViewHolder setTextRes(int viewId, @StringRes int text) {
        return setText(viewId, text);
    }

    /** One listener for several views; the same as setClickListeners. */
    public void setOnClickListener(View.OnClickListener listener, int... viewIds) {
        setClickListeners(listener, viewIds);
    }

    public void setClickListener(View.OnClickListener listener, int... viewIds) {
        setClickListeners(listener, viewIds);
    }
}
