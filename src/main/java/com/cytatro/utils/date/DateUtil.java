package com.cytatro.utils.date;

import utils.DateUtils2;

/**
 * The date helpers of {@link DateUtils2} under their short name.
 */
public class DateUtil extends DateUtils2 {
}
