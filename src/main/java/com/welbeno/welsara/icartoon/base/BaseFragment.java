/*
 * Base fragment that builds its content view once through subclass hooks and keeps it across view
 * re-creation, wiring ButterKnife, EventBus, a message handler, ViewModel providers and a blocking
 * dialog. onCreate sets up the handler, EventBus, notch observer and initViewModel. onCreateView
 * runs initView, initPresenter and initListener only while no view is cached, and onViewCreated
 * then calls initData. Subclasses must call setContentView from initView, because onCreateView
 * returns whatever it set. The cached view and per-TAG subscriptions live until onDestroy, which
 * tears everything down in one place.
 */
package com.welbeno.welsara.icartoon.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.canyinghao.canokhttp.CanCallManager;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.ViewModelManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.dialog.NoCancelDialog;
import com.welsara.business.PageInfoManager;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.ViewUtils;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements Handler.Callback {
    /**
     * Only grows from the notch observer, though getStatusBarHeight overwrites it with the current
     * inset.
     */
    private int mStatusBarHeight;
    /**
     * Kept across onDestroyView/onCreateView pairs and cleared only in onDestroy, so the same view
     * object is reused when the fragment's view is recreated.
     */
    private View mContentView;
    public FragmentActivity mActivity;
    /**
     * Computed once at construction; it keys the Rx disposables and network calls that onDestroy
     * cancels by tag.
     */
    protected String TAG = toString();
    private LayoutInflater mInflater;
    private Unbinder unbinder;
    /**
     * Null before onCreate and after onDestroy, which makes the message helpers no-ops outside
     * that span.
     */
    private SoftCallbackHandler handlerProxy;
    //用于记录调用监听原始数据的次数，避免多次如onResume的多次调用而导致句柄的泄露
    private int observeSourceDataCallState;
    // Activity级别的ViewModelProvider
    private ViewModelProvider mActivityProvider;
    private ViewModelProvider mFragmentProvider;

    /**
     * Skipped on notched screens; otherwise each notch height emission rereads the top inset, and
     * only a larger value is kept and reported. Example: stored 0, inset 24 → stored 24 and
     * checkStatusBarHeightChange(true); a later 20 is ignored.
     */
    private void addNotchListener() {
        //若有刘海屏则跳过
        if (ScreenNotchHelper.getInstance().hasNotch()) {
            return;
        }
        // Observing with this fragment as owner ties the observer to its lifecycle, so it is
        // removed when the fragment is destroyed.
        ScreenNotchHelper.getInstance().notchHeight.observe(this, integer -> {
            int newStatusBarHeight = ScreenNotchHelper.getInstance().getTopInset();
            if (newStatusBarHeight > mStatusBarHeight) {
                mStatusBarHeight = newStatusBarHeight;
                checkStatusBarHeightChange(true);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler holds this fragment only through a soft reference and runs messages on the
        // main looper.
        handlerProxy = new SoftCallbackHandler(Looper.getMainLooper(), this);
        registerEventBus();
        addNotchListener();
        initViewModel();
    }

    public <T> AutoDisposeConverter<T> bindLifecycle() {
        return RxUtils.autoDisposeOnDestroy(this);
    }

    public <T> AutoDisposeConverter<T> bindLifecycle(Lifecycle.Event event) {
        return RxUtils.autoDispose(this, event);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, including when the cached view is reused, while the init
        // hooks in onCreateView run only once per cached view.
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;

        // Registers again because onDestroyView unregisters; the isRegistered check prevents a
        // second registration.
        registerEventBus();

        if (mContentView == null) {
            // Exceptions from subclass init are printed and clear the partly built view, so a
            // half-initialized view is never cached; the fragment then shows no view.
            try {
                initView(savedInstanceState);
                initPresenter();
                initListener(savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
                mContentView = null;
            }

        }

        // The cached view may still be attached to the previous container; detaching it first lets
        // the framework add it again.
        ViewUtils.removeFromParent(mContentView);
        return mContentView;
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        PageInfoManager.get().onResume(this);
        // The counter is raised by observeSourceData itself, so an override that skips super will
        // be called on every resume.
        if (observeSourceDataCallState < 1) {
            observeSourceData();
        }
    }


    @Override
    @CallSuper
    public void onDestroy() {
        // Cancels the disposables added through addDisposable and the network calls registered
        // under this fragment's TAG.
        RxUtils.disposeByTag(TAG);
        CanCallManager.cancelCallByTag(TAG);
        closeNoCancelDialog();

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        unRegisterEventBus();

        if (handlerProxy != null) {
            handlerProxy.release();
            handlerProxy = null;
        }

        super.onDestroy();
        // Reset here, not in onDestroyView, so the view and the data observation outlive view
        // re-creation but not the fragment.
        mContentView = null;
        observeSourceDataCallState = 0;
    }

    @Override
    public void onDestroyView() {
        // Detaching the content view from its parent keeps it free for the next onCreateView to
        // return.
        ViewUtils.removeFromParent(getContentView());
        unRegisterEventBus();
        super.onDestroyView();
        PageInfoManager.get().onDestroy(this);
    }

    public void removeMessages(int what) {
        if (handlerProxy != null) {
            handlerProxy.removeMessages(what);
        }
    }

    public void sendEmptyMessage(int what) {
        if (handlerProxy != null) {
            handlerProxy.sendEmptyMessage(what);
        }
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        if (handlerProxy != null) {
            handlerProxy.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /**
     * Receives messages posted through the sendEmptyMessage helpers; the default handles none.
     */
    @Override
    public boolean handleMessage(@NonNull Message message) {
        return false;
    }

    public abstract void initView(Bundle savedInstanceState);

    protected void initPresenter() {

    }

    /**
     * 初始化ViewModel
     */
    protected void initViewModel() {

    }
    /**
     * 监听加载的原始数据
     * 注：此方法多次调用将会导致句柄的多次添加而泄露的问题，请做好判断
     */
    @CallSuper
    protected void observeSourceData() {
        // onResume calls this only while the count is below 1, so it runs once per fragment until
        // onDestroy resets the count.
        observeSourceDataCallState++;
    }

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initListener(Bundle savedInstanceState);

    /**
     * Searches only the cached content view; returns null before setContentView.
     */
    public View findViewById(int id) {
        View view = getContentView();
        if (view != null) {
            return view.findViewById(id);
        }

        return null;
    }

    public boolean isRegisterEventBus() {
        return false;
    }

    private void registerEventBus() {
        // Does nothing unless a subclass overrides isRegisterEventBus to return true.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegisterEventBus() {
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected View getContentView() {
        return mContentView;
    }

    public void setContentView(int layoutId) {
        // Uses the inflater captured in onCreateView, so this works only from initView or later;
        // with a null root, the layout's own root layout params are not applied at inflation.
        setContentView(mInflater.inflate(layoutId, null));
    }

    public void setContentView(View view) {
        mContentView = view;
        unbinder = ButterKnife.bind(this, view);
    }

    public int getActionBarSize() {

        TypedValue tv = new TypedValue();
        int[] abSzAttr = new int[]{R.attr.actionBarSize};

        // tv is fresh, so tv.data is 0 here; getDimensionPixelSize yields -1 when no value is
        // found.
        TypedArray va = mActivity.obtainStyledAttributes(tv.data, abSzAttr);
        int actionBarSize = va.getDimensionPixelSize(0, -1);
        va.recycle();

        return actionBarSize;
    }

    /**
     * 将内容视图中的TextView设置为自定义字体
     */
    public void changeFont() {
        if (getContentView() instanceof ViewGroup) {
            recursiveConvenienceTextView((ViewGroup) getContentView());
        }
    }

    /**
     * Depth-first walk that applies the custom font to every TextView, including subclasses such
     * as Button and EditText, and descends into every nested ViewGroup.
     */
    private void recursiveConvenienceTextView(ViewGroup viewGroup) {
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View view = viewGroup.getChildAt(index);
            if (view instanceof TextView) {
                ComicUtils.applyCustomFont(mActivity, (TextView) view);

            }
            if (view instanceof ViewGroup) {
                recursiveConvenienceTextView((ViewGroup) view);
            }
        }
    }

    public boolean onBackPressed() {
        return true;
    }

    public void addDisposable(Disposable d) {
        RxUtils.addDisposable(TAG, d);
    }

    public void checkStatusBarHeightChange(boolean changed) {

    }

    public int getStatusBarHeight() {
        mStatusBarHeight = ScreenNotchHelper.getInstance().getTopInset();
        return mStatusBarHeight;
    }

    /**
     * 获得场景名字
     */
    public String getBaseScreenName() {
        // TextUtils.isEmpty also covers null, so a subclass returning null also falls back to the
        // report name.
        if (!TextUtils.isEmpty(getScreenName())) {
            return getScreenName();
        }
        return ReportParams.getFragmentName(this);
    }

    /**
     * 实现该方法，获得场景名字
     */
    public String getScreenName() {
        return "";
    }

    /**
     * 判断是否为平板
     *
     * @return 是否为平板
     */
    public boolean isPad() {
        return PadUtils.isPad();
    }

    /**
     * 获取Activity级别的ViewModel
     *
     * @param modelClass ViewModel的类型
     * @param <T>        ViewModel泛型
     * @return ViewModel泛型实例
     */
    protected <T extends ViewModel> T getActivityScopeViewModel(@NonNull final Class<T> modelClass) {
        if (mActivityProvider == null) {
            // Needs mActivity, so this is valid only after onAttach; the provider is built once
            // and reused across calls.
            mActivityProvider = new ViewModelProvider(mActivity);
        }
        return mActivityProvider.get(modelClass);
    }

    /**
     * 获取Fragment级别的ViewModel
     *
     * @param modelClass ViewModel的类型
     * @param <T>        ViewModel泛型
     * @return ViewModel泛型实例
     */
    protected <T extends ViewModel> T getFragmentScopeViewModel(@NonNull final Class<T> modelClass) {
        if (mFragmentProvider == null) {
            // Scoped to this fragment, so its instances are cleared with the fragment, unlike the
            // activity scope.
            mFragmentProvider = new ViewModelProvider(this);
        }
        return mFragmentProvider.get(modelClass);
    }

    /**
     * 获取应用级别的ViewModel
     *
     * @param modelClass ViewModel的类型
     * @param <T>        ViewModel泛型
     * @return ViewModel泛型实例
     */
    protected <T extends ViewModel> T getApplicationScopeViewModel(@NonNull final Class<T> modelClass) {
        return ViewModelManager.getInstance().getViewModel(modelClass);
    }

    private NoCancelDialog noCancelDialog;

    /**
     * Idempotent: with no dialog it only resets the field, which onDestroy relies on.
     */
    protected void closeNoCancelDialog() {
        if (noCancelDialog != null) {
            noCancelDialog.dismiss();
            noCancelDialog.releaseResources();
        }
        noCancelDialog = null;
    }

    /**
     * The message and cancel flags apply only when the dialog is first created; later calls reuse
     * the existing dialog and just show it again if it is hidden. Nothing happens while the
     * activity is missing or finishing.
     */
    protected void showNoCancelDialog(boolean canCancel, @NonNull String msg) {
        if (noCancelDialog == null) {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            noCancelDialog = new NoCancelDialog(mActivity);
            noCancelDialog.setMessageText(msg);
            noCancelDialog.setCancelable(canCancel);
            noCancelDialog.setCanceledOnTouchOutside(canCancel);
            noCancelDialog.show();
        } else {
            if (mActivity == null || mActivity.isFinishing() || noCancelDialog.isShowing()) {
                return;
            }
            noCancelDialog.show();
        }

    }
}
