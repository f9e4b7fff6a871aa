package image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * An interface for image decoding.
 */
public interface BitmapDecoder {

    /**
     * Decodes the image at uri; any failure is thrown to the caller.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;

}
