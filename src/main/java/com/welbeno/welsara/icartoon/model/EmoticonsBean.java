/*
 * Serializable list of emoticon strings, created empty so callers can add to it without a null
 * check.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmoticonsBean implements Serializable {

    public List<String> emoticons = new ArrayList<>();

}
