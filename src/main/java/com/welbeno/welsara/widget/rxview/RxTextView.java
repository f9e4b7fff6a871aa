package com.welbeno.welsara.widget.rxview;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.core.util.Preconditions;

/** Static factory methods for creating {@linkplain InitialValueObservable observables} and other
 * utilities for {@link TextView}. */
public final class RxTextView {
  /**
   * This class only holds static factories, so even a reflective constructor call fails.
   */
  private RxTextView() {
    throw new AssertionError("No instances.");
  }

  /**
   * Create an {@link InitialValueObservable} of text change events for {@code view}.
   * <p>
   * <em>Note:</em> A value will be emitted immediately on subscribe.
   */
  @SuppressLint("RestrictedApi")
  @CheckResult @NonNull
  public static InitialValueObservable<TextViewAfterTextChangeEvent> textChangeEvents(
      @NonNull TextView view) {
    // A null view fails here, when the observable is created, instead of at subscribe time.
    Preconditions.checkNotNull(view, "view == null");
    return new TextViewAfterTextChangeObservable(view);
  }

  /**
   * Create an {@link InitialValueObservable} of {@link CharSequence} values for {@code view}.
   * <p>
   * <em>Warning:</em> The created observable keeps a strong reference to {@code view}. Unsubscribe 
   * to free this reference.
   * <p>
   * <em>Note:</em> A value will be emitted immediately on subscribe.
   */
  @SuppressLint("RestrictedApi")
  @CheckResult @NonNull
  public static InitialValueObservable<CharSequence> text(@NonNull TextView view) {
    Preconditions.checkNotNull(view, "view == null");
    // Each subscription adds its own TextWatcher to the view, and disposing removes it again.
    return new TextViewTextObservable(view);
  }
}
