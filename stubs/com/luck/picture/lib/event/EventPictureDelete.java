// Stand-in for PictureSelector's EventPictureDelete: posted when the picture at a position is
// deleted in the preview.
package com.luck.picture.lib.event;

public class EventPictureDelete {

    public final int position;

    public EventPictureDelete(int position) {
        this.position = position;
    }
}
