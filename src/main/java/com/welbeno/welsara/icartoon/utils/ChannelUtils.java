package com.welbeno.welsara.icartoon.utils;

/**
 * The comic helpers imported under this name; all of them live in ComicUtils.
 */
public class ChannelUtils extends ComicUtils {
}
