/*
 * Shows a bottom sheet that lists comics with updates in a horizontal list, together with a count
 * line. Callers fill it through setComicList. Tapping a comic closes the sheet, reports the click
 * and a trace event, and opens that comic's detail page. Tapping the action button closes the
 * sheet, posts an Intent on EventBus asking to go to the shelves with an update flag, and reports
 * the click. It implements the dialog-manager interface so DialogHelper can show it.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.canyinghao.canrecyclerview.VerticalDividerItemDecoration;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ScreenHelper;
import com.welbeno.welsara.icartoon.model.db.bean.CollectionBean;
import com.welbeno.welsara.icartoon.ui.adapter.ComicUpdateDialogAdapter;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.CommonUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReporter;
import com.welbeno.welsara.icartoon.utils.report.ReportBuilder;
import com.welbeno.welsara.icartoon.utils.report.ReportManager;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceBuilder;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.dialog.BaseBottomDialog;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.widget.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.cytatro.adapter.OnItemClickListener;

/**
 * @Desc: 漫画更新提醒
 */
public class ComicUpdateBottomDialog extends BaseBottomDialog implements DialogManagerInterface {

    private ComicUpdateDialogAdapter adapter;
    @BindView(R.id.tv_num_tips)
    TextView tvNumTips;
    @BindView(R.id.recycler)
    RecyclerViewEmpty recycler;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.rlHead)
    View rlHead;
    @BindView(R.id.iv_head)
    SimpleDraweeView iv_head;

    /**
     * Converts 9dp to pixels once and uses it as the transparent gap between horizontal items.
     */
    private int itemSpacing = ScreenHelper.getInstance().dp2px(9f);

    /**
     * The custom font is applied to tvNumTips here, and then the recycler is set up, so both views
     * must already be available when the super constructor returns.
     */
    public ComicUpdateBottomDialog(@NonNull Context context) {
        super(context);
        ComicUtils.applyCustomFont(getContext(), tvNumTips);

        initRecycler();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_comic_update;
    }

    @Override
    protected int getPeekHeight() {
        return 0;
    }

    private void initRecycler() {
        recycler.setLayoutManager(new LinearLayoutManagerFix(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // A transparent divider gives only spacing, so items are itemSpacing pixels apart with no
        // visible line.
        recycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext())
                .color(Color.TRANSPARENT).size(itemSpacing).build());
        adapter = new ComicUpdateDialogAdapter(getContext());
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Only CollectionBean items react. Any other item, or null, is ignored and the
                // sheet stays open.
                if (o != null && o instanceof CollectionBean) {
                    // The sheet is dismissed before reporting and navigation, so the detail page
                    // opens with the sheet already closing.
                    dismiss();
                    CollectionBean collectionBean = (CollectionBean) o;
                    // The event carries the comic id twice: once as the "comic_id-<id>" content
                    // string and once as a field. The comic name is used as both comicName and
                    // resourceName, and the trace page is set to this dialog.
                    ReportManager.getInstance().report(ReportBuilder.create().tname(Tname.comic_click).content("comic_id-" + collectionBean.comic_id)
                            .currentPage("comicUpdateBottomDialog")
                            .comicId(collectionBean.comic_id)
                            .comicName(collectionBean.comic_name)
                            .resourceName(collectionBean.comic_name)
                            .trace(TraceBuilder.create().init().page("comicUpdateBottomDialog").build())
                            .build());
                    TraceReportHelper.reportComicTrace(collectionBean, "comicUpdateBottomDialog");
                    // Navigation uses the Activity found from the dialog's context by getActivity.
                    CommonUtils.startComicDetail(view, getActivity(),
                            collectionBean.comic_id, collectionBean.comic_name, false);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    /**
     * 设置更新列表
     */
    public void setComicList(List<CollectionBean> list) {
        // The list must be non-null, because its size feeds the count text. For example, three
        // comics format comic_update_remind with 3.
        adapter.setItems(list);
        String tipsFormat = getContext().getString(R.string.comic_update_remind);
        String tips = String.format(tipsFormat, list.size());
        // The formatted text is parsed as HTML with a custom tag handler, so the string resource
        // may contain markup for styling the number.
        tvNumTips.setText(Html.fromHtml(tips, null, new Utils.HtmlTagHandler(getContext(), null)));
    }

    @Override
    public Activity getActivity() {
        // The Activity is resolved from the dialog's context, not stored.
        return ActivityUtils.getActivity(getContext());
    }

    @Override
    public String getDialogTag() {
        return null;
    }

    @Override
    public void showManager() {
        DialogHelper.show(this);
    }

    @OnClick(R.id.tv_action)
    public void onViewClicked() {
        // Posts an Intent object as an EventBus event rather than starting an activity; only
        // subscribers that take an Intent receive it.
        dismiss();
        // 点击去看看回到book
        Intent intent = new Intent("ACTION_GOTO_SHELVES");
        intent.putExtra("ACTION_COMIC_UPDATE", true);
        EventBus.getDefault().post(intent);
        // Reports a gotoLook click with no extra value.
        ReportManager.getInstance().reportClick("gotoLook", "updateBottomDialog", null);
    }
}
