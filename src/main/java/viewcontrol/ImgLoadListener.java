package viewcontrol;

import android.graphics.Bitmap;

/**
 * Told the bitmap of a loaded image, or that it could not be loaded.
 */
public interface ImgLoadListener {

    void onLoadSuccess(Bitmap bitmap);

    void onLoadFailed();
}
