/*
 * Shows a Notice's reading tickets as a grid inside a full-width dialog. bindViews finds the list
 * and the action view and creates the adapter with its item-click listener; showWithNotice then
 * stores the notice, shows the dialog and calls populateTickets, which picks a column count from
 * the ticket count, adds spacing and hands the list to WelfareReadTicketAdapter. Tapping a
 * non-common ticket opens that comic's detail page; every item tap closes the dialog, and the
 * action view reports a click with the activity id before closing.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.mine.readticket.bean.ReadTicketBean;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

/**
 * 功能描述：
 * 领取读卡
 */

public class WelfareReadTicketDialog extends BaseGeneralDialog implements View.OnClickListener, DialogManagerInterface {
    /**
     * Package-private; assigned in bindViews from the inflated layout.
     */
    RecyclerView recyclerView;
    private WelfareReadTicketAdapter adapter;
    private Notice notice;

    private void initAdapter() {
        adapter = new WelfareReadTicketAdapter(getContext());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object itemData, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, Object itemData, int position) {
                // Items that are not ReadTicketBean skip navigation but still close the dialog
                // below.
                if (itemData instanceof ReadTicketBean){
                    ReadTicketBean ticket= (ReadTicketBean) itemData;
                    if (!ticket.isCommonReadTicket()) {
                        // Only non-common tickets carry a comic to open, using its id and name;
                        // common tickets just close the dialog.
                        ComicUtils.startComicDetailSimple(view,WelfareReadTicketDialog.this.getActivity(),ticket.getComic_id(),ticket.getComic_name());
                    }
                }
                // Runs after every item tap, whatever the item type.
                WelfareReadTicketDialog.this.dismiss();
            }
        });
    }

    private void populateTickets() {
        // With no tickets the list gets neither layout manager nor adapter and stays empty.
        if (notice.reading_ticket_arr == null || notice.reading_ticket_arr.isEmpty()) {
            return;
        }

        // Columns: one ticket gives 1, an odd count gives 3 (5 tickets lay out as 3 then 2), an
        // even count gives 2 (4 tickets as 2 and 2).
        int spanCount = 2;
        if (notice.reading_ticket_arr.size() == 1) {
            spanCount = 1;
        } else if (notice.reading_ticket_arr.size() % 2 != 0) {
            spanCount = 3;
        }

        GridLayoutManagerFix gridLayoutManagerFix = new GridLayoutManagerFix(getContext(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManagerFix);
        // Both decorations draw 9 dp gaps with color 0, which is fully transparent, so they act
        // only as spacing between cells.
        int space= DensityUtils.dp2px(9f);
        recyclerView.addItemDecoration(new VerticalItemDecoration.Builder(getContext()).showLastDivider().color(0).size(space).build());
        recyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(getContext()).showLastDivider().color(0).size(space).build());
        recyclerView.setAdapter(adapter);
        // The adapter sees this list's size, which decides whether cards use the single-item or
        // the smaller size.
        adapter.setItems(notice.reading_ticket_arr);
    }

    @Override
    protected void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // The action view is the only view sent to onClick, so onClick does not check the view id.
        view.findViewById(R.id.action).setOnClickListener(this);
        initAdapter();
    }

    public void showWithNotice(Notice notice) {
        this.notice = notice;
        if (notice != null) {
            DialogHelper.show(this);
            populateTickets();
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the action click with the recommend page name and the notice's activity id, then
        // closes.
        ReportHelper.getInstance().reportClick("防流失福利-立即领取", ResourceUtils.getString(R.string.main_recommend),String.valueOf(notice.getActivity_id()));
        dismiss();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_welfare;
    }

    @Override
    public boolean shouldShowOnCreate() {
        return false;
    }

    public WelfareReadTicketDialog(@NonNull Activity context) {
        // Passes the taskUpDialog style to the base dialog.
        super(context, R.style.taskUpDialog);
    }


    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(getContext());
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenWidth();
    }

    @Override
    public void showManager() {

    }

    @Override
    public String getDialogTag() {
       // The tag is the activity id as a string, or null while no notice has been set.
       return notice!=null? String.valueOf(notice.getActivity_id()):null;
    }
}
