/*
 * Logs in a phone-number user on the test server, asks WallpaperRepository to buy wallpaper 501
 * and gathers whatever the callback reports. It waits for the first answer and then checks it, and
 * finally reads the diamond count on UserManager's user.
 */
package com.welbeno.welsara.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytatro.inteface.SimpleResultCallback;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


/**
 * Buying a wallpaper without the diamonds it costs: the server refuses, the buyer hears the failure
 * with its message and no diamonds are spent.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRepositoryTest extends WithAppServer {

    @Test
    public void wallpaperPurchaseWithoutDiamondsFails() throws Exception {
        TestSession.loginByPhone(server, "13900000004");
        // Both outcomes go into one list, so the wait below ends on either and only the first
        // answer is checked.
        List<Object> answers = new ArrayList<>();
        WallpaperRepository.getInstance().purchaseWallpaper("wallpaper", 501L, null, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                answers.add(data);
            }

            @Override
            public void onFail(Throwable throwable) {
                answers.add(throwable);
            }
        });
        TestSession.waitFor(() -> !answers.isEmpty());
        assertTrue(answers.get(0) instanceof Throwable);
        assertEquals("Not enough diamonds.", ((Throwable) answers.get(0)).getMessage());
        // The count is read from UserManager after the failure, so this checks the client's copy
        // of the user rather than the server's.
        assertEquals(0, UserManager.getInstance().getUser().diamonds);
    }
}
