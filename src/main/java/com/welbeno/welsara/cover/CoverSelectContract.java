/*
 * Defines the view callbacks and a base presenter for cover selection. The presenter keeps its
 * view through a WeakReference and collects Rx subscriptions; getView returns null until
 * attachView is called, and onDestroy disposes the subscriptions and drops the view.
 */
package com.welbeno.welsara.cover;

import android.app.Activity;

import com.welbeno.welsara.cover.model.bean.CoverSelectBean;
import com.welbeno.welsara.cover.model.bean.CoverSelectItemBean;

import java.lang.ref.WeakReference;

import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 自定义封面选择页的 MVP 约定
 */
public interface CoverSelectContract {

    interface View {
        Activity getActivity();

        void setUpSuccessView(CoverSelectBean data);

        void setUpFailureView(String message);

        void updateSelectBean(CoverSelectItemBean item);

        void cancelCoverSuccess(int position, CoverSelectItemBean item);
    }

    abstract class Presenter {
        /**
         * Weak, so the presenter alone doesn't keep the view alive; getView may return null once
         * the view is collected.
         */
        private WeakReference<View> viewRef;
        private final CompositeDisposable disposables = new CompositeDisposable();

        public void attachView(View view) {
            viewRef = new WeakReference<>(view);
        }

        protected View getView() {
            return viewRef != null ? viewRef.get() : null;
        }

        public boolean isViewAttached() {
            return getView() != null;
        }

        /**
         * Every subscription made through this transformer is disposed in onDestroy.
         */
        protected <T> ObservableTransformer<T, T> bindUntilDestroy() {
            // Each disposable is added when its stream subscribes; clear in onDestroy disposes
            // them all and leaves the container usable.
            return upstream -> upstream.doOnSubscribe(disposables::add);
        }

        public void onDestroy() {
            disposables.clear();
            if (viewRef != null) {
                viewRef.clear();
            }
        }

        /**
         * Package-private, unlike the other abstract methods, so only a subclass in this package
         * can implement it.
         */
        abstract void loadCoverData(String comicId);

        public abstract void loadData();

        public abstract void setCover(CoverSelectItemBean item);

        public abstract void cancelCover(int position, CoverSelectItemBean item);
    }
}
