/*
 * Shows the comics of one personal book list as rows and reports which comics were seen and
 * tapped. The host sets a screen name, the owning book and, for selection, a shared
 * SparseBooleanArray of selected positions before rows are bound. convert then wires either
 * navigation handlers (normal mode) or only the selection indicator (any other mode).
 * reportExposure receives a batch of visible comics from the ExposureAdapter base, and
 * reportComicClick runs on taps. Both read the book's id and title, so the book must be set before
 * either runs.
 */
package com.welbeno.welsara.shelevs.books;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.floatlayer.ReadBottomSheet;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.shelevs.bean.PersonalBookBean;
import com.welbeno.welsara.shelevs.bean.PersonalBookComicBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;
import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonalBookComicAdapter extends ExposureAdapter<PersonalBookComicBean> {

    /**
     * Only TYPE_NORMAL is tested in convert, so any other value, TYPE_SELECT included, takes the
     * selection branch.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELECT = 1;

    private String screenName;

    private int mode = TYPE_NORMAL;

    /**
     * Keyed by adapter position and owned by the caller, which can change it and rebind. A null
     * array and a missing key both count as not selected.
     */
    private SparseBooleanArray selectedPositions;
    private PersonalBookBean book;

    public PersonalBookComicAdapter(Context context) {
        super(context);
    }

    /**
     * Builds one ExposureDataBean for all non-null comics in the batch and sends it two ways: as a
     * DataExposure through ComicReportManager, and as JSON in the ReportParams section field. The
     * id and position lists are parallel. For example, comics with ids 7 and 9 at positions 1 and
     * 2 give content ["7","9"] and location_code_list [1,2].
     */
    @Override
    public void reportExposure(List<PersonalBookComicBean> comics) {
        // Nothing is sent when the adapter has no activity or the batch is null or empty.
        if (getActivity() == null || CollectionUtils.isListEmpty(comics)) {
            return;
        }
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName(screenName);

        ExposureDataBean exposureDataBean = new ExposureDataBean<>();
        List<String> cids = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();

        DataExposure dataExposure = DataExposure.create();

        for (PersonalBookComicBean comic : comics) {

            // Skipping null entries before any add keeps cids and positions the same length.
            if (null == comic){
                continue;
            }

            String cid = String.valueOf(comic.getComic_id());
            cids.add(cid);
            // Positions are the 1-based values the host assigns before handing items over, not
            // adapter indexes.
            positions.add(comic.getPosition());
            dataExposure.addComicId(cid);
            dataExposure.setBhvData(comic.getBhv_data());
            dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(comic, screenName));
        }
        exposureDataBean.content = cids;
        exposureDataBean.location_code_list = positions;
        // The section fields name the owning book, so book must be non-null by the time exposures
        // fire.
        exposureDataBean.section_type = "定制书单";
        exposureDataBean.section_name = book.getTitle();
        exposureDataBean.section_id = String.valueOf(book.getBook_id());

        exposureDataBean.click_type = "漫画";

        // The section JSON is serialized as an array that holds this single bean.
        List<ExposureDataBean> exposureDataBeans = Arrays.asList(exposureDataBean);

        String jsonStr = JSON.toJSONString(exposureDataBeans);
        builder.setCidsInSectionJson(jsonStr);
        ComicReportManager.getInstance().reportExposureData(dataExposure);

        // 上报
        ReportHelper.getInstance().reportJson(builder.toJsonObject());
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_personal_book_comic;
    }

    /**
     * Binds the cover, author, genre, name and collect count, then wires the row for the current
     * mode. Listeners are set on every bind because rows are recycled. The select branch clears
     * listeners and clickability so a row last bound in normal mode cannot still navigate.
     */
    @Override
    public void convert(ViewHolder holder, PersonalBookComicBean personalBookComicBean, int position) {
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.iv_item);
        ImageView selectImg = (ImageView) holder.getView(R.id.item_select_image);
        LinearLayout flContent = (LinearLayout) holder.getView(R.id.ll_content_detail);
        ComicCoverHelper.createRequestForView(image, String.valueOf(personalBookComicBean.getComic_id())).load();
        ((TextView) holder.getView(R.id.tvAuthor)).setText(personalBookComicBean.getCartoon_author_list_name());
        ((TextView) holder.getView(R.id.tvLabel)).setText(personalBookComicBean.getType_list());
        ((TextView) holder.getView(R.id.tvBookName)).setText(personalBookComicBean.getComic_name());
        TextView tvPopularity = (TextView) holder.getView(R.id.tvPopularity);
        // The collect count goes through ComicUtils.formatSum with 10000L before being placed into
        // the label_shoucang_num string.
        tvPopularity.setText(tvPopularity.getContext().getString(R.string.label_shoucang_num, ComicUtils.formatSum(personalBookComicBean.getCollect_num(), 10000L)));
        TextView tvQuickLook = (TextView) holder.getView(R.id.tvQuickLook);
        if (mode == TYPE_NORMAL) {
            tvQuickLook.setVisibility(View.VISIBLE);
            selectImg.setVisibility(View.GONE);
            // Quick-look reports the click, then shows a ReadBottomSheet for this comic. In the
            // other branch it shows a NoNetworkDialog that dismisses itself.
            tvQuickLook.setOnClickListener(new DebouncedClickListener(new ClickCallback() {
                @Override
                public void onClick(View v) {
                    if (ToastHelper.getInstance().isNetworkAvailable() || getActivity() == null) {
                        reportComicClick(personalBookComicBean);
                        ReadBottomSheet.getInstance(String.valueOf(personalBookComicBean.getComic_id()), personalBookComicBean.getComic_name()).show(getActivity());
                    } else {
                        new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                    }
                }
            }));
            // One debounced listener is shared by the text block and the cover. Tapping either
            // opens the comic detail with type 1 and reports the same click.
            DebouncedClickListener debouncedClickListener = new DebouncedClickListener(new ClickCallback() {
                @Override
                public void onClick(View v) {
                    ComicUtils.startComicDetailWithType(v, getActivity(), String.valueOf(personalBookComicBean.getComic_id()), personalBookComicBean.getComic_name(), 1);
                    reportComicClick(personalBookComicBean);
                }
            });
            flContent.setOnClickListener(debouncedClickListener);
            image.setOnClickListener(debouncedClickListener);
        } else {
            // INVISIBLE, unlike GONE, keeps the quick-look button's space, so row contents keep
            // their place when the mode switches.
            tvQuickLook.setVisibility(View.INVISIBLE);
            selectImg.setVisibility(View.VISIBLE);
            flContent.setOnClickListener(null);
            flContent.setClickable(false);
            image.setOnClickListener(null);
            image.setClickable(false);
            updateSelectState(selectImg, position);
        }
    }

    /**
     * Sends a comic_click report with the book as its section, then an A/B-test click through
     * ComicReportManager. Needs book and screenName to be set.
     */
    private void reportComicClick(PersonalBookComicBean personalBookComicBean) {
        String cid = String.valueOf(personalBookComicBean.getComic_id());

        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setCid(cid)
                .setComicName(personalBookComicBean.getComic_name())
                .setScreenName(screenName)
                .setTnameInfo(Tname.comic_click)
                .setSectionId(String.valueOf(book.getBook_id()))
                .setSectionName(book.getTitle())
                .setTitle("定制书单")
                .toJsonObject());
        ComicReportManager.getInstance().reportAbTestClick(personalBookComicBean, screenName);
    }

    /**
     * Drives the indicator only through its selected flag, read from selectedPositions for this
     * adapter position.
     */
    private void updateSelectState(ImageView ivSelectState, int position) {
        if (selectedPositions != null && selectedPositions.get(position)) {
            ivSelectState.setSelected(true);
        } else {
            ivSelectState.setSelected(false);
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public SparseBooleanArray getSelectedPositions() {
        return selectedPositions;
    }

    public void setSelectedPositions(SparseBooleanArray selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

    public PersonalBookBean getBook() {
        return book;
    }

    public void setBook(PersonalBookBean book) {
        this.book = book;
    }
}
