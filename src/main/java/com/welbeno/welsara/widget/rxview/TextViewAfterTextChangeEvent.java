package com.welbeno.welsara.widget.rxview;

import android.text.Editable;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class TextViewAfterTextChangeEvent {
  /**
   * The package-private constructor keeps subclasses inside this package. Callers use create.
   */
  TextViewAfterTextChangeEvent() {
  }

  /**
   * Create a "text change" event for {@code view} and {@code editable} text.
   */
  @CheckResult
  @NonNull
  public static TextViewAfterTextChangeEvent create(@NonNull TextView view,
      @Nullable Editable editable) {
    // editable may be null, for example in the initial event from a TextView that has no editable
    // text.
    return new  TextChangeEventValue(view, editable);
  }

  /**
   * The new text editable of the view.
   */
  @Nullable
  public abstract Editable editable();


  /**
   * The view whose text has changed.
   */
  @NonNull
  public abstract TextView view();
}
