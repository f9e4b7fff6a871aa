package com.welbeno.welsara.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.shop.adapter.CityAdapter;
import com.welbeno.welsara.shop.adapter.DistrictAdapter;
import com.welbeno.welsara.shop.adapter.ProvinceAdapter;
import com.welbeno.welsara.shop.adapter.StreetAdapter;
import com.welbeno.welsara.shop.bean.ShopUserAddress;
import com.welbeno.welsara.shop.view.AreaPickerView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Predicate;
import java.util.function.Supplier;


/**
 * The shop's address editor, from the start: its area picker lists the provinces, cities,
 * districts and streets, the picked area fills the location field, and the address is kept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopAddressAreaTest extends WithAppServer {

    @Test
    public void areaPickedLevelByLevelFillsTheLocation() throws Exception {
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        assertEquals(MainActivity.class, main.getClass());
        // As the order screen's address row opens it when the user has no address yet.
        ShopAddressActivity.launchAddressEditor(main, 0, null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShopAddressActivity editor = Robolectric.buildActivity(ShopAddressActivity.class, next).setup().get();

        // The location field opens the picker on the first tap.
        EditText location = editor.findViewById(R.id.et_location);
        Finger.tap(location);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(AreaPickerView.class, picker.getClass());
        // The first province, its first city, district and street, as the user taps them.
        tapFirstRow(picker, ProvinceAdapter.class);
        TextView picked = firstRow(picker, ProvinceAdapter.class).findViewById(R.id.tv_area_name);
        assertEquals(editor.getColor(R.color.color_FF6656), picked.getCurrentTextColor());
        tapFirstRow(picker, CityAdapter.class);
        tapFirstRow(picker, DistrictAdapter.class);
        start.screenshot(editor, picker);
        tapFirstRow(picker, StreetAdapter.class);

        assertFalse(picker.isShowing());
        assertEquals("北京市 北京市 东城区 东华门街道", location.getText().toString());

        // A phone number of the wrong form is refused before anything is sent.
        ((EditText) editor.findViewById(R.id.et_consignee)).setText("Reader");
        ((EditText) editor.findViewById(R.id.et_tel)).setText("12345");
        ((EditText) editor.findViewById(R.id.et_detail_address)).setText("1 Road");
        Finger.tap(editor.findViewById(R.id.tv_save));
        assertEquals(editor.getString(R.string.msg_input_right_tel), ShadowToast.getTextOfLatestToast());
        start.screenshot(editor);

        // With a right number the server keeps the address, and the editor hands it back with its id.
        ((EditText) editor.findViewById(R.id.et_tel)).setText("13900000021");
        // the save button takes taps again a moment after the last one
        AppStart.idle(1);
        Finger.tap(editor.findViewById(R.id.tv_save));
        TestSession.waitFor(editor::isFinishing);
        ShopUserAddress saved = (ShopUserAddress) shadowOf(editor).getResultIntent().getSerializableExtra("intent_other");
        assertEquals("东华门街道", saved.getTownship());
        assertTrue(saved.getId() > 0);
    }

    @Test
    public void cityTappedInAnotherProvinceKeepsThePickerOpening() throws Exception {
        UserManager.getInstance().loadUserConfig(); // the sandbox keeps the singletons: this install's settings, not an earlier test's
        AppStart start = new AppStart(new File(System.getProperty("screens.dir", "target/screens")));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        ShopAddressActivity.launchAddressEditor(main, 0, null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShopAddressActivity editor = Robolectric.buildActivity(ShopAddressActivity.class, next).setup().get();
        EditText location = editor.findViewById(R.id.et_location);
        Finger.tap(location);
        Dialog picker = ShadowDialog.getLatestDialog();
        tapFirstRow(picker, ProvinceAdapter.class);
        tapFirstRow(picker, CityAdapter.class);
        tapFirstRow(picker, DistrictAdapter.class);
        tapFirstRow(picker, StreetAdapter.class);
        assertEquals("北京市 北京市 东城区 东华门街道", location.getText().toString());

        // Reopened, the user goes back to the provinces, taps 广东省 and its second city 深圳市,
        // and leaves the picker there.
        AppStart.idle(1);
        Finger.tap(location);
        TabLayout tabs = picker.findViewById(R.id.tab_layout);
        tapSettled(picker, () -> ((ViewGroup) tabs.getChildAt(0)).getChildAt(0));
        tapSettled(picker, () -> row(picker, ProvinceAdapter.class, 2));
        tapSettled(picker, () -> row(picker, CityAdapter.class, 1));
        picker.onBackPressed();
        assertFalse(picker.isShowing());

        // Opened once more, it shows the kept address again.
        AppStart.idle(1);
        Finger.tap(location);
        assertTrue(picker.isShowing());
        assertEquals(4, tabs.getTabCount());
        assertEquals("东华门街道", tabs.getTabAt(3).getText().toString());
    }

    /**
     * Taps the view once the picker has drawn a second of frames with it on screen: the tab row
     * and the pager scroll a step each frame, and take a touch as a drag until they stop.
     */
    static void tapSettled(Dialog picker, Supplier<View> view) {
        View root = picker.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        int[] frames = {0};
        TestSession.waitOnClock(() -> {
            root.draw(new Canvas(frame));
            frames[0] = view.get() != null && TestSession.onScreen(view.get()) ? frames[0] + 1 : 0;
            return frames[0] > 10;
        });
        Finger.tap(view.get());
    }

    /** The row at the position of the picker's list with that adapter, or null before it is laid out. */
    static View row(Dialog picker, Class<?> adapter, int position) {
        RecyclerView list = TestSession.find(picker.getWindow().getDecorView(),
                v -> v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter()));
        RecyclerView.ViewHolder row = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView;
    }

    static void tapFirstRow(Dialog picker, Class<?> adapter) {
        View root = picker.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // the pager's scroll to the row's tab takes a step each frame that the window draws
        TestSession.waitOnClock(() -> {
            root.draw(new Canvas(frame));
            return TestSession.onScreen(firstRow(picker, adapter));
        });
        Finger.tap(firstRow(picker, adapter));
    }

    /** The first row of the picker's list with that adapter, once the dialog has laid it out. */
    static View firstRow(Dialog picker, Class<?> adapter) {
        View root = picker.getWindow().getDecorView();
        Predicate<View> list = v -> v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter());
        // the pager's scroll to the next tab runs on the main looper's clock
        TestSession.waitOnClock(() -> TestSession.find(root, list) != null
                && TestSession.<RecyclerView>find(root, list).findViewHolderForAdapterPosition(0) != null);
        return TestSession.<RecyclerView>find(root, list).findViewHolderForAdapterPosition(0).itemView;
    }
}
