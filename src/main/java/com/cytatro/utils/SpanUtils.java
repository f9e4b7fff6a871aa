package com.cytatro.utils;

/**
 * Text span helpers; the same as those of {@link TextHelper}.
 */
public class SpanUtils extends TextHelper {
}
