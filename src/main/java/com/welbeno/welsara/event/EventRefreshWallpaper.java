package com.welbeno.welsara.event;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class EventRefreshWallpaper {

    public static final int OPERATION_ADD = 0;// 新增

    public static final int OPERATION_DEL = 1;// 删除

    public static final int OPERATION_NONE = 2;// 无操作,单纯刷新列表

    public static final int TYPE_FREE = 0;// 免费

    public static final int TYPE_PAY = 1;// 付费

    public static final int TYPE_PAID = 2;// 已购

    /**
     * One of the OPERATION_ constants. OPERATION_NONE only refreshes the list.
     */
    public int operation;

    /**
     * Null with the operation-only constructor. The single-id constructors wrap the id in a new
     * one-element list.
     */
    public List<Long> wallpaperIds;

    /**
     * One of the TYPE_ constants. Constructors without a type leave it 0, which reads as
     * TYPE_FREE.
     */
    public int type;

    /**
     * @param operation 操作
     */
    public EventRefreshWallpaper(int operation) {
        this.operation = operation;
    }

    /**
     * @param operation    操作
     * @param wallpaperIds 壁纸ID集合
     */
    public EventRefreshWallpaper(int operation, List<Long> wallpaperIds) {
        this.operation = operation;
        // Kept by reference, so later changes by the caller show in the event.
        this.wallpaperIds = wallpaperIds;
    }

    /**
     * @param operation  操作
     * @param wallpaperId 壁纸ID
     */
    public EventRefreshWallpaper(int operation, long wallpaperId) {
        this.operation = operation;
        this.wallpaperIds = new ArrayList<>();
        this.wallpaperIds.add(wallpaperId);
    }

    /**
     * @param operation  操作
     * @param type       壁纸类型
     * @param wallpaperId 壁纸ID
     */
    public EventRefreshWallpaper(int operation, int type, long wallpaperId) {
        this.operation = operation;
        this.type = type;
        this.wallpaperIds = new ArrayList<>();
        this.wallpaperIds.add(wallpaperId);
    }

    /**
     * @param operation    操作
     * @param type         壁纸类型
     * @param wallpaperIds 壁纸ID集合
     */
    public EventRefreshWallpaper(int operation, int type, List<Long> wallpaperIds) {
        this.operation = operation;
        this.type = type;
        this.wallpaperIds = wallpaperIds;
    }
}
