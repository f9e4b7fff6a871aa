/*
 * Holds the length of common time units in milliseconds, plus an empty Unit annotation kept only
 * in source.
 */
package com.cytatro.utils.date;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TimeConstants {

	public static final int MSEC = 1;
	public static final int SEC = 1000;
	public static final int MIN = 60000;
	public static final int HOUR = 3600000;
	/**
	 * 24 × 3600000 gives 86400000, which still fits in an int.
	 */
	public static final int DAY = 86400000;

	@Retention(RetentionPolicy.SOURCE)
	public @interface Unit {
	}
}
