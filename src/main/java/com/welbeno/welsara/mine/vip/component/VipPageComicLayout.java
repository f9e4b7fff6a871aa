/*
 * A VIP page section made of a header and a comic grid, used for three kinds of list chosen by an
 * int type. Type 1 is for free comics, type 3 for update-card comics, and any other value for
 * discount comics. setComics hides the whole section when the list is empty. Otherwise it sets the
 * header title, style and more action for the type and then fills the grid. The grid adapter is
 * created on the first non-empty list and reused afterwards; its item clicks open a comic detail
 * or a web page and then send operation reports.
 */
package com.welbeno.welsara.mine.vip.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.mine.ShieldComicActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.mine.vip.FreeComicListActivity;
import com.welbeno.welsara.mine.vip.adapter.VipComicAdapter;
import com.welbeno.welsara.mine.vip.bean.DataVipComicInfo;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.adapter.OnItemClickListener;

import java.util.List;

/**
 * 屏蔽漫画、限时免费、超值折扣
 */
public class VipPageComicLayout extends LinearLayout {

    VipPageHeader header;
    RecyclerView recyclerView;

    public VipPageComicLayout(Context context) {
        this(context, null);
    }

    public VipPageComicLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipPageComicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.component_vip_page_comic_layout, this);
        header = findViewById(R.id.vip_page_header);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void bindComics(final int type, List<DataVipComicInfo> comics) {
        // An empty list leaves the grid untouched.
        if (CollectionUtils.isListEmpty(comics)) {
            return;
        }
        // Later calls only replace the items. The type and span count fixed at the first binding
        // stay, so a later type does not change how the adapter was built.
        if (recyclerView.getAdapter() != null) {
            ((VipComicAdapter) recyclerView.getAdapter()).setItems(comics);
            return;
        }
        int spanCount;
        // Pads get four columns and other devices three. The same count is passed both to the
        // adapter and to the GridLayoutManager.
        if (PadUtils.isPad()) {
            spanCount = 4;
        } else {
            spanCount = 3;
        }
        VipComicAdapter adapter = new VipComicAdapter(getContext(), type, spanCount);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // Only left padding is added; top, right and bottom are set to 0, which replaces any
        // padding from the layout.
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_16), 0, 0, 0);
        recyclerView.setHasFixedSize(true);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                ComicUtils.disableViewBriefly(view);
                // Items that are not DataVipComicInfo are ignored, and nothing is reported for
                // them.
                if (!(o instanceof DataVipComicInfo)) {
                    return;
                }
                DataVipComicInfo dataVipComicInfo = (DataVipComicInfo) o;
                // When comicIdInvalid() returns true, the comic detail opens. Otherwise a web page
                // opens only if both the operation info and its operation VO are present; with
                // neither, there is no navigation.
                if (dataVipComicInfo.comicIdInvalid()) {
                    ComicUtils.startComicDetailWithGoto(view, getContext(), dataVipComicInfo.getComicId(), dataVipComicInfo.getComicName(), false);
                } else if (dataVipComicInfo.getmXnOpOposInfo() != null && dataVipComicInfo.getmXnOpOposInfo().getMgOperationVO() != null) {
                    WebActivity.startActivity(getContext(), view, dataVipComicInfo.getmXnOpOposInfo().getMgOperationVO().getOpActionInfo());
                }
                // 上报
                XnOpOposInfo xnOpOposInfo = dataVipComicInfo.getmXnOpOposInfo();
                // Reporting does not depend on which navigation ran. Any item with operation info
                // gets its adapter position stored and then three reports are sent, the event
                // report with 1 as its second argument.
                if (xnOpOposInfo != null) {
                    xnOpOposInfo.setPosition(position);
                    XnOpReportHelper.reportReportEventOPos(xnOpOposInfo, 1);
                    XnOpReportHelper.reportOpsClickContent(xnOpOposInfo);
                    // 数据上报
                    TraceReportHelper.reportOperationClick(xnOpOposInfo);
                }
            }
        });
        adapter.setItems(comics);
    }

    private boolean isFreeType(int type) {
        return type == 1;
    }

    private boolean isUpdateCardType(int type) {
        return type == 3;
    }

    /**
     * 更新漫画列表
     */
    private void updateComics(final int type, List<DataVipComicInfo> comics) {
        if (CollectionUtils.isListNotEmpty(comics)) {
            // A list that fails the non-empty check hides the whole section, header included,
            // instead of showing an empty grid.
            setVisibility(View.VISIBLE);
            setUpHeaderView(type);
            bindComics(type, comics);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void setUpHeaderView(final int type) {
        if (isFreeType(type)) {
            header.setUpTitle(getContext().getString(R.string.vip_header_free_comic));
        } else if (isUpdateCardType(type)) {
            header.setUpTitle(getContext().getString(R.string.update_card_comic_header));
            header.centerTitle();
            header.setTitleColor(getResources().getColor(R.color.color_3E4860));
            header.setMoreTextColor(getResources().getColor(R.color.color_687EB4));
            header.setMoreViewIcon(getContext().getResources().getDrawable(R.mipmap.ic_blue_triangle_right));
        } else {
            header.setUpTitle(getContext().getString(R.string.vip_discount_comic_header));
        }
        header.setUpMore(getContext().getString(R.string.look_more));
        // A new click listener is set on each call, so the more action follows the latest type.
        // Types 1 and 3 open FreeComicListActivity with the matching title, and any other type
        // opens ShieldComicActivity.
        header.setOnViewClickListener(new VipPageHeader.OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                ComicUtils.disableViewBriefly(view);
                if (type == 1) {
                    FreeComicListActivity.startWithType(getContext(), type, getContext().getString(R.string.vip_header_free_comic));
                } else if (type == 3) {
                    FreeComicListActivity.startWithType(getContext(), type, getContext().getString(R.string.update_card_comic_header));
                } else {
                    ShieldComicActivity.start(getContext());
                }
            }
        });
    }


    /**
     * Each call applies the visibility, the header and the items again.
     */
    public void setComics(final int type, List<DataVipComicInfo> comics) {
        updateComics(type, comics);
    }
}
