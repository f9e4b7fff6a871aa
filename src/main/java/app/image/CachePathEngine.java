package app.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.engine.CacheResourcesEngine;
import com.welbeno.welsara.utils.ImageLoader;

import java.io.File;

/**
 * Gives the picture selector the local file of an image already in the image cache.
 */
public class CachePathEngine implements CacheResourcesEngine {

    private static final CachePathEngine INSTANCE = new CachePathEngine();

    public static CachePathEngine getInstance() {
        return INSTANCE;
    }

    private CachePathEngine() {
    }

    /** The cached file's path; "" when the image is not cached. */
    @Override
    public String onCachePath(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File file = ImageLoader.getCachedFile(Uri.parse(url));
        return file != null && file.exists() ? file.getAbsolutePath() : "";
    }
}
