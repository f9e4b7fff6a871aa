package account.signin;

import com.cytatro.inteface.ResultCallback;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

/**
 * 华为帐号登录结果回调
 * 接口进行封装的ResultCallback<SignInHuaweiId>接口
 */
public interface HuaweiSignInCallback extends ResultCallback<SignInHuaweiId> {

}
