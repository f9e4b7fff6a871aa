/*
 * Shows a cover list in a pager with an n/total counter and a long-press menu that either saves
 * the pressed image or makes the current item the comic's custom cover. initParams reads the
 * arguments set by getInstance before the adapter is built. mCurrPosition follows the pager and
 * picks the item that save, the menu label and the cover request act on. A successful cover
 * request rewrites the isCover flags in the list and posts a SET_COVER Intent on the default
 * EventBus for its subscribers.
 */
package com.welbeno.welsara.imagebrowser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.RetrofitClient;

import app.api.ApiUrls;

import butterknife.BindView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.cover.model.bean.CoverSelectItemBean;
import com.welbeno.welsara.cover.model.bean.SetCoverResultBean;
import com.welbeno.welsara.cover.model.source.CoverSelectAPI;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.listener.OnPageChangeListenerImp;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.DrawableUtils;
import com.welbeno.welsara.imagebrowser.component.ImageBrowserAdapter;
import com.welbeno.welsara.imagebrowser.component.ImageBrowserBottomDialog;
import com.welbeno.welsara.imagebrowser.component.MNViewPager;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ImageBrowserFragment extends BaseFragment {
    /**
     * Comic id sent with the cover request; it is null when the arguments lack it.
     */
    String mComicId;
    /**
     * Index of the item on screen: set from the arguments, then by onPageSelected, and read by the
     * counter, save, isCustomCover and setCover.
     */
    int mCurrPosition = 0;
    private boolean mIsHorizontalType;
    /**
     * Source of every lookup by mCurrPosition here; a null or empty list makes initParams ask the
     * host to go back.
     */
    ArrayList<CoverSelectItemBean> mSelectItemBeanArrayList;

    @BindView(R.id.numberIndicator)
    TextView mNumberIndicatorView;
    @BindView(R.id.viewPagerBrowser)
    MNViewPager mViewPager;
    /**
     * 适配器
     */
    ImageBrowserAdapter mImageBrowserAdapter;
    /**
     * 显示大图的控件
     */
    private ImageView mCurrImageView;
    /**
     * 底部dialog
     */
    private ImageBrowserBottomDialog mImageBrowserBottomDialog;
    /**
     * 封面设置接口
     */
    private CoverSelectAPI mCoverSelectAPI;


    /**
     * Packs the values under the activity's key constants and the literal comic_id key, which
     * initParams reads back; dataList must be serializable for putSerializable.
     */
    public static ImageBrowserFragment getInstance(String comicId, int currIndex, boolean isHorizontalType, ArrayList<CoverSelectItemBean> dataList) {
        ImageBrowserFragment fragment = new ImageBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("comic_id", comicId);
        bundle.putInt(ImageBrowserActivity.KEY_CURR_POSITION, currIndex);
        bundle.putBoolean(ImageBrowserActivity.KEY_HORIZONTAL_TYPE, isHorizontalType);
        bundle.putSerializable(ImageBrowserActivity.KEY_DATA_LIST, dataList);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView(Bundle bundle) {
        setContentView(R.layout.fragment_image_browser_layout);
    }

    @Override
    public void initData(Bundle bundle) {
        // Order matters: initParams fills the fields that the adapter and counter read. The
        // counter is set directly here because setCurrentItem runs before the page listener is
        // added, so no onPageSelected call covers the first page.
        initParams();
        initViewpager();
        refreshIndicatorView();
    }

    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mComicId = bundle.getString("comic_id", null);
            mCurrPosition = bundle.getInt(ImageBrowserActivity.KEY_CURR_POSITION, 0);
            mIsHorizontalType = bundle.getBoolean(ImageBrowserActivity.KEY_HORIZONTAL_TYPE, true);
            mSelectItemBeanArrayList = (ArrayList<CoverSelectItemBean>) bundle.getSerializable(ImageBrowserActivity.KEY_DATA_LIST);
        }
        // With no items the host is asked to go back, which in ImageBrowserActivity finishes it
        // with the exit animation.
        if (!hasData()) {
            getActivity().onBackPressed();
        }
    }

    private boolean hasData() {
        return CollectionUtils.isNotEmpty(mSelectItemBeanArrayList);
    }

    private void initViewpager(){
        mImageBrowserAdapter = new ImageBrowserAdapter(getActivity(), mIsHorizontalType, mSelectItemBeanArrayList);
        // A long press remembers the pressed ImageView for saveImage, then shows the dialog, built
        // on first use, with a label fitted to the current item.
        mImageBrowserAdapter.setOnLongClickListener(new ImageBrowserAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(ImageView imageView) {
                mCurrImageView = imageView;
                getDialog().show();
            }
        });
        // A single tap leaves through the same back path, so the exit animation plays.
        mImageBrowserAdapter.setOnClickListener(new ImageBrowserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageView imageView) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        mViewPager.setAdapter(mImageBrowserAdapter);
        mViewPager.setCurrentItem(mCurrPosition);
        mViewPager.addOnPageChangeListener(new OnPageChangeListenerImp() {
            @Override
            public void onPageSelected(int position) {
                // Keeps mCurrPosition in step with the page, so the counter, save and cover
                // actions use the item on screen.
                mCurrPosition = position;
                refreshIndicatorView();
            }
        });
    }

    private void refreshIndicatorView() {
        // The counter is 1-based: position 2 in a list of 5 reads 3/5.
        mNumberIndicatorView.setText((mCurrPosition + 1) + "/" + CollectionUtils.size(mSelectItemBeanArrayList));
    }

    @Override
    public void initListener(Bundle bundle) {

    }

    private ImageBrowserBottomDialog getDialog() {
        // Built once and reused; its single click handler tells the three buttons apart by view
        // id.
        if (mImageBrowserBottomDialog == null) {
            mImageBrowserBottomDialog = new ImageBrowserBottomDialog(getActivity());
            mImageBrowserBottomDialog.setButtonsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicUtils.trackClick(view);
                    int id = view.getId();
                    if (id == R.id.cancel) {
                        mImageBrowserBottomDialog.dismiss();
                    } else if (id == R.id.save) {
                        saveImage();
                    } else if (id == R.id.set_cover) {
                        dealWithSetCover();
                    }
                }
            });
        }
        // Refreshed on every call, so the set-cover label reflects isCover of the item shown now
        // even though the dialog itself is reused.
        mImageBrowserBottomDialog.updateSetCoverText(isCustomCover());
        return mImageBrowserBottomDialog;
    }

    private void dismissDialog() {
        if (mImageBrowserBottomDialog != null && mImageBrowserBottomDialog.isShowing()) {
            mImageBrowserBottomDialog.dismiss();
        }
    }

    private void saveImage() {
        //关闭弹框
        dismissDialog();
        // Nothing is saved until a long press has set mCurrImageView; the bitmap comes from that
        // view's drawing cache, and the boolean from saveBitmap picks the toast.
        if (mCurrImageView != null) {
            mCurrImageView.buildDrawingCache(true);
            mCurrImageView.buildDrawingCache();
            Bitmap bitmap = mCurrImageView.getDrawingCache();
            //保存相片
            String substring = getContext().getExternalFilesDir("") + "/" + mSelectItemBeanArrayList.get(mCurrPosition).coverName;
            if (DrawableUtils.saveBitmap(bitmap, substring)) {
                ToastHelper.getInstance().showToast(getActivity().getString(R.string.msg_save_success));
            } else {
                ToastHelper.getInstance().showToast(getActivity().getString(R.string.msg_save_failure));
            }
        }
    }

    private boolean isCustomCover() {
        // Needs mCurrPosition to be a valid index into the list.
        return mSelectItemBeanArrayList.get(mCurrPosition).isCover;
    }

    private CoverSelectAPI getCoverSelectApi() {
        // The Retrofit service is created on first use and cached for later requests.
        if (mCoverSelectAPI == null) {
            mCoverSelectAPI = RetrofitClient.getInstance().createService(CoverSelectAPI.class);
        }
        return mCoverSelectAPI;
    }

    private void dealWithSetCover() {
        // An item already marked as cover sends no request; the dialog closes and a toast says the
        // cover is already set.
        if (isCustomCover()) {
            mImageBrowserBottomDialog.dismiss();
            ToastHelper.getInstance().showToastRes(R.string.comic_cover_had_set);
        } else {
            setCover();
        }
    }

    @SuppressLint("AutoDispose")
    private void setCover() {
        final int position = mCurrPosition;
        // The request runs on the io scheduler and its callbacks on the main thread, where the
        // toasts, list updates and dialog dismissal take place.
        getCoverSelectApi().setCover(
                ApiUrls.buildSecureUrl("api/v1/comics/set_cover"),
                mComicId,
                mSelectItemBeanArrayList.get(position).customCoverId
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComicResponse<SetCoverResultBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComicResponse<SetCoverResultBean> setCoverResultBeanComicResponse) {
                        // When data is null or the activity is gone, nothing happens here; closing
                        // the dialog is left to onComplete in every case.
                        if (setCoverResultBeanComicResponse.getData() != null && ActivityUtils.isActivityAlive(getActivity())) {
                            if (setCoverResultBeanComicResponse.isSuccessful()) {
                                // The position is taken when the request is sent, not when the
                                // response arrives. Marking isCover makes the next getDialog flip
                                // the label and dealWithSetCover skip the request.
                                for (CoverSelectItemBean item : mSelectItemBeanArrayList) {
                                    // Clearing every flag before setting the captured item leaves
                                    // exactly one item marked as cover.
                                    item.isCover = false;
                                }
                                mSelectItemBeanArrayList.get(position).userCustomCoverId = setCoverResultBeanComicResponse.getData().userCustomCoverId;
                                mSelectItemBeanArrayList.get(position).isCover = true;
                                // Posted as a plain Intent object on EventBus, not as a system
                                // broadcast, so only subscribers taking an Intent event receive
                                // the position and the new userCustomCoverId.
                                Intent intent = new Intent("SET_COVER");
                                intent.putExtra(ImageBrowserActivity.KEY_CURR_POSITION, position);
                                intent.putExtra(ImageBrowserActivity.KEY_USER_CUSTOM_COVER_ID, setCoverResultBeanComicResponse.getData().userCustomCoverId);
                                EventBus.getDefault().post(intent);
                                ToastHelper.getInstance().showToast(getActivity().getString(R.string.set_cover_success));
                            } else {
                                ToastHelper.getInstance().showToast(getActivity().getString(R.string.msg_server_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (ActivityUtils.isActivityAlive(getActivity())) {
                            // The message depends on connectivity at the time of failure: server
                            // error when the network is up, network error otherwise.
                            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                                ToastHelper.getInstance().showToast(getActivity().getString(R.string.msg_server_error));
                            } else {
                                ToastHelper.getInstance().showToast(getActivity().getString(R.string.msg_network_error));
                            }
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Closes the dialog once the stream ends normally, whichever branch onNext
                        // took.
                        dismissDialog();
                    }
                });
    }


}
