package account.signin;

import callback.ResultListener;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

/**
 * 华为帐号登录结果回调
 * 接口进行封装的ResultListener<SignInHuaweiId>接口
 */
public interface HuaweiSignInCallback extends ResultListener<SignInHuaweiId> {

}
