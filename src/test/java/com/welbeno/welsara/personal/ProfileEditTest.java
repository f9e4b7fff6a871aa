package com.welbeno.welsara.personal;

import static com.welbeno.welsara.AccountScreens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.cytatro.inteface.ResultCallback;
import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.UploadDataBean;
import com.welbeno.welsara.personal.bean.SamanAvatarBean;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;


/**
 * Editing the profile: a nickname typed and saved on the edit screen (refused when another user has it),
 * the standard nicknames and avatars offered, and a head picture upload that waits for review.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends WithAppServer {

    private final AccountScreens screens = new AccountScreens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nicknameIsSavedAndThenTakenForOthers() throws Exception {
        TestSession.loginByPhone(server, "13900000051");
        assertTrue(nicknames().contains("Moon Reader"));
        assertEquals("", saveNickname("Moon Reader"));
        assertEquals("Moon Reader", UserManager.getInstance().getUser().Uname);
        assertFalse(nicknames().contains("Moon Reader"));

        TestSession.loginByPhone(server, "13900000052");
        assertEquals("This nickname is already taken.", saveNickname("Moon Reader"));
        assertEquals("", saveNickname("Page Turner"));
        TestSession.loginByPhone(server, "13900000052");
        assertEquals("Page Turner", UserManager.getInstance().getUser().Uname);
    }

    /** An emoji past the nickname's 30 bytes is left out whole, not cut between its two halves. */
    @Test
    public void nicknameLeavesOutAnEmojiThatDoesNotFit() throws Exception {
        TestSession.loginByPhone(server, "13900000055");
        assertEquals("", saveNickname("月光月光月光月光月\uD83D\uDE00"));
        assertEquals("月光月光月光月光月", UserManager.getInstance().getUser().Uname);
    }

    @Test
    public void standardAvatarsAndHeadUploadUnderReview() throws Exception {
        TestSession.loginByPhone(server, "13900000053");
        List<SamanAvatarBean>[] avatars = new List[1];
        new PersonalAvatarPickerPresenter().loadStandardLibrary(callback(result -> avatars[0] = result));
        TestSession.waitFor(() -> avatars[0] != null);
        assertEquals(4, avatars[0].size());

        File head = File.createTempFile("head", ".jpg");
        Files.write(head.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        UploadDataBean[] uploaded = new UploadDataBean[1];
        UserManager.getInstance().uploadHeadPic("test", head.getPath(), callback(result -> uploaded[0] = result));
        TestSession.waitFor(() -> uploaded[0] != null);
        assertEquals("Your head picture is under review.", uploaded[0].msg);
        assertEquals(1, UserManager.getInstance().getUser().hasPicReviewing);
    }

    /**
     * A new avatar from the profile edit screen (the own home page's edit button): the album refused
     * its storage permission opens nothing; with the camera's granted, each photo taken is cropped
     * square, uploaded (upload/v1/pic keeps it at its URL) and shown under review.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoIsCroppedUploadedAndShown() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStart start = new AppStart(new File("target/screens"));
        MainActivity main = (MainActivity) start.beginBehindSignCheck(start.launch(6), 8);
        TestSession.loginByPhone(server, "13900000054");
        TestSession.tapText(main.findViewById(R.id.maintab_tabs), "我的"); // by its label: the quick-read tab may stand before it
        tap(main.findViewById(R.id.iv_head));
        PersonalHomePageActivity home = screens.follow(PersonalHomePageActivity.class);
        TestSession.waitOnClock(() -> home.findViewById(R.id.flEditFollow) != null && home.findViewById(R.id.flEditFollow).isShown());
        tap(home.findViewById(R.id.flEditFollow));
        PersonalEditActivity edit = screens.follow(PersonalEditActivity.class);

        answerPermission(edit, R.id.ll_select_album, Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        AccountScreens.waitForToast(edit.getString(R.string.upload_storage_permission_str));
        assertNull(shadowOf(edit).getNextStartedActivity());

        answerPermission(edit, R.id.ll_camera, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        takePhoto(edit, 0xff3366cc);
        chooseAvatarRow(edit, R.id.ll_camera); // granted now: the camera opens at once
        takePhoto(edit, 0xffcc3333);
        start.screenshot(edit);
        // Back from the edit screen, the own page and the mine tab show the uploaded head, not the default one.
        Finger.tap(TestSession.find(edit.findViewById(R.id.tool_bar), v -> v instanceof ImageButton)); // back
        TestSession.waitFor(() -> TestSession.draws(home.findViewById(R.id.imgHead), 0xffcc3333, 0.5f));
        start.screenshot(home);
        home.finish();
        TestSession.waitFor(() -> TestSession.draws(main.findViewById(R.id.iv_head), 0xffcc3333, 0.5f));
        start.screenshot(main);
    }

    /**
     * With no user (signed out, the device's visitor not yet back), the edit screen offers the
     * nickname picker: the nickname chosen there is shown on the screen.
     */
    @Test
    public void nicknamePickedWithNoUserIsShown() throws Exception {
        TestSession.startAsVisitor();
        UserManager.getInstance().logout();
        PersonalEditActivity edit = screens.start(PersonalEditActivity.class, null);
        tap(edit.findViewById(R.id.tvNickname));
        Intent pick = AccountScreens.started(PersonalNickNamePickerActivity.class);
        PersonalNickNamePickerActivity picker = screens.start(PersonalNickNamePickerActivity.class, pick);
        TestSession.waitFor(() -> !TestSession.onScreen(picker.findViewById(R.id.loadingView)));
        tap(picker.findViewById(R.id.right));
        String name = shadowOf(picker).getResultIntent().getStringExtra(PersonalNickNamePickerActivity.RESULT_KEY);
        assertTrue(nicknames().contains(name));
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestSession.idle();
        assertTrue(TestSession.shows(edit.findViewById(R.id.tvNickname), name));
        TestSession.startAsVisitor();
    }

    /**
     * With no user, the constellation row is tapped: the screen stays, and no picker opens (the
     * picker is only for signed-up users).
     */
    @Test
    public void constellationTappedWithNoUserKeepsTheScreen() throws Exception {
        TestSession.startAsVisitor();
        UserManager.getInstance().logout();
        PersonalEditActivity edit = screens.start(PersonalEditActivity.class, null);
        View row = edit.findViewById(R.id.llConstellation);
        Finger.drag(row.getRootView(), edit.findViewById(R.id.tvUserId), -300); // the row lies below the fold
        Finger.tap(row);
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertFalse(edit.isFinishing());
        TestSession.startAsVisitor();
    }

    /** Opens the avatar sheet, taps the row and agrees to the permission tips. */
    private static void chooseAvatarRow(PersonalEditActivity edit, int row) {
        View head = edit.findViewById(R.id.rlHead);
        assertTrue(TestSession.onScreen(head));
        tap(head);
        tap(ShadowDialog.getLatestDialog().findViewById(row));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Chooses the avatar row, then answers the system's permission request. */
    private static void answerPermission(PersonalEditActivity edit, int row, String permission, int answer) {
        chooseAvatarRow(edit, row);
        Intent request = shadowOf(edit).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertArrayEquals(new String[]{permission}, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(edit.getApplication()).grantPermissions(permission);
        } else {
            shadowOf(edit.getApplication()).denyPermissions(permission);
        }
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer}));
        TestSession.idle();
    }

    /**
     * The camera writes a 400x300 photo of the colour where the app asked and the crop screen crops it
     * square; then the server serves the crop as the user's head picture, and the edit screen shows it.
     */
    private static void takePhoto(PersonalEditActivity edit, int color) throws Exception {
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (OutputStream out = edit.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        TestSession.idle();
        Intent cropping = shadowOf(edit).getNextStartedActivity();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, cropping).setup().get();
        shadowOf(edit).receiveResult(cropping, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        byte[] crop = Files.readAllBytes(new File(UCrop.getOutput(cropping).getPath()).toPath());
        Bitmap cropped = BitmapFactory.decodeByteArray(crop, 0, crop.length);
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());

        TestSession.waitFor(() -> Arrays.equals(crop, servedHead()));
        TestSession.waitFor(() -> TestSession.draws(edit.findViewById(R.id.ivHead), color, 0.5f));
        assertTrue(TestSession.onScreen(edit.findViewById(R.id.rl_avatar_waiting)));
    }

    /** The head picture that the server gives for the user; null while the user has none (the upload is still on its way). */
    private static byte[] servedHead() {
        try {
            String url = JSON.parseObject(post("userapi/info/v1/getuserinfo", "uid=" + UserManager.getInstance().getUid())).getJSONObject("data").getString("head_pic");
            if (url == null) {
                return null;
            }
            return TestSession.served(server, url);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }


    /**
     * Types the nickname on the profile edit screen and taps its save as a person would: "" once
     * saved (the screen closes), else the message that it shows.
     */
    private String saveNickname(String name) throws Exception {
        ShadowToast.reset();
        PersonalEditActivity edit = screens.start(PersonalEditActivity.class, null);
        ((EditText) edit.findViewById(R.id.edNickname)).setText(name);
        TestSession.idle();
        View save = edit.findViewById(R.id.tvSave);
        assertTrue(TestSession.onScreen(save));
        new AppStart(new File("target/screens")).screenshot(edit);
        tap(save);
        TestSession.waitFor(() -> edit.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return edit.isFinishing() ? "" : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static List<String> nicknames() {
        List<String>[] names = new List[1];
        new PersonalNickNamePickerPresenter().fetchNickNames(callback(result -> names[0] = result));
        TestSession.waitFor(() -> names[0] != null);
        return names[0];
    }

    private static <T> ResultCallback<T> callback(java.util.function.Consumer<T> onSuccess) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
                onSuccess.accept(data);
            }

            @Override
            public void onFail(Throwable e) {
                throw new AssertionError(e.getMessage());
            }
        };
    }
}
