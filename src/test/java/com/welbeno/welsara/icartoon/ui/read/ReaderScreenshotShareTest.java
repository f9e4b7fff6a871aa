/*
 * Drives the app from launch into a chapter of the reader, then makes a new screenshot appear in
 * the media store so that the reader offers its share dialog. The nested MediaWithScreenshot
 * provider answers every query with one row built from its static path and taken fields, so both
 * must be set before the provider is registered and the change is notified. The test then adds the
 * share target's package, taps its button, and checks that exactly one toast follows, the
 * share-failed text, and that the dialog has closed.
 */
package com.welbeno.welsara.icartoon.ui.read;

import static com.welbeno.welsara.TestSession.waitOnClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.welbeno.welsara.AccountScreens;
import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.R;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.ui.read.dialog.ReadScreenShotShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A system screenshot taken in the reader, offered for sharing and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class ReaderScreenshotShareTest extends WithAppServer {

    @Test
    public void screenshotTakenWhileReadingIsSharedToQqDrawnOnce() throws Exception {
        AppStart start = new AppStart(new File("target/screens/reader-screenshot"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        ComicNavigator.startChapterRead(main, "10001", "1000101");
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, AccountScreens.started(ReadActivity.class)).setup().get();
        // The shot is taken only once the reader holds its chapter data, so the saved file shows a
        // loaded page.
        waitOnClock(() -> activity.getCurrentReadBean() != null);
        // The system saves a screenshot of the page into its media store.
        MediaWithScreenshot.path = start.screenshot(activity).getAbsolutePath();
        // The current time goes into the row's DATE_TAKEN, so the screenshot reads as one just
        // taken.
        MediaWithScreenshot.taken = System.currentTimeMillis();
        // Registering under MediaStore.AUTHORITY routes the resolver's media queries to this class
        // instead of the platform store.
        Robolectric.setupContentProvider(MediaWithScreenshot.class, MediaStore.AUTHORITY);
        // The notify on the external images URI is what reaches observers of the media store; any
        // query they then make gets the single row.
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // The reader offers to share it; with QQ on the device, the shot with its QR strip is
        // drawn once and handed to QQ, whose stand-in answers the share as failed: the only toast.
        waitOnClock(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ReadScreenShotShareDialog && d.isShowing()));
        // get() cannot fail here because the wait just saw such a dialog showing.
        Dialog offer = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ReadScreenShotShareDialog).findFirst().get();
        start.screenshot(activity);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // The package counts as installed only from this call on, so it must come before the tap.
        shadowOf(activity.getPackageManager()).installPackage(qq);
        // The reading task's dialog may have come in the meantime; it is closed so that the tap
        // and the toast count are not disturbed by it.
        ReadActivityTest.closeTaskDone();
        // A baseline, so only toasts caused by the tap are counted.
        int toasts = ShadowToast.shownToastCount();
        offer.findViewById(R.id.imgQq).performClick();
        waitOnClock(() -> ShadowToast.shownToastCount() > toasts);
        // Lets queued work run once more, so a second toast arriving late would still fail the
        // count below.
        AppStart.idle(1);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(offer.isShowing());
        activity.finish();
    }

    /** The system's media store, holding the one screenshot that the test takes. */
    public static class MediaWithScreenshot extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test can only hand
         * it data through the class.
         */
        static String path;
        static long taken;

        @Override
        public boolean onCreate() {
            // Returning true tells the framework that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The uri, projection, selection and sort order are ignored: every query gets these
            // two columns and the same single row.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN});
            cursor.addRow(new Object[]{path, taken});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored: inserts return null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

}
