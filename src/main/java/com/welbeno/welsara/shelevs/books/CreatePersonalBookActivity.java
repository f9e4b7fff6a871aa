/*
 * Lets the user type a name for a personal book list, either creating a new list or renaming one
 * passed in through the intent. The static start methods build the intent, adding the bean extra
 * only in edit mode. bindListeners then reads the extra, retitles the screen for editing, and
 * posts focusRunnable to focus the field, show the keyboard and prefill the old title. Typing
 * reruns updateFinishState, and tapping finish calls submitBook, which asks PersonalBookHelper to
 * rename or create and routes the outcome to one of the two callbacks. The views must be bound
 * before bindListeners runs, since it uses etEditBookName and tv_title directly.
 */
package com.welbeno.welsara.shelevs.books;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.draweetextview.EmojiEditText;
import com.welbeno.welsara.shelevs.bean.PersonalBookBean;
import com.welbeno.welsara.shelevs.component.helper.PersonalBookHelper;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.utils.softinput.SoftInputAdjuster;
import com.cytatro.utils.statusbar.StatusBarUtils;

import callback.DataCallback;

public class CreatePersonalBookActivity extends SwipeBackActivity {

    /**
     * Key of the serializable PersonalBookBean extra; its presence alone switches the screen into
     * edit mode.
     */
    private static final String EXTRA_BOOK_BEAN = "data_book_bean";
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_edit_book_name)
    EmojiEditText etEditBookName;
    private SoftInputAdjuster softInputHelper;
    private PersonalBookBean bookBean;
    /**
     * Runs 200 ms after bindListeners posts it. The guard skips the work if the activity is
     * finishing or unbind has nulled the field. setText fires the text watcher, so the finish
     * button also reflects a prefilled title.
     */
    private Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && etEditBookName != null) {
                etEditBookName.requestFocus();
                softInputHelper.setSoftInputVisible(true, etEditBookName);
                if (bookBean != null) {
                    etEditBookName.setText(bookBean.getTitle());
                }
            }
        }
    };

    /**
     * Hides the keyboard for the name field and releases the adjuster; the null check covers calls
     * made before initViews created it.
     */
    private void hideKeyboard() {
        if (softInputHelper != null) {
            softInputHelper.setSoftInputVisible(false, etEditBookName);
            softInputHelper.release();
        }
    }

    /**
     * A null bean leaves the extra out, which parseIntent later reads as create mode; a non-null
     * bean opens the screen in edit mode.
     */
    private static Intent createIntent(@NonNull Context context, PersonalBookBean bean) {
        Intent intent = new Intent(context, CreatePersonalBookActivity.class);
        if (bean != null) {
            intent.putExtra(EXTRA_BOOK_BEAN, bean);
        }
        return intent;
    }

    /**
     * The finish button's selected state follows the same rule submitBook enforces. For example,
     * "a" (length 1) selects the button and an empty field clears it.
     */
    private void updateFinishState() {
        if (etEditBookName == null || tvFinish == null) {
            return;
        }
        String name = getInputBookName();
        tvFinish.setSelected(name.length() >= 1);
    }

    /**
     * Falls back to "" when the editable is null, so callers can take the length without a null
     * check.
     */
    private String getInputBookName() {
        return etEditBookName.getText() != null ? etEditBookName.getText().toString() : "";
    }

    /**
     * With no intent the activity finishes. Without the extra, bookBean stays null and the screen
     * creates a new list.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        if (intent.hasExtra(EXTRA_BOOK_BEAN)) {
            bookBean = (PersonalBookBean) intent.getSerializableExtra(EXTRA_BOOK_BEAN);
        }
    }

    private void finishWithoutSave() {
        hideKeyboard();
        finish();
    }

    /**
     * An empty name is ignored, matching an unselected finish button. A non-null bookBean means a
     * rename by its book id; otherwise a new list is created with this title.
     */
    private void submitBook() {
        String name = getInputBookName();

        if (name.length() == 0) {
            return;
        }

        if (bookBean != null) {
            ServiceLocator.get(PersonalBookHelper.class).renameBook(name, bookBean.getBook_id(), updateBookCallback());
        } else {
            ServiceLocator.get(PersonalBookHelper.class).createBookWithTitle(name, createBookCallback());
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The adjuster has to exist before focusRunnable runs, because the runnable calls it
        // without a null check.
        softInputHelper = new SoftInputAdjuster(this);
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.activity_create_personal_book);

        // Views are bound here, before the listeners step reads etEditBookName and tv_title.
        ButterKnife.bind(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        boolean isNewStyle = !DataSourceManager.getInstance().isStyleSecond();
        StatusBarUtils.setStatusBarFlags(this, true, isNewStyle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        // Removing the callback keeps a still-pending focusRunnable from running after the screen
        // is destroyed.
        if (etEditBookName != null)
            etEditBookName.removeCallbacks(focusRunnable);
    }

    /**
     * rl_root_content is the area around the panel and closes the screen like cancel. rl_content
     * has an empty branch so taps on the panel itself are consumed there and do not reach the
     * outer area.
     */
    @OnClick({R.id.rl_root_content, R.id.tv_cancel, R.id.tv_finish, R.id.rl_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_root_content:
            case R.id.tv_cancel:
                finishWithoutSave();
                break;
            case R.id.tv_finish:
                submitBook();
                break;
            case R.id.rl_content:
                break;
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // parseIntent must run before the bookBean check below and before focusRunnable reads
        // bookBean 200 ms later.
        parseIntent();
        etEditBookName.postDelayed(focusRunnable, 200);
        if (bookBean != null) {
            tv_title.setText("编辑书单名称");
        }
    }

    /**
     * On success, the returned bean takes the typed title, the detail screen opens for it with
     * -100, and this screen finishes without setting a result. On failure, code 4008 opens the
     * helper's recharge dialog with its isPayed flag and 3; any other code shows the server
     * message.
     */
    private DataCallback<PersonalBookBean> createBookCallback() {
        return new DataCallback<PersonalBookBean>() {

            @Override
            public void onSuccess(PersonalBookBean result, int tag, String message) {
                result.setTitle(getInputBookName());
                ToastHelper.getInstance().showToast("书单创建成功");
                PersonalBookDetailActivity.start(CreatePersonalBookActivity.this, result, -100);
                finish();
            }

            @Override
            public void onFailure(int tag, int code, String message) {
                if (4008 == code) {
                    PersonalBookHelper helper = ServiceLocator.get(PersonalBookHelper.class);
                    helper.showRechargeDialog(CreatePersonalBookActivity.this, helper.isPayed(), 3);
                } else {
                    ToastHelper.getInstance().showToast(message);
                }
            }
        };
    }

    /**
     * On success, the local bookBean is retitled and the caller gets RESULT_OK with the new name
     * as a String under "intent_bean". On failure, the message is shown and the screen stays open
     * for another try.
     */
    private DataCallback<Object> updateBookCallback() {
        return new DataCallback<Object>() {

            @Override
            public void onSuccess(Object result, int tag, String message) {
                bookBean.setTitle(getInputBookName());
                ToastHelper.getInstance().showToast("书单修改成功");
                Intent intent = new Intent();
                intent.putExtra("intent_bean", getInputBookName());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int tag, int code, String message) {
                ToastHelper.getInstance().showToast(message);
            }
        };
    }

    /**
     * 创建书单
     */
    public static void startCreate(@NonNull Context context) {
        // Passing a null bean puts the screen in create mode; the ForResult variant below differs
        // only by the request code.
        ComicUtils.startActivityWithSlideUp(null, context, createIntent(context, null));
    }

    /**
     * 创建书单
     */
    public static void startCreateForResult(@NonNull Context context, int requestCode) {
        ComicUtils.startActivityForResultSlideUp(null, context, createIntent(context, null), requestCode);
    }

    /**
     * 编辑书单
     */
    public static void startEdit(@NonNull Context context, @NonNull PersonalBookBean data) {
        // The bean's title is prefilled into the field and its book id is used for the rename.
        ComicUtils.startActivityWithSlideUp(null, context, createIntent(context, data));
    }

    /**
     * 编辑书单
     */
    public static void startEditForResult(@NonNull Context context, @NonNull PersonalBookBean data, int requestCode) {
        ComicUtils.startActivityForResultSlideUp(null, context, createIntent(context, data), requestCode);
    }

    /**
     * Called through the name field's text watcher, so every keystroke and every programmatic
     * setText refreshes the finish button.
     */
    @OnTextChanged(R.id.et_edit_book_name)
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        updateFinishState();
    }


}
