// Stand-in for PictureSelector: picks pictures (or videos) from the device through the system's
// document picker, for an activity; create(activity).openGallery(type)...forResult(listener).
package com.luck.picture.lib;

import android.app.Activity;

public final class PictureSelector {

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** chooseMode: PictureMimeType.ofAll(), ofImage() or ofVideo(). */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode);
    }
}
