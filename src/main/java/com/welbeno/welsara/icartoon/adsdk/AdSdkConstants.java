/*
 * Groups integer ad-type and ad-position constants inside annotation types. AdSdkManager keys its
 * place-id table by the AdPosition values. The positions marked deprecated get no place ids there.
 */
package com.welbeno.welsara.icartoon.adsdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Members of an annotation type are implicitly public static final, so these work as plain int
 * constants.
 */
public @interface AdSdkConstants {
    int AD_TYPE_8 = 8;
    int AD_TYPE_5 = 5;

    /**
     * SOURCE retention drops the annotation from class files, but its constants still compile into
     * callers.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface AdPosition {
        int SPLASH_POSITION_30 = 30;
        int POSITION_31 = 31;
        int REWARD_POSITION_36 = 36;
        int POSITION_3 = 3;
        int POSITION_5 = 5;

//----------------------------------------------废弃-------------------------------------------------------
        @Deprecated
        int POSITION_9 = 9;
        @Deprecated
        int POSITION_35 = 35;
        @Deprecated
        int POSITION_26 = 26;
        @Deprecated
        int POSITION_25 = 25;
    }
}
