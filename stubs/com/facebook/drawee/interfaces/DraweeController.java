// Stand-in for Fresco's DraweeController: loads one image into the drawee view it is attached to.
package com.facebook.drawee.interfaces;

import com.facebook.drawee.view.SimpleDraweeView;

public interface DraweeController {

    /** Starts loading into the view. */
    void onAttach(SimpleDraweeView view);

    /** Stops loading and releases the request. */
    void onDetach();
}
