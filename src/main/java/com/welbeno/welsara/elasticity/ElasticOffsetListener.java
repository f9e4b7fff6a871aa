/*
 * Callback interface receiving an elastic target's offset and orientation.
 */
package com.welbeno.welsara.elasticity;

/**
 * 弹性滑块的偏移量监听
 */
public interface ElasticOffsetListener {
    void onElasticOffset(ElasticTarget target, int offset, int orientation);
}
