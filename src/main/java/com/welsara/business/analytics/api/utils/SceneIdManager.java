/*
 * Keeps a stack of SceneIdInfo entries so reporting code can read the scene id, trace id and trace
 * info of the current page or of the clicked element leading to it. clickSceneId pushes an entry
 * with no page bound (target hash 0). The next addTargetPage binds that entry to the activity's
 * hash, or pushes a copy for a different activity so the new page inherits the previous values.
 * removePageTarget(Activity) drops the topmost entry bound to that activity. The getters read the
 * top entry and fall back to DEFAULT_SCENE_ID or DEFAULT_TRACE_ID. The item-id variants also
 * require the top entry to verify that item.
 */
package com.welsara.business.analytics.api.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.welsara.business.analytics.api.bean.SceneIdInfo;

import java.util.Stack;

/**
 * <br> ClassName:   SceneIdManager
 * <br> Description: 曝光栈属性类<br>
 * <br> 1. sceneId入栈,获取时取栈顶元素
 * <br> 2. 获取非页面元素属性时校验业务id
 */
public class SceneIdManager {
    public static SceneIdManager get() {
        return SingletonHolder.instance;
    }

    /**
     * sceneId 默认值
     */
    public static final String DEFAULT_SCENE_ID = "-102";

    /**
     * 模块默认入口id
     */
    public static final String DEFAULT_TRACE_ID = "selfhold";


    /**
     * The top is the current context. An entry whose target hash is 0 is a click record not yet
     * bound to a page.
     */
    private Stack<SceneIdInfo> mSceneIdInfoStack = new Stack<>();


    /**
     * 处理真正的clone
     *
     * @param sceneIdInfo
     */
    private void clonePushInfo(SceneIdInfo sceneIdInfo) {
        if (sceneIdInfo != null) {
            // Fallback when clone() fails: each listed field is copied into a fresh entry, and the
            // copy is pushed.
            SceneIdInfo _new = new SceneIdInfo();
            _new.setTargetHashCode(sceneIdInfo.getTargetHashCode());
            _new.setSceneId(sceneIdInfo.getSceneId());
            _new.setItemId(sceneIdInfo.getItemId());
            _new.setTraceId(sceneIdInfo.getTraceId());
            _new.setTraceInfo(sceneIdInfo.getTraceInfo());
            _new.setItemType(sceneIdInfo.getItemType());
            _new.setHostTargetId(sceneIdInfo.getHostTargetId());

            mSceneIdInfoStack.push(_new);
        }
    }

    /**
     * 获取栈顶元素
     *
     * @return
     */
    private SceneIdInfo peek() {
        // Returns null on an empty stack, since Stack.peek would throw EmptyStackException.
        return mSceneIdInfoStack.empty() ? null : mSceneIdInfoStack.peek();
    }

    /**
     * 供点击上游页面使用 点击/更新上游传递过的SceneIdInfo入栈
     *
     * @param itemId
     * @param traceId
     */
    private void push(String itemId, String itemType, String sceneId, String traceId, Object traceInfo) {
        // No target hash is set here. addTargetPage binds the entry to a page later.
        SceneIdInfo sceneIdInfo = new SceneIdInfo();
        sceneIdInfo.setItemId(itemId);
        sceneIdInfo.setSceneId(sceneId);
        sceneIdInfo.setTraceInfo(traceInfo);
        sceneIdInfo.setTraceId(traceId);
        sceneIdInfo.setItemType(itemType);
        mSceneIdInfoStack.push(sceneIdInfo);
    }

    /**
     * 栈顶重复加入非页面内容首部
     */
    private void removeNullTargetTopInfo() {
        if (mSceneIdInfoStack.empty()) return;

        SceneIdInfo sceneIdInfo = peek();
        if (sceneIdInfo != null) {
            // 移除掉非Activity 和 非Fragment的数据
            if (sceneIdInfo.getTargetHashCode() == 0) {
                // Only one unbound entry is removed. So two clicks with no page opened between
                // them leave just the second click's entry.
                mSceneIdInfoStack.pop();
            }
        }
    }

    /**
     * 栈顶Activity页面销毁移除元素
     *
     * @param pageActivityHashCode
     */
    private void removePageTarget(int pageActivityHashCode) {
        if (mSceneIdInfoStack.empty()) return;

        if (mSceneIdInfoStack.size() > 0) {
            // 从栈顶向栈底遍历
            for (int index = mSceneIdInfoStack.size() - 1; index >= 0; index--) {
                SceneIdInfo sceneIdInfo = mSceneIdInfoStack.elementAt(index);

                if (sceneIdInfo != null && sceneIdInfo.verifyTarget(pageActivityHashCode)) {
                    mSceneIdInfoStack.removeElementAt(index);
                    break;
                }
            }
        }
    }

    /**
     * 添加目标 Activity
     *
     * @param activity
     */
    public void addTargetPage(Activity activity) {
        // With an empty stack there is nothing to bind, so pages opened before any click get no
        // entry.
        if (mSceneIdInfoStack.empty()) return;

        if (activity != null) {
            int hashcode = activity.hashCode();
            SceneIdInfo sceneIdInfo = mSceneIdInfoStack.peek();


            // 栈顶元素存在
            if (sceneIdInfo != null) {
                // 栈顶为点击传递的元素,直接赋值hashcode
                if (sceneIdInfo.getTargetHashCode() == 0) {
                    // Example: a click leaves an entry with hash 0, then an activity with hash
                    // 12345 opens, and that entry becomes bound to 12345.
                    sceneIdInfo.setTargetHashCode(hashcode);
                } else // hashcode 不等,进行clone 当前页面采用上一页的属性值
                    if (sceneIdInfo.getTargetHashCode() != hashcode) {
                        // 不重新生成sceneId
                        try {
                            // The copy keeps the previous page's scene and trace values, and only
                            // its target hash changes.
                            SceneIdInfo clonePushInfo = (SceneIdInfo) sceneIdInfo.clone();
                            clonePushInfo.setTargetHashCode(hashcode);
                            mSceneIdInfoStack.push(clonePushInfo);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                            clonePushInfo(sceneIdInfo);
                        }
                    }
            }
        }
    }

    /**
     * 点击时将上游传递的内容入栈
     */
    public void clickSceneId(String itemId, String itemType, String sceneId, String traceId, Object traceInfo) {
        // 防止栈头包含非页面记录
        removeNullTargetTopInfo();

        // 是否是首次添加
        if (mSceneIdInfoStack.empty()) {
            // The first click on an empty stack is always pushed.
            push(itemId, itemType, sceneId, traceId, traceInfo);
        } else  // 栈顶存在
        {
            SceneIdInfo sceneIdInfo = peek();
            if (sceneIdInfo != null) {
                // removeNullTargetTopInfo ran first, so this compares against a bound entry.
                // Clicking the same item and scene again does not push a duplicate.
                boolean same = sceneIdInfo.isSame(itemId, sceneId);
                // 这里不对相同业务进行处理
                if (!same) {
                    push(itemId, itemType, sceneId, traceId, traceInfo);
                }
            }
        }

    }

    /**
     * 获取当前页面或者 非页面父元素的SceneId
     *
     * @return
     */
    public String getSceneId() {
        SceneIdInfo stack = peek();
        // Also falls back to the default when the stored scene id is null or empty.
        return stack != null ? checkSceneId(stack.getSceneId()) : DEFAULT_SCENE_ID;
    }


    /**
     * 获取当前页面或者 非页面父元素的 TraceId
     *
     * @return
     */
    public String getTraceId() {
        SceneIdInfo stack = peek();
        return stack != null ? checkTraceId(stack.getTraceId()) : DEFAULT_TRACE_ID;
    }

    /**
     * 获取当前页面或者 非页面父元素的 TraceInfo
     *
     * @return
     */
    public Object getTraceInfo() {
        SceneIdInfo stack = peek();
        return stack != null ? stack.getTraceInfo() : null;
    }

    private SceneIdManager() {
    }

    private static class SingletonHolder {
        private static SceneIdManager instance = new SceneIdManager();
    }


    /**
     * 获取非页面元素的 SceneId
     *
     * @return
     */
    public String getSceneId(String itemId) {
        SceneIdInfo stack = peek();
        // Returns the default when the top entry belongs to a different item.
        return (stack != null && stack.verifyItemId(itemId)) ? checkSceneId(stack.getSceneId()) : DEFAULT_SCENE_ID;
    }

    /**
     * Works on an entry the caller already holds, e.g. from peek(itemId), without touching the
     * stack.
     */
    public String getSceneId(SceneIdInfo stack) {
        return (stack != null) ? checkSceneId(stack.getSceneId()) : DEFAULT_SCENE_ID;
    }


    /**
     * 获取非页面元素的 TraceId
     *
     * @return
     */
    public String getTraceId(String itemId) {
        SceneIdInfo stack = peek();
        return (stack != null && stack.verifyItemId(itemId)) ? checkTraceId(stack.getTraceId()) : DEFAULT_TRACE_ID;
    }

    public String getTraceId(SceneIdInfo stack) {
        return (stack != null) ? checkTraceId(stack.getTraceId()) : DEFAULT_TRACE_ID;
    }

    /**
     * 获取非页面元素的 TraceInfo
     *
     * @return
     */
    public Object getTraceInfo(String itemId) {
        SceneIdInfo stack = peek();
        return (stack != null && stack.verifyItemId(itemId)) ? stack.getTraceInfo() : null;
    }

    /**
     * 用于移除元素
     *
     * @param activity
     */
    public void removePageTarget(Activity activity) {
        if (activity != null) {
            // The hash code is the identity stored by addTargetPage, so it must come from the same
            // activity object.
            removePageTarget(activity.hashCode());
        }
    }

    public String checkSceneId(String sceneId) {
        // Null and "" are treated alike, e.g. null gives "-102".
        return TextUtils.isEmpty(sceneId) ? DEFAULT_SCENE_ID : sceneId;
    }

    /**
     * 检查 traceId, 如果为空，则使用默认值
     * @param traceId
     * @return
     */
    public String checkTraceId(String traceId) {
        return TextUtils.isEmpty(traceId) ? DEFAULT_TRACE_ID : traceId;
    }


    /**
     * 校验itemId, 匹配时返回栈顶元素, 否则返回null
     *
     * @param itemId
     * @return
     */
    public SceneIdInfo peek(String itemId) {
        // Checked first because Stack.peek throws on an empty stack.
        if (mSceneIdInfoStack.empty()) return null;

        SceneIdInfo sceneIdInfo = mSceneIdInfoStack.peek();
        return sceneIdInfo != null && sceneIdInfo.verifyItemId(itemId) ? sceneIdInfo : null;
    }
}
