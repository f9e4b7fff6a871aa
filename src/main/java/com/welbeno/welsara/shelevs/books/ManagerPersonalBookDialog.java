/*
 * Shows a dialog for managing one personal book list, headed by its title, with actions to add
 * comics, edit the name and organize. bindViews looks up the views and makes this dialog the click
 * handler for five of them. onClick dismisses the dialog and, for the three action rows, then
 * calls the matching method on the PersonalBookActionListener passed to the constructor. Tapping
 * the close icon or the root layout only dismisses.
 */
package com.welbeno.welsara.shelevs.books;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.cytatro.dialog.BaseGeneralDialog;

/**
 * 书单管理弹出框
 */
public class ManagerPersonalBookDialog extends BaseGeneralDialog implements View.OnClickListener {

    String bookTitle;
    PersonalBookActionListener listener;

    TextView titleView;
    ImageView closeView;
    LinearLayout addComicLayout;
    LinearLayout editBookLayout;
    LinearLayout deleteComicLayout;
    RelativeLayout rootLayout;

    public ManagerPersonalBookDialog(@NonNull Context context,
                                     String bookTitle,
                                     PersonalBookActionListener listener) {
        super(context);
        this.bookTitle = bookTitle;
        this.listener = listener;
        // titleView is read here, so bindViews must already have assigned it by the time
        // super(context) returns.
        titleView.setText(bookTitle);
    }

    @Override
    protected void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.tv_title);
        closeView = rootView.findViewById(R.id.iv_close);
        addComicLayout = rootView.findViewById(R.id.ll_add_comic);
        editBookLayout = rootView.findViewById(R.id.ll_edit_book);
        deleteComicLayout = rootView.findViewById(R.id.ll_delete_comic);
        rootLayout = rootView.findViewById(R.id.rl_root);

        // All five views share this dialog as their listener, and onClick tells them apart by id.
        closeView.setOnClickListener(this);
        addComicLayout.setOnClickListener(this);
        editBookLayout.setOnClickListener(this);
        deleteComicLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Applied to whichever view was tapped, before the switch, so it also covers close and
        // root.
        ComicUtils.disableViewBriefly(v);
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.rl_root:
                dismiss();
                break;
            case R.id.ll_add_comic:
                // Dismissing first means whatever the listener starts, such as another screen,
                // begins after the dialog is gone.
                dismiss();
                listener.onAddComic();
                break;
            case R.id.ll_edit_book:
                dismiss();
                listener.onEditName();
                break;
            case R.id.ll_delete_comic:
                dismiss();
                // The ll_delete_comic row triggers onOrganize, so the listener decides what that
                // action does.
                listener.onOrganize();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_manager_personal_book;
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

}
