package com.welbeno.welsara.abtest;

/**
 * A list item that can be reported in a recommendation scene; the values are those of
 * {@link RecommendTraceSource}.
 */
public interface RecommendTraceItem extends RecommendTraceSource {
}
