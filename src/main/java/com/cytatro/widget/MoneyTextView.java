/*
 * A TextView that shows its text in the font loaded from fonts/money.otf in the app assets. The
 * Typeface is created once and shared by every instance.
 */
package com.cytatro.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * <p>加载现从资源中找出字体在显示
 */
public class MoneyTextView extends AppCompatTextView {

  private static volatile Typeface typeface;

  public MoneyTextView(final Context context) {
    this(context, null);
  }

  private void setCustomFont(Context context) {

    // Double-checked locking on the volatile field means only the first caller loads the file.
    if (typeface == null) {
      synchronized (MoneyTextView.class) {
        if (typeface == null) {
          typeface = Typeface.createFromAsset(context.getAssets(), "fonts/money.otf");
        }
      }
    }
    setTypeface(typeface);
  }

  public MoneyTextView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    setCustomFont(context);
  }

}
