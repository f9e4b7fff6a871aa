/*
 * Serializable holder of an image string, its width and height, and a content string.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class VerificationBean implements Serializable {
	public String Image;
	public int Width;
	public int Height;
	public String Content;
}
