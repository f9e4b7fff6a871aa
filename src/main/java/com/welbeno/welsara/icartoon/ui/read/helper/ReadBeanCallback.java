/*
 * Single-method callback through which a ReadBean is delivered to its implementer.
 */
package com.welbeno.welsara.icartoon.ui.read.helper;

import com.welbeno.welsara.icartoon.model.ReadBean;

public interface ReadBeanCallback {

    void onReadBean(ReadBean readBean);
}
