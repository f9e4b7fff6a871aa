/*
 * Reads a named system config value from SystemConfigStore first. If that throws or returns an
 * empty result, it falls back through ExternalStorageDir to the file of that name under the
 * .SystemConfig directory.
 */
package app.storage;

import strings.StringChecks;

import java.io.File;

/**
 * 本地存储及读取相关的静态方法封装
 */
public final class SystemConfigReader {
	/**
	 * 读取systemConfig信息
	 * 先通过SystemConfigStore读取,取不到再读取.SystemConfig目录下的文件
	 *
	 * @param fileName 文件名
	 * @return systemConfig信息
	 */
	public static String readSystemConfig(String fileName) {
		String result = "";
		try {
			result = SystemConfigStore.read(fileName);
		} catch (Throwable e) {
		}
		if (StringChecks.isEmpty(result)) {
			result = ExternalStorageDir.readFile(".SystemConfig" + File.separator + fileName);
		}

		return  result;
	}
}
