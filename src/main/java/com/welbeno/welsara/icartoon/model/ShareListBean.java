/*
 * Flat record of user, gift, score and status values with public fields and no methods, so callers
 * fill and read it directly.
 */
package com.welbeno.welsara.icartoon.model;

public class ShareListBean {
	public int Usex;
	public String LCid;
	public String book;
	public int Lnumber;
	public String Ltid;
	public String Uname;
	public String target;
	public int pingfen;
	public String Uid;
	public int isvip;
	public String giftname;
	public int giftprice;
	public int level;
	public int score;
	public int status;
	public long time;
}
