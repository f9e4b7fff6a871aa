// Stand-in for the Aliyun single-source player.
package com.aliyun.player;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

public interface AliPlayer extends IPlayer {
    void setDataSource(UrlSource source);

    void setDataSource(VidAuth source);
}
