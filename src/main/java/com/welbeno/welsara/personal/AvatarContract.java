/*
 * Defines an MVP view that renders a list of avatar beans and shows toast messages.
 */
package com.welbeno.welsara.personal;

import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.personal.bean.SamanAvatarBean;

import java.util.List;

public class AvatarContract {
    interface AvatarView extends MvpView {

        void showAvatars(List<SamanAvatarBean> list);

        void showToast(String msg);
    }
}
