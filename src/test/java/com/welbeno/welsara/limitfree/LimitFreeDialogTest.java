package com.welbeno.welsara.limitfree;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/** The limited-free list that the main screen shows over its tabs: this week's free comics from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LimitFreeDialogTest extends WithAppServer {

    @Test
    public void limitFreeDialogListsThisWeeksFreeComics() throws Exception {
        AppStart start = new AppStart(new File("target/screens/limitfree"));
        FragmentActivity main = (FragmentActivity) start.beginBehindSignCheck(start.launch(6), 8);
        LimitFreeDialogFragment.getInstance().show(main.getSupportFragmentManager(), "LimitFreeDialogFragment");
        TestSession.waitFor(() -> list(main) != null && list(main).getChildCount() == 2);
        assertTrue(TestSession.shows(list(main), "The Last Courier"));
        assertTrue(TestSession.shows(list(main), "Moon Garden"));
        // The sheet's parent is transparent: the list is drawn on the sheet's own background, not over the screen beneath.
        assertNotNull(((android.view.View) list(main).getParent()).getBackground());
        start.screenshot(main);
    }

    private static RecyclerView list(Activity main) {
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("LimitFreeDialogFragment");
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().getWindow().getDecorView().findViewById(R.id.recyclerView);
    }
}
