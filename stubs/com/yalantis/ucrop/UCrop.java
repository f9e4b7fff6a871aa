// SKELETON
package com.yalantis.ucrop;

public class UCrop {
    public static class Options {}
}
