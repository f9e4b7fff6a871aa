/*
 * Plain data holder with two public int fields, Id and Present.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class AppreciateOptionBean  implements Serializable{
	public int Id;
	public int Present;//自定义金额
}
