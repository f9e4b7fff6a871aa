/*
 * Serializable description of an available app version: ids, download link and APK paths, size,
 * version code and notes, plus per-channel version codes held in StoreAutoUpgrade entries. It
 * carries data only and has no methods.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

/**
 * 检测新的版本更新相关Bean
 */
public class UpdateVersionBean implements Serializable {

	private static final long serialVersionUID = 1181283407406276819L;
	public String Id;
	public int UpWay;
	public int DownWay;
	public String DownloadLink;
	public String packSize;
	public String UpdateTime;
	public long VersionCode;
	public String versions;
	public String Platform;
	public int NetWork;
	public String ApkPath;
	public String ApkPathNew;
	public String MD;
	public String packName;
	public String UpNotes;
	/**
	 * Each entry pairs a channel string with a long version code; nothing here initializes the
	 * list, so it stays null unless it is filled.
	 */
	public List<StoreAutoUpgrade> storeAutoUpgrade;


	//应用商市场版本升级
	public static class StoreAutoUpgrade implements Serializable {

		private static final long serialVersionUID = 7473096892099337121L;

		public long versionCode;

		public String channel;
		
	}

}
