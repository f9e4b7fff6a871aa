/*
 * Pairs one source comic with its recommended comic ids; @Keep keeps the field names through code
 * shrinking.
 */
package com.welbeno.welsara.shelevs.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class RecommendComic implements Serializable {
    // 推荐漫画ID集合
    public List<String> recommend_comic_ids;
    // 原始漫画id
    public String source_comic_id;
    // 原始漫画名称
    public String source_comic_name;
}
