/*
 * Writes crash details to a timestamped log file on external storage. init fills deviceInfo with a
 * fixed version name and code plus each readable declared field of Build. handleExceptionAsync
 * passes the throwable to a ThreadPool job, which formats those pairs and the stack traces of the
 * throwable and its causes, then writes them under crashDir. The one eager instance is shared, so
 * init has to run before a crash for the device lines to appear.
 */
package com.welbeno.welsara.icartoon.utils;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler {

	public static final String TAG = "CrashHandler";
	private static CrashHandler instance = new CrashHandler();
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	private String crashDir;

	private CrashHandler(){
		// The storage root is read once, when the single instance is built as the class loads.
		File dir = Environment.getExternalStorageDirectory();
		crashDir = dir + "/welsara/crash/";
	}


	private void collectDeviceInfo(){
		deviceInfo.put("versionName", "3.6.13");
		deviceInfo.put("versionCode", String.valueOf(1903063225));

		// field.get(null) reads static fields. A non-static field or a null value throws, and the
		// catch logs it, so that field is left out.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "an error occured when collect crash info", e);
			}
		}
	}

	/**
	 * Returns true whether or not the file was written.
	 */
	private Boolean handleCrash(Throwable ex){
		writeCrashFile(ex);
		return true;
	}

	/**
	 * Returns the generated file name, or null when building or writing the file throws.
	 */
	private String writeCrashFile(Throwable ex){
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// The trace printed above already lists causes under "Caused by", so each cause appears
		// again here as a full trace of its own.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);

		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// Names look like crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log, so the millisecond suffix
			// keeps two crashes in the same second in separate files.
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			// If storage is not mounted, nothing is written but the file name is still returned.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File(crashDir);
				if(!dir.exists()){
					dir.mkdirs();
				}
				// Checks again because mkdirs can fail, and in that case the write is skipped.
				if(dir.exists()){
					FileOutputStream fos = new FileOutputStream(crashDir + fileName);
					fos.write(sb.toString().getBytes());
					fos.close();
				}
			}
			return fileName;
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
		}
		return null;
	}


	public static CrashHandler getInstance() {
		return instance;
	}


	/**
	 * Returns false only for null. Otherwise it returns true as soon as the job is queued, before
	 * the file is written.
	 */
	public boolean handleExceptionAsync(final Throwable throwable) {
		if (throwable == null) {
			return false;
		}

		ThreadPool.getInstance().submit(new Job<Boolean>(){
			@Override
			public Boolean run() {
				return handleCrash(throwable);
			}
		});
		return true;
	}

	public void init(){
		collectDeviceInfo();
	}

}
