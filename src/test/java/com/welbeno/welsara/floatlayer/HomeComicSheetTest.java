package com.welbeno.welsara.floatlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The read sheet that a home comic opens, shown over the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeComicSheetTest extends WithAppServer {

    private static MainActivity startMain() {
        PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, RuntimeEnvironment.getApplication());
        TestSession.startAsVisitor();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeComicSheetShowsItsHeader() {
        MainActivity main = startMain();
        // As a home item of the bottom-sheet kind opens it (HomeItemClickBinder).
        ReadBottomSheet sheet = ReadBottomSheet.getInstance("10001", "Sky Harbor").setReadReferrer("main-浮层");
        sheet.show(main);
        TestSession.waitFor(() -> sheet.getDialog() != null && sheet.getDialog().findViewById(R.id.header_comic_name) != null);
        View root = sheet.getDialog().getWindow().getDecorView();
        TextView name = root.findViewById(R.id.header_comic_name);
        assertEquals("Sky Harbor", String.valueOf(name.getText()));
        assertTrue(name.isShown());
        assertTrue(root.findViewById(R.id.recyclerView).getHeight() > 0);
    }

}
