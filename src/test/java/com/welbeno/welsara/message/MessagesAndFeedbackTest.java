package com.welbeno.welsara.message;

import static com.welbeno.welsara.AccountScreens.tap;
import static com.welbeno.welsara.AccountScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cytatro.inteface.SimpleResultCallback;
import com.google.android.material.tabs.TabLayout;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.common.PagerSlidingTabStrip2;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.mine.UserFeedBackActivity;
import com.welbeno.welsara.message.bean.Message;
import com.welbeno.welsara.mine.base.component.MagicBoxItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;


/**
 * The message centre: a new fan (another user's follow) in the common tab, the receipt of the
 * user's feedback ticket (sent from the mine tab's feedback row, with two photos) in the system tab, and the unread state until all is marked read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class MessagesAndFeedbackTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void fanAndFeedbackReceiptShowInTheMessageCentre() throws Exception {
        TestSession.loginByPhone(server, "13900000031");
        String reader = UserManager.getInstance().getUid();
        TestSession.loginByPhone(server, "13900000032");
        String fan = UserManager.getInstance().getUser().Uname;
        boolean[] followed = new boolean[1];
        UserManager.getInstance().changeFans("test", reader, true, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                followed[0] = true;
            }
        });
        TestSession.waitFor(() -> followed[0]);
        TestSession.loginByPhone(server, "13900000031");
        assertNull(feedbackReply());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(screens.mineTab().findViewById(R.id.rl_feedback));
        UserFeedBackActivity feedback = screens.follow(UserFeedBackActivity.class);
        // No picture chosen yet: the counter says so, and how many may go (the list takes four).
        TextView count = feedback.findViewById(R.id.tvUploadCount);
        assertEquals("\u5df2\u4e0a\u4f200\u5f20\u56fe\u7247\uff0c\u6700\u591a4\u5f20", count.getText().toString()); // 已上传0张图片，最多4张
        // The add tile shows its picture, which the code names by number: a grey + at its middle.
        View add = ((RecyclerView) feedback.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.imgContent);
        TestSession.waitFor(() -> near(0xff999999, middle(AppStart.drawn(feedback, null), add)));
        takePicture(feedback, 0xff3366cc);
        takePicture(feedback, 0xffcc3333);
        assertEquals("\u5df2\u4e0a\u4f202\u5f20\u56fe\u7247\uff0c\u6700\u591a4\u5f20", count.getText().toString()); // 已上传2张图片，最多4张
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Pages of chapter 2 load slowly");
        // The counter counts the 30 characters typed.
        assertEquals("\u5df2\u8f93\u516530\u5b57", ((TextView) feedback.findViewById(R.id.tv_feedback_num)).getText().toString()); // 已输入30字
        tap(feedback.findViewById(R.id.btn_complete));
        waitForToast(feedback.getString(R.string.msg_choose_one_problem));
        // The chosen type stands on another ground than the others.
        Finger.tap(feedback.findViewById(R.id.rb_chapter_pictures));
        Finger.tap(feedback.findViewById(R.id.rb_product_bug));
        Bitmap form = AppStart.drawn(feedback, null);
        assertEquals(1, Stream.of(R.id.rb_chapter_pictures, R.id.rb_product_bug, R.id.rb_recharge, R.id.rb_complain, R.id.rb_other)
                .filter(id -> ((RadioButton) feedback.findViewById(id)).isChecked()).count());
        assertTrue(ground(form, feedback.findViewById(R.id.rb_product_bug)) != ground(form, feedback.findViewById(R.id.rb_chapter_pictures)));
        assertEquals(ground(form, feedback.findViewById(R.id.rb_chapter_pictures)), ground(form, feedback.findViewById(R.id.rb_other)));
        new AppStart(new File("target/screens")).screenshot(feedback);
        Finger.tap(feedback.findViewById(R.id.btn_complete));
        waitForToast(feedback.getString(R.string.str_feedback_submit_success));
        // The ticket carries both pictures, in the order taken, at URLs the server serves.
        List<Object> pictures = server.lastTicket(reader).getJSONArray("image_urls");
        assertEquals(2, pictures.size());
        assertTrue(near(0xff3366cc, served(pictures.get(0))));
        assertTrue(near(0xffcc3333, served(pictures.get(1))));
        assertEquals(Boolean.TRUE, unread());
        assertEquals("Feedback received", feedbackReply().title);

        MessageCenterActivity centre = screens.start(MessageCenterActivity.class, null);
        View root = centre.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(root, fan + " followed you."));
        ((ViewPager2) centre.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        TestSession.waitFor(() -> TestSession.shows(root, "Pages of chapter 2 load slowly"));
        new AppStart(new File("target/screens")).screenshot(centre);

        boolean[] marked = new boolean[1];
        MessageCenterManager.getInstance().markAllRead("test", MessageType.ALL, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                marked[0] = true;
            }
        });
        TestSession.waitFor(() -> marked[0]);
        assertEquals(Boolean.FALSE, unread());
        assertNull(feedbackReply());
    }

    @Test
    public void messageCentreFromTheMineTabHasBothTabsOnScreen() {
        TestSession.startAsVisitor();
        tap(AccountScreens.magicBoxEntry(screens.mineTab(), 4));
        MessageCenterActivity centre = screens.follow(MessageCenterActivity.class);
        TestSession.idle();
        PagerSlidingTabStrip2 strip = centre.findViewById(R.id.tab_pager);
        ViewGroup tabs = strip.getTabsContainer();
        assertEquals(2, tabs.getChildCount());
        // The two tabs share the strip's width: neither runs off the screen.
        assertTrue(tabs.getWidth() <= strip.getWidth());
        assertTrue(TestSession.shows(strip, centre.getString(R.string.message_type_common)));
        assertTrue(TestSession.shows(strip, centre.getString(R.string.message_type_system)));
        tap(tabs.getChildAt(1));
        assertEquals(1, ((ViewPager2) centre.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void twoNewFansAreListedUnderTheNotificationRowAndReadOnceSeen() throws Exception {
        TestSession.loginByPhone(server, "13900000033");
        String reader = UserManager.getInstance().getUid();
        String first = follow(reader, "13900000034");
        String second = follow(reader, "13900000035");
        AppStart start = new AppStart(new File("target/screens/messages"));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000033");
        TestSession.openMineTab(main);
        // Unread, they show the point of the 消息 entry and the dot of the 我的 tab (no other tab's).
        MagicBoxItemView entry = AccountScreens.magicBoxEntry(main.getWindow().getDecorView(), 4);
        TestSession.waitFor(() -> TestSession.onScreen(entry.findViewById(R.id.item_red_circle)));
        assertEquals(List.of("\u6211\u7684"), dottedTabs(main));
        start.screenshot(main);

        Finger.tap(entry);
        MessageCenterActivity centre = screens.follow(MessageCenterActivity.class);
        View root = centre.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(root, first + " followed you.") && TestSession.shows(root, second + " followed you."));
        start.screenshot(centre);
        assertEquals(2, unreadRows(root));
        // Both stay on screen past the wait for settling: the centre reports them read, and their red points go.
        TestSession.waitOnClock(() -> unreadRows(root) == 0);
        // Read, they leave no point on the mine tab either.
        TestSession.waitOnClock(() -> !entry.findViewById(R.id.item_red_circle).isShown() && dottedTabs(main).isEmpty());
        start.screenshot(main);
        assertEquals(Boolean.FALSE, unread());
        // The row above them says notifications are off; its 开启 opens the app's notification settings.
        TestSession.tapText(root, centre.getString(R.string.open));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(centre).getNextStartedActivity().getAction());
    }

    /** The add tile of the picture list opens the sheet; its camera row (after the permission tips) takes a photo of the colour. */
    private static void takePicture(UserFeedBackActivity feedback, int color) throws IOException {
        RecyclerView list = feedback.findViewById(R.id.recycler);
        Finger.tap(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.imgContent));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_camera));
        Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent camera = shadowOf(feedback).getNextStartedActivity();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(camera.getAction())) { // the first time the system asks; the user allows
            shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
            TestSession.idle();
            camera = shadowOf(feedback).getNextStartedActivity();
        }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (OutputStream out = feedback.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, null);
        TestSession.idle();
    }

    /** The middle colour of the picture the server serves at the URL (any host: the server serves by path). */
    private static int served(Object url) throws IOException {
        String path = String.valueOf(url);
        try (InputStream in = new URL(server.url() + path.substring(path.indexOf("/img/"))).openStream()) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        }
    }

    /** The colour drawn at the view's right edge, midway down (its ground, beside its words). */
    private static int ground(Bitmap drawn, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return drawn.getPixel(at[0] + view.getWidth() - 3, at[1] + view.getHeight() / 2);
    }

    /** The colour drawn at the view's middle. */
    private static int middle(Bitmap drawn, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return drawn.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 30;
    }

    /** The rows of new fans that still show their red point, drawn inside the window. */
    private static int unreadRows(View root) {
        return TestSession.findAll(root, v -> v.getParent() instanceof View && ((View) v.getParent()).getId() == R.id.recyclerView
                && TestSession.shows(v, "followed you.")
                && TestSession.onScreen(v.findViewById(R.id.iv_red_point))).size();
    }

    /** The labels of the main screen's tabs that show their red dot. */
    private static List<String> dottedTabs(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.maintab_tabs);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            if (tab.findViewById(R.id.item_red_circle).isShown()) {
                out.addAll(TestSession.texts(tab, v -> true));
            }
        }
        return out;
    }

    /** The user of the phone follows the reader; answers the follower's name. */
    private static String follow(String reader, String phone) throws Exception {
        TestSession.loginByPhone(server, phone);
        boolean[] followed = new boolean[1];
        UserManager.getInstance().changeFans("test", reader, true, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                followed[0] = true;
            }
        });
        TestSession.waitFor(() -> followed[0]);
        return UserManager.getInstance().getUser().Uname;
    }

    private static Boolean unread() {
        Boolean[] result = new Boolean[1];
        MessageCenterManager.getInstance().checkUnread("test", MessageType.ALL, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean unread) {
                result[0] = unread;
            }
        });
        TestSession.waitFor(() -> result[0] != null);
        return result[0];
    }

    /** The newest unread answer to the user's feedback, as the mine page asks for it. */
    private static Message feedbackReply() {
        Message[] result = new Message[1];
        boolean[] done = new boolean[1];
        MessageCenterManager.getInstance().getFeedbackMessage(new SimpleResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                result[0] = message;
                done[0] = true;
            }
        });
        TestSession.waitFor(() -> done[0]);
        return result[0];
    }
}
