/*
 * Holds the view and its editable text for one after-text-change event; both are set once in the
 * constructor and only read back. Instances come from TextViewAfterTextChangeEvent.create.
 */
package com.welbeno.welsara.widget.rxview;

import android.text.Editable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextChangeEventValue extends TextViewAfterTextChangeEvent {
  private TextView view;

  private Editable editable;

  public TextChangeEventValue(@NonNull TextView view,
      @Nullable Editable editable) {
    this.view = view;
    this.editable = editable;
  }

  @Override
  @Nullable
  public Editable editable() {
    return editable;
  }

  @Override
  @NonNull
  public TextView view() {
    return view;
  }
}
