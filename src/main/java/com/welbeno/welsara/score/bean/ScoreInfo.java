/*
 * Plain serializable holder pairing a comic score record's id with its integer score, with a
 * readable toString.
 */
package com.welbeno.welsara.score.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ScoreInfo implements Serializable {
    public long comic_score_id;
    public int score;

    @Override
    public String toString() {
        return "ScoreInfo{" +
                "comic_score_id=" + comic_score_id +
                ", score=" + score +
                '}';
    }
}
