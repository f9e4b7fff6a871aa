/*
 * Shows one book spirit's card and lets its owner rename it, dress it, share it or end its
 * contract, sending each server action through BookSpiritDetailsPresenter. startActivity puts the
 * details bean and id into the intent, and initData reads them back and fills the card. initParams
 * inflates the layout, binds views and creates the soft-input adjuster, which bindListeners then
 * uses for the rename panel. Rename and delete show a progress dialog and call the presenter,
 * whose callbacks hide it and then call onNameUpdated or closePage. Details pushed later arrive in
 * onDetailsLoaded and replace the held bean only when the ids match.
 */
package com.welbeno.welsara.bookspirit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.bookspirit.component.BookSpiritCardView;
import com.welbeno.welsara.icartoon.common.logic.ShareManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.ui.preview.PreViewImageActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.cytatro.utils.softinput.KeyboardUtils;
import com.cytatro.utils.softinput.SoftInputAdjuster;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BookSpiritDetailsActivity extends
    BaseMvpSwipeBackActivity<BookSpiritDetailsContract.BookSpiritDetailsView, BookSpiritDetailsPresenter> implements
    BookSpiritDetailsContract.BookSpiritDetailsView {

    /**
     * The keys "intent_bean" and "intent_id" must match the ones initData reads; the id goes in as
     * an int and is widened to long when read back.
     */
    public static void startActivity(Context context, BookSpiritDetails data, int id) {
        Intent intent = new Intent(context, BookSpiritDetailsActivity.class);
        intent.putExtra("intent_bean", data);
        intent.putExtra("intent_id", id);
        context.startActivity(intent);
    }

    @BindView(R.id.tool_bar)
    MyToolBar mToolBar;
    @BindView(R.id.tvDelContract)
    TextView tvDelContract;
    @BindView(R.id.rl_toolbar)
    View rl_toolbar;
    @BindView(R.id.llBottom)
    View llBottom;

    @BindView(R.id.bookSpiritCardView)
    BookSpiritCardView bookSpiritCardView;

    @BindView(R.id.llEditName)
    View llEditName;
    @BindView(R.id.vMask)
    View vMask;
    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.tvSend)
    TextView tvSend;

    @BindView(R.id.shareView)
    ShareView shareView;

    private CustomDialog deleteDialog;
    /**
     * Stays -1 when the intent carries no "intent_id", and initData still passes that value to
     * setBookSpiritId.
     */
    private long bookSpiritId = -1;

    private BookSpiritDetails bookSpirit;
    private SoftInputAdjuster softInputHelper;
    private ShareManager shareHelper;

    /**
     * Created lazily on the first share tap, so onDestroy's null check skips reset when the user
     * never shared.
     */
    private ShareManager getShareHelper() {
        if (shareHelper == null) {
            shareHelper = new ShareManager();
        }
        return shareHelper;
    }

    private void initToolbar() {
        // On a notch screen the toolbar's top margin is the status bar height plus 15dp, e.g. 80px
        // plus 45px at density 3 gives 125px; other screens keep the layout's margin.
        int height = getStatusBarHeight();
        if (ComicUtils.isNotchScreen()) {
            //刘海屏
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rl_toolbar.getLayoutParams();
            params.topMargin = height + DensityUtils.dp2px(15.0F);
            rl_toolbar.setLayoutParams(params);
        }
        mToolBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
    }

    private void showPreviewImage() {
        // With no bean or an empty image URL, a head tap does nothing.
        if (bookSpirit == null || TextUtils.isEmpty(bookSpirit.image_url)) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(bookSpirit.image_url);
        ComicUtils.startActivity(null, mContext, new Intent(mContext, PreViewImageActivity.class).putExtra("ARRAY_LIST", list).putExtra("HIDE_TOOLBAR", true));
    }

    /**
     * Visibility follows the parameter, but the card text is read from the bookSpirit field; both
     * callers assign that field before calling, so the two are the same object.
     */
    private void bindDetails(BookSpiritDetails bookSpirit) {
        if (bookSpirit == null) {
            return;
        }
        // Only the signed-in owner gets the bottom bar, the delete link and the edit control;
        // other users see a read-only card.
        if (!bookSpirit.owner_uid.equals(UserManager.getInstance().getUid())) {
            llBottom.setVisibility(View.GONE);
            tvDelContract.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
            tvDelContract.setVisibility(View.VISIBLE);
            bookSpiritCardView.setEditVisible(true);
        }
        bookSpiritCardView.setGoPersonalVisible(false);
        bookSpiritCardView.setBookSpiritName(this.bookSpirit.name);
        bookSpiritCardView.setLevel(this.bookSpirit.level);
        bookSpiritCardView.setHead(this.bookSpirit.image_url);
        List<BookSpiritDetails.InterestItem> interest = this.bookSpirit.interest;
        // Only the first interest item is shown; an empty or null list leaves the book name as it
        // was.
        if (interest != null && !interest.isEmpty()) {
            bookSpiritCardView.setBookName(interest.get(0).name);
        }
    }

    private void showDeleteDialog() {
        // The dialog is built once and reused, and the positive listener reads the bookSpirit
        // field when tapped, so it sends whichever bean is held then. The progress dialog stays up
        // until a presenter callback hides it.
        if (deleteDialog == null) {
            deleteDialog = new CustomDialog.Builder(mContext)
                    .setTitleRes(R.string.book_spirit_delete_contract_title)
                    .setMessage(getString(R.string.book_spirit_delete_contract_msg))
                    .setPositiveButton(R.string.book_spirit_delete_contract_ok, true, new CanDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(CanBaseDialog dialog, int which, CharSequence charSequence, boolean[] isChecked) {
                            showLoading(true);
                            presenter.deleteContract(bookSpirit.id);
                        }
                    })
                    .setNegativeButton(R.string.book_spirit_delete_contract_cancel, true, null)
                    .build();
        }
        deleteDialog.show();
    }

    private void setNameEditing(boolean editing) {
        // The text is set after focus is requested, and the caret is then moved to the end, e.g.
        // for "Mimi" the selection goes to 4, so typing appends.
        if (editing) {
            KeyboardUtils.showSoftInput(edName);
            vMask.setVisibility(View.VISIBLE);
            llEditName.setVisibility(View.VISIBLE);
            edName.requestFocus();
            edName.setText(bookSpirit.name);
            edName.setSelection(edName.getText().length());
        } else {
            // This branch only hides the keyboard and views and clears focus, so the repeat call
            // from the soft-input listener after the keyboard closes does no harm.
            KeyboardUtils.hideSoftInput(this);
            vMask.setVisibility(View.GONE);
            llEditName.setVisibility(View.GONE);
            edName.clearFocus();
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        bookSpiritCardView.setBookClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportClick("爱看漫画");
                // bookSpirit is null when no bean extra was passed, so a card tap then only
                // reports the click.
                List<BookSpiritDetails.InterestItem> interest = bookSpirit == null ? null : bookSpirit.interest;
                if (interest != null && !interest.isEmpty()) {
                    // The comic id is turned into a string by concatenating it with "".
                    ComicUtils.startComicDetail(v, BookSpiritDetailsActivity.this, "" + interest.get(0).comicid, interest.get(0).name);
                }
            }
        });

        bookSpiritCardView.setEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNameEditing(true);
            }
        });

        bookSpiritCardView.setHeadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviewImage();
            }
        });
        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Grey when the box is empty and dark otherwise; submitName ignores empty text in
                // any case.
                if (TextUtils.isEmpty(editable)) {
                    tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9B9B9B));
                } else {
                    tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack3));
                }
            }
        });
        // Needs softInputHelper from initParams. Closing the keyboard, for example with back, also
        // closes the rename panel, so the panel never stays open without a keyboard.
        softInputHelper.setupTranslation(llEditName, 0, new SoftInputAdjuster.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height, boolean isOpen) {
                if (!isOpen) {
                    setNameEditing(false);
                }
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_book_spirit_details);
        ButterKnife.bind(this);
        initToolbar();
        softInputHelper = new SoftInputAdjuster(this);
    }

    @Override
    public void onDetailsLoaded(BookSpiritDetails data) {
        // Ignores a push with a different id, and also any push when no bean came with the intent,
        // so another spirit's data never replaces this page.
        if (data != null && bookSpirit != null && bookSpirit.id == data.id) {
            this.bookSpirit = data;
            bindDetails(data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.setColor(BookSpiritDetailsActivity.this, 0, -1);
        StatusBarUtils.setLightMode(BookSpiritDetailsActivity.this, true, true);
    }

    /**
     * The view binding sends taps on these five views here, each through a debouncing listener.
     */
    @OnClick({R.id.tvDelContract, R.id.vMask, R.id.tvSend, R.id.imgDress, R.id.imgShare})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDelContract:
                presenter.reportClick("解除契约");
                if (bookSpirit == null) {
                    break;
                }
                showDeleteDialog();
                break;
            case R.id.vMask:
                setNameEditing(false);
                break;
            case R.id.tvSend:
                submitName();
                break;
            case R.id.imgDress:
                presenter.reportClick("装扮");
                if (bookSpirit == null) {
                    return;
                }
                // Dressing opens only for level 1 or lower; higher levels get a toast instead of
                // the dialog.
                if (bookSpirit.level > 1) {
                    ToastHelper.getInstance().showToast(R.string.book_spirit_dress_limit);
                    return;
                }
                BookSpiritDressDialogFragment.show(getSupportFragmentManager(), bookSpirit);
                break;
            case R.id.imgShare:
                presenter.reportClick("晒一晒");
                if (bookSpirit != null) {
                    // shareBookSpirit fills shareView first, so the sheet opened next shares this
                    // spirit.
                    getShareHelper().shareBookSpirit(BookSpiritDetailsActivity.this.getContext(), bookSpirit, shareView);
                    getShareHelper().showShareSheet(BookSpiritDetailsActivity.this.getContext(), shareView);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adjuster is nulled after release, so a second pass skips it.
        SoftInputAdjuster softInputAdjuster = softInputHelper;
        if (softInputAdjuster != null) {
            softInputAdjuster.release();
            softInputHelper = null;
        }
        if (shareHelper != null) {
            shareHelper.reset();
        }
    }

    private void submitName() {
        // The panel closes first, so tapping send always hides it even when nothing is sent.
        setNameEditing(false);
        if (bookSpirit == null) {
            return;
        }
        String editName = edName.getText().toString();
        // An empty name or one equal to the current name, e.g. "Mimi" left unchanged, sends no
        // request and shows no progress dialog.
        if (TextUtils.isEmpty(editName) || editName.equals(bookSpirit.name)) {
            return;
        }
        showLoading(true);
        presenter.renameBookSpirit(editName, bookSpirit.id);
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            showProgressDialog(true, "");
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void onNameUpdated(String name) {
        bookSpiritCardView.setBookSpiritName(name);
        // Keeping the bean in step means the next edit starts from the new name and the unchanged
        // check compares against it.
        if (bookSpirit != null) {
            bookSpirit.name = name;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without the bean extra, bookSpirit stays null and bindDetails returns at once.
        if (getIntent().hasExtra("intent_bean")) {
            bookSpirit = (BookSpiritDetails) getIntent().getSerializableExtra("intent_bean");
        }
        if (getIntent().hasExtra("intent_id")) {
            bookSpiritId = getIntent().getIntExtra("intent_id", 0);
        }
        bindDetails(bookSpirit);
        setBookSpiritId(bookSpiritId);
    }

    @Override
    public void setBookSpiritId(long id) {
        bookSpiritId = id;
    }

    @Override
    public Class<BookSpiritDetailsPresenter> getPresenterClass() {
        return BookSpiritDetailsPresenter.class;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes shareView along with the activity.
        shareView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        shareView.onResume();
    }
}
