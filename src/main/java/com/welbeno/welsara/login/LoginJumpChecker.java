/*
 * Decides after a login whether to send the user on to another screen, based on a jump type stored
 * by setLoginJumpType and cleared by reset. checkLoginJump returns true only when it has started
 * an activity, so the caller can tell whether navigation already happened.
 */
package com.welbeno.welsara.login;

import static com.welbeno.welsara.login.LoginJumpType.JUMP_BIND_ACCOUNT;
import static com.welbeno.welsara.login.LoginJumpType.JUMP_BOOK_SPIRIT;
import static com.welbeno.welsara.login.LoginJumpType.JUMP_NONE;
import static com.welbeno.welsara.login.LoginJumpType.JUMP_VIP_RECHARGE;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;

import org.greenrobot.eventbus.EventBus;

public class LoginJumpChecker {

    /**
     * Starts at 0, which equals JUMP_NONE, so no branch fires until a type is set.
     */
    @LoginJumpType
    private int loginJumpType;

    public boolean checkLoginJump(Context context, @NonNull String loginType) {
        // A login of type "mkxq" never goes to the bind screen, even with JUMP_BIND_ACCOUNT; for
        // other types the bind screen opens only when UserManager reports no logged-in user.
        if (!"mkxq".equals(loginType) && loginJumpType == JUMP_BIND_ACCOUNT) {
            boolean isLogin = UserManager.getInstance().isLoggedIn();
            if (!isLogin) {
                // 未登录的情况下，跳转到绑定账号界面
                Intent intent = new Intent(context, BindUserAccountEdtActivity.class);
                intent.putExtra("intent_goto", 0);
                ComicUtils.startActivity(null, context, intent);
                return true;
            }
        }
        if (JUMP_VIP_RECHARGE == loginJumpType) {
            if (!UserManager.getInstance().isUserVip()) {
                RechargeVIPActivity.startActivity(context);
                return true;
            }
        }
        // Posts the event but still returns false, so the caller treats this case as no jump.
        if (JUMP_BOOK_SPIRIT == loginJumpType) {
            EventBus.getDefault().post(new Intent("ACTION_LOGIN_FOR_BOOK_SPIRIT_CALL"));
        }
        return false;
    }

    public void reset() {
        loginJumpType = JUMP_NONE;
    }

    /**
     * Accepts any int. A value other than the three checked types makes checkLoginJump do nothing
     * and return false.
     */
    public void setLoginJumpType(int jumpType) {
        this.loginJumpType = jumpType;
    }
}
