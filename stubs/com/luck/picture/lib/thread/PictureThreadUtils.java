// SKELETON
package com.luck.picture.lib.thread;

public class PictureThreadUtils {}
