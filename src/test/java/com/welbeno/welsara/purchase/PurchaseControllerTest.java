/*
 * Drives a chapter purchase through PurchaseController and checks how the refusal is reported. The
 * test first logs a phone user in and uses a bare Activity as the controller's host. It then
 * registers a callback that only collects OnPurchaseResult values, requests the purchase, and
 * polls until a result arrives. The first result must be a failure carrying the server's message,
 * and the logged-in user's diamond count must still be 0.
 */
package com.welbeno.welsara.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


/**
 * Buying a locked chapter with diamonds the user doesn't hold: the server refuses it, the purchase is
 * reported as failed with its message, and nothing is unlocked or spent.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseControllerTest extends WithAppServer {

    @Test
    public void chapterPurchaseBeyondTheDiamondsHeldStaysLocked() throws Exception {
        TestSession.loginByPhone(server, "13900000003");
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaseController controller = new PurchaseController(reader, "read");
        // Results are gathered here so waitFor can poll for the first one; only index 0 is
        // asserted on.
        List<OnPurchaseResult> results = new ArrayList<>();
        controller.addListener(new PurchaseCallback() {
            @Override
            public void setPurchaseResultListener(@NonNull OnPurchaseResult result) {
                results.add(result);
            }

            // Left empty because the assertions rest on the OnPurchaseResult passed to
            // setPurchaseResultListener, not on this flag.
            @Override
            public void onPurchaseFinished(boolean success, List<String> successChapterIds) {
            }
        });

        ChapterListItemBean chapter = new ChapterListItemBean();
        // Both id fields share one value. The chapter costs 30, above the 0 diamonds the user is
        // checked to have at the end.
        chapter.chapter_id = chapter.chapter_topic_id = "1000202";
        chapter.chapter_name = "Last Order";
        chapter.price = 30;
        controller.requestPurchase(new PurchaseRequestParam().setComicId("10002").setComicName("Paper Moon Cafe")
                .setPurchaseWay(1).setChapter(chapter));

        TestSession.waitFor(() -> !results.isEmpty());
        assertFalse(results.get(0).isSuccess());
        assertEquals("Not enough diamonds.", results.get(0).getMsg());
        assertEquals(0, UserManager.getInstance().getUser().diamonds);
    }
}
