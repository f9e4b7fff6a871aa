// Stand-in for SmartRefreshLayout's SpinnerStyle: how a header or footer moves while pulled
// (Translate: it slides in with the content; the others stay behind or in front of it).
package com.scwang.smartrefresh.layout.constant;

public class SpinnerStyle {

    public static final SpinnerStyle Translate = new SpinnerStyle(true);
    public static final SpinnerStyle Scale = new SpinnerStyle(false);
    public static final SpinnerStyle FixedBehind = new SpinnerStyle(false);
    public static final SpinnerStyle FixedFront = new SpinnerStyle(false);
    public static final SpinnerStyle MatchLayout = new SpinnerStyle(false);

    public final boolean translates;

    private SpinnerStyle(boolean translates) {
        this.translates = translates;
    }
}
