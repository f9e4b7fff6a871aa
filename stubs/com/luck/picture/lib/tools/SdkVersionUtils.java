// SKELETON
package com.luck.picture.lib.tools;

public class SdkVersionUtils {}
