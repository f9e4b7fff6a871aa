/*
 * Serializable slide record of comic id, image and description; toString prints only the id and
 * the image, separated by a space.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class SlideBean implements Serializable {

	private static final long serialVersionUID = -1374351486464303176L;
	public String comic_id;
	public String image;
	public String slide_desc;

	@Override
	public String toString() {
		return comic_id + " " + image;
	}
}
