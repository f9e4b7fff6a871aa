/*
 * Serializable emoji list plus a URL field at the list level.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class EmojiDataBean implements Serializable {

    public List<EmojiBean> emojilist;

    public String emojiurl;

    private static final long serialVersionUID = -8424208095068223794L;
}
