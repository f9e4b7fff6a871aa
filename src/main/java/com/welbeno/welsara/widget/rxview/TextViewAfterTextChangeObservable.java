/*
 * Emits an event holding the view and its editable text once on subscribe, then after each text
 * change. subscribeListener creates a watcher that also serves as the subscriber's Disposable,
 * hands it to onSubscribe, and only then registers it on the view. Disposing removes the watcher
 * from the view on the main thread.
 */
package com.welbeno.welsara.widget.rxview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class TextViewAfterTextChangeObservable
    extends com.welbeno.welsara.widget.rxview.InitialValueObservable<TextViewAfterTextChangeEvent> {
  private final TextView view;

  TextViewAfterTextChangeObservable(TextView view) {
    this.view = view;
  }

  @Override protected void subscribeListener(Observer<? super TextViewAfterTextChangeEvent> observer) {
    TextViewAfterTextListener listener = new TextViewAfterTextListener(view, observer);
    // onSubscribe comes before registration, so the observer holds the Disposable before any
    // change can reach it.
    observer.onSubscribe(listener);
    view.addTextChangedListener(listener);
  }

  @Override protected TextViewAfterTextChangeEvent getInitialValue() {
    TextView v = view;
    // getEditableText returns null when the view's text is not editable, so the initial event may
    // carry a null editable.
    return TextViewAfterTextChangeEvent.create(v, v.getEditableText());
  }

  static final class TextViewAfterTextListener extends MainThreadDisposable implements TextWatcher {
    private final TextView view;
    private final Observer<? super TextViewAfterTextChangeEvent> observer;

    TextViewAfterTextListener(TextView view, Observer<? super TextViewAfterTextChangeEvent> observer) {
      this.view = view;
      this.observer = observer;
    }

    @Override protected void onDispose() {
      view.removeTextChangedListener(this);
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void afterTextChanged(Editable s) {
      // Fires once per edit, after the change has been applied, with the Editable passed in by the
      // view.
      observer.onNext(TextViewAfterTextChangeEvent.create(view, s));
    }
  }
}
