/*
 * Binds wallpaper detail pages. Each page holds a banner of images and two alternative bars of
 * actions: collect, save, share, read related comic and view large. Collected state is a set of
 * wallpaperListIds, changed through setCollected or setCollectedIds, and both of those redraw
 * every item. Button taps first send an analytics event and then forward to
 * OnWallpaperActionListener. The actions read the details' current wallpaper and show index when
 * tapped, and the banner's page callback keeps that index up to date through setShowIndex.
 */
package com.welbeno.welsara.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.ui.preview.PreViewImageActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.bean.WallpaperClickJson;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerNew;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.welbeno.welsara.wallpaper.bean.WallpaperDetailsBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

import annotations.NonNullParam;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WallPaperDetailsAdapter extends CommonAdapter<WallpaperDetailsBean> {
    /**
     * Ids of collected wallpaper lists. setCollectedIds stores the caller's set itself, so later
     * setCollected calls add to or remove from that same set object.
     */
    private Set<Long> collectedIds = new HashSet<>();
    /**
     * Receives the collect, save, share and read actions; a null listener means only the report is
     * sent.
     */
    private OnWallpaperActionListener actionListener;
    /**
     * Told after each banner page change, once the show index has been stored.
     */
    private OnPageChangedListener pageChangedListener;

    /**
     * 构造方法,使用context容器
     *
     * @param context 容器
     */
    public WallPaperDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_wall_paper_details;
    }

    /**
     * Runs on every bind: it stores the details in the view tag, replaces the image adapter, sets
     * up the indicator, updates the data when needed and shows the indicator only for multiple
     * images.
     */
    private void setupBanner(BannerViewPagerNew bannerViewPager, WallpaperDetailsBean details) {
        if (bannerViewPager == null) {
            return;
        }
        // The page callback is added once per view; it reads the bound data from the tag, so a
        // recycled view updates its current item.
        boolean callbackAdded = bannerViewPager.getTag(R.id.viewPager) != null;
        bannerViewPager.setTag(R.id.viewPager, details);
        bannerViewPager.getBannerViewPager().setAutoPlay(false);
        // A new image adapter is set on every bind, whether or not the data changed.
        bannerViewPager.setAdapter(new WallPaperDetailsImageAdapter());
        bannerViewPager.setIndicatorSelectedImage(BitmapFactory.decodeResource(bannerViewPager.getResources(), R.drawable.banner_indicator_red))
                .setIndicatorNormalImage(BitmapFactory.decodeResource(bannerViewPager.getResources(), R.drawable.banner_indicator_black))
                .setIndicatorSpace(ToastHelper.getInstance().dp2px(10.0F))
                .setIndicatorGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .setIndicatorMargins(0, 0, 0, ToastHelper.getInstance().dp2px(10.0F));
        updateBannerData(bannerViewPager, details.wallpapers);
        // Fewer than two images, for example a single wallpaper, hides the indicator dots.
        if (details.getImageSize() < 2) {
            bannerViewPager.setIndicatorVisibility(View.GONE);
        } else {
            bannerViewPager.setIndicatorVisibility(View.VISIBLE);
        }
        if (callbackAdded) {
            return;
        }
        // 页面切换时记录当前下标并通知监听器
        bannerViewPager.addOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Object current = bannerViewPager.getTag(R.id.viewPager);
                // The instanceof check also covers a missing tag, so the index is only stored when
                // a details bean is bound.
                if (current instanceof WallpaperDetailsBean) {
                    ((WallpaperDetailsBean) current).setShowIndex(position);
                }
                if (pageChangedListener != null) {
                    pageChangedListener.onPageChanged();
                }
            }
        });
    }

    /**
     * Replaces the banner's data only when it differs, to avoid needless reloads on rebind. For
     * example, old [A, B] and new [A, C] differ at index 1, so setData runs, while old [A, B] and
     * new [A, B] leave the banner alone.
     */
    private void updateBannerData(BannerViewPagerNew bannerViewPager, List<WallpaperBean> wallpapers) {
        // A null list leaves whatever images the banner already shows.
        if (wallpapers == null || bannerViewPager == null) {
            return;
        }
        List<?> bannerData = bannerViewPager.getData();
        boolean needUpdate = true;
        // An empty or null old list, or a size change, skips the element comparison and always
        // updates.
        if (bannerData != null && !bannerData.isEmpty() && bannerData.size() == wallpapers.size()) {
            // 比较新旧数据，如果新旧一致，则不需要更新，如果不一致，则更新
            needUpdate = false;
            for (int i = 0; i < wallpapers.size(); i++) {
                WallpaperBean newWallpaper = wallpapers.get(i);
                Object oldWallpaper = bannerData.get(i);
                if (!newWallpaper.equals(oldWallpaper)) {
                    needUpdate = true;
                    break;
                }
            }
        }
        if (needUpdate) {
            bannerViewPager.setData(wallpapers);
        }
    }

    /**
     * The collect button's left margin is 15 dp when collected and 8 dp otherwise. The cast
     * requires the view's parent to be a LinearLayout, or a ClassCastException is thrown.
     */
    private void updateItemMargin(View item, boolean hasCollected) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
        params.leftMargin = DensityUtils.dp2px(hasCollected ? 15.0F : 8.0F);
        item.setLayoutParams(params);
    }

    /**
     * Adding an id already present or removing one that is absent changes nothing, but every item
     * is still redrawn.
     */
    public void setCollected(long wallpaperListId, boolean collected) {
        if (collected) {
            this.collectedIds.add(wallpaperListId);
        } else {
            this.collectedIds.remove(wallpaperListId);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindItem(ViewHolder holder, WallpaperDetailsBean details, int position) {
        // If no current wallpaper exists, the whole bind is skipped, banner included, and the
        // holder keeps its earlier content and listeners.
        WallpaperBean data = details.getCurrentWallpaperBean();
        if (data == null) {
            return;
        }
        BannerViewPagerNew bannerViewPager = (BannerViewPagerNew) holder.findView(R.id.viewPager);
        View llInfo = holder.findView(R.id.llInfo);
        View llOperation1 = holder.findView(R.id.llOperation1);
        View llOperation2 = holder.findView(R.id.llOperation2);
        View tvToRead = holder.findView(R.id.tvToRead);
        TextView tvTitle = (TextView) holder.findView(R.id.tvTitle);
        TextView tvDesc = (TextView) holder.findView(R.id.tvDesc);
        TextView tvCollect = (TextView) holder.findView(R.id.tvCollect);
        TextView tvCollect2 = (TextView) holder.findView(R.id.tvCollect2);

        // An empty comicId or "0" means there is no related comic. The read button, the info area
        // and the first action bar are hidden, and the second bar with its own collect, save and
        // share buttons is shown instead.
        if (TextUtils.isEmpty(data.comicId) || TextUtils.equals("0", data.comicId)) {
            tvToRead.setVisibility(View.GONE);
            llInfo.setVisibility(View.GONE);
            llOperation1.setVisibility(View.GONE);
            llOperation2.setVisibility(View.VISIBLE);
        } else {
            tvToRead.setVisibility(View.VISIBLE);
            llInfo.setVisibility(View.VISIBLE);
            llOperation1.setVisibility(View.VISIBLE);
            llOperation2.setVisibility(View.GONE);
        }
        tvTitle.setText(TextUtils.isEmpty(data.wallpaperName) ? "" : data.wallpaperName);
        tvDesc.setText(TextUtils.isEmpty(data.wallpaperFeature) ? "" : data.wallpaperFeature);
        // Both collect buttons show the same state. tvCollect takes its icon on top and tvCollect2
        // takes its icon on the left, following the left, top, right, bottom argument order.
        tvCollect.setText(isCollected(details.wallpaperListId) ? R.string.msg_collected : R.string.opr_collect);
        tvCollect.setCompoundDrawablesWithIntrinsicBounds(0, isCollected(details.wallpaperListId) ?
                R.mipmap.icon_wallpaper_collected : R.mipmap.icon_wallpaper_collect, 0, 0);
        tvCollect2.setText(isCollected(details.wallpaperListId) ? R.string.msg_collected : R.string.opr_collect);
        tvCollect2.setCompoundDrawablesWithIntrinsicBounds(isCollected(details.wallpaperListId) ?
                R.mipmap.icon_wallpaper_collected : R.mipmap.icon_wallpaper_collect, 0, 0, 0);
        updateItemMargin(tvCollect, isCollected(details.wallpaperListId));
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collected state is checked at tap time. If the list is not collected, "收藏" is
                // reported and onCollectChanged receives true. The adapter does not change
                // collectedIds itself, so the label changes only after setCollected or
                // setCollectedIds is called.
                reportWallpaperClick(details.getCurrentWallpaperBean(), details.getShowIndex(), !isCollected(details.wallpaperListId) ? "收藏" : "已收藏");
                if (actionListener != null) {
                    actionListener.onCollectChanged(details.getCurrentWallpaperBean(), !isCollected(details.wallpaperListId));
                }
            }
        });

        tvCollect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportWallpaperClick(details.getCurrentWallpaperBean(), details.getShowIndex(), !isCollected(details.wallpaperListId) ? "收藏" : "已收藏");
                if (actionListener != null) {
                    actionListener.onCollectChanged(details.getCurrentWallpaperBean(), !isCollected(details.wallpaperListId));
                }
            }
        });

        holder.findView(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportWallpaperClick(details.getCurrentWallpaperBean(), details.getShowIndex(), "保存");
                if (actionListener != null) {
                    // The saved URL goes through formatWithSuffix, the same as the images the
                    // banner loads.
                    String imageUrl = ImageLoader.formatWithSuffix(details.getCurrentWallpaperBean().imageUrl);
                    actionListener.onSave(imageUrl);
                }
            }
        });

        holder.findView(R.id.tvSave2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportWallpaperClick(details.getCurrentWallpaperBean(), details.getShowIndex(), "保存");
                if (actionListener != null) {
                    String imageUrl = ImageLoader.formatWithSuffix(details.getCurrentWallpaperBean().imageUrl);
                    actionListener.onSave(imageUrl);
                }
            }
        });
        holder.findView(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportWallpaperClick(details.getCurrentWallpaperBean(), details.getShowIndex(), "分享");
                if (actionListener != null) {
                    actionListener.onShare(details.getCurrentWallpaperBean());
                }
            }
        });
        holder.findView(R.id.tvShare2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportWallpaperClick(details.getCurrentWallpaperBean(), details.getShowIndex(), "分享");
                if (actionListener != null) {
                    actionListener.onShare(details.getCurrentWallpaperBean());
                }
            }
        });
        tvToRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportWallpaperClick(details.getCurrentWallpaperBean(), details.getShowIndex(), "去阅读相关漫画");
                if (actionListener != null) {
                    actionListener.onReadRelated(details.getCurrentWallpaperBean());
                }
            }
        });
        holder.findView(R.id.vSwitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no activity, the tap does nothing and nothing is reported.
                if (getActivity() == null) {
                    return;
                }
                reportWallpaperClick(details.getCurrentWallpaperBean(), details.getShowIndex(), "查看大图");
                // Passes the current show index and the full image list, so the preview opens on
                // the page the banner is showing.
                Intent intent = new Intent(getActivity(), PreViewImageActivity.class)
                        .putExtra("POSITION_KEY", details.getShowIndex())
                        .putExtra("ARRAY_LIST", details.getImageList());
                ComicUtils.startActivityWithUnzoom(v, getActivity(), intent);
            }
        });
        // Called after the buttons are wired, so each bind also refreshes the banner tag that the
        // page callback reads.
        setupBanner(bannerViewPager, details);
    }

    /**
     * A null wallpaper sends nothing. location_code_list is the show index plus one, so the first
     * page (index 0) is reported as 1. The extra JSON is a one-element array that wraps the click
     * data.
     */
    public void reportWallpaperClick(WallpaperBean wallpaper, int index, String actionContent) {
        if (wallpaper == null) {
            return;
        }
        WallpaperClickJson wallpaperClickJson =
                WallpaperClickJson.create()
                        .setClickType("壁纸")
                        .setContent(String.valueOf(wallpaper.wallpaperListId))
                        .setRelatedCid(wallpaper.comicId)
                        .setIs_free(wallpaper.getIsFreeWallpaper())
                        .setLocation_code_list(index + 1);
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setCurPage("WallPaper")
                .setTname(Tname.wallpaper_btn_click)
                .setContentId(String.valueOf(wallpaper.wallpaperListId))
                .setClickContent(actionContent)
                .setComicId(wallpaper.comicId)
                .setExtraJson(JSON.toJSONString(Arrays.asList(wallpaperClickJson)))
                .build()
        );
    }

    /**
     * Keeps the given set object rather than a copy and redraws every item.
     */
    public void setCollectedIds(@NonNullParam Set<Long> ids) {
        this.collectedIds = ids;
        notifyDataSetChanged();
    }

    public boolean isCollected(long wallpaperListId) {
        // A null set counts as nothing collected.
        return collectedIds != null && collectedIds.contains(wallpaperListId);
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.pageChangedListener = listener;
    }

    public interface OnPageChangedListener {
        void onPageChanged();
    }

    public void setOnWallpaperActionListener(OnWallpaperActionListener listener) {
        this.actionListener = listener;
    }

    public interface OnWallpaperActionListener {
        void onShare(WallpaperBean wallpaper);

        void onSave(String url);

        void onCollectChanged(WallpaperBean wallpaper, boolean isCollected);

        void onReadRelated(WallpaperBean wallpaper);
    }


}
