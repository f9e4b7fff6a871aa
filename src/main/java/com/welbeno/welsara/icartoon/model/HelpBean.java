/*
 * Serializable help page with a letter, name, description and a list of title/content rules, plus
 * string type keys.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class HelpBean implements Serializable {

    /**
     * These keys are Strings, so compare them with equals rather than ==.
     */
    public static String HELP_TYPE_CLOCK = "daka";
    public static String HELP_TYPE_RECOMMEND = "tuijian";
    public static String HELP_TYPE_MONTH = "yuepiao";
    public static String HELP_TYPE_DIAMOND = "zuanshi";
    public static String HELP_TYPE_COIN = "jinbi";

    public String letter;

    public String name;

    public String desc;

    public List<Rule> list;

    public static class Rule {
        public String title;
        public String content;
    }

}
