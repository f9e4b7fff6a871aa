package com.cytatro.utils.date;

import utils.DateUtils2;

/**
 * The date helpers of {@link DateUtils2} under their plain name.
 */
public class DateUtils extends DateUtils2 {
}
