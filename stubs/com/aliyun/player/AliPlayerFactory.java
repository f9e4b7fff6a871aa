// Stand-in for the Aliyun player factory: hands out players that play nothing.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new NoVideoPlayer();
    }

    public static AliListPlayer createAliListPlayer(Context context) {
        return new NoVideoPlayer();
    }
}
