/*
 * Declares the nickname picker's MVP view type, which adds no methods.
 */
package com.welbeno.welsara.personal;

import com.welbeno.welsara.base.mvp.MvpView;

public interface NickNamePickerContract {

    interface NickNameView extends MvpView {
    }

}
