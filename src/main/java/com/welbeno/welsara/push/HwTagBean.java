/*
 * Holds the topic names parsed from the Huawei topic-list response.
 */
package com.welbeno.welsara.push;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HwTagBean {

    public List<String> topics;
}
