// Stand-in for the Aliyun list player.
package com.aliyun.player;

import com.aliyun.player.source.VidAuth;

public interface AliListPlayer extends AliPlayer, IListPlayer {
    boolean moveTo(String uid, VidAuth auth);

    void updateVidAuth(VidAuth auth);
}
