package com.zenvorix.pushlibrary.platform.hwpush;

import com.zenvorix.pushlibrary.platform.UnsupportedPushPlatform;

/**
 * Huawei push. Its vendor SDK is not part of this build, so the platform is not supported.
 */
public class HuaweiPushPlatform extends UnsupportedPushPlatform {
}
