// Stand-in for uCrop's UCropActivity: crops the input picture to the requested aspect ratio (the
// largest centred area) and writes it to the output URI in the requested format and quality, then
// returns RESULT_OK with the output URI (or RESULT_CANCELED when the picture cannot be read).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops and saves at once in onCreate, with no crop screen, unlike uCrop, which lets the user move
 * and scale the crop. A failure gives RESULT_CANCELED with no data here, where uCrop answers
 * UCrop.RESULT_ERROR with the error in the result intent.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IllegalArgumentException("cannot decode " + input);
            }
            float ax = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
            float ay = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            int w = source.getWidth();
            int h = source.getHeight();
            if (ax > 0 && ay > 0) {
                if (w * ay > h * ax) {
                    w = Math.round(h * ax / ay);
                } else {
                    h = Math.round(w * ay / ax);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
            String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
            Bitmap.CompressFormat format = formatName != null ? Bitmap.CompressFormat.valueOf(formatName)
                    : Bitmap.CompressFormat.JPEG;
            int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(format, quality, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
