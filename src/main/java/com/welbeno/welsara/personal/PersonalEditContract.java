/*
 * Pairs the view interface and the abstract presenter of the profile edit screen, so that a
 * presenter built on IPresenter drives an EditView through the methods declared here.
 */
package com.welbeno.welsara.personal;

import android.app.Activity;
import android.content.Context;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.icartoon.model.UploadDataBean;
import com.welbeno.welsara.personal.bean.EditUserBean;
import com.welbeno.welsara.personal.bean.SamanAvatarBean;

public interface PersonalEditContract {

    interface EditView extends MvpView {

        Context getContext();

        void showToast(String message);

        void showSaveLoading(boolean v);

        void showAvatarPicked(SamanAvatarBean avatarBean);

        void hideLoading();

        void onUploadSuccess(UploadDataBean image);

        Activity getActivity();

        void onSaveSuccess();

        void onSaveFailed();

        void setSaveEnabled(boolean enabled);
    }

    /**
     * Its abstract methods are package-private, so only subclasses in this package can implement
     * them.
     */
    abstract class Presenter extends IPresenter<PersonalEditContract.EditView> {

        abstract void setGender(int sex);

        abstract void setBirthday(String data);

        abstract void uploadAvatar(com.welbeno.welsara.personal.bean.SamanAvatarBean avatar);

        abstract void saveUserInfo(boolean avatarChanged, EditUserBean user);

        /**
         * Takes every profile field as a String, including sex and avatar, whereas setGender takes
         * an int.
         */
        abstract void updateProfile(String nickname, String description, String birthday, String sex, String avatar);
    }
}
