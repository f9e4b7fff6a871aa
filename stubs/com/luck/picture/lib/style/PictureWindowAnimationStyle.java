// SKELETON
package com.luck.picture.lib.style;

public class PictureWindowAnimationStyle {}
