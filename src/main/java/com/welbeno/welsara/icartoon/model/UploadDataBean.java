/*
 * Upload response holder. showAlert is true only when alert_or_not equals 1, so 0, 2 or any other
 * value means no alert, and msg starts as an empty string.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class UploadDataBean implements Serializable {

	private int alert_or_not;

	public String msg = "";

	public int getAlert_or_not() {
		return alert_or_not;
	}

	public void setAlert_or_not(int alert_or_not) {
		this.alert_or_not = alert_or_not;
	}

	public boolean showAlert() {
		return alert_or_not == 1;
	}
}
