// Stand-in for canyinghao's CanAdapter: CanOnItemListener, told when an item's child view (one
// registered with CanHolderHelper.setItemChildClickListener) is clicked.
package com.canyinghao.canadapter;

import android.view.View;

public abstract class CanOnItemListener {

    public void onItemChildClick(View view, int position) {
    }

    public void onItemChildLongClick(View view, int position) {
    }
}
