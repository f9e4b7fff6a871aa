/*
 * Shows a short custom toast, centered on screen, holding a book title and a second line that is
 * visible only when hasAdd is false. It inflates its own layout and hands the view to ZyToast. The
 * other three entry points all end in showTip. They either resolve the title from a string
 * resource through the App instance or supply DEFAULT_DURATION.
 */
package com.welbeno.welsara.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.toast.ZyToast;

public class CollectionTipToast {
  /**
   * Used by the two Default overloads and passed unchanged to ZyToast.create as its duration
   * argument.
   */
  private static final int DEFAULT_DURATION = 1500;

  public static void showTip(Context context, CharSequence bookTitle, int duration, boolean hasAdd) {
    // A null context shows nothing and does not fail.
    if (context == null) {
      return;
    }
    // The layout is inflated with a null parent, which is what the lint suppression covers.
    // Inflating from the application context means the toast view does not hold the caller's
    // context.
    @SuppressLint("InflateParams")
    final View toastView = LayoutInflater.from(context.getApplicationContext())
        .inflate(R.layout.dialog_collection_tip, null);
    TextView tvHasAdd = toastView.findViewById(R.id.tv_has_add);
    TextView tvTitle = toastView.findViewById(R.id.tv_book_title);
    tvTitle.setText(bookTitle);
    // The flag is inverted: hasAdd true hides tv_has_add and hasAdd false shows it.
    tvHasAdd.setVisibility(hasAdd ? View.GONE : View.VISIBLE);
    // Any exception while applying the font is printed and ignored, so the toast still appears
    // with the default typeface.
    try {
      com.welbeno.welsara.icartoon.utils.ComicUtils
          .applyCustomFont(context, tvHasAdd);
      com.welbeno.welsara.icartoon.utils.ComicUtils
          .applyCustomFont(context, tvTitle);
    } catch (Exception e) {
      e.printStackTrace();
    }
    ZyToast zyToast = ZyToast.create(context, toastView, duration);
    zyToast.setToastGravity(Gravity.CENTER, 0, 0);
    zyToast.show();
  }

  public static void showTipResource(Context context, @StringRes int bookTitleRes, int duration, boolean hasAdd) {
    // The resource is resolved through App.getInstance() rather than the passed context, so it
    // uses the application's resources and configuration.
    showTip(context, App.getInstance().getString(bookTitleRes), duration, hasAdd);
  }

  public static void showTipResourceDefault(Context context, @StringRes int bookTitleRes, boolean hasAdd) {
    showTipResource(context, bookTitleRes, DEFAULT_DURATION, hasAdd);
  }

  public static void showTipDefault(Context context, CharSequence bookTitle, boolean hasAdd) {
    showTip(context, bookTitle, DEFAULT_DURATION, hasAdd);
  }
}
