package com.welbeno.welsara.icartoon.view.cropimage;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a crop screen returns to its caller.
 */
public final class CropImage {

    private CropImage() {
    }

    /**
     * The result of a crop, put into the result intent under "CROP_IMAGE_EXTRA_RESULT".
     */
    public static class ActivityResult implements Parcelable {

        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;
        private final float[] cropPoints;
        private final Rect cropRect;
        private final int rotation;
        private final Rect wholeImageRect;
        private final int sampleSize;

        /**
         * @param originalUri    the image that was cropped
         * @param uri            where the cropped image was written, if it was
         * @param error          why cropping failed, null when it worked
         * @param cropPoints     corners of the crop area in original image pixels
         * @param cropRect       the crop area in original image pixels
         * @param rotation       degrees the image was rotated before cropping
         * @param wholeImageRect the whole original image
         * @param sampleSize     how much the image was sampled down while cropping
         */
        public ActivityResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                              int rotation, Rect wholeImageRect, int sampleSize) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.rotation = rotation;
            this.wholeImageRect = wholeImageRect;
            this.sampleSize = sampleSize;
        }

        protected ActivityResult(Parcel in) {
            originalUri = in.readParcelable(Uri.class.getClassLoader());
            uri = in.readParcelable(Uri.class.getClassLoader());
            error = (Exception) in.readSerializable();
            cropPoints = in.createFloatArray();
            cropRect = in.readParcelable(Rect.class.getClassLoader());
            rotation = in.readInt();
            wholeImageRect = in.readParcelable(Rect.class.getClassLoader());
            sampleSize = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(uri, flags);
            dest.writeSerializable(error);
            dest.writeFloatArray(cropPoints);
            dest.writeParcelable(cropRect, flags);
            dest.writeInt(rotation);
            dest.writeParcelable(wholeImageRect, flags);
            dest.writeInt(sampleSize);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
