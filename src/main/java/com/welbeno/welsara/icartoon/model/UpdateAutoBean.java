/*
 * Serializable holder that wraps one UpdateHintBean in its android field.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class UpdateAutoBean implements Serializable {
	
	private static final long serialVersionUID = -5810349556345948807L;
	public UpdateHintBean android;

}
