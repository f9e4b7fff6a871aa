package com.welbeno.welsara.comicchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.ui.read.ReadActivityTest;
import com.welbeno.welsara.newdetail.ComicDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The energy coin records, from the energy panel of The Last Courier's priced 第3话: its 了解 opens the
 * comic chase, whose energy coin entry lists the user's records, none while nothing was paid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class EnergyCoinRecordTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void chaseEntryListsNoEnergyCoinRecordsWhileNothingIsPaid() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13700000193");
        ComicDetailActivity detail = screens.openDetail("10003");
        RecyclerView chapters = detail.findViewById(R.id.comicDirectoryView).findViewById(R.id.recycler);
        chapters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        chapters.layout(0, 0, 1080, chapters.getMeasuredHeight());
        chapters.getChildAt(2).performClick(); // 第3话
        ReadActivity reader = screens.follow(ReadActivity.class);
        Dialog prompt = ReadActivityTest.shownDialog(d -> TestSession.find(d.getWindow().getDecorView(), TestSession.shownId(R.id.llDiamondBtn)) != null);
        Finger.tap(TestSession.find(prompt.getWindow().getDecorView(), TestSession.shownId(R.id.tv_vip_second_open)));
        ComicChaseActivity chase = screens.follow(ComicChaseActivity.class);
        TestSession.idle();
        start.screenshot(chase);
        Finger.tap(chase.findViewById(R.id.ll_energy_coin));
        EnergyCoinRecordActivity records = screens.follow(EnergyCoinRecordActivity.class);
        View root = records.getWindow().getDecorView();
        TestSession.waitOnClock(() -> TestSession.shows(root, records.getString(R.string.energy_coin_empty)));
        start.screenshot(records);
        assertTrue(TestSession.shows(root, records.getString(R.string.energy_coin_have, 0)));
        assertFalse(TestSession.shows(root, records.getString(R.string.msg_server_error)));
    }
}
