/*
 * Keeps a stack of PageInfo records for visited pages, each tagged with a target hash (activity,
 * fragment, view or dialog) and a host hash, and works out a screen status from how each page was
 * reached. Callbacks such as onResume, onStart and onPageChanged store the current target and host
 * hashes in shared fields. push must come after them, because it tags new records and matches old
 * ones with those fields. pop, onDestroy, onPageChanged and popWithAppViewScreen remove records
 * and may set one-shot flags that the next push reads and clears.
 */
package com.welsara.business;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.welsara.business.bean.PageInfo;
import com.welsara.business.utils.FrgUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class PageInfoManager {

    /**
     * Stored in mTargetHostStatusCache for hosts found lower in the stack; it is also
     * checkBackStatus's not-found result.
     */
    private static final int TARGET_HOST_STATUS_BACK = -1;

    private int mTargetHashCode;
    private int mTargetHostHashCode;
    /**
     * Status 1 by default, 2 for fullscreen pages and 0 after a return; read through
     * getScreenStatus.
     */
    private int mScreenStatus = 1;  //当前页面状态
    /**
     * Maps a positive host hash to the status it was pushed with, or to TARGET_HOST_STATUS_BACK
     * once found lower in the stack; SparseIntArray.get yields 0 for hosts never stored.
     */
    private SparseIntArray mTargetHostStatusCache = new SparseIntArray();
    private Stack<PageInfo> mPageInfoStack = new Stack();
    /**
     * Set by checkPop only when a removal without host checking takes the top record, and cleared
     * by the next push with a non-empty name.
     */
    private boolean isPopBackStatus;  //true:返回上一页  false:其它

    /**
     * 检测是否有历史页面可回退
     * @return 栈内匹配页面的位置,没有则为 -1
     */
    private int checkBackStatus(int targetHashCode, int targetHostHashCode, String currPageName, String pageId, boolean checkHost) {
        // Scans from the second record from the top downward, so the top is never reported and the
        // nearest match wins.
        if (mPageInfoStack.size() > 1) {
            for (int i = mPageInfoStack.size() - 2; i >= 0; i--) {
                PageInfo item = mPageInfoStack.elementAt(i);
                if (item != null && item.verifyPage(targetHashCode, checkHost, targetHostHashCode, currPageName, pageId)) {
                    if (item.getTargetHostHashCode() > 0) {
                        // Flags the host so a later push for it keeps the current status instead
                        // of a cached one.
                        mTargetHostStatusCache.append(item.getTargetHostHashCode(), TARGET_HOST_STATUS_BACK);
                    }
                    // 存在栈内(返回上一个页面)
                    return i;
                }
            }
        }

        return TARGET_HOST_STATUS_BACK;
    }

    /**
     * 检测当前页面是否存在于栈,如果存在返回信息
     * @return PageInfo
     */
    private PageInfo checkPageInfo(int targetHashCode, int targetHostHashCode, String currPageName, String pageId, boolean fullscreen) {
        // 不为空
        if (!mPageInfoStack.empty()) {
            // Used after a return from background: a record matching on top or deeper is reused,
            // so resuming does not push a duplicate.
            PageInfo item = mPageInfoStack.peek();
            if (item == null) {
                return null;
            }

            // 栈顶即当前页面
            if (item.verifyPage(targetHashCode, true, targetHostHashCode, currPageName, pageId)) {
                // Only a top match or a new push clears mAppEnterBackground; a deeper match
                // returns with the flag still set and the status unchanged.
                mAppEnterBackground = false;
                return item;
            }

            // 是否中间页面返回
            if (mPageInfoStack.size() > 1) {
                for (int i = mPageInfoStack.size() - 2; i >= 0; i--) {
                    PageInfo pageInfo = mPageInfoStack.elementAt(i);
                    if (pageInfo != null && pageInfo.verifyPage(targetHashCode, true, targetHostHashCode, currPageName, pageId)) {
                        // 存在回退
                        return pageInfo;
                    }
                }
            }
        }

        mAppEnterBackground = false;
        // 栈中未存在,压入新信息
        return pushEnterPageInfo(currPageName, pageId, fullscreen);
    }

    /**
     * Pops by page name with both hash codes zero and no host check.
     */
    private void checkPop(String pageName) {
        checkPop(0, 0, pageName, false);
    }

    private PageInfo checkPushPageInfo(int targetHashCode, int targetHostHashCode, String currPageName, String pageId, boolean fullscreen, boolean checkHost) {
        // 不为空
        if (!mPageInfoStack.empty()) {
            PageInfo item = mPageInfoStack.peek();
            if (item == null) {
                return null;
            }

            // Top record matches, so only the status is recomputed. Example: fullscreen false,
            // host cached as 2 and no flags set gives mScreenStatus 2; a host cached as -1 leaves
            // the status as it was.
            if (item.verifyPage(targetHashCode, checkHost, targetHostHashCode, currPageName, pageId)) {
                int screenStatus = 1;
                if (fullscreen) {
                    screenStatus = 2;
                }
                boolean isBackHost = false;
                if (targetHostHashCode > 0) {
                    int cacheStatus = mTargetHostStatusCache.get(targetHostHashCode);
                    isBackHost = cacheStatus == TARGET_HOST_STATUS_BACK;
                    if (!isBackHost) {
                        screenStatus = cacheStatus;
                    }
                }
                // A back pop wins over everything else, while a popWithAppViewScreen call or a
                // host flagged as back keeps the status already set, such as the 0 from
                // popWithAppViewScreen.
                if (isStatusBack()) {
                    // 返回状态
                    mScreenStatus = 0;
                } else if (!isBackHost && !isPopWithAppViewScreen) {
                    mScreenStatus = screenStatus;
                }

                return item;
            } else {
                // 是否中间页面返回
                int backIdx = checkBackStatus(targetHashCode, targetHostHashCode, currPageName, pageId, checkHost);
                // The deeper record counts as a return, but the records above it stay on the
                // stack.
                if (backIdx >= 0) {
                    mScreenStatus = 0;
                    return mPageInfoStack.elementAt(backIdx);
                }
            }
        }

        // 栈中未存在,压入新信息
        return pushEnterPageInfo(currPageName, pageId, fullscreen);
    }

    /**
     * 压入新信息
     * @return PageInfo
     */
    private PageInfo pushEnterPageInfo(String currPageName, String pageId, boolean fullscreen) {
        PageInfo newItem = new PageInfo();
        newItem.setPageId(pageId);
        newItem.setPageName(currPageName);
        newItem.setTargetHashCode(mTargetHashCode);
        newItem.setTargetHostHashCode(mTargetHostHashCode);

        // The new record takes the hash fields from the latest callback, not values passed in.
        mPageInfoStack.push(newItem);

        int screenStatus = 1;
        if (fullscreen) {
            screenStatus = 2;
        }

        mScreenStatus = screenStatus;

        // Only positive host hashes are cached, so dialogs (host 0) and negative hash codes never
        // enter the cache.
        if (mTargetHostHashCode > 0) {
            mTargetHostStatusCache.append(mTargetHostHashCode, screenStatus);
        }

        return newItem;
    }

    /**
     * 移除处理
     */
    private void removePageInfo(Object currtarget, String currPageName) {
        if (currtarget != null) {
            int hashcode = currtarget.hashCode();
            int hostHashCode = 0;
            if (FrgUtil.isFragment(currtarget)) {
                Fragment frg = (Fragment) currtarget;
                if (frg.getActivity() != null) {
                    hostHashCode = frg.getActivity().hashCode();

                    // Tries an exact target and host match first, and retries with both codes zero
                    // only when nothing was removed; an empty stack reports true, so no retry
                    // happens then.
                    if (!checkPop(hashcode, hostHashCode, currPageName, true)) {
                        checkPop(0, 0, currPageName, true);
                    }
                    return;
                }
            }

            if (currtarget instanceof View) {
                hostHashCode = ((View) currtarget).getContext().hashCode();
                if (!checkPop(hashcode, hostHashCode, currPageName, true)) {
                    checkPop(0, 0, currPageName, true);
                }
            } else {
                // Other targets, and fragments without an activity, are matched with host 0.
                if (!checkPop(hashcode, 0, currPageName, true)) {
                    checkPop(0, 0, currPageName, true);
                }
            }
        } else {
            // With no target, the top record is dropped whatever its name.
            if (!mPageInfoStack.empty()) {
                PageInfo item = mPageInfoStack.pop();
            }
        }
    }


    public String getPageId() {
        if (mPageInfoStack.empty()) {
            return "";
        }

        PageInfo pageInfo = mPageInfoStack.peek();
        if (pageInfo != null) {
            return pageInfo.getPageId();
        }

        return "";
    }

    public String getPageName() {
        if (mPageInfoStack.empty()) {
            return "";
        }

        PageInfo pageInfo = mPageInfoStack.peek();
        if (pageInfo != null) {
            return pageInfo.getPageName();
        }

        return "";
    }

    public void onDestroy(Object currtarget) {
        onDestroy(currtarget, "");
    }

    public void onPageChanged(Object currtarget, Object nexttarget) {
        onPageChanged(currtarget, "", nexttarget);
    }

    public void onResume(Context context) {
        if (context == null) {
            return;
        }

        // A context acts as its own host.
        mTargetHashCode = context.hashCode();
        mTargetHostHashCode = mTargetHashCode;
    }

    public void onStart(DialogInterface dialogInterface) {
        if (dialogInterface == null) {
            return;
        }

        // Dialogs have no host, so pushes for them skip the host cache.
        mTargetHashCode = dialogInterface.hashCode();
        mTargetHostHashCode = 0;
    }

    public void pop(Activity activity) {
        if (mPageInfoStack.empty()) {
            return;
        }

        if (activity == null) {
            return;
        }

        // Derives the page name from the class name: MainActivity becomes Main, and
        // ClassifyActivity becomes Classify and then rank.
        String className = activity.getClass().getSimpleName();
        if (className.endsWith("Activity")) {
            className = className.substring(0, className.lastIndexOf("Activity"));
        }

        if ("Classify".equals(className)) {
            className = "rank";
        }

        int hashcode = activity.hashCode();
        mTargetHostStatusCache.delete(hashcode);

        // The activity hash serves as both target and host. Host checking is off, so removing the
        // top record makes the next push report status 0.
        checkPop(hashcode, hashcode, className, false);
    }

    public void popWithAppViewScreen(@NonNull Object object) {
        if (object != null) {
            popWithAppViewScreen(object.hashCode());
        }
    }

    public PageInfo push(String currPageName, int currHashcode, boolean fullscreen) {
        // An empty name returns null and leaves both one-shot flags set.
        if (TextUtils.isEmpty(currPageName)) {
            return null;
        }

        boolean checkHost = true;
        // A positive hash replaces the stored target and turns host checking off; 0 or a negative
        // value keeps the target from the last callback.
        if (currHashcode > 0) {
            mTargetHashCode = currHashcode;
            checkHost = false;
        }
        String pageId = PageIdConfig.get().getPageId(currPageName);
        PageInfo pageInfo = null;
        if (mAppEnterBackground) {
            pageInfo = checkPageInfo(mTargetHashCode, mTargetHostHashCode, currPageName, pageId, fullscreen);
        } else {
            pageInfo = checkPushPageInfo(mTargetHashCode, mTargetHostHashCode, currPageName, pageId, fullscreen, checkHost);
        }
        // Both one-shot flags apply to this push only.
        isPopBackStatus = false;
        isPopWithAppViewScreen = false;

        return pageInfo;
    }



    /**
     * Removes every matching record, walking top down so that removals do not shift indexes still
     * to be visited. Returns true when something was removed or the stack was already empty.
     */
    private boolean checkPop(int targetHashcode, int hostHashCode, String pageName, boolean checkHost) {
        boolean result = false;
        if (mPageInfoStack.empty()) {
            return true;
        }
        boolean isLastAction = false;
        int lastaction = mPageInfoStack.size() - 1;
        for (int i = lastaction; i >= 0; i--) {
            PageInfo lastPage = mPageInfoStack.elementAt(i);
            if (verifyPopPageName(lastPage, targetHashcode, hostHashCode, pageName, checkHost)) {
                result = true;
                isLastAction = lastaction == i;

                if (!checkHost && isLastAction) {
                    isPopBackStatus = true;
                }
                mPageInfoStack.removeElementAt(i);
            }
        }

        return result;
    }

    private boolean isStatusBack() {
        return isPopBackStatus;
    }

    private boolean verifyPopPageName(PageInfo pageInfo, int hashCode, int hostHashCode, String pageName, boolean checkHost) {
        if (pageInfo != null) {
            return pageInfo.verifyPopPage(hashCode, hostHashCode, pageName, checkHost);
        }
        return false;
    }

    public void onDestroy(Object currtarget, String currPageName) {
        // A fragment is popped only while FrgUtil reports it visible. Every branch pops without
        // host checking, so removing the top record marks a back navigation.
        if (currtarget instanceof Fragment) {
            if (FrgUtil.isVisible(currtarget)) {
                int hashCode = currtarget.hashCode();
                int hostCode = 0;
                Fragment fragment = (Fragment) currtarget;
                if (fragment.getActivity() != null) {
                    hostCode = fragment.getActivity().hashCode();
                }
                checkPop(hashCode, hostCode, currPageName, false);
            }
        } else {
            if (currtarget instanceof View) {
                int hashCode = currtarget.hashCode();
                View view = (View) currtarget;
                int hostCode = 0;
                if (view.getContext() != null) {
                    hostCode = view.getContext().hashCode();
                }
                checkPop(hashCode, hostCode, currPageName, false);
            } else if (currtarget != null) {
                int hashCode = currtarget.hashCode();
                int hostCode = 0;
                checkPop(hashCode, hostCode, currPageName, false);
            } else {
                checkPop(currPageName);
            }
        }
    }
    public void onPageChanged(Object currtarget, String currPageName, Object nexttarget) {
        // The current page is removed before the target fields move to the next page, so the
        // following push matches the next target.
        removePageInfo(currtarget, currPageName);
        if (nexttarget != null) {
            if (FrgUtil.isFragment(nexttarget)) {
                mTargetHashCode = nexttarget.hashCode();
                // The fragment FrgUtil finds, if any, becomes the target and its activity the
                // host; otherwise the host keeps its old value.
                Fragment fragment = FrgUtil.findVisibleFragment((Fragment) nexttarget);
                if (fragment != null) {
                    mTargetHashCode = fragment.hashCode();
                    if (fragment.getActivity() != null) {
                        mTargetHostHashCode = fragment.getActivity().hashCode();
                    }
                }
            } else if (nexttarget instanceof View) {
                mTargetHashCode = nexttarget.hashCode();
                mTargetHostHashCode = ((View) nexttarget).getContext().hashCode();
            } else {
                // Plain objects change the target only.
                mTargetHashCode = nexttarget.hashCode();
            }
        }
    }

    private boolean isPopWithAppViewScreen;
    private boolean mAppEnterBackground;
    public void popWithAppViewScreen(@NonNull int fragementHashCode) {
        if (mPageInfoStack.empty()) {
            return;
        }

        PageInfo lastpage = mPageInfoStack.peek();

        boolean needPost = false;
        // Off the top, the object's topmost record is removed quietly, with no status change or
        // event.
        if (lastpage == null || lastpage.getTargetHashCode() != fragementHashCode) {
            int lastaction = -1;
            for (int i = mPageInfoStack.size() - 1; i >= 0; i--) {
                PageInfo curent = mPageInfoStack.elementAt(i);
                if (curent != null && curent.getTargetHashCode() == fragementHashCode) {
                    lastaction = i;
                    break;
                }
            }
            if (lastaction >= 0) {
                mPageInfoStack.removeElementAt(lastaction);
            }
        } else {
            // The flag keeps the next push from overwriting this 0.
            mPageInfoStack.pop();
            isPopWithAppViewScreen = true;
            mScreenStatus = 0;
            needPost = true;
        }
        if (mPageInfoStack.empty() || !needPost) {
            return;
        }
        PageInfo lastpageInfo = mPageInfoStack.peek();
        if (lastpageInfo != null) {
            // The new top becomes the current target and host, and a view-screen event with its
            // name, id and current time goes to SensorsDataAPI; a JSONException is only printed.
            mTargetHashCode = lastpageInfo.getTargetHashCode();
            mTargetHostHashCode = lastpageInfo.getTargetHostHashCode();
            try {
                JSONObject properties = new JSONObject();
                properties.put("screen_name", lastpageInfo.getPageName());
                properties.put("screen_id", lastpageInfo.getPageId());
                properties.put("ts", System.currentTimeMillis());
                SensorsDataAPI.sharedInstance().trackViewScreen(null, properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onResume(Fragment fragment) {
        // The visible fragment is the target and the given fragment's activity is the host;
        // nothing changes when none is visible.
        Fragment vsf = FrgUtil.findVisibleFragment(fragment);
        if (vsf == null) {
            return;
        }
        mTargetHashCode = vsf.hashCode();
        if (fragment.getActivity() != null) {
            mTargetHostHashCode = fragment.getActivity().hashCode();
        }
    }

    public int getScreenStatus() {
        return mScreenStatus;
    }

    /**
     * Selects checkPageInfo instead of checkPushPageInfo for the next push.
     */
    public void setAppEnterBackground(boolean appEnterBackground) {
        mAppEnterBackground = appEnterBackground;
    }

    private static class SingletonHolder {
        private static PageInfoManager instance = new PageInfoManager();
    }

    private PageInfoManager() {
    }

    public static PageInfoManager get() {
        return SingletonHolder.instance;
    }
}
