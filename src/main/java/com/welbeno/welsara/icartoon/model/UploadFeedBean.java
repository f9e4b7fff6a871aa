/*
 * Holds two plain strings, image_url and image_save_url.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class UploadFeedBean implements Serializable {
	
	public String image_url;
	public String image_save_url;

}
