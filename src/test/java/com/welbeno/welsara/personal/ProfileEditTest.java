package com.welbeno.welsara.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cytatro.inteface.ResultCallback;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.UploadDataBean;
import com.welbeno.welsara.personal.bean.EditUserBean;
import com.welbeno.welsara.personal.bean.SamanAvatarBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;


/**
 * Editing the profile: a nickname saved as the edit screen saves it (refused when another user has it),
 * the standard nicknames and avatars offered, and a head picture upload that waits for review.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends WithAppServer {

    @Test
    public void nicknameIsSavedAndThenTakenForOthers() throws Exception {
        TestSession.loginByPhone(server, "13900000051");
        assertTrue(nicknames().contains("Moon Reader"));
        assertEquals("", saveNickname("Moon Reader"));
        assertEquals("Moon Reader", UserManager.getInstance().getUser().Uname);
        assertFalse(nicknames().contains("Moon Reader"));

        TestSession.loginByPhone(server, "13900000052");
        assertEquals("This nickname is already taken.", saveNickname("Moon Reader"));
        assertEquals("", saveNickname("Page Turner"));
        TestSession.loginByPhone(server, "13900000052");
        assertEquals("Page Turner", UserManager.getInstance().getUser().Uname);
    }

    @Test
    public void standardAvatarsAndHeadUploadUnderReview() throws Exception {
        TestSession.loginByPhone(server, "13900000053");
        List<SamanAvatarBean>[] avatars = new List[1];
        new PersonalAvatarPickerPresenter().loadStandardLibrary(callback(result -> avatars[0] = result));
        TestSession.waitFor(() -> avatars[0] != null);
        assertEquals(4, avatars[0].size());

        File head = File.createTempFile("head", ".jpg");
        Files.write(head.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        UploadDataBean[] uploaded = new UploadDataBean[1];
        UserManager.getInstance().uploadHeadPic("test", head.getPath(), callback(result -> uploaded[0] = result));
        TestSession.waitFor(() -> uploaded[0] != null);
        assertEquals("Your head picture is under review.", uploaded[0].msg);
        assertEquals(1, UserManager.getInstance().getUser().hasPicReviewing);
    }

    /** What the edit screen's save sends (PersonalEditPresenter.saveUserInfo): "" on success, else the message. */
    private static String saveNickname(String name) {
        EditUserBean change = new EditUserBean();
        change.name = name;
        String[] result = new String[1];
        UserManager.getInstance().updateUserInfo("test", change, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                result[0] = "";
            }

            @Override
            public void onFail(Throwable e) {
                result[0] = e.getMessage();
            }
        });
        TestSession.waitFor(() -> result[0] != null);
        return result[0];
    }

    private static List<String> nicknames() {
        List<String>[] names = new List[1];
        new PersonalNickNamePickerPresenter().fetchNickNames(callback(result -> names[0] = result));
        TestSession.waitFor(() -> names[0] != null);
        return names[0];
    }

    private static <T> ResultCallback<T> callback(java.util.function.Consumer<T> onSuccess) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
                onSuccess.accept(data);
            }

            @Override
            public void onFail(Throwable e) {
                throw new AssertionError(e.getMessage());
            }
        };
    }
}
