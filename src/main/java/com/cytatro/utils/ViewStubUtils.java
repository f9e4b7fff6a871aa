/*
 * Reports a ViewStub as inflated once it is no longer attached to a parent.
 */
package com.cytatro.utils;

import android.view.ViewStub;

public class ViewStubUtils {
    /**
     * 判断ViewStub是否填充（转为View）.
     */
    public static boolean isInflated(ViewStub viewStub) {
        //ViewStub填充后会从父View中移除，此时getParent()为null
        return viewStub != null && viewStub.getParent() == null;
    }
}
