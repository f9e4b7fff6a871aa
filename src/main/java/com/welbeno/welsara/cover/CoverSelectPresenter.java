/*
 * Fetches the custom covers of one comic, and sets or clears the chosen cover, through three
 * secure API calls. loadCoverData stores the comic id that requestCoverList and setCover send, so
 * it has to be called before them. Every request runs on the IO scheduler, delivers on the main
 * thread, is composed with bindUntilDestroy, and reports back only while a view is attached. On a
 * request error, a connectivity check chooses between the server-error and network-error messages.
 */
package com.welbeno.welsara.cover;

import app.network.RetrofitClient;

import com.welbeno.welsara.R;
import com.welbeno.welsara.cover.model.bean.CoverSelectBean;
import com.welbeno.welsara.cover.model.bean.CoverSelectItemBean;
import com.welbeno.welsara.cover.model.bean.SetCoverResultBean;
import com.welbeno.welsara.cover.model.source.CoverSelectAPI;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;
import com.cytatro.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.api.ApiUrls;

public class CoverSelectPresenter extends CoverSelectContract.Presenter {

  /**
   * Created lazily by getApi on first use and then reused for every request.
   */
  private CoverSelectAPI coverSelectApi;
  /**
   * Null until loadCoverData runs; it is sent as-is with the list and set-cover requests.
   */
  private String comicId;


  private CoverSelectAPI getApi() {
    if (coverSelectApi == null) {
      coverSelectApi = RetrofitClient.getInstance().createService(CoverSelectAPI.class);
    }
    return coverSelectApi;
  }

  /*
        请求所有自定义封面列表
    */
  @Override
  public void loadData() {
    requestCoverList();
  }

  private void requestCoverList() {
    // Passes comicId straight to the API, so a null id is sent if loadCoverData was not called
    // first.
    getApi().requestComicCover(ApiUrls.buildSecureUrl("api/v1/comics/get_custom_cover_list"),
        comicId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.bindUntilDestroy())
        .subscribe(new Observer<ComicResponse<CoverSelectBean>>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(ComicResponse<CoverSelectBean> response) {
            // A successful response with null data is dropped with no view update. Nothing is
            // shown while the view is detached.
            if (isViewAttached()) {
              if (response.isSuccessful()) {
                if (response.getData() != null) {
                  getView().setUpSuccessView(response.getData());
                }
              } else {
                // A response that is not successful shows the failure view with the server-error
                // text, whatever its data.
                getView().setUpFailureView(getView().getActivity().getString(R.string.msg_server_error));
              }
            }
          }

          @Override
          public void onError(Throwable e) {
            if (isViewAttached()) {
              // When the device is connected, the error is reported as a server error; otherwise
              // it is reported as a network error. The same check is repeated in the other two
              // requests.
              if (NetworkUtils.isConnected(getView().getActivity())) {
                getView().setUpFailureView(getView().getActivity().getString(R.string.msg_server_error));
              } else {
                getView().setUpFailureView(getView().getActivity().getString(R.string.msg_network_error));
              }
            }
          }

          @Override
          public void onComplete() {

          }
        });
  }

  /*
      设置漫画自定义封面
   */
  @Override
  public void setCover(CoverSelectItemBean item) {
    // Sends the comic id with the item's customCoverId. On success the same item object is updated
    // in place and handed back to the view.
    getApi().setCover(ApiUrls.buildSecureUrl("api/v1/comics/set_cover"), comicId,
        item.customCoverId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.bindUntilDestroy())
        .subscribe(new Observer<ComicResponse<SetCoverResultBean>>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(ComicResponse<SetCoverResultBean> response) {
            // Data is checked before success, so a response with null data shows neither the
            // success update nor the error toast.
            if (response.getData() != null && isViewAttached()) {
              if (response.isSuccessful()) {
                // The returned id is kept on the item, because cancelCover sends it back.
                item.userCustomCoverId = response.getData().userCustomCoverId;
                item.isCover = true;
                getView().updateSelectBean(item);
                ToastHelper.getInstance().showToast(R.string.set_cover_success);
              } else {
                // A failure reported in the response appears only as a toast, while a request
                // error below switches to the failure view.
                ToastHelper.getInstance().showToastText(getView().getActivity().getString(R.string.msg_server_error));
              }
            }
          }

          @Override
          public void onError(Throwable e) {
            if (isViewAttached()) {
              if (NetworkUtils.isConnected(getView().getActivity())) {
                getView().setUpFailureView(getView().getActivity().getString(R.string.msg_server_error));
              } else {
                getView().setUpFailureView(getView().getActivity().getString(R.string.msg_network_error));
              }
            }
          }

          @Override
          public void onComplete() {

          }
        });
  }

  /*
      取消设置自定义封面
  */
  @Override
  public void cancelCover(final int position, final CoverSelectItemBean item) {
    // Cancels by the user cover id stored by setCover plus the item's direction type; comicId is
    // not sent.
    getApi().cancelCover(ApiUrls.buildSecureUrl("api/v1/comics/cancel_cover"),
        item.userCustomCoverId, item.directionType)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.bindUntilDestroy())
        .subscribe(new Observer<ComicResponse<Object>>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(ComicResponse<Object> response) {
            if (response.getData() != null && isViewAttached()) {
              if (response.isSuccessful()) {
                item.isCover = false;
                // Both fields are reset before the view is told, so cancelCoverSuccess receives
                // the item already unselected for the given position.
                item.userCustomCoverId = "0";
                getView().cancelCoverSuccess(position, item);
                ToastHelper.getInstance().showToast(R.string.cancel_cover_success);
              } else {
                getView().setUpFailureView(getView().getActivity().getString(R.string.msg_server_error));
              }
            }
          }

          @Override
          public void onError(Throwable e) {
            if (isViewAttached()) {
              if (NetworkUtils.isConnected(getView().getActivity())) {
                getView().setUpFailureView(getView().getActivity().getString(R.string.msg_server_error));
              } else {
                getView().setUpFailureView(getView().getActivity().getString(R.string.msg_network_error));
              }
            }
          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * Only records the id and starts no request, so loadData must follow to fetch the list.
   */
  @Override
  void loadCoverData(String comicId) {
    this.comicId = comicId;
  }
}
