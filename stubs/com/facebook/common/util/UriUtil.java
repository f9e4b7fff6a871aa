// Stand-in for Fresco's UriUtil: builds the "res:" URI of a resource id, which the pipeline reads.
package com.facebook.common.util;

import android.net.Uri;

public final class UriUtil {

    public static final String LOCAL_RESOURCE_SCHEME = "res";

    private UriUtil() {
    }

    public static Uri getUriForResourceId(int resourceId) {
        return new Uri.Builder().scheme(LOCAL_RESOURCE_SCHEME).path(String.valueOf(resourceId)).build();
    }
}
