// Stand-in for PictureSelector's PictureMediaScannerConnection: asks the media scanner to add a
// file and calls back when done.
package com.luck.picture.lib;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class PictureMediaScannerConnection {

    public interface ScanListener {
        void onScanFinish();
    }

    public PictureMediaScannerConnection(Context context, String path, final ScanListener listener) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String p, Uri uri) {
                        if (listener != null) {
                            listener.onScanFinish();
                        }
                    }
                });
    }
}
