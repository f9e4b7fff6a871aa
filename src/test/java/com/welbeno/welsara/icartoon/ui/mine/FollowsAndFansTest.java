package com.welbeno.welsara.icartoon.ui.mine;

import static org.junit.Assert.assertEquals;
import static com.welbeno.welsara.AccountScreens.tap;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cytatro.inteface.SimpleResultCallback;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.comment.CommentActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.personal.PersonalHomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


/**
 * Follows and fans: following and unfollowing from another user's home page, opened from their
 * comment (its fans count, then the own page's follow count), the follow that a home page sends
 * (UserManager.changeFans) for the seed users Ann and Ben, then the own follow list and Ann's fans
 * list, as the server stand-in keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowsAndFansTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();

    @Before
    public void login() throws Exception {
        TestSession.loginByPhone(server, "13900000011");
    }

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void followedUsersShowInTheFollowAndFansLists() throws Exception {
        // From the start, whose config gives the address of the users' head pictures.
        AppStart start = new AppStart(new File("target/screens/follows"));
        AccountScreens.close(start.beginBehindSignCheck(start.launch(6), 8));
        String me = UserManager.getInstance().getUser().Uname;
        assertEquals("", changeFans("900001", true));
        assertEquals("", changeFans("900002", true));
        OtherFollowActivity followPage = screens.start(OtherFollowActivity.class,
                new Intent().putExtra("userId", UserManager.getInstance().getUid()));
        View follows = followPage.getWindow().getDecorView();
        TestSession.waitFor(() -> TestSession.shows(follows, "Ann") && TestSession.shows(follows, "Ben"));
        // Ann's row shows the head that the server holds for her (a drawn one: she chose none), not the default head.
        View annHead = TestSession.find(follows, v -> v.findViewById(R.id.sdv_header) != null
                && TestSession.shows(v, "Ann") && !TestSession.shows(v, "Ben")).findViewById(R.id.sdv_header);
        int served = TestSession.servedColor(server, ComicUtils.buildHeadUrlDefault("900001"));
        TestSession.waitFor(() -> TestSession.draws(annHead, served, 0.75f));
        start.screenshot(followPage);
        View fans = list(OtherFansActivity.class, "900001");
        TestSession.waitFor(() -> TestSession.shows(fans, me));

        assertEquals("", changeFans("900002", false));
        View after = list(OtherFollowActivity.class, UserManager.getInstance().getUid());
        TestSession.waitFor(() -> TestSession.shows(after, "Ann"));
        assertFalse(TestSession.shows(after, "Ben"));
    }

    @Test
    public void followAndUnfollowFromTheHomePageCountOnBothPages() throws Exception {
        TestSession.loginByPhone(server, "13900000012");
        // Chen's home page, opened from his comment in the comic's comment list.
        ComicDetailActivity detail = screens.openDetail("10003");
        Finger.tap(detail.findViewById(R.id.tv_comment));
        View comments = screens.follow(CommentActivity.class).getWindow().getDecorView();
        TestSession.waitOnClock(() -> TestSession.shows(comments, "The desert chase was great."));
        Finger.tap(TestSession.find(comments, v -> v.getId() == R.id.llHeader && TestSession.shows(v, "Chen")));
        PersonalHomePageActivity chen = screens.follow(PersonalHomePageActivity.class);
        TestSession.waitFor(() -> "0".equals(text(chen, R.id.tvFans)));
        assertEquals(chen.getString(R.string.follow1), text(chen, R.id.tvFollowBtn));
        Finger.tap(chen.findViewById(R.id.flEditFollow));
        TestSession.waitFor(() -> "1".equals(text(chen, R.id.tvFans)));
        assertEquals(chen.getString(R.string.followed), text(chen, R.id.tvFollowBtn));
        new AppStart(new File("target/screens/follow")).screenshot(chen);
        PersonalHomePageActivity own = homePage(UserManager.getInstance().getUid());
        TestSession.waitFor(() -> "1".equals(text(own, R.id.tvFollow)));

        // Unfollowing asks first, then Chen's fans go back to none.
        TestSession.waitOnClock(() -> chen.findViewById(R.id.flEditFollow).isEnabled());
        Finger.tap(chen.findViewById(R.id.flEditFollow));
        Finger.tap(TestSession.find(chen.getWindow().getDecorView(), TestSession.shownText(chen.getString(R.string.opr_confirm))));
        TestSession.waitFor(() -> "0".equals(text(chen, R.id.tvFans)));
        assertEquals(chen.getString(R.string.follow1), text(chen, R.id.tvFollowBtn));
    }

    @Test
    public void followingAnUnknownUserFails() {
        assertEquals("User not found.", changeFans("999999", true));
    }

    /** The follow or unfollow that a home page sends: "" on success, else the failure's message. */
    private static String changeFans(String uid, boolean add) {
        String[] result = new String[1];
        UserManager.getInstance().changeFans("test", uid, add, new SimpleResultCallback<Boolean>() {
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

    private PersonalHomePageActivity homePage(String uid) {
        return screens.start(PersonalHomePageActivity.class, new Intent().putExtra("intent_id", uid));
    }

    private static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : String.valueOf(view.getText()).trim();
    }

    /** Opens a follow or fans list as a home page does (its startActivity) and returns its window. */
    private View list(Class<? extends android.app.Activity> type, String uid) {
        return screens.start(type, new Intent().putExtra("userId", uid)).getWindow().getDecorView();
    }
}
