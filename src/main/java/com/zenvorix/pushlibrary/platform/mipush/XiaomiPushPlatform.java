package com.zenvorix.pushlibrary.platform.mipush;

import com.zenvorix.pushlibrary.platform.UnsupportedPushPlatform;

/**
 * Xiaomi push. Its vendor SDK is not part of this build, so the platform is not supported.
 */
public class XiaomiPushPlatform extends UnsupportedPushPlatform {
}
