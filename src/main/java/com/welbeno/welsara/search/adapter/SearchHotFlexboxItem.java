/*
 * Shows the hot search comics as a wrapping row of rounded text tags, one per comic, each opening
 * that comic's detail page. bind clears the FlexboxLayout before adding tags, then fills source
 * from the activity name if it is still empty. Each tag carries its comic as the view tag. A tap
 * reports the keyword, a comic_click event and an AB test click, then starts the detail page.
 */
package com.welbeno.welsara.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.google.android.flexbox.FlexboxLayout;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.utils.ActivityUtils;

import java.util.List;

import com.cytatro.utils.DensityUtils;

public class SearchHotFlexboxItem extends StatefulItem {
    private List<ComicInfoBean> comics;
    private String source;

    public SearchHotFlexboxItem(List<ComicInfoBean> comics) {
        this.comics = comics;
    }

    private void addTags(FlexboxLayout flexboxLayout) {
        // A null or empty list leaves the layout with no tags.
        if (comics != null && comics.size() > 0) {
            for (ComicInfoBean comicInfoBean : comics) {
                flexboxLayout.addView(createTagView(flexboxLayout.getContext(), comicInfoBean));
            }
        }
    }

    private TextView createTagView(Context context, final ComicInfoBean comicInfoBean) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // A null entry still gets a tag, with empty text; its click handler returns early because
        // the view tag is null.
        textView.setText(comicInfoBean != null ? comicInfoBean.comic_name : "");
        textView.setTextSize(13.0f);
        textView.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_16_fff8f8f8));
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_636363));
        textView.setTag(comicInfoBean);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comic is read back from the view tag. The AB test report below uses the
                // captured comicInfoBean, which is the same object that was set as the tag.
                ComicInfoBean tag = (ComicInfoBean) v.getTag();
                if (tag == null) {
                    return;
                }
                ComicReportManager.getInstance().reportSearchKeyword("1", tag.comic_name);
                ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                        .setTname(Tname.comic_click)
                        .setComicId(tag.comic_id).setSubjectId(tag.comic_id).setComicName(tag.comic_name)
                        .setResultType(source)
                        .setScreenName("搜索-热门搜索")
                        .setSectionParams(SectionReportParams.obtainBuilder().setSectionName("搜索-热门搜索").setSectionSource(source).build())
                        .build());
                ComicReportManager.getInstance().reportAbTestClick(comicInfoBean, source);
                ComicUtils.startComicDetailWithGoto(v, v.getContext(), tag.comic_id, tag.comic_name, false);
            }
        });
        // Padding is 13 dp at start and end and 4 dp at top and bottom. It is set as relative
        // padding, so start and end follow the layout direction.
        int paddingVertical = DensityUtils.dpToPx(4.0f);
        int paddingHorizontal = DensityUtils.dpToPx(13.0f);
        ViewCompat.setPaddingRelative(textView, paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        ViewGroup.MarginLayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each tag gets a 12 dp left margin and a 13 dp bottom margin, which give the gaps between
        // tags and between wrapped lines.
        params.setMargins(DensityUtils.dpToPx(12.0f), 0, 0, DensityUtils.dpToPx(13.0f));
        textView.setLayoutParams(params);
        ComicUtils.applyCustomFont(textView.getContext(), textView);
        return textView;
    }


    @Override
    public int getItemType() {
        return R.layout.item_search_hot_flexbox;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        FlexboxLayout flexboxLayout = (FlexboxLayout) holder.findView(R.id.flexbox);
        // Without this, every rebind would append another full set of tags to the recycled layout.
        flexboxLayout.removeAllViews();
        addTags(flexboxLayout);

        if (TextUtils.isEmpty(source)) {
            source = ReportParams.getActivityName(ActivityUtils.getActivity(holder.itemView.getContext()));
        }
    }

    public List<ComicInfoBean> getComics() {
        return comics;
    }
}
