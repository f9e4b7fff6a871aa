/*
 * Integer layout-type codes, declared inside an annotation type of the same name that marks int
 * parameters expecting one of them. The SOURCE retention drops the annotation after compilation,
 * and the annotation itself does not restrict which ints callers pass.
 * VideoPlayerCache.buildConfig maps each code to a placeholder layout.
 */
package com.welbeno.welsara.main.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//占位配置所用的布局类型
@Retention(RetentionPolicy.SOURCE)
public @interface HelperCode {

    /**
     * The codes come in three groups: 1 to 30, 101 to 107 and 201 to 225.
     */
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;

    int CODE_6 = 6;
    int CODE_7 = 7;

    int CODE_8 = 8;

    int CODE_9 = 9;

    int CODE_10 = 10;
    int CODE_11 = 11;
    int CODE_12 = 12;

    int CODE_13 = 13;
    int CODE_14 = 14;
    int CODE_15 = 15;
    int CODE_16 = 16;
    int CODE_17 = 17;
    int CODE_18 = 18;
    int CODE_19 = 19;
    int CODE_20 = 20;
    int CODE_21 = 21;

    int CODE_22 = 22;
    int CODE_23 = 23;
    int CODE_24 = 24;
    int CODE_25 = 25;
    int CODE_26 = 26;
    int CODE_27 = 27;
    int CODE_28 = 28;
    int CODE_29 = 29;
    int CODE_30 = 30;

    /**
     * None of 101 to 107 has its own case in VideoPlayerCache.buildConfig, and neither do 11, 12
     * or 25, so all of them get its default layout.
     */
    int CODE_101 = 101;
    int CODE_102 = 102;
    int CODE_103 = 103;
    int CODE_104 = 104;
    int CODE_105 = 105;
    int CODE_106 = 106;
    int CODE_107 = 107;

    int CODE_201 = 201;
    int CODE_202 = 202;
    int CODE_203 = 203;
    int CODE_204 = 204;
    int CODE_205 = 205;
    int CODE_206 = 206;
    int CODE_207 = 207;
    int CODE_208 = 208;
    int CODE_209 = 209;
    int CODE_210 = 210;
    int CODE_211 = 211;
    int CODE_212 = 212;
    int CODE_213 = 213;
    int CODE_214 = 214;
    int CODE_215 = 215;
    int CODE_216 = 216;
    int CODE_217 = 217;
    int CODE_218 = 218;
    int CODE_219 = 219;
    int CODE_220 = 220;
    int CODE_221 = 221;
    int CODE_222 = 222;
    int CODE_223 = 223;
    int CODE_224 = 224;
    int CODE_225 = 225;
}
