// Stand-in for BoostMultiDex: on Android 5.0 and later the runtime loads every dex file itself,
// so there is nothing to install.
package com.bytedance.boost_multidex;

import android.content.Context;

public class BoostMultiDex {

    public static void install(Context context) {
    }
}
