/*
 * Serializable holder for a user's own score entry: text content, the nested score record and a
 * list of image strings. Its toString prints content and the score but leaves out image_arr.
 */
package com.welbeno.welsara.score.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class SelfScore implements Serializable {
    public String content;
    public ScoreInfo comic_score;
    public List<String> image_arr;

    @Override
    public String toString() {
        return "SelfScore{" +
                "content='" + content + '\'' +
                ", comic_score=" + comic_score +
                '}';
    }
}
