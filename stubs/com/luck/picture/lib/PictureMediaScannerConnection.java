// SKELETON
package com.luck.picture.lib;

public class PictureMediaScannerConnection {}
