// Stand-in for the Aliyun list player interface.
package com.aliyun.player;

public interface IListPlayer extends IPlayer {
    void addUrl(String url, String uid);

    void addVid(String vid, String uid);

    boolean moveTo(String uid);

    String getCurrentUid();

    void clear();
}
