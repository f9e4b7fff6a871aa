/*
 * Serializable holder for one int field, Cgold, with no logic.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class UserAccountModel implements Serializable {

	public int Cgold;

}
