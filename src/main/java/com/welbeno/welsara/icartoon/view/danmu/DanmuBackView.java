/*
 * Draws comment messages that scroll right to left across horizontal lanes of a custom View,
 * redrawn by a Runnable that reposts itself about every 10 ms while running. Callers fill
 * waitingList through replaceWaitingList or addDanmu and call startDanmu. Each draw sets up the
 * lanes once, moves items from waitingList into activeList through nextDanmuForLane, shifts and
 * paints each one, and retires those that pass the left edge. laneCounts tracks how many items
 * each lane holds, and the shared cursor nextIndex walks waitingList in a loop, so the list
 * replays. When avatars are shown, each head image is fetched through Fresco once per URL,
 * rounded, cached as a CloseableReference, and released in stopDanmu.
 */
package com.welbeno.welsara.icartoon.view.danmu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.ui.danmu.DanmuInfo;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.cytatro.utils.LogUtils;

import app.api.AppConstants;

public class DanmuBackView extends View implements Runnable {
    /**
     * 用户id
     */
    private String currentUserId;
    /**
     * 是否显示用户头像
     */
    private boolean showAvatarHead;
    /**
     * 头像位图Map map<url,bitmap>
     */
    private Map<String, CloseableReference<Bitmap>> avatarCache = new ArrayMap<>();
    /**
     * 头像加载状态map<url,true or false>
     */
    private Map<String, Boolean> avatarLoading = new ArrayMap<>();
    /**
     * 默认头像
     */
    private CloseableReference<Bitmap> placeholderBitmap;
    /**
     * Fetched from Fresco's pipeline factory on first use by getVipBitmap, loadPlaceholderBitmap
     * or createAvatarBitmap; every scaled bitmap here is created through it as a
     * CloseableReference.
     */
    private PlatformBitmapFactory bitmapFactory;
    /**
     * VIP图标
     */
    CloseableReference<Bitmap> vipBitmap;

    /**
     * Starts at STOP. startDanmu sets RUNNING, holdDanmu sets HOLD (items drawn in place),
     * pauseDanmu sets PAUSE (nothing drawn, loop not reposted), and stopDanmu returns to STOP with
     * lists and caches cleared.
     */
    private DanmuState state = DanmuState.STOP;

    /**
     * 小字体尺寸
     */
    private final int smallTextSize = getDisplayWidth() / 24;
    /**
     * 中字体尺寸
     */
    private final int mediumTextSize = getDisplayWidth() / 22;
    /**
     * 大字体尺寸
     */
    private final int largeTextSize = getDisplayWidth() / 20;
    /**
     * 头像边距
     */
    private final int basePadding = smallTextSize;
    /**
     * 气泡垂直边距
     */
    private final int verticalPadding = (int) (basePadding / 3.5);
    /**
     * 气泡水平边距
     */
    private final int horizontalPadding = basePadding;
    /**
     * 气泡底部区域边距
     */
    private final int bottomOffset = (int) (verticalPadding * 1.8);
    /**
     * 小号字体 圆角
     */
    private final int smallRoundRadius = (horizontalPadding + verticalPadding + bottomOffset) / 2;
    /**
     * 中号字体 圆角
     */
    private final int mediumRoundRadius = (mediumTextSize + verticalPadding + bottomOffset) / 2;
    /**
     * 大号字体 圆角
     */
    private final int largeRoundRadius = (largeTextSize + verticalPadding + bottomOffset) / 2;
    /**
     * 头像尺寸
     */
    private final int avatarSize = mediumTextSize + verticalPadding + bottomOffset;

    /**
     * Built once from the first item drawn; its text size is set from each item's size_type
     * before that item is drawn.
     */
    private TextPaint textPaint;
    /**
     * Regular lanes: 5 in screen-size mode, otherwise 5, 3 or 2 by the view's height-to-width
     * ratio. laneCounts gets one extra slot, used as a last lane.
     */
    private int laneCount;

    //每条弹道上当前的弹幕数
    private int[] laneCounts;

    /**
     * Items are not removed when shown, only flagged with isShowing, and nextIndex wraps to 0, so
     * the same list is played again and again.
     */
    public List<DanmuInfo> waitingList = new ArrayList<>();
    private List<DanmuInfo> activeList = new ArrayList<>();
    /**
     * draw collects new items here while it iterates activeList and merges them afterwards,
     * because adding to activeList inside that loop would throw ConcurrentModificationException.
     */
    private List<DanmuInfo> enterList = new ArrayList<>();  // 新增弹幕
    private List<DanmuInfo> exitList = new ArrayList<>();   // 移出屏幕的弹幕
    /**
     * Shared by initTrajectories, nextDanmuForLane and addDanmu; addDanmu inserts at this index so
     * the new item is next in line.
     */
    private int nextIndex = 0; // 待显示列表中下一条弹幕的下标

    /**
     * Set by addDanmu and cleared on the next draw, which forces the item at nextIndex onto the
     * screen without checking lane occupancy.
     */
    private DanmuInfo pendingInfo;

    /**
     * Lane n (counting from 1) has its text baseline at n times one thirteenth of the height. With
     * a height of 1920, the lane height is 147, so the baselines are 147, 294, up to 882.
     */
    private int lane1ScrollY;
    private int lane2ScrollY;
    private int lane3ScrollY;
    private int lane4ScrollY;
    private int lane5ScrollY;
    private int lane6ScrollY;

    /**
     * Set to 30% of the view width. In overflow mode, once an item's right end reaches this x,
     * draw asks for the next item in the same lane.
     */
    private int leftScrollLimit; //左边剩下多少距离，开始准备切换到下一条弹幕

    /**
     * True lays out lanes from the display metrics, and isIdle then waits for both lists to empty.
     */
    private boolean useScreenSize = true;// true使用屏幕分辨率，false使用view宽高
    /**
     * Pixels per frame on narrow displays; setSpeed converts half of it through dp2px on wider
     * ones. setSpeedLevel replaces it.
     */
    private int baseSpeed = 5; // 基础移动速度
    /**
     * Every paint alpha is multiplied by this; setAlphaScale keeps it between 0.5 and 1.
     */
    public float alphaScale = 1f; // 透明缩放
    /**
     * replaceWaitingList sets this when the list holds more than twice laneCount items;
     * resetWaitingSpeed clears it.
     */
    private boolean overflowMode; // 超出模式
    /**
     * stopDanmu clears this, so the next active draw runs initTrajectories again.
     */
    private boolean trajectoriesReady; // 弹道是否已初始化

    /**
     * The longer display side, whatever the orientation; screen-size mode uses it as the height
     * for lane layout.
     */
    private int getDisplayHeight() {
        return Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * The shorter display side, so text sizes and speed do not change on rotation. For 1080x1920
     * it gives text sizes 45, 49 and 54, vertical padding 12, bottom offset 21 and an avatar of 82
     * pixels.
     */
    private int getDisplayWidth() {
        return Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
    }

    private int getViewHeight() {
        return useScreenSize ? getResources().getDisplayMetrics().heightPixels : getHeight();
    }

    private int getViewWidth() {
        return useScreenSize ? getResources().getDisplayMetrics().widthPixels : getWidth();
    }

    /**
     * 获取V标位图
     *
     * @return VIP标志
     */
    private Bitmap getVipBitmap() {
        // Decoded and scaled only when there is no live reference, then reused. The scale factors
        // make it 26dp by 12dp whatever the icon's own size.
        if (vipBitmap == null || vipBitmap.get() == null) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_vip_icon);
            Matrix matrix = new Matrix();
            int width = bm.getWidth();
            int height = bm.getHeight();
            matrix.postScale((float) ToastHelper.getInstance().dp2px(26) / width, (float) ToastHelper.getInstance().dp2px(12) / height);
            if (bitmapFactory == null) {
                bitmapFactory = Fresco.getImagePipelineFactory().getPlatformBitmapFactory();
            }
            vipBitmap = bitmapFactory.createBitmap(bm, 0, 0, width, height, matrix, true);
        }
        return vipBitmap.get();
    }

    /**
     * Sets the paint's size, colour and alpha, paints the bubble or the own-message outline,
     * measures the text once, assigns a speed, moves the item left unless HOLD, then draws the
     * text, the VIP badge and the avatar. A missing avatar starts one fetch per URL.
     */
    private void drawDanmuItem(Canvas canvas, DanmuInfo info) {
        if (textPaint == null) {
            // The typeface chosen for the first item is kept for all later items; only size,
            // colour and alpha change per item.
            textPaint = createTextPaint(info);
        }
        textPaint.setTextSize(getDanmuTextSize(info));
        textPaint.setColor(getFontColorInt(info));
        textPaint.setAlpha((int) (255 * alphaScale));
        //绘制气泡
        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        // The bubble runs from left of the avatar to past the text end, 25dp wider for a VIP
        // badge. Its top is one text size plus padding above the baseline. An alpha of 153 gives
        // 60% black at full alphaScale.
        if (showAvatarHead) {
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setColor(Color.BLACK);
            bgPaint.setAlpha((int) (153 * alphaScale));
            canvas.drawRoundRect(new RectF(info.currentScrollX - avatarSize - basePadding / 2,
                    info.currentScrollY - getDanmuTextSize(info) - verticalPadding,
                    info.currentScrollX + info.text_width + horizontalPadding + (isVipDanmu(info) ? ToastHelper.getInstance().dp2px(25) : 0),
                    info.currentScrollY + bottomOffset
            ), getRoundRadius(info), getRoundRadius(info), bgPaint);
        } else {
            // With no bubble behind it, a dark shadow keeps the text readable on any background.
            textPaint.setShadowLayer(10, 0, 0, Color.argb((int) (238 * alphaScale), 0, 0, 0));
        }

        //自己的弹幕绘制描边
        if (!showAvatarHead && !TextUtils.isEmpty(currentUserId) && currentUserId.equals(info.uId)) {
            bgPaint = new Paint();
            bgPaint.setStyle(Paint.Style.STROKE);
            bgPaint.setColor(Color.parseColor("#ffffff"));
            bgPaint.setAlpha((int) (204 * alphaScale));
            bgPaint.setStrokeWidth(4);
            bgPaint.setShadowLayer(10, 0, 0, Color.argb((int) (238 * alphaScale), 0, 0, 0));
            canvas.drawRoundRect(new RectF(info.currentScrollX - smallTextSize,
                    info.currentScrollY - getDanmuTextSize(info) - verticalPadding,
                    info.currentScrollX + info.text_width + horizontalPadding + (isVipDanmu(info) ? ToastHelper.getInstance().dp2px(25) : 0),
                    info.currentScrollY + bottomOffset
            ), getRoundRadius(info), getRoundRadius(info), bgPaint);
        }
        // A text_width of 0 marks an unmeasured item. A null msg becomes empty so getTextBounds
        // and drawText get a string.
        if (info.text_width == 0) {
            if (info.msg == null) {
                info.msg = "";
            }
            Rect rect = new Rect();
            textPaint.getTextBounds(info.msg, 0, info.msg.length(), rect);
            info.text_width = rect.width();
            info.text_height = rect.height();
        }
        // Speed 0 means unset; replaceWaitingList resets new items to 0. If setSpeed still yields
        // 0, baseSpeed is used so the item keeps moving.
        if (info.speed == 0) {
            setSpeed(info);
        }
        if (info.speed == 0) {
            info.speed = baseSpeed;
        }
        // 每次都需要更新
        if (state != DanmuState.HOLD) {
            info.currentScrollX -= info.speed;
        }
        canvas.drawText(info.msg, info.currentScrollX, info.currentScrollY, textPaint);
        // The badge sits 5dp after the text end and is raised 7dp above the bubble's top padding;
        // bgPaint is reused only for its alpha.
        if (isVipDanmu(info)) {
            bgPaint.setAlpha((int) (255 * alphaScale));
            canvas.drawBitmap(getVipBitmap(), info.currentScrollX + info.text_width + ToastHelper.getInstance().dp2px(5), info.currentScrollY - verticalPadding - ToastHelper.getInstance().dp2px(7), bgPaint);
        }
        // 绘制头像（优先使用缓存）
        if (showAvatarHead) {
            // This URL is the key into both avatarCache and avatarLoading.
            String url = ChannelUtils.buildHeadUrlDefault(info.uId);
            boolean isCache;
            try {
                isCache = avatarCache.containsKey(url) && avatarCache.get(url) != null && avatarCache.get(url).isValid();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                isCache = false;
            }
            // 有缓存
            if (isCache) {
                try {
                    // 根据引用状态判断位图是否已被释放
                    boolean isDraw = false;
                    CloseableReference<Bitmap> headBitmap = avatarCache.get(url);
                    if (headBitmap != null && headBitmap.isValid()) {
                        Bitmap userImg = headBitmap.get();
                        if (userImg != null) {
                            isDraw = true;
                            bgPaint.setAlpha((int) (255 * alphaScale));
                            canvas.drawBitmap(userImg, info.currentScrollX - avatarSize - basePadding / 2, info.currentScrollY - getDanmuTextSize(info) - verticalPadding, bgPaint);
                        }
                    }
                    // If the cached reference yields no bitmap, the shared placeholder is drawn in
                    // the same spot.
                    if (!isDraw) {
                        loadPlaceholderBitmap(info);
                        if (placeholderBitmap != null && placeholderBitmap.isValid()) {
                            Bitmap userImg = placeholderBitmap.get();
                            if (userImg != null) {
                                bgPaint.setAlpha((int) (255 * alphaScale));
                                canvas.drawBitmap(userImg, info.currentScrollX - avatarSize - basePadding / 2, info.currentScrollY - getDanmuTextSize(info) - verticalPadding, bgPaint);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else { // 没有缓存-加载图片
                // A URL marked true is already being fetched, so the method returns. A false mark
                // (a finished fetch with no valid cache entry) starts a new request.
                if (avatarLoading.containsKey(url)) {
                    // 加载中
                    if (avatarLoading.get(url)) {
                        return;
                    }
                }
                // The URL is marked before subscribing, so frames drawn before the result arrives
                // do not send duplicate requests.
                avatarLoading.put(url, true);
                ImageRequest imageRequest =
                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                                .setLocalThumbnailPreviewsEnabled(true)
                                .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setForceStaticImage(true).build())
                                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                                .setResizeOptions(new ResizeOptions(avatarSize, avatarSize))
                                .setProgressiveRenderingEnabled(true)
                                .build();
                DataSource<CloseableReference<CloseableImage>> dataSource =
                        Fresco.getImagePipeline()
                                .fetchDecodedImage(imageRequest, url);
                // Callbacks run on the UI thread through this executor, the same thread as draw,
                // so both maps are only touched from one thread.
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        LogUtils.log(bitmap == null);
                        // The pipeline's bitmap is only valid during this callback, so a rounded
                        // copy the view owns is made and stored.
                        CloseableReference<Bitmap> avatarBitmap = createAvatarBitmap(bitmap, info);
                        if (avatarBitmap != null && avatarBitmap.isValid()) {
                            avatarCache.put(url, avatarBitmap);
                        } else {
                            loadPlaceholderBitmap(info);
                            if (placeholderBitmap != null && placeholderBitmap.isValid()) {
                                avatarCache.put(url, placeholderBitmap);
                            }
                        }
                        // The cache now holds an entry for the URL, so the flag is cleared and
                        // later frames take the cached branch.
                        avatarLoading.put(url, false);
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // 加载失败
                        avatarLoading.put(url, false);
                        // On failure the placeholder is stored under the URL, so it is not fetched
                        // again every frame until stopDanmu clears the cache.
                        loadPlaceholderBitmap(info);
                        if (placeholderBitmap != null && placeholderBitmap.isValid()) {
                            avatarCache.put(url, placeholderBitmap);
                        }
                    }
                }, UiThreadImmediateExecutorService.getInstance());
            }
        }
    }

    /**
     * A colour with or without a leading '#' is accepted, so "ff0000" becomes "#ff0000", which is
     * red. Null, empty or unparseable values stay white.
     */
    private int getFontColorInt(final DanmuInfo info) {
        String fontColor = info.fontColor;
        int textColor = Color.WHITE;
        try {
            if (!TextUtils.isEmpty(fontColor)) {
                if (!fontColor.startsWith("#")) {
                    fontColor = "#" + fontColor;
                }
                textColor = Color.parseColor(fontColor);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return textColor;
    }

    @NonNull
    private TextPaint createTextPaint(final DanmuInfo info) {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getDanmuTextSize(info));
        Typeface typeface = null;
        if (SetConfigBean.isSYSFonts(getContext())) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        } else {
            try {
                typeface = TypefaceUtils.load(getContext().getAssets(), "fonts/custom.ttf");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
        return textPaint;
    }

    /**
     * Computes the lane count and baselines, then seeds one item per lane from the start of
     * waitingList. Each seeded item starts off-screen to the right.
     */
    private void initTrajectories() {
        if (useScreenSize) {
            int laneH = 0;
            laneCount = 5;
            laneH = getDisplayHeight() / 13;//（弹道）
            laneCounts = new int[laneCount + 1];
            lane1ScrollY = laneH;
            lane2ScrollY = 2 * laneH;
            lane3ScrollY = 3 * laneH;
            lane4ScrollY = 4 * laneH;
            lane5ScrollY = 5 * laneH;
            lane6ScrollY = 6 * laneH;
        } else {
            int laneH = 0;
            // Height divided by width: a 1080x1920 view gives 1.78 and 5 lanes, 1000x1200 gives
            // 1.2 and 3 lanes, and any landscape view gives 2.
            float widthHeightRatio = (float) getViewHeight() / getViewWidth();// 高宽比
            if (widthHeightRatio > 1.3f) {
                laneCount = 5;
            } else if (widthHeightRatio > 1) {
                laneCount = 3;
            } else {
                laneCount = 2;
            }
            laneH = getViewHeight() / 13;//（弹道）
            laneCounts = new int[laneCount + 1];
            lane1ScrollY = laneH;
            lane2ScrollY = 2 * laneH;
            lane3ScrollY = 3 * laneH;
            lane4ScrollY = 4 * laneH;
            lane5ScrollY = 5 * laneH;
            lane6ScrollY = 6 * laneH;
        }
        // getWidth is used here even in screen-size mode.
        leftScrollLimit = (int) (getWidth() * .3);
        nextIndex = 0;
        // Seeding stops at laneCount items or at the end of the list; nextIndex is left after the
        // seeded items so later picks continue from there.
        while (activeList.size() < laneCount && nextIndex < waitingList.size()) {
            DanmuInfo info = waitingList.get(nextIndex);
            info.trajectoryNum = nextIndex;
            // A random start between the width and 1.5 times the width keeps lanes from entering
            // in a line. For width 1080 the start falls between 1080 and 1619.
            info.currentScrollX = getViewWidth() + (int) (Math.random() * (getViewWidth() / 2));
            info.isShowing = true;
            activeList.add(info);
            // Here the list index is also the lane index; it stays below laneCount, at most 5, so
            // cases 0 to 4 cover every seeded item.
            laneCounts[nextIndex]++;
            switch (nextIndex) {
                case 0:
                    info.currentScrollY = lane1ScrollY;
                    break;
                case 1:
                    info.currentScrollY = lane2ScrollY;
                    break;
                case 2:
                    info.currentScrollY = lane3ScrollY;
                    break;
                case 3:
                    info.currentScrollY = lane4ScrollY;
                    break;
                case 4:
                    info.currentScrollY = lane5ScrollY;
                    break;
                default:
                    break;
            }
            nextIndex++;
        }
        trajectoriesReady = true;
    }

    /**
     * 设置弹幕基本速度
     */
    private void setSpeed(final DanmuInfo info) {
        // 小分辨率
        if (getDisplayWidth() < 700) {
            info.speed = baseSpeed;
        } else {
            info.speed = ToastHelper.getInstance().dp2px(baseSpeed / 2);
        }
    }

    /**
     * In view-size mode only waitingList counts, so once that list is cleared the loop stops even
     * with items still on screen.
     */
    private boolean isIdle() {
        if (useScreenSize) {
            return waitingList.isEmpty() && activeList.isEmpty();
        } else {
            return waitingList.isEmpty();
        }
    }

    /**
     * Does nothing if already running or if the config hides danmu; posting runs the first frame
     * on the UI thread.
     */
    public void startDanmu() {
        if (isRunning()) {
            return;
        }
        if (SetConfigBean.isShowDanmu()) {
            this.state = DanmuState.RUNNING;
            post(this);
        }
    }

    /**
     * Closes every cached avatar reference and then the placeholder. The isValid checks stop a
     * placeholder stored under several URLs from being closed twice.
     */
    public void stopDanmu() {
        state = DanmuState.STOP;
        trajectoriesReady = false;
        waitingList.clear();
        activeList.clear();
        nextIndex = 0;
        if (avatarCache != null && !avatarCache.isEmpty()) {
            for (CloseableReference<Bitmap> value : avatarCache.values()) {
                if (value != null && value.isValid()) {
                    value.close();
                }
            }
            avatarCache.clear();
        }
        avatarLoading.clear();
        if (placeholderBitmap != null && placeholderBitmap.isValid()) {
            placeholderBitmap.close();
        }
        placeholderBitmap = null;
        // The invalidate lets the next draw return early with nothing painted, and removing
        // callbacks ends the frame loop.
        DanmuBackView.this.invalidate();
        removeCallbacks(this);
    }

    /**
     * Callbacks stay posted, so run keeps invalidating while draw leaves items in place.
     */
    public void holdDanmu() {
        state = DanmuState.HOLD;
    }

    public void pauseDanmu() {
        state = DanmuState.PAUSE;
        DanmuBackView.this.invalidate();
        removeCallbacks(this);
    }

    /**
     * A stopped view is restarted first. The item is inserted at nextIndex and also set as
     * pendingInfo, so the next draw puts it on screen at once.
     */
    public void addDanmu(DanmuInfo info) {
        if (isStopped()) {
            startDanmu();
        }
        this.pendingInfo = info;
        waitingList.add(nextIndex, info);
    }

    public boolean isHold() {
        return state == DanmuState.HOLD;
    }

    public boolean isPaused() {
        return state == DanmuState.PAUSE;
    }

    public boolean isRunning() {
        return state == DanmuState.RUNNING;
    }

    /**
     * The badge needs both the item's flag and the global switch; the avatar ring in
     * createAvatarBitmap checks only the item's flag.
     */
    public boolean isVipDanmu(final DanmuInfo info) {
        return info.isVIP > 0 && AppConstants.vipIconSwitch > 0;
    }

    public boolean isStopped() {
        return state == DanmuState.STOP;
    }

    /**
     * Errors from super.draw and from danmu drawing are swallowed. Order: set up lanes, place a
     * forced item, fill empty lanes, move and paint, retire finished items, then merge.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Throwable e) {
            // 忽略绘制异常
        }
        try {
            if (state == DanmuState.STOP || state == DanmuState.PAUSE || isIdle()) {
                return;
            }

            if (!trajectoriesReady) {
                initTrajectories();
            }

            if (pendingInfo != null) {
                // Passing laneCount selects the extra last lane. Because lanes are already set up,
                // the item stays there, at lane6ScrollY when laneCount is 5.
                DanmuInfo info = nextDanmuForLane(laneCount, true); // 强制取下一条
                if (info != null) {
                    info.isShowing = true;
                    activeList.add(info);
                }
                pendingInfo = null;
            }

            // The extra last slot and occupied lanes are skipped, so only empty regular lanes get
            // an item; with six slots, indexes 0 to 4 are tried.
            for (int i = 0; i < laneCounts.length; i++) {
                // 每道只允许一个弹幕进入
                if (i >= laneCounts.length - 1 || laneCounts[i] > 0) {
                    continue;
                }

                DanmuInfo info = nextDanmuForLane(i, false);
                if (info != null) {
                    info.isShowing = true;
                    activeList.add(info);
                }
            }

            for (DanmuInfo info : activeList) {
                // 绘制弹幕内容
                drawDanmuItem(canvas, info);

                // 即将移出屏幕，准备加入下一个
                if (info.currentScrollX <= -info.text_width + leftScrollLimit && overflowMode) {
                    DanmuInfo nextInfo = nextDanmuForLane(info.trajectoryNum, false);
                    if (nextInfo != null) {
                        nextInfo.isShowing = true;
                        enterList.add(nextInfo);
                    }
                }

                // 完全超出屏幕，执行操作（循环弹幕需要继续添加）
                if (info.currentScrollX <= -(info.text_width + basePadding + horizontalPadding)) {
                    info.isShowing = false;
                    exitList.add(info);
                    laneCounts[info.trajectoryNum]--;
                    // Outside overflow mode the lane was just decremented, so nextDanmuForLane
                    // accepts it and the freed lane is refilled at once.
                    if (!overflowMode) {               // 非超出模式，弹道空出后补入下一条
                        DanmuInfo nextInfo = nextDanmuForLane(info.trajectoryNum, false);
                        if (nextInfo != null) {
                            nextInfo.isShowing = true;
                            enterList.add(nextInfo);
                        }
                    }
                }
            }

            // Removing before adding matters: removeAll uses equals, so an item that leaves and
            // re-enters in the same frame, as with a one-item list, would otherwise be dropped.
            if (exitList.size() != 0) {
                activeList.removeAll(exitList);
                exitList.clear();
            }

            if (enterList.size() != 0) {
                activeList.addAll(enterList);
                enterList.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取指定车道下一个可执行弹幕
     *
     * @param trajectoryNum 弹道数
     * @param forceNext     是否强制取下一条
     * @return 下一条弹幕，没有时为null
     */
    private DanmuInfo nextDanmuForLane(int trajectoryNum, boolean forceNext) {
        // Wraps nextIndex to 0 so the list loops. Unforced picks refuse a busy lane, use the extra
        // last lane only for a single-item list, and skip items already showing; reaching the end
        // returns null, and the wrap happens on the next call. Forced picks take the item at
        // nextIndex unless it is already showing. Callers set isShowing.
        DanmuInfo info = null;
        if (nextIndex >= waitingList.size()) {
            nextIndex = 0;
        }
        if (!forceNext) {
            //弹道上已有弹幕时不允许在这个弹道加弹幕
            if (laneCounts[trajectoryNum] >= 1)
                return null;
            //最后一条弹道只在仅有一条弹幕时使用
            if (trajectoryNum == laneCounts.length - 1 && waitingList.size() != 1)
                return null;
            while (nextIndex < waitingList.size()) {
                if (waitingList.get(nextIndex).isShowing) {
                    nextIndex++;
                    continue;
                } else {
                    info = waitingList.get(nextIndex);
                    break;
                }
            }
            if (info == null) {
                return null;
            }
        } else {
            info = waitingList.get(nextIndex);
            if (info.isShowing) {
                return null;
            }
        }
        //弹道未初始化时，最后一条弹道归到第一条弹道
        if (trajectoryNum == laneCounts.length - 1 && !trajectoriesReady) {
            info.trajectoryNum = 0;
        } else {
            info.trajectoryNum = trajectoryNum;
        }
        info.currentScrollX = getViewWidth() + (int) (Math.random() * (getViewWidth() / 2));
        // This count is what keeps draw from sending another item into the lane until this one
        // leaves.
        laneCounts[info.trajectoryNum]++;
        switch (info.trajectoryNum) {
            case 0:
                info.currentScrollY = lane1ScrollY;
                break;
            case 1:
                info.currentScrollY = lane2ScrollY;
                break;
            case 2:
                info.currentScrollY = lane3ScrollY;
                break;
            case 3:
                info.currentScrollY = lane4ScrollY;
                break;
            case 4:
                info.currentScrollY = lane5ScrollY;
                break;
            case 5:
                info.currentScrollY = lane6ScrollY;
                break;
            default:
                break;
        }
        nextIndex++;

        return info;
    }

    /**
     * 替换掉弹幕显示数据
     */
    public void replaceWaitingList(List<DanmuInfo> list) {
        waitingList.clear();
        nextIndex = 0;
        List<DanmuInfo> copyActiveList = new ArrayList<>();
        copyActiveList.addAll(activeList);

        //正在显示的弹幕加速移出
        for (DanmuInfo info : copyActiveList) {
            info.speed = ToastHelper.getInstance().dp2px(10);
        }

        if (!list.isEmpty()) {
            //新弹幕速度重置
            for (DanmuInfo danmuInfo : list) {
                danmuInfo.speed = 0;
            }
        }

        waitingList.addAll(list);
        // With 5 lanes, more than 10 items turns on overflow mode and 10 or fewer turns it off.
        if (waitingList.size() > laneCount * 2) {
            overflowMode = true;
        } else {
            overflowMode = false;
        }
    }


    //=================================================外部服务接口=================================================//

    /**
     * 透明度0~1
     */
    public void setAlphaScale(float value) {
        // An input of 0 gives 0.5 and 1 gives 1, so items never turn fully transparent.
        alphaScale = value * 0.5f + 0.5f;
    }

    /**
     * 设置滚动速度级别
     */
    public void setSpeedLevel(int speedLevel) {
        // Items on screen that are still in waitingList share the same objects, so their speed
        // changes as well.
        baseSpeed = speedLevel;
        List<DanmuInfo> copyWaitingList = new ArrayList<>();
        copyWaitingList.addAll(waitingList);
        //重新计算待显示弹幕的速度
        for (DanmuInfo info : copyWaitingList) {
            setSpeed(info);
        }
    }

    /**
     * Empties the list so nothing new enters and sends on-screen items out at 10dp per frame. In
     * view-size mode isIdle is then true and the next run stops everything.
     */
    public void resetWaitingSpeed() {
        waitingList.clear();
        nextIndex = 0;
        List<DanmuInfo> copyListTmp = new ArrayList<>();
        copyListTmp.addAll(activeList);
        //直接重置速度
        for (DanmuInfo info : copyListTmp) {
            info.speed = ToastHelper.getInstance().dp2px(10);
        }
        // 超出模式也要关闭
        overflowMode = false;
    }


    //=======================================头像=============================================//

    public DanmuBackView(Context context) {
        this(context, null);
    }

    /**
     * Built once and reused until closed. The decoded resource is recycled after the rounded copy
     * is made, and the ring follows the VIP flag of the item that first built it.
     */
    public void loadPlaceholderBitmap(final DanmuInfo info) {
        if (bitmapFactory == null) {
            bitmapFactory = Fresco.getImagePipelineFactory().getPlatformBitmapFactory();
        }
        if (placeholderBitmap == null || !placeholderBitmap.isValid()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.new_login_no);
            placeholderBitmap = createAvatarBitmap(bitmap, info);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Scales the source to an avatarSize square, paints an opaque circle on a clear ARGB canvas,
     * then draws the image with SRC_IN so only the circle keeps it. Returns null on null input, an
     * invalid reference or an error; the caller owns the result.
     */
    public CloseableReference<Bitmap> createAvatarBitmap(Bitmap bitmap, final DanmuInfo info) {
        CloseableReference<Bitmap> headBitmap = null;
        try {
            if (bitmapFactory == null) {
                bitmapFactory = Fresco.getImagePipelineFactory().getPlatformBitmapFactory();
            }
            if (bitmap == null) {
                return headBitmap;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale((float) avatarSize / w, (float) avatarSize / h);
            CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            float roundPx;
            // The division is done in integers first, so an avatarSize of 82 gives 41.0.
            roundPx = avatarSize / 2;
            headBitmap = bitmapFactory.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);
            if (headBitmap.isValid()) {
                bitmap = headBitmap.get();
            } else {
                return null;
            }
            Canvas canvas = new Canvas(bitmap);
            final int color = Color.parseColor("#ffc323");//圆环颜色
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, avatarSize, avatarSize);
            final Rect rect2 = new Rect(0, 0, avatarSize, avatarSize);
            final RectF rectF = new RectF(0, 0, avatarSize, avatarSize);
            paint.setAntiAlias(true);
            // The canvas starts transparent, so SRC_IN leaves the corners outside the circle
            // empty.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);

            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);//画圆角
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            if (bitmapRef.isValid()) {
                canvas.drawBitmap(bitmapRef.get(), rect, rect2, paint);
                // The scaled copy is closed here once drawn; only headBitmap is returned.
                bitmapRef.close();
            }
            //画圆圈
            if (info.isVIP > 0) {
                Paint ringPaint = new Paint();
                ringPaint.setAntiAlias(true);
                ringPaint.setStyle(Paint.Style.STROKE);
                ringPaint.setColor(color);
                int ringW = ToastHelper.getInstance().dp2px(1);
                ringPaint.setStrokeWidth(ringW);
                // The radius is inset by the stroke width so the ring is not cut off at the bitmap
                // edge.
                canvas.drawCircle(avatarSize / 2, avatarSize / 2, avatarSize / 2 - ringW, ringPaint);
            }
            return headBitmap;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

//==============================================状态值===================================================//

    private int getRoundRadius(final DanmuInfo info) {
        int round;
        switch (info.size_type) {
            case 1:
                round = smallRoundRadius;
                break;
            case 2:
                round = mediumRoundRadius;
                break;
            case 3:
                round = largeRoundRadius;
                break;
            default:
                round = mediumRoundRadius;
                break;
        }
        return round;
    }

    /**
     * Same mapping as getRoundRadius: any unknown size_type uses the medium text size.
     */
    private int getDanmuTextSize(final DanmuInfo info) {
        int textSize;
        switch (info.size_type) {
            case 1:
                textSize = smallTextSize;
                break;
            case 2:
                textSize = mediumTextSize;
                break;
            case 3:
                textSize = largeTextSize;
                break;
            default:
                textSize = mediumTextSize;
                break;
        }
        return textSize;
    }

    @Override
    public void run() {
        if (getContext() == null) {
            return;
        }
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
        }
        if (SetConfigBean.isShowDanmu() && state != DanmuState.STOP && !isIdle()) {
            if (state != DanmuState.PAUSE) {
                invalidate();
                postDelayed(this, 10L);
            }
        } else {
            stopDanmu();
        }
    }

    public DanmuBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The user id and avatar setting are read once here; refreshShowHead rereads only the avatar
     * setting.
     */
    public DanmuBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentUserId = SetConfigBean.getCurrentUserId(getContext());
        showAvatarHead = SetConfigBean.isShowDanmuHead(getContext());
    }

    public void refreshShowHead() {
        showAvatarHead = SetConfigBean.isShowDanmuHead(getContext());
    }
}
