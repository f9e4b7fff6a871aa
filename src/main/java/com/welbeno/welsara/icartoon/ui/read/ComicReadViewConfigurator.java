/*
 * Hides and disables the share and download buttons, makes the collect frame invisible and inert,
 * and hides the send-gift view on the controller passed to configure. Every query method returns
 * true, and isHighQualityHidden inherits that through isTeenagerMode.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.view.View;

import com.welbeno.welsara.R;

public class ComicReadViewConfigurator implements ReadViewConfigurator {

    @Override
    public void configure(ReadController controller) {
        View shareView = controller.findViewById(R.id.iv_share);
        shareView.setVisibility(View.GONE);
        shareView.setEnabled(false);
        shareView.setClickable(false);

        View downloadView = controller.findViewById(R.id.iv_download);
        downloadView.setVisibility(View.GONE);
        downloadView.setEnabled(false);
        downloadView.setClickable(false);

        // INVISIBLE, unlike GONE on the other views, keeps the collect frame's layout space, so
        // neighbouring views do not shift.
        controller.mFrCollect.setVisibility(View.INVISIBLE);
        controller.mFrCollect.setEnabled(false);
        controller.mFrCollect.setClickable(false);

        controller.findViewById(R.id.tv_send_gift).setVisibility(View.GONE);
    }

    @Override
    public boolean hidesShareAndDownload() {
        return true;
    }

    @Override
    public boolean hidesCollect() {
        return true;
    }

    @Override
    public boolean isTeenagerMode() {
        return true;
    }
}
