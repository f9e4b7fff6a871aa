/*
 * Serializable emoji entry with a name, a count and an image URL.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class EmojiBean implements Serializable{

    public String name;

    public int count;

    public String emojiurl;

    private static final long serialVersionUID = -8697584981788044301L;
}
