package account.signin;

import com.cytatro.inteface.ResultCallback;

import com.huawei.hms.support.api.hwid.SignOutResult;

/**
 * 华为帐号退出登录结果回调
 * 接口进行封装的ResultCallback<SignOutResult>接口
 */
public interface HuaweiSignOutCallback extends ResultCallback<SignOutResult> {
}
