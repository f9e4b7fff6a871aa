package com.welbeno.welsara.bookspirit;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.App;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Dressing a book spirit: from my spirits to the spirit's page, its 装扮 sheet lists the hair
 * colours after its own 原色 cell; the colour tapped takes the frame, and 保存 stores it and closes
 * the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class BookSpiritDressTest extends WithAppServer {

    @Test
    public void pickAHairColourAndSave() throws Exception {
        TestSession.loginByPhone(server, "13700000072");
        // A spirit of one's own, called on the call screen's guide.
        CallBookSpiritActivity call = Robolectric.buildActivity(CallBookSpiritActivity.class,
                new Intent(App.getInstance(), CallBookSpiritActivity.class)).setup().get();
        TextView left = call.findViewById(R.id.tvCallCount);
        // The count of calls left must drop from 2 to 1 before moving on, which shows the server
        // answered the call and the spirit exists for the next screen.
        waitOnClock(() -> String.valueOf(left.getText()).equals(call.getString(R.string.book_spirit_call_left_count, 2)));
        tap(call.findViewById(R.id.imgCallBookSpirit1));
        waitOnClock(() -> String.valueOf(left.getText()).equals(call.getString(R.string.book_spirit_call_left_count, 1)));

        MyBookSpiritActivity.startActivity(call, UserManager.getInstance().getUid());
        // The startActivity call above only records an intent; the screen is built here from what
        // AccountScreens.started returns for that class.
        MyBookSpiritActivity mine = Robolectric.buildActivity(MyBookSpiritActivity.class, AccountScreens.started(MyBookSpiritActivity.class)).setup().get();
        RecyclerView spirits = mine.findViewById(R.id.recycler);
        // The list fills asynchronously; waiting for the level text ensures child 0 is a bound
        // spirit row before it is tapped.
        waitOnClock(() -> TestSession.shows(spirits, "Lv.1"));
        tap(spirits.getChildAt(0));
        BookSpiritDetailsActivity details = Robolectric.buildActivity(BookSpiritDetailsActivity.class,
                AccountScreens.started(BookSpiritDetailsActivity.class)).setup().get();
        View dress = details.findViewById(R.id.imgDress);
        waitOnClock(() -> TestSession.onScreen(dress));
        tap(dress);
        // Idling lets the dialog fragment's transaction commit so the lookup by its TAG below can
        // find it.
        TestSession.idle();

        DialogFragment sheet = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag(BookSpiritDressDialogFragment.TAG);
        RecyclerView colours = sheet.getDialog().findViewById(R.id.colorRecyclerView);
        // Cell 0 is the spirit's own 原色 cell, so three served colours occupy positions 1 to 3.
        waitOnClock(() -> colours.getChildCount() == 4); // 原色 and the three colours served
        assertTrue(TestSession.shows(colours.getChildAt(0), "原色"));
        new AppStart(new File("target/screens")).screenshot(details);

        // The second colour served takes the frame from 原色.
        tap(colours.getChildAt(2));
        TestSession.idle();
        // The checked background moves: it is hidden on cell 0 and shown on cell 2.
        assertEquals(View.INVISIBLE, colours.getChildAt(0).findViewById(R.id.vCheckedBg).getVisibility());
        assertEquals(View.VISIBLE, colours.getChildAt(2).findViewById(R.id.vCheckedBg).getVisibility());
        new AppStart(new File("target/screens")).screenshot(details);

        tap(sheet.getDialog().findViewById(R.id.imgSave));
        // Either check ends the wait, since the sheet's getDialog can return null once the sheet
        // is dismissed.
        waitOnClock(() -> sheet.getDialog() == null || !sheet.getDialog().isShowing());
        String home = JSON.parseObject(TestSession.post(server, "bookelfapi/v1/bookelf/getelfhomepage",
                "uid=" + UserManager.getInstance().getUid())).getString("data");
        // Tapping position 2 must store hairColor 2 on the first spirit.
        assertEquals(2, JSON.parseObject(home).getJSONArray("elfs").getJSONObject(0).getIntValue("hairColor"));
    }

    /** A person's tap: the view shows, has a size and lies in the window. */
    private static void tap(View view) {
        // The message names the view, so a failed tap says which view was hidden or off-window.
        assertTrue("not on screen: " + view, TestSession.onScreen(view));
        view.performClick();
    }
}
