package com.welbeno.welsara.elasticity;

/**
 * A view that can be stretched by an elastic drag; the listeners receive it with each change.
 */
public interface ElasticTarget {
}
