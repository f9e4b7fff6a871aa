/*
 * Shows a wheel of nickname suggestions loaded through the presenter and returns the chosen one as
 * an activity result under RESULT_KEY. Loading starts in bindListeners and can be retried from the
 * loading view, and the wheel keeps selectedNickName in step with its current entry. The random
 * button copies the loaded names into a pick pool. After a short delay it draws one name at a
 * time, removing each drawn name so later draws in the same round cannot repeat it.
 */
package com.welbeno.welsara.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.wheelview.OnWheelChangedListener;
import com.cytatro.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PersonalNickNamePickerActivity extends BaseMvpSwipeBackActivity<NickNamePickerContract.NickNameView, PersonalNickNamePickerPresenter> {

    public static final String RESULT_KEY = "RESULT_CALL_BACK_NICK_NAME";
    public static final String VIEW_TAG = "PersonalNickNamePickerView";
    @BindView(R.id.view_nick_name_wheel)
    WheelView viewNickNameWheel;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    /**
     * Name returned on confirm. It is set from the wheel or from an accepted random draw, and
     * stays null until names load.
     */
    private String selectedNickName;
    /**
     * nickNames is the loaded list backing the wheel. pickPool is a per-round copy that shrinks
     * with each draw; it is null before the first round and after a draw is accepted.
     */
    private List<String> nickNames, pickPool;
    private Random random;

    public NickNameCallback getCallback() {
        return callback;
    }

    public void setCallback(NickNameCallback callback) {
        this.callback = callback;
    }

    private NickNameCallback callback;

    /**
     * Posted on the wheel view so the draw runs after the delay set in startPick.
     */
    private final Runnable pickRunnable = new Runnable() {
        @Override
        public void run() {
            pickRandomName();
        }
    };

    private void initView() {
        viewNickNameWheel.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                selectedNickName = nickNames.get(newIndex);
            }
        });
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindListeners(null);
            }
        });
    }

    /**
     * Confirm puts selectedNickName into the result intent with RESULT_OK; otherwise
     * RESULT_CANCELED is set with no data. Both paths close the activity.
     */
    private void finishWithResult(boolean confirm) {
        if (confirm) {
            final Intent i = new Intent();
            i.putExtra(RESULT_KEY, selectedNickName);
            setResult(RESULT_OK, i);
        } else setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Returns early once the pool is empty, so with 3 names, three draws succeed and a fourth
     * "draw again" does nothing. Removing a pending runnable first keeps only one draw scheduled,
     * and the loading dialog covers the 800 ms delay.
     */
    private void startPick() {
        if (CollectionUtils.isListEmpty(pickPool)) return;
        viewNickNameWheel.removeCallbacks(pickRunnable);
        showLoadingDialog(getString(R.string.hint_pick_name_ing));
        viewNickNameWheel.postDelayed(pickRunnable, 800);
    }

    private void pickRandomName() {
        dismissLoadingDialog();
        if (random == null) random = new Random();
        // nextInt yields 0 to size-1, and the pool is non-empty here because startPick returns
        // early on an empty pool.
        final int index = random.nextInt(pickPool.size());
        final String pickOne = CollectionUtils.safeGet(pickPool, index);
        pickPool.remove(index);
        new CustomDialog.Builder(this)
                .setTitle("你抽到的昵称是")
                .setMessage(pickOne)
                .setPositiveButton("确定使用", true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence realTitle, boolean[] isChecked) {
                        // Accepting stores the drawn name, finishes with it as the result, and
                        // then drops the pool.
                        selectedNickName = pickOne;
                        right.callOnClick();
                        dialog.dismiss();
                        finishWithResult(true);
                        pickPool.clear();
                        pickPool = null;
                    }
                }).setNegativeButton("再抽一次", true, new CanDialogInterface.OnClickListener() {
            @Override
            public void onClick(CanBaseDialog canDialog, int which, CharSequence realTitle, boolean[] isChecked) {
                startPick();
                canDialog.dismiss();
            }
        }).build().show();
    }

    @Override
    protected Class<PersonalNickNamePickerPresenter> getPresenterClass() {
        return PersonalNickNamePickerPresenter.class;
    }

    @Override
    public void initParams(Bundle state) {
        super.initParams(state);
        setContentView(R.layout.dialog_personal_nick_name_picker);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent)
                , ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    /**
     * Any id other than the right and random buttons falls into the cancel branch together with
     * left.
     */
    @OnClick({R.id.left, R.id.right, R.id.iv_random_nick_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
            default:
                cancel();
                break;
            case R.id.right:
                finishWithResult(true);
                break;
            case R.id.iv_random_nick_name:
                // Each round starts from a fresh copy of all loaded names, so names drawn in an
                // earlier round can come up again.
                if (CollectionUtils.isListEmpty(nickNames)) return;
                pickPool = new ArrayList<>(nickNames);
                startPick();
                break;
        }
    }

    @Override
    public void bindListeners(Bundle state) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showState(true, false, "");
        loadNickNames();
    }

    private void cancel() {
        finishWithResult(false);
    }

    private void loadNickNames() {
        presenter.fetchNickNames(new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                // A null or empty list is routed to onFail(null), which shows the retry state
                // without a toast.
                if (CollectionUtils.isListNotEmpty(data)) {
                    loadingView.setVisibility(View.GONE);
                    nickNames = data;
                    loadingView.showState(false, false, "");
                    viewNickNameWheel.setEntries(nickNames);
                    // Uses the wheel's current index for the first selection, so confirming
                    // without scrolling still returns a name.
                    selectedNickName = CollectionUtils.safeGet(nickNames, viewNickNameWheel.getCurrentIndex());
                } else onFail(null);
            }

            @Override
            public void onFail(Throwable e) {
                // Names loaded earlier stay usable, and the loading view is simply hidden; without
                // them the retry state is shown instead.
                if (!CollectionUtils.isListEmpty(nickNames)) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.showState(false, false, "");
                } else
                    loadingView.showState(false, true, getString(R.string.retry_refresh_once_again));
                if (e != null && !TextUtils.isEmpty(e.getMessage()))
                    ToastHelper.getInstance().showToast(e.getMessage());
            }
        });
    }

    public interface NickNameCallback {
        void onNickNamePicked(String nickName);
    }

}
