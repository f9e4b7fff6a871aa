/*
 * Shows a tappable card in the reader when the current chapter has exclusive paid wallpapers, with
 * a thumbnail and a line naming the comic and the wallpaper count. bind takes ids and names from
 * the read bean, asks the view model's detail logic for the pay info and the count, and then shows
 * or hides the card. A tap reports a click and opens the purchase screen with the pay info and the
 * source page.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.ui.read.presenter.ReadViewModel;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.WallPaperBuyActivity;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.welbeno.pay.bean.SourcePageInfo;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import com.cytatro.utils.DensityUtils;

/**
 * 阅读界面 当前章节是否有专属壁纸
 */

public class ReadChapterWallpaperInfo extends FrameLayout implements View.OnClickListener {

    TextView descView;
    SimpleDraweeView imageView;
    private WallpaperPayBean payBean;
    private String comicId;
    private String chapterTopicId;
    private String comicName;
    /**
     * Built on the first bind only, so later binds keep the comic and chapter ids from that first
     * bind.
     */
    private SourcePageInfo sourcePageInfo;
    private int thumbWidth;
    private int thumbHeight;

    public ReadChapterWallpaperInfo(Context context) {
        this(context, null);
    }

    public ReadChapterWallpaperInfo(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadChapterWallpaperInfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Thumbnail request size: 53 by 69 dp, converted to pixels.
        thumbWidth = DensityUtils.dp2px(53.0F);
        thumbHeight = DensityUtils.dp2px(69.0F);
    }

    private void ensureSourceInfo() {
        if (sourcePageInfo == null) {
            sourcePageInfo = new SourcePageInfo()
                    .setSourceComicId(comicId)
                    .setSourceChapterId(chapterTopicId);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_read_chapter_wallpaper_info, this);
        descView = findViewById(R.id.tvDesc);
        imageView = findViewById(R.id.image);
        // Clicks on the root view reach onClick below, which opens the purchase screen only when
        // pay info exists.
        findViewById(R.id.rootView).setOnClickListener(this);
    }

    private void setWallpaperInfo(int wallpaperCount) {
        // Hidden when there is no pay info or the count is 0. A missing view model or detail logic
        // also ends here, because bind starts the count at 0 and leaves payBean as it was.
        if (payBean == null || wallpaperCount == 0) {
            setVisibility(View.GONE);
        } else {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            if (imageView != null) {
                ((GenericDraweeHierarchy)imageView.getHierarchy()).setActualImageFocusPoint(new PointF(0.5f,0));
                ImageLoader.getInstance().setImage(imageView, payBean.getThumbImageUrl(), thumbWidth, thumbHeight);
            }
            if (descView != null) {
                descView.setText(getResources().getString(R.string.txt_exclusive_wallpaper_desc,
                        comicName, wallpaperCount));
            }
            // An exposure report is sent on each bind that shows the card.
            ReportHelper.getInstance().report(ReportParams.create()
                    .screenName("Read")
                    .tname(Tname.paid_wallpaper_exposure)
                    .comicId(comicId)
                    .chapterId(chapterTopicId)
                    .build());
        }
    }

    public void bind(ReadViewModel readViewModel, @NonNull ReadBean readBean) {
        chapterTopicId = readBean.getChapterTopicId();
        comicId = readBean.comicId;
        comicName = readBean.comicName;
        // Stays 0 unless the detail logic supplies a count, which hides the card.
        int wallpaperCount = 0;
        ChapterListItemBean chapterListItemBean = readBean.getChapterItem();
        if (readViewModel != null && readViewModel.getDetailLogic() != null) {
            payBean = readViewModel.getDetailLogic().getWallpaperPayInfo(chapterListItemBean);
            wallpaperCount = readViewModel.getDetailLogic().getChapterPayCount();
        }
        ensureSourceInfo();
        setWallpaperInfo(wallpaperCount);
    }

    @Override
    public void onClick(View v) {
        // Without pay info the tap does nothing, neither reporting nor opening the purchase
        // screen.
        if (v.getId() == R.id.rootView && payBean != null) {
            ReportHelper.getInstance().report(ReportParams.create()
                    .screenName("Read")
                    .tname(Tname.paid_wallpaper_click)
                    .comicId(comicId)
                    .chapterId(chapterTopicId)
                    .build());
            WallPaperBuyActivity.startActivity(getContext(), payBean.wallpaperId, payBean.comicId, sourcePageInfo);
        }
    }

}
