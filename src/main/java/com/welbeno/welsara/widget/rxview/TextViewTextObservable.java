/*
 * Emits a TextView's current text once on subscribe, then the new text on every change reported by
 * onTextChanged. The watcher also serves as the Disposable: disposing it removes it from the view,
 * and changes that arrive after disposal are dropped.
 */
package com.welbeno.welsara.widget.rxview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class TextViewTextObservable extends com.welbeno.welsara.widget.rxview.InitialValueObservable<CharSequence> {
  private final TextView view;

  TextViewTextObservable(TextView view) {
    this.view = view;
  }

  @Override protected void subscribeListener(Observer<? super CharSequence> observer) {
    TextViewTextListener listener = new TextViewTextListener(view, observer);
    // The Disposable is handed over before the watcher is added, so no change reaches an observer
    // that has not yet received onSubscribe.
    observer.onSubscribe(listener);
    view.addTextChangedListener(listener);
  }

  @Override protected CharSequence getInitialValue() {
    return view.getText();
  }

  static final class TextViewTextListener extends MainThreadDisposable implements TextWatcher {
    private final TextView view;
    private final Observer<? super CharSequence> observer;

    TextViewTextListener(TextView view, Observer<? super CharSequence> observer) {
      this.view = view;
      this.observer = observer;
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Drops changes that arrive between dispose and the watcher's removal, since
      // MainThreadDisposable may post the removal to the main thread.
      if (!isDisposed()) {
        observer.onNext(s);
      }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void afterTextChanged(Editable s) {
    }

    @Override protected void onDispose() {
      view.removeTextChangedListener(this);
    }
  }
}
