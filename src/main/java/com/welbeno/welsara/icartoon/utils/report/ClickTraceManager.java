/*
 * Keeps a stack of pending click records so that pages opened after a click can find the record
 * that led to them. pushClickInfo puts a record on top. While a record is on top, each tracked
 * page that enters adds its hash code to that record as a target. When that page exits, its target
 * is removed, and the record is popped once it has no targets left. The get methods return the top
 * record only when its type and id match, otherwise an empty item. Entering MainActivity clears
 * the stack, and one shared instance is reached through getInstance.
 */
package com.welbeno.welsara.icartoon.utils.report;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.icartoon.utils.report.bean.CartoonVideoClickInfo;
import com.welbeno.welsara.icartoon.utils.report.bean.ComicClickInfo;
import com.welbeno.welsara.icartoon.utils.report.bean.StuffClickInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 点击上报预留数据的管理器
 */
public class ClickTraceManager {

    /**
     * Only the top record is read or changed; the records below it wait until it is popped.
     */
    private final Stack<StuffClickInfo> clickStack = new Stack<>();

    private List<String> pageNames;

    private void initPageNames() {
        if (pageNames == null) {
            pageNames = new ArrayList<>();
        }
        pageNames.add("main");
        pageNames.add("read_floatting_layer");
        pageNames.add("ComicDetail");
        pageNames.add("Read");
        pageNames.add("ComicCartoonVideoDetail");
    }

    /**
     * Matching is by substring, so "ComicDetailActivity" matches "ComicDetail". A null or empty
     * name never matches.
     */
    private boolean isTrackedPage(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            for (String item : pageNames) {
                if (pageName.contains(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    private StuffClickInfo peekClickInfo() {
        return clickStack.empty() ? null : clickStack.peek();
    }

    /**
     * Only the top record is touched; it is popped as soon as removing this target leaves it
     * empty.
     */
    private void removeClickTarget(int hashCode) {
        if (clickStack.empty()) {
            return;
        }
        StuffClickInfo clickInfo = clickStack.peek();
        if (clickInfo != null) {
            clickInfo.removeTarget(hashCode);
            if (clickInfo.empty()) {
                clickStack.pop();
            }
        }
    }

    public void onActivityEnter(Activity activity) {
        if (activity != null) {
            onPageEnter(activity.getClass().getSimpleName(), activity.hashCode());
        }
    }

    /**
     * Does nothing when no click is pending, so pages opened without a pushed record are not
     * tracked.
     */
    public void onPageEnter(String pageName, int pageId) {
        if (clickStack.empty()) {
            return;
        }
        StuffClickInfo clickInfo = clickStack.peek();
        if (clickInfo == null) {
            return;
        }
        if (isTrackedPage(pageName)) {
            clickInfo.push(pageId);
        }
    }


    /**
     * Drops every pending record at once, including those that still hold page targets.
     */
    public void clearIfMainActivity(Activity activity) {
        if (activity instanceof MainActivity) {
            if (!clickStack.empty()) {
                clickStack.clear();
            }
        }
    }

    /**
     * Never returns null. A top record of another type, or with a different id, yields emptyItem,
     * and TextUtils.equals lets two null ids match.
     */
    @NonNull
    public CartoonVideoClickInfo getCartoonVideoClickInfo(String comicId) {
        StuffClickInfo stuffClickInfo = peekClickInfo();
        if (stuffClickInfo instanceof CartoonVideoClickInfo) {
            CartoonVideoClickInfo cartoonVideoClickInfo = (CartoonVideoClickInfo) stuffClickInfo;
            if (TextUtils.equals(cartoonVideoClickInfo.getCartoonId(), comicId)) {
                return cartoonVideoClickInfo;
            }
        }
        return CartoonVideoClickInfo.emptyItem();
    }

    @NonNull
    public ComicClickInfo getComicClickInfo(String comicId) {
        StuffClickInfo stuffClickInfo = peekClickInfo();
        if (stuffClickInfo instanceof ComicClickInfo) {
            ComicClickInfo comicClickInfo = (ComicClickInfo) stuffClickInfo;
            if (TextUtils.equals(comicClickInfo.getComicId(), comicId)) {
                return comicClickInfo;
            }
        }
        return ComicClickInfo.emptyItem();
    }

    public void onActivityExit(Activity activity) {
        if (activity != null) {
            onPageExit(activity.getClass().getSimpleName(), activity.hashCode());
        }
    }

    public void onPageExit(String pageName, int pageId) {
        if (isTrackedPage(pageName)) {
            removeClickTarget(pageId);
        }
    }

    /**
     * Page names are filled once here, because the single instance is made only through the
     * holder.
     */
    private ClickTraceManager() {
        initPageNames();
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily, and the JVM runs that initialisation only once.
     */
    private static class SingletonHolder {
        private final static ClickTraceManager instance = new ClickTraceManager();
    }

    public static ClickTraceManager getInstance() {
        return ClickTraceManager.SingletonHolder.instance;
    }

    /**
     * Null records are ignored, so the stack never holds null.
     */
    public void pushClickInfo(StuffClickInfo stuffClickInfo) {
        if (stuffClickInfo != null) {
            clickStack.push(stuffClickInfo);
        }
    }

}
