package com.welbeno.welsara.icartoon.view.dialog;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The reader's settings dialog, opened from the reader's menu against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReadSettingDialogTest extends WithAppServer {

    @Test
    public void readerSettingsShowTheirChoices() {
        TestSession.startAsVisitor();
        Intent intent = new Intent(App.getInstance(), ReadActivity.class)
                .putExtra("intent_id", "10001").putExtra("intent_chapter_top_id", "1000102");
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        TestSession.waitFor(() -> reader.getCurrentReadBean() != null);
        reader.findViewById(R.id.tv_set).performClick();
        TestSession.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestSession.shows(dialog, "竖屏"));
        assertTrue(TestSession.shows(dialog, "会员超清"));
    }

}
