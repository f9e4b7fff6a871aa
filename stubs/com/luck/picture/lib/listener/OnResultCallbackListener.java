// SKELETON
package com.luck.picture.lib.listener;

public interface OnResultCallbackListener<T> {}
