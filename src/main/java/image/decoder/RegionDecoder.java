/*
 * Contract for decoding parts of an image: init opens the source and returns a Point, and
 * decodeRegion returns a bitmap for a rectangle at a sample size.
 */
package image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * An interface for region decoding.
 */
public interface RegionDecoder {

    Point init(Context context, Uri uri) throws Exception;

    Bitmap decodeRegion(Rect sRect, int sampleSize);

    boolean isReady();

    void recycle();

}
