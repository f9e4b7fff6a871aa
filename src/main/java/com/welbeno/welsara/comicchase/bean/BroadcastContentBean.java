/*
 * Holds one public text field, read back unchanged through getContent.
 */
package com.welbeno.welsara.comicchase.bean;

/**
 * 追漫页滚动播报的一条内容
 */
public class BroadcastContentBean {
    public String content;

    public String getContent() {
        return content;
    }
}
