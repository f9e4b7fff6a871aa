/*
 * Lets the user search comics by keyword inside ChasingSelectActivity, show the results in a
 * three-column grid, and bind or swap a chasing slot to a chosen comic. The trimmed key goes to
 * the presenter's searchComic, and the presenter answers through onSuccess or setDataFail, which
 * drive the loading view. Choosing a comic opens one reused ChasingConfirmDialog whose type picks
 * the next step: 0 confirms a bind, 2 confirms a change, and 1 and 3 show the result after
 * bindComicSuccess or changeComicSuccess. The chasing record and the bound comic id list are read
 * from the host activity by casting it, and both success callbacks edit that shared list.
 */
package com.welbeno.welsara.mine.chasing.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpFragment;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.chasing.adapter.ChasingSearchComicAdapter;
import com.welbeno.welsara.mine.chasing.bean.ChasingBean;
import com.welbeno.welsara.mine.chasing.bean.ChasingComicBean;
import com.welbeno.welsara.mine.chasing.dialog.ChasingConfirmDialog;
import com.welbeno.welsara.mine.chasing.presenter.ChasingSearchFragmentPresenter;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.welsara.business.PageInfoManager;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.softinput.KeyboardUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ChasingSearchFragment extends BaseMvpFragment<ChasingSearchFragment, ChasingSearchFragmentPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView canContentView;

    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.editText)
    AppCompatEditText editText;
    @BindView(R.id.iv_clear)
    View iv_clear;

    private ChasingSearchComicAdapter mAdapter;
    /**
     * Both hold dp counts until initView converts them to pixels in place; the spacing provider
     * reads these fields on every call, so the conversion must happen before initRecycler.
     */
    private int dp_14 = 14;
    private int dp_7 = 7;
    private ChasingConfirmDialog chasingConfirmDialog;

    public static ChasingSearchFragment getInstance() {
        return new ChasingSearchFragment();
    }

    @Override
    protected Class<ChasingSearchFragmentPresenter> getPresenterClass() {
        return ChasingSearchFragmentPresenter.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ReportHelper.getInstance().report(ReportParams.obtainBuilder().setPageName("ChasingSearch").build());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_chasing_search);
        dp_7 = DensityUtils.dp2px(dp_7);
        dp_14 = DensityUtils.dp2px(dp_14);
        delayShowSoftInput();
        initRecycler();
    }

    private void initRecycler() {
        mAdapter = new ChasingSearchComicAdapter(getContext());
        mAdapter.setHasStableIds(true);
        // The selected ids come from the host activity's list, which bindComicSuccess and
        // changeComicSuccess later edit before calling notifyDataSetChanged.
        mAdapter.setSelectedIds(getBindComicIds());
        canContentView.setAdapter(mAdapter);
        canContentView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Every item gets the same spacing pair regardless of position, using the pixel values
        // converted in initView, for example 14dp and 7dp.
        canContentView.addItemDecoration(new VerticalItemDecoration.Builder(getContext()).showLastDivider().color(0).spacingProvider(new FlexibleItemDecoration.SpacingProvider() {
            @Override
            public int[] getSpacing(int i, RecyclerView recyclerView) {
                return new int[]{dp_14, dp_7};
            }
        }).build());
        canContentView.setHasFixedSize(true);

        mAdapter.setListener(new ChasingSearchComicAdapter.ComicSearchActionListener() {
            @Override
            public void onChooseClick(ChasingComicBean bean) {
                if (getChasingBean() != null && bean != null) {
                    if (getChasingBean().chasing_info_type == 1) {
                        showChasingDialog(getChasingBean(), bean.comic_id + "", bean.comic_name, 0);
                    } else if (getChasingBean().chasing_info_type == 2) {
                        showChasingDialog(getChasingBean(), bean.comic_id + "", bean.comic_name, 2);
                    }
                }
            }

            @Override
            public void onItemClick(ChasingComicBean bean) {
                if (bean != null) {
                    ComicUtils.startComicDetailWithGoto(null, getActivity(), bean.comic_id + "", bean.comic_name, false);
                }
            }
        });
    }

    /**
     * Waits one 100 ms tick on the main thread before raising the keyboard. The subscription is
     * tied to the fragment through bindLifecycle, and editText is null-checked because the views
     * may already be unbound when the tick arrives.
     */
    private void delayShowSoftInput() {
        RxUtils.intervalMillisOnMain(100L).take(1).as(bindLifecycle()).subscribe(new RxUtils.EmptyConsumer<Long>() {
            @Override
            public void accept(Long integer) throws Exception {
                super.accept(integer);
                if (editText != null) {
                    KeyboardUtils.showSoftInput(editText);
                }
            }
        }, new RxUtils.ErrorConsumer());
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        // Retry repeats the search with whatever key is in the box now, after putting the loading
        // view back into its loading state.
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showState(true, false, "");
                KeyboardUtils.hideSoftInput(getActivity());
                editText.clearFocus();
                mPresenter.searchComic(getKey());
            }
        });
    }

    /**
     * Empties the grid and hides the loading view before clearing the text. Clearing the text
     * fires onTextChanged, which then hides this icon.
     */
    @OnClick(R.id.iv_clear)
    public void onClick(View v) {
        mAdapter.setItems(new ArrayList<>());
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
        editText.setText("");
    }

    @OnTextChanged(R.id.editText)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon is shown only while the trimmed key is non-empty, so a box holding only
        // spaces keeps it hidden.
        iv_clear.setVisibility(TextUtils.isEmpty(getKey()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // The dialog's listener calls into this fragment and the presenter, so it is detached once
        // the fragment is destroyed.
        PageInfoManager.get().popWithAppViewScreen(this);
        super.onDestroy();
        if (chasingConfirmDialog != null) {
            chasingConfirmDialog.setListener(null);
        }
    }

    @OnEditorAction(R.id.editText)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String searchKey = getKey();
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            if (event != null && KeyEvent.ACTION_DOWN != event.getAction()) {
                return true;
            }
            if (TextUtils.isEmpty(searchKey)) {
                ToastHelper.getInstance().showToast(R.string.search_toast);
                return false;
            }
            // Clears the old results and shows loading before the request, so stale items never
            // sit under a new search.
            mAdapter.setItems(new ArrayList<>());
            loadingView.showState(true, false, "");
            loadingView.setVisibility(View.VISIBLE);
            KeyboardUtils.hideSoftInput(getActivity());
            editText.clearFocus();
            // 请求搜索接口
            mPresenter.searchComic(getKey());
            EggManager.getInstance().triggerEgg(13);
            return true;
        }
        return false;
    }

    /**
     * Only a null list shows the empty-state message. A non-null empty list hides the loading view
     * and leaves the grid blank.
     */
    public void onSuccess(List<ChasingComicBean> datas) {
        loadingView.stopLoading();
        if (datas == null) {
            mAdapter.setItems(new ArrayList<>());
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(false, false, getString(R.string.chasing_search_empty));
        } else {
            mAdapter.setItems(datas);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the blocking dialog that the confirm handler opened before calling bindComic or
     * changeComic.
     */
    public void operateError() {
        closeNoCancelDialog();
    }

    /**
     * 绑定成功
     */
    public void bindComicSuccess(ChasingBean bean, String comicId, String comicName) {
        // Adding the new id to the activity's list makes the grid and any later screen that reads
        // it treat this comic as bound.
        getBindComicIds().add(comicId);
        mAdapter.notifyDataSetChanged();
        showChasingDialog(bean, comicId, comicName, 1);
    }

    /**
     * 更换成功
     */
    public void changeComicSuccess(ChasingBean bean, String comicId, String comicName) {
        // The old comic of the slot (bean.comic_id) is removed before the new id is added, so the
        // slot still accounts for one entry in the list.
        getBindComicIds().remove(bean.comic_id + "");
        getBindComicIds().add(comicId);
        mAdapter.notifyDataSetChanged();
        showChasingDialog(bean, comicId, comicName, 3);
    }

    public void setDataFail() {
        loadingView.stopLoading();
        // Failure stops the spinner and uses a different showState flag from the empty case, with
        // no message text.
        loadingView.showState(false, true, null);
    }

    /**
     * Creates the dialog and its listener only once, then reuses them. Each call just pushes the
     * new bean, comic and type into the dialog. The listener reads the values the dialog hands
     * back rather than this call's parameters, so reuse does not show stale data.
     */
    public void showChasingDialog(final ChasingBean bean, final String comicId, final String comicName, int type) {
        if (getContext() == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        if (chasingConfirmDialog == null) {
            chasingConfirmDialog = new ChasingConfirmDialog(getContext());
            chasingConfirmDialog.setListener(new ChasingConfirmDialog.ChasingConfirmListener() {

                @Override
                public void onConfirmClick(View confirmView, ChasingBean chasingBean, String comicId, String comicName, int type) {
                    switch (type) {
                        case 0:
                            chasingConfirmDialog.dismiss();
                            showNoCancelDialog(false, "");
                            mPresenter.bindComic(chasingBean, comicId, comicName);
                            break;
                        case 2:
                            // If the user's diamonds are fewer than the change price, the recharge
                            // screen opens and the dialog stays up. For example, 50 diamonds
                            // against a price of 80 opens recharge, while 80 against 80 goes on to
                            // the change.
                            if (UserManager.getInstance().getDiamonds() < chasingBean.changed_price) {
                                RechargeActivity.startActivity(getActivity());
                            } else {
                                chasingConfirmDialog.dismiss();
                                showNoCancelDialog(false, "");
                                mPresenter.changeComic(chasingBean, comicId, comicName);
                            }
                            break;
                        // Cases 3 and 1 are the post-success dialogs: confirming opens the new
                        // comic's detail page and closes the host activity.
                        case 3:
                            ComicUtils.startComicDetailSimple(confirmView, getContext(), comicId, comicName);
                            finish();
                            break;
                        case 1:
                            ComicUtils.startComicDetailSimple(confirmView, getContext(), comicId, comicName);
                            finish();
                            break;
                    }
                }

                @Override
                public void onCloseClick(View closeView, int type) {
                    // Closing a post-success dialog (types 1 and 3) also leaves the screen,
                    // because the bind has already happened. Closing a confirmation only dismisses
                    // it.
                    switch (type) {
                        case 3:
                        case 1:
                            finish();
                            break;
                        default:
                            chasingConfirmDialog.dismiss();
                            break;
                    }
                }
            });
        }
        chasingConfirmDialog.setChasingBean(bean).setComicId(comicId).setComicName(comicName).setType(type).show();
    }

    private void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * When the fragment is detached this returns a fresh empty list, so any ids added to it then
     * are lost.
     */
    public ArrayList<String> getBindComicIds() {
        if (getActivity() != null) {
            return ((ChasingSelectActivity) getActivity()).getBindComicIds();
        }
        return new ArrayList<>();
    }

    public ChasingBean getChasingBean() {
        if (getActivity() != null) {
            return ((ChasingSelectActivity) getActivity()).getChasingBean();
        }
        return null;
    }

    /**
     * Returns the trimmed text, or "" when the box has no Editable.
     */
    private String getKey() {
        if (editText.getText() != null) {
            return editText.getText().toString().trim();
        }
        return "";
    }
}
