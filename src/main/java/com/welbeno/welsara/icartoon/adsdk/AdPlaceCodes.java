/*
 * Integer place codes, used to tag the place id given to AdController.startAd.
 */
package com.welbeno.welsara.icartoon.adsdk;

public @interface AdPlaceCodes {
    int PLACE_CODE_1 = 1;
    int PLACE_CODE_2 = 2;
    int PLACE_CODE_3 = 3;
    int PLACE_CODE_4 = 4;
    int PLACE_CODE_5 = 5;
    int PLACE_CODE_6 = 6;
}
