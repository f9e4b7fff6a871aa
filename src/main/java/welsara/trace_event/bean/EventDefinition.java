/*
 * Pairs an event name with the ordered list of parameter keys reported for it. Builders create one
 * in getEventDefinition, and BaseTraceBuilder.getEventName reads its name as the base of the full
 * event name.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

public class EventDefinition {

    private String name;
    private String[] params;

    public EventDefinition(String name, String[] params) {
        this.name = name;
        this.params = params;
    }

    /**
     * 注意！这里使用静态方法构造需要记得不能为 null
     *
     * @param name   event 名字
     * @param params event 参数列表
     * @return 返回事件定义
     */
    public static EventDefinition create(@NonNull String name, @NonNull String[] params) {
        return new EventDefinition(name, params);
    }

    public String getName() {
        return name;
    }

    @NonNull
    public String[] getParams() {
        // Returns the stored array itself, so changes by the caller alter this definition.
        return this.params;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(String[] params) {
        this.params = params;
    }
}
