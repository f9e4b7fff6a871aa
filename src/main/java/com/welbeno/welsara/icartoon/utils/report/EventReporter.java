package com.welbeno.welsara.icartoon.utils.report;

/**
 * TODO
 */
public class EventReporter {
}
