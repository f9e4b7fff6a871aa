package app.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;

import java.io.File;

/**
 * Shows the picture selector's images: a path or URI is handed to the image view, so a Fresco
 * view loads it through Fresco and a plain image view decodes it itself.
 */
public class FrescoImageEngine implements ImageEngine {

    private static final FrescoImageEngine INSTANCE = new FrescoImageEngine();

    public static FrescoImageEngine getInstance() {
        return INSTANCE;
    }

    private FrescoImageEngine() {
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
        imageView.setImageURI(uri);
    }
}
