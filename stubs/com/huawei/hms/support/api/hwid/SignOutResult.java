// Stand-in for the result of a Huawei account sign-out.
package com.huawei.hms.support.api.hwid;

public class SignOutResult {
}
