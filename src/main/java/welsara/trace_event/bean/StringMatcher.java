package welsara.trace_event.bean;

/**
 * Predicate on a single string, the string counterpart of MapMatcher.
 */
public interface StringMatcher {
    /**
     * 判断给定字符串是否符合条件
     *
     * @param info 需要被判断的字符串
     */
    boolean matches(String info);
}
