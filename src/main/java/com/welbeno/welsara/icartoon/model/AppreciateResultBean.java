/*
 * Result of a tip: the balance left and the amount paid, both ints.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class AppreciateResultBean  implements Serializable{
	public int usergold;//剩余金额
	public int paygold;//赞赏金额
}
