/*
 * Integer codes that name home-page layout types, with source retention so the annotation is
 * dropped from class files while its fields stay compile-time constants. Each code is the one
 * before plus one, so the first group runs 1 through 27 and the stream group runs 101 through 107.
 */
package com.welbeno.welsara.main.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HomeDisplayType {
    /**
     * Because each value is chained to the one above, putting a new type in the middle renumbers
     * every later code, and any stored or server-sent value would then point at a different
     * layout.
     */
    int display_type_banner_inner = 1;              //内置的banner
    int display_type_horizontal_2 = display_type_banner_inner + 1;        //2个横着的
    int display_type_1_3 = display_type_horizontal_2 + 1;        //1+3组合
    int display_type_1_2 = display_type_1_3 + 1;         //小编力荐
    int display_recycler_style5 = display_type_1_2 + 1;   //走马灯
    int display_type_vertical_2 = display_recycler_style5 + 1;         //竖着2个
    int display_type_vertical_3 = display_type_vertical_2 + 1;         //竖着3个
    int display_type_one = display_type_vertical_3 + 1;               //只有一个广告
    /**
     * This is 9, a separate value from display_type_one (8), even though both carry the same note.
     */
    int display_type_banne = display_type_one + 1;                    //只有一个广告
    /**
     * Value 10, with no note of its own.
     */
    int display_type_banner_vertical = display_type_banne + 1;
    int display_type_horizontal_book = display_type_banner_vertical + 1;//小编热推的数据
    int display_type_mini_rank = display_type_horizontal_book + 1;      //小编热推的数据
    int display_type_read_recommend = display_type_mini_rank + 1;       //猜你喜欢
    int display_type_stream_one = display_type_read_recommend + 1;      //流新增一个结构
    int display_type_special_with_barrages = display_type_stream_one + 1;  // 新增一个专题结构（可以配弹幕）
    int display_banner_scroll = display_type_special_with_barrages + 1;  // 新增一个列表滚动的banner
    int display_banner_fanned = display_banner_scroll + 1;  // 新增一个返利式banner
    /**
     * The two gray types are 18 and 19.
     */
    int display_gray_2_2 = display_banner_fanned + 1;
    int display_gray_1_3 = display_gray_2_2 + 1;
    /**
     * Value 20.
     */
    int display_recycler_style20 = display_gray_1_3 + 1;    //轮播
    int display_operation_adv = display_recycler_style20 + 1;    //横排上下两个
    int display_operation_adv_scroll = display_operation_adv + 1;    // 运营版位上下两个滚动
    int display_type_xnop_banner = display_operation_adv_scroll + 1;   // xop的banner位
    int display_type_xnop_adv_scroll = display_type_xnop_banner + 1;   // xop的上下两个滚动
    int display_type_sdk_adv = display_type_xnop_adv_scroll + 1;   // sdk广告

    /**
     * Wallpaper is 26 and the one after it is 27, the last code in the first group.
     */
    int display_type_wallpaper = display_type_sdk_adv + 1; //壁纸
    int display_type_week_hot = display_type_wallpaper + 1; //体坛周刊

    // Stream数据
    int display_type_stream_big_image = 101; // 大图，上下结构（上图，下文案）
    int display_type_stream_left_text_right_image = display_type_stream_big_image + 1; // 左文案右图片结构
    int display_type_stream_three_image = display_type_stream_left_text_right_image + 1; // 相关模块，下面有三张图
    int display_type_stream_chapter_big_image = display_type_stream_three_image + 1; // 新增章节数据， 上下结构
    int display_type_stream_chapter_left_text_right_image = display_type_stream_chapter_big_image + 1; // 新增章节数据， 左右结构
    int display_type_stream_chapter_three_image = display_type_stream_chapter_left_text_right_image + 1; // 新增章节数据， 下面3张图
    /**
     * The stream comment type is 107, the last code in the stream group.
     */
    int display_type_stream_comment = display_type_stream_chapter_three_image + 1; // 流里面的评论数据
}
