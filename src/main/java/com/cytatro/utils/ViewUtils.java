/*
 * Null-tolerant helpers that measure how much of a View is on screen, set its size and visibility,
 * and set text, hint and colour on TextView-based views. The visibility checks all rest on
 * getGlobalVisibleRect, which returns false when no part of the view is visible. The text setters
 * test the view type in turn and ignore any view that is not a TextView.
 */
package com.cytatro.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class ViewUtils {

    public static boolean isVisibleOnScreen(View view) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        if (view.getGlobalVisibleRect(rect)) {
            // The status bar height comes from the framework dimen resource and stays 0 if that
            // resource is not found.
            int resourceId = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = view.getResources().getDimensionPixelSize(resourceId);
            }
            // The view's bottom must reach past the status bar by 40dp plus 40px; if dpToPx
            // returns 80 and the status bar is 60, rect.bottom must be at least 180.
            int minHeight = DensityUtils.dpToPx(view.getContext(), 40) + 40;
            if (rect.bottom >= statusBarHeight + minHeight) {  // View底部需超出状态栏高度加40dp再加40px
                return true;
            }
        }
        return false;
    }

    public static boolean isMostlyVisible(View view) {
        if (view == null) {
            return false;
        }
        int viewHeight = view.getHeight();
        // Before layout the size is 0, so the layout params are used; MATCH_PARENT or WRAP_CONTENT
        // are negative, which makes the matching half-size test pass for any visible rect.
        if (viewHeight == 0) {
            viewHeight = view.getLayoutParams().height;
        }

        int viewWidth = view.getWidth();
        if (viewWidth == 0) {
            viewWidth = view.getLayoutParams().width;
        }

        Rect rect = new Rect();
        if (view.getGlobalVisibleRect(rect)) {
            int heightVisible = rect.bottom - rect.top;
            int widthVisible = rect.right - rect.left;
            // Views taller than 1920 px are judged against 35% of the screen height instead of
            // half their own height: on a 2400 px screen more than 840 px must be visible.
            if (viewHeight > 1920) {
                int screenHeight = view.getContext().getResources().getDisplayMetrics().heightPixels;
                return heightVisible > screenHeight * 0.35F && widthVisible > viewWidth * 0.5F;
            } else {
                return heightVisible > viewHeight * 0.5F && widthVisible > viewWidth * 0.5F;
            }
        }
        return false;
    }

    public static void setSize(View view, int w, int h) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The view must have layout params; they are reassigned only when the size changes, which
        // avoids a needless layout request.
        if (layoutParams.width != w || layoutParams.height != h) {
            layoutParams.width = w;
            layoutParams.height = h;
            view.setLayoutParams(layoutParams);
        }
    }


    /**
     * The view must not be null; a view with no visible part gives 0.
     */
    public static int getVisibleHeight(View view) {
        Rect rect = new Rect();
        if (view.getGlobalVisibleRect(rect)) {
            return rect.bottom - rect.top;
        }
        return 0;
    }

    public static int getVisibleWidth(View view) {
        Rect rect = new Rect();
        if (view.getGlobalVisibleRect(rect))
            return rect.right - rect.left;
        return 0;
    }

    public static void removeFromParent(View view) {
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }


    public static void setTextSizeValue(View view, float value) {
        if (view != null) {
            // EditText and Button are TextViews; setTextSize(float) takes the value in sp.
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(value);
            } else if (view instanceof EditText) {
                ((EditText) view).setTextSize(value);
            } else if (view instanceof Button) {
                ((Button) view).setTextSize(value);
            }
        }
    }


    public static void setHintRes(View view, @StringRes int textResId) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setHint(textResId);
            } else if (view instanceof EditText) {
                ((EditText) view).setHint(textResId);
            } else if (view instanceof Button) {
                ((Button) view).setHint(textResId);
            }
        }
    }

    public static void setHintText(View view, CharSequence hint) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setHint(hint);
            } else if (view instanceof EditText) {
                ((EditText) view).setHint(hint);
            } else if (view instanceof Button) {
                ((Button) view).setHint(hint);
            }
        }
    }


    public static void setHintColor(View view, @ColorInt int color) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setHintTextColor(color);
            } else if (view instanceof EditText) {
                ((EditText) view).setHintTextColor(color);
            } else if (view instanceof Button) {
                ((Button) view).setHintTextColor(color);
            }
        }
    }

    public static void setTextRes(View view, @StringRes int textResId) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setText(textResId);
            } else if (view instanceof EditText) {
                ((EditText) view).setText(textResId);
            } else if (view instanceof Button) {
                ((Button) view).setText(textResId);
            }
        }
    }

    public static void setTextContent(View view, CharSequence text) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            } else if (view instanceof EditText) {
                ((EditText) view).setText(text);
            } else if (view instanceof Button) {
                ((Button) view).setText(text);
            }
        }
    }


    public static void setTextColorRes(Context context, View view, @ColorRes int colorRes) {
        if (view != null) {
            // The colour resource is resolved through ContextCompat, so context must not be null
            // when view is a TextView.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ContextCompat.getColor(context, colorRes));
            } else if (view instanceof EditText) {
                ((EditText) view).setTextColor(ContextCompat.getColor(context, colorRes));
            } else if (view instanceof Button) {
                ((Button) view).setTextColor(ContextCompat.getColor(context, colorRes));
            }
        }
    }

    public static void setTextColorValue(View view, @ColorInt int colorRes) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorRes);
            } else if (view instanceof EditText) {
                ((EditText) view).setTextColor(colorRes);
            } else if (view instanceof Button) {
                ((Button) view).setTextColor(colorRes);
            }
        }
    }

    /**
     * getResourceEntryName throws for a view without a resource id, and that case returns an empty
     * string.
     */
    public String getViewName(ViewGroup view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getStringById(Context context, int resId) {
        // A null context gives an empty string instead of a lookup.
        return context != null ? context.getResources().getString(resId) : "";
    }

    public static void showView(View view) {
        // Only changes visibility when the view is not already VISIBLE.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void invisibleView(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void setViewVisible(View view, boolean visible) {
        if (view != null) {
            // False hides with GONE, so the view also gives up its layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Whether the view is shown on screen. */
    public static boolean isVisible(View view) {
        return isVisibleOnScreen(view);
    }
}
