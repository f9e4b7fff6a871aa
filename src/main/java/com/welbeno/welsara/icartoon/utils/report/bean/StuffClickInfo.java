/*
 * Carries click-report data for one piece of content (JSON payload, module id, position and
 * template id) together with a stack of target page ids. push records a page as a target. pop
 * removes the top entry only when it matches the given id, and removeTarget can also drop a match
 * deeper in the stack. The stack and stuffId are transient, so after deserialization they are
 * null, empty() reports true and peek returns -1. The isEmpty flag is separate from the stack and
 * changes only through setEmpty.
 */
package com.welbeno.welsara.icartoon.utils.report.bean;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Stack;

public class StuffClickInfo implements Serializable{

    private static final long serialVersionUID = 700650622366637614L;

    private String jsonData;
    private String moduleId;
    private int modulePosition;
    private String templateId;

    private transient String stuffId;
    private transient Stack<Integer> targetPageQueue;// 目标页 pageId 栈
    /**
     * 是否为空数据
     */
    private boolean isEmpty = false;

    /**
     * Reports on the page stack, not on the isEmpty flag.
     */
    public boolean empty() {
        return targetPageQueue == null || targetPageQueue.empty();
    }

    public String getJsonData() {
        return jsonData;
    }

    public String getModuleId() {
        return moduleId;
    }

    public int getModulePosition() {
        return modulePosition;
    }

    public String getStuffId() {
        return stuffId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * 获取栈顶元素
     * @return -1 不是目标页数据
     */
    public int peek() {
        if (targetPageQueue != null && !targetPageQueue.empty()) {
            return targetPageQueue.peek();
        }
        return -1;
    }

    /**
     * 检测是否可以出栈
     * @param targetPageId
     * @return true 是目标页数据
     */
    public boolean pop(int targetPageId) {
        // Pops only on an exact match with the top; a mismatch leaves the stack untouched and
        // returns false.
        if (targetPageQueue != null && !targetPageQueue.empty() && targetPageQueue.peek() == targetPageId) {
            targetPageQueue.pop();
            return true;
        }
        return false;
    }

    /**
     * @param targetPageId 作为目标页记录
     */
    public void push(int targetPageId) {
        // The stack is created on first push, so a fresh or deserialized object needs no setup.
        if (targetPageQueue == null) {
            targetPageQueue = new Stack<>();
        }
        targetPageQueue.push(targetPageId);
    }

    public void removeTarget(int targetPageId) {
        if (targetPageQueue == null || targetPageQueue.isEmpty()) {
            return;
        }
        // Tries the top first. Otherwise it walks from the bottom, since Stack iterates in push
        // order, and removes only the first matching entry. Example: for the stack [5,7,5], bottom
        // to top, id 7 removes the middle entry, while id 5 pops the top and leaves [5,7].
        if (pop(targetPageId)) {// 是栈顶需要提前处理
            return;
        }
        Iterator<Integer> iterator = targetPageQueue.iterator();
        while (iterator.hasNext()) {
            Integer value = iterator.next();
            if (value == targetPageId) {
                iterator.remove();
                break;
            }
        }
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModulePosition(int modulePosition) {
        this.modulePosition = modulePosition;
    }

    public void setStuffId(String stuffId) {
        this.stuffId = stuffId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
