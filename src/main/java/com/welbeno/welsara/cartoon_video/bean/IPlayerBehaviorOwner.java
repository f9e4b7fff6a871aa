/*
 * Int constants naming who triggered a player action: player 0, outside lifecycle 1, user 2.
 */
package com.welbeno.welsara.cartoon_video.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface IPlayerBehaviorOwner {
    //播放器自身
    int OWNER_PLAYER_SELF = 0;
    //外界生命周期
    int OWNER_OUTSIDE_LIFECYCLE = 1;
    //用户行为
    int OWNER_USER = 2;
}
