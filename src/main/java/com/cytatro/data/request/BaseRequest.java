package com.cytatro.data.request;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * <p>
 * 数据请求基类，实现 DefaultLifecycleObserver 以感知生命周期
 * </p>
 *
 */
public class BaseRequest implements DefaultLifecycleObserver {
}
