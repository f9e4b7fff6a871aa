/*
 * Builds and runs comic cover image loads for a SimpleDraweeView. createRequest and ofComic turn a
 * comic id into a cover URL through ImageLoader, while ofUrl takes a URL as given. ofComic and
 * ofUrl return a Builder: its flags are set by chained calls and applied by show. show optionally
 * clips the view to rounded corners and takes the size from the laid-out view when resize is set.
 * It then calls load, which hands off either to plain ImageLoader or to a ComicCoverHelper request
 * carrying the AB info.
 */
package com.welbeno.welsara.utils.comic_cover;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.ImageLoader;

/**
 * 漫画封面加载的链式入口：按漫画 id 或图片地址构造 {@link ComicCoverRequest} 并加载
 */
public class ComicCoverUtils {

    /**
     * 按漫画 id 构造指定宽高的封面请求，调用方 load()
     */
    public static ComicCoverRequest createRequest(@NonNull SimpleDraweeView view, int width, int height, String comicId) {
        return ComicCoverHelper.createRequest(view, width, height, comicCoverUrl(comicId));
    }

    /**
     * 按漫画 id 加载封面，宽高取控件当前宽高（可用 resize 改为布局后再取）
     */
    public static Builder ofComic(@NonNull SimpleDraweeView view, String comicId, ComicCoverABInfoBean coverInfo) {
        return new Builder(view, view.getWidth(), view.getHeight(), comicCoverUrl(comicId), coverInfo);
    }

    /**
     * 按图片地址加载封面
     */
    public static Builder ofUrl(@NonNull SimpleDraweeView view, int width, int height, String url, ComicCoverABInfoBean coverInfo) {
        return new Builder(view, width, height, url, coverInfo);
    }

    private static String comicCoverUrl(String comicId) {
        // A null id yields an empty URL rather than a null one.
        return comicId == null ? "" : ImageLoader.getInstance().getImageUrl(false, comicId, null);
    }

    public static class Builder {
        private final SimpleDraweeView view;
        /**
         * width and height are not final because show and its posted Runnable overwrite them when
         * resize is set.
         */
        private int width;
        private int height;
        private final String url;
        private final ComicCoverABInfoBean coverInfo;
        private boolean resize;
        private boolean rounded;
        /**
         * Cover rules apply by default. aspectRatio starts at 0, so the landscape style is off
         * unless it is set.
         */
        private boolean comicCover = true;
        private boolean singleColumn;
        private float aspectRatio;

        Builder(SimpleDraweeView view, int width, int height, String url, ComicCoverABInfoBean coverInfo) {
            this.view = view;
            this.width = width;
            this.height = height;
            this.url = url;
            // A missing coverInfo is replaced by an empty bean, so load never hands null to
            // ComicCoverHelper.
            this.coverInfo = coverInfo != null ? coverInfo : ComicCoverABInfoBean.createEmpty();
        }

        /**
         * 按控件的实际尺寸解码；控件尚未布局时等布局后再加载
         */
        public Builder resize() {
            this.resize = true;
            return this;
        }

        /**
         * 按 dimen_radius 裁成圆角
         */
        public Builder rounded() {
            this.rounded = true;
            return this;
        }

        /**
         * 宽高比，大于 1 时加载横版封面
         */
        public Builder aspectRatio(float aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        /**
         * false 时按普通图片加载，不走漫画封面规则
         */
        public Builder comicCover(boolean comicCover) {
            this.comicCover = comicCover;
            return this;
        }

        /**
         * 单列展示时用横版封面
         */
        public Builder singleColumn(boolean singleColumn) {
            this.singleColumn = singleColumn;
            return this;
        }

        public void show() {
            if (rounded) {
                final int radius = view.getResources().getDimensionPixelSize(R.dimen.dimen_radius);
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View v, Outline outline) {
                        // The rectangle uses the view's size at the time the outline is queried,
                        // not the size when show ran.
                        outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
                    }
                });
                view.setClipToOutline(true);
            }
            // With a zero dimension the size is read later in a posted Runnable, and show returns.
            // If the view is still 0 when the Runnable runs, it loads at that size without
            // retrying.
            if (resize && (view.getWidth() == 0 || view.getHeight() == 0)) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        width = view.getWidth();
                        height = view.getHeight();
                        load();
                    }
                });
                return;
            }
            if (resize) {
                // The laid-out size replaces the width and height given to ofUrl or read by
                // ofComic.
                width = view.getWidth();
                height = view.getHeight();
            }
            load();
        }

        /**
         * Public, so calling it directly skips rounding and resize.
         */
        public void load() {
            if (!comicCover) {
                // Plain mode ignores coverInfo, singleColumn and aspectRatio.
                ImageLoader.getInstance().setImage(view, url, width, height);
                return;
            }
            ComicCoverHelper.createRequestWithInfo(view, width, height, url, coverInfo)
                    .setStyleFirstIf(singleColumn || aspectRatio > 1.0f)
                    .load();
        }
    }
}
