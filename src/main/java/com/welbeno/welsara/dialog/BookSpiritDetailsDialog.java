/*
 * Full-screen card dialog for a book spirit that shows its name, level, head image and first
 * favorite comic, and offers dress-up, compose and close actions. ButterKnife binds the views in
 * bindViews. After that, setDetails fills the card and setFragmentManager supplies the manager
 * that the dress-up action needs. setDetails and setBottomVisible touch bound views, so they must
 * come after binding. Each action reports a button-click event with a label before navigating.
 */
package com.welbeno.welsara.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welbeno.welsara.R;
import com.welbeno.welsara.bookspirit.BookSpiritComposeActivity;
import com.welbeno.welsara.bookspirit.BookSpiritDressDialogFragment;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.bookspirit.component.BookSpiritCardView;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.dialog.BaseGeneralDialog;

import java.util.List;

public class BookSpiritDetailsDialog extends BaseGeneralDialog {
    @BindView(R.id.bookSpiritCardView)
    BookSpiritCardView bookSpiritCardView;
    @BindView(R.id.llBottom)
    View llBottom;

    private FragmentManager fragmentManager;

    /**
     * Must be set before any click, because the book and dress-up handlers read it without a null
     * check.
     */
    private BookSpiritDetails details;

    /**
     * Holds the last value passed to setBottomVisible and defaults to true.
     */
    private boolean showBottom = true;

    public BookSpiritDetailsDialog(@NonNull Context context) {
        super(context, R.style.taskUpDialog);
    }

    /**
     * Returned by ButterKnife.bind; unbind releases the bindings only if it exists.
     */
    private Unbinder unbinder;

    private void unbind() {
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    /**
     * Only the first interest item becomes the book name; a null or empty list leaves the book
     * name as it was.
     */
    private void refreshView() {
        bookSpiritCardView.setGoPersonalVisible(false);
        bookSpiritCardView.setBookSpiritName(details.name);
        bookSpiritCardView.setLevel(details.level);
        bookSpiritCardView.setHead(details.image_url);
        List<BookSpiritDetails.InterestItem> interest = details.interest;
        if (null != interest && !interest.isEmpty()) {
            bookSpiritCardView.setBookName(interest.get(0).name);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_book_details;
    }


    @Override
    protected void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        bookSpiritCardView.setBookClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick("\u7231\u770b\u6f2b\u753b");
                // Opens the comic detail for the first interest item and does nothing when there
                // are none.
                List<BookSpiritDetails.InterestItem> interest = details.interest;
                if (null != interest && !interest.isEmpty()) {
                    ComicUtils.startComicDetailSimple(v, getContext(), interest.get(0).comicid + "", interest.get(0).name);
                }
            }
        });
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenWidth();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @OnClick({R.id.btDress, R.id.btCompose, R.id.imgDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btDress:
                reportClick("\u88c5\u626e");
                // Passes the current details to the dress-up sheet, using the manager from
                // setFragmentManager.
                BookSpiritDressDialogFragment.show(fragmentManager, details);
                break;
            case R.id.btCompose:
                reportClick("\u5408\u6210\u4e66\u7075");
                BookSpiritComposeActivity.startActivity(getContext());
                break;
            case R.id.imgDelete:
                dismiss();
                break;
        }
    }

    /**
     * Sends a game_button_click event with the given label and the last screen URL.
     */
    public void reportClick(String eventName) {
        ReportHelper
                .getInstance()
                .report(ReportParams
                        .builder()
                        .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                        .setTnameInfo(Tname.game_button_click)
                        .setElementText(eventName)
                        .toJsonObject());
    }

    /**
     * Stores the details and refreshes the card at once, so the card view must already be bound.
     */
    public BookSpiritDetailsDialog setDetails(BookSpiritDetails details) {
        this.details = details;
        refreshView();
        return this;
    }

    public BookSpiritDetailsDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public BookSpiritDetailsDialog setBottomVisible(boolean show) {
        showBottom = show;
        // GONE removes the bottom bar from the layout entirely rather than just hiding it.
        llBottom.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }
}
