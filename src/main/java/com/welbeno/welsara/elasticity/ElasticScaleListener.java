/*
 * Callback interface receiving an elastic target's integer state and float scale.
 */
package com.welbeno.welsara.elasticity;

/**
 * 可伸缩对象的缩放监听
 */
public interface ElasticScaleListener {
    void onElasticScale(ElasticTarget target, int state, float scale);
}
