/*
 * Wraps a HomeDataComicInfo so that position tracking can treat it as a view. The first call to
 * getVirtualView builds a VirtualView around a detached View made from the application context,
 * and later calls return that same object.
 */
package com.welbeno.welsara.main.bean;

import android.view.View;

import com.welbeno.welsara.App;

import position.tracker.core.view.PosBinder;

import java.io.Serializable;

import xndm.welsara.view_position_manager.pos_annotation.XnListItemBean;
import xndm.welsara.view_position_manager.pos_annotation.VirtualViewHelper;
import xndm.welsara.view_position_manager.pos_annotation.VirtualView;

public class HomeDataComicInfoVirtualView implements VirtualViewHelper, Serializable {

    private static final long serialVersionUID = 9137020165088305330L;
    HomeDataComicInfo homeDataComicInfo;
    VirtualView virtualView;
    public HomeDataComicInfoVirtualView(HomeDataComicInfo homeDataComicInfo) {
        this.homeDataComicInfo = homeDataComicInfo;
    }

    public static HomeDataComicInfoVirtualView create(HomeDataComicInfo homeDataComicInfo) {
        return new HomeDataComicInfoVirtualView(homeDataComicInfo);
    }

    private VirtualView createVirtualView() {
        View view = new View(App.getInstance().getApplicationContext());
        VirtualView virtualView = VirtualView.create();
        // With no comic info, the VirtualView is returned with no view attached.
        if (this.homeDataComicInfo != null) {
            virtualView.setView(view);
            XnListItemBean xnListItemBean = homeDataComicInfo.getXnListItemBean();
            // Tracking data is bound to the view only when the item has a position id. Otherwise
            // the view is attached but carries no tracking data.
            if (!xnListItemBean.isPosIdEmpty()) {
                PosBinder.bind(xnListItemBean, view);
            }
        }
        return virtualView;
    }

    @Override
    public VirtualView getVirtualView() {
        if (null == this.virtualView) {
            this.virtualView = createVirtualView();
        }
        return this.virtualView;
    }
}
