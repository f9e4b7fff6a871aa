// Stand-in for PictureSelector's CacheResourcesEngine: where a remote picture is cached locally.
package com.luck.picture.lib.engine;

import android.content.Context;

public interface CacheResourcesEngine {

    String onCachePath(Context context, String url);
}
