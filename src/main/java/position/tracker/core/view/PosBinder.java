package position.tracker.core.view;

import android.view.View;

import xndm.welsara.view_position_manager.manager.PosViewTags;
import xndm.welsara.view_position_manager.pos_annotation.XnListItemBean;

/**
 * Ties a list item's position id to its view, for the view position traces.
 */
public class PosBinder {

    public static void bind(XnListItemBean itemBean, View view) {
        if (itemBean == null || view == null) {
            return;
        }
        PosViewTags.setPosId(view, itemBean.getPosId());
    }
}
