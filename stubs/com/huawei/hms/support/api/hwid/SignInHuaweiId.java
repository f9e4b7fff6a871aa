// Stand-in for a signed-in Huawei account; never handed out, since sign-in is not available.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
}
