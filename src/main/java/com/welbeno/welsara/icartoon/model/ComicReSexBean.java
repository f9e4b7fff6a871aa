/*
 * Plain holder for a sort_group label and its data string, with no logic.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class ComicReSexBean implements Serializable {

    public String sort_group;
    public String data;
}
