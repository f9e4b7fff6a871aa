/*
 * A choice of reading style shown as a boy image, a girl image and an underlined skip link.
 * Tapping one of them clears the need-select flag in UserManager, sets the style in
 * DataSourceManager, reports the click, then calls the SelectSexCallback; the confirm view only
 * calls the callback. All three constructors lead to one that stores false for a hint key, then
 * inflates and binds the layout and reports a page view.
 */
package com.welbeno.welsara;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.luck.picture.lib.tools.SPUtils;

public class SelectSexView extends RelativeLayout {

    public static final String TAG = "SelectSexView";
    public static final String RECOMMEND_TAB_KEY = "recommend_tab";

    @BindView(R.id.tag_title)
    TextView mTagTitleView;
    @BindView(R.id.tag_sub_title)
    TextView mTagSubTitleView;
    @BindView(R.id.tab_recyclerview)
    RecyclerView mTabRecyclerView;
    @BindView(R.id.iv_back)
    ImageView mBackView;
    @BindView(R.id.confirm_view)
    TextView mConfirmView;
    @BindView(R.id.tv_desc)
    TextView mDescView;
    @BindView(R.id.tv_sub_desc)
    TextView mSubDescView;
    @BindView(R.id.iv_boy)
    ImageView layout_boy;
    @BindView(R.id.iv_girl)
    ImageView layout_girl;
    @BindView(R.id.tv_go)
    TextView tv_go;

    private SelectSexCallback callBack;

    public SelectSexView(Context context) {
        this(context, null);
    }

    public SelectSexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectSexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SPUtils.getInstance().put("save_show_magic_box_hint_pop", false);
        initView(context);
    }

    /**
     * Needs a title of at least three chars, or setSpan throws. For a five-char title, char 0 is
     * 33 dp, chars 1 and 2 take the colour, and chars 3 and 4 are 20 dp; the true flag makes the
     * sizes dp.
     */
    private Spannable buildSpannableTitle(String title) {
        Spannable spanString = new SpannableStringBuilder(title);
        spanString.setSpan(new AbsoluteSizeSpan(33, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorWhite6)), 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(20, true), 3, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    private void initView(Context context) {
        // Inflated with this as parent before ButterKnife binds, since setUpView reads the bound
        // fields.
        LayoutInflater.from(context).inflate(R.layout.fragment_select_sex, this);
        ButterKnife.bind(this);
        setUpView(false);
        ReportHelper.getInstance().reportPageView(ReportParams.create().setScreenName(getScreenName()).build());
    }

    private void saveSexAndReport(int type, String sex) {
        UserManager.getInstance().setNeedSelectSex(false);
        DataSourceManager.getInstance().setStyle(type);
        ReportHelper.getInstance().reportClick("性别", getScreenName(), sex);
    }

    private void setUpView(boolean isSexSet) {
        mBackView.setVisibility(View.GONE);
        mTabRecyclerView.setVisibility(View.GONE);
        mConfirmView.setVisibility(View.GONE);

        layout_boy.setVisibility(View.VISIBLE);
        layout_girl.setVisibility(View.VISIBLE);

        // Adds the underline flag with OR, so the paint's other flags stay.
        tv_go.getPaint().setFlags(tv_go.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Only called with false here, so the tag titles are INVISIBLE, keeping their space, and
        // the descriptions show; the title text is still set.
        mTagTitleView.setVisibility(isSexSet ? View.VISIBLE : View.INVISIBLE);
        mTagSubTitleView.setVisibility(isSexSet ? View.VISIBLE : View.INVISIBLE);
        mDescView.setVisibility(isSexSet ? View.INVISIBLE : View.VISIBLE);
        mSubDescView.setVisibility(isSexSet ? View.INVISIBLE : View.VISIBLE);
        mTagTitleView.setText(buildSpannableTitle(ResourceUtils.getString(R.string.tag_title_str)));
        mTagSubTitleView.setText(R.string.tag_sub_title_str);
    }

    @OnClick({R.id.iv_boy, R.id.iv_girl, R.id.iv_back, R.id.tv_go, R.id.confirm_view})
    public void click(View view) {
        // Passes the tapped view to ComicUtils.disableViewBriefly before handling the tap.
        ComicUtils.disableViewBriefly(view);
        switch (view.getId()) {
            case R.id.iv_boy://男生
                // The style sent to DataSourceManager and the reported value differ: boy is style
                // 0 reported "1", girl is style 1 reported "0", and skip is style 2 reported "2".
                saveSexAndReport(0, "1");
                notifyFinish();
                break;
            case R.id.iv_girl://女生
                saveSexAndReport(1, "0");
                notifyFinish();
                break;
            case R.id.tv_go:
                saveSexAndReport(2, "2");
                notifyFinish();
                break;
            // Back does nothing; confirm finishes without saving a choice.
            case R.id.iv_back:
                break;
            case R.id.confirm_view:
                notifyFinish();
                break;
        }
    }


    /**
     * 选择完成后回调
     */
    public void notifyFinish() {
        // setCallBack must have been called first, or this throws NullPointerException.
        callBack.finish();
    }

    public String getScreenName() {
        return ResourceUtils.getString(R.string.SelectSex);
    }

    public void setCallBack(SelectSexCallback callBack) {
        this.callBack = callBack;
    }

    public interface SelectSexCallback {
        void finish();
    }
}
