package com.welbeno.welsara.icartoon.ui.localread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.AppStart;
import com.welbeno.welsara.Finger;
import com.welbeno.welsara.R;
import com.welbeno.welsara.TestSession;
import com.welbeno.welsara.WithAppServer;
import com.welbeno.welsara.icartoon.model.db.bean.SDCardFile;
import com.welbeno.welsara.icartoon.ui.adapter.LocalReadFileAdapter;
import com.welbeno.welsara.icartoon.view.dialog.DownLoadDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;


/** A web page's file download: the folder to save it in, chosen and confirmed in the folder screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadFolderChoiceTest extends WithAppServer {

    @Test
    public void chosenFolderIsConfirmedBackToTheDownload() throws Exception {
        AppStart start = new AppStart(new File("target/screens/download-folder"));
        Activity main = start.beginBehindSignCheck(start.launch(6), 8);
        // The device's shared storage, mounted.
        File storage = Environment.getExternalStorageDirectory();
        assertTrue(storage.mkdirs() || storage.isDirectory());
        shadowOf(main.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary", storage,
                "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        DownLoadDialog download = new DownLoadDialog(main, server.url() + "/files/guide.pdf", 0L);
        download.show();
        // The folder row, with its 更改, is shown in the sheet where a person taps it.
        TestSession.idle();
        View folderRow = download.findViewById(R.id.ll_path);
        Finger.tap(folderRow);
        TestSession.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FileChooseActivity.class.getName(), intent.getComponent().getClassName());
        FileChooseActivity folders = Robolectric.buildActivity(FileChooseActivity.class, intent).setup().get();

        // At the list of storage roots there is no folder to confirm yet.
        View confirm = folders.findViewById(R.id.tv_confirm);
        assertFalse(confirm.isShown());
        RecyclerView list = folders.findViewById(R.id.recyclerView);
        TestSession.waitFor(() -> list.getChildCount() > 0);
        // A storage root holding a folder that holds another: opened, each can be confirmed.
        SDCardFile root = ((LocalReadFileAdapter) list.getAdapter()).getItem(0);
        File comics = new File(root.filePath, "Comics");
        assertTrue(new File(comics, "Vol1").mkdirs() || new File(comics, "Vol1").isDirectory());
        // A tap on a folder's row opens it: the root, then its Comics.
        Finger.tap(list.getChildAt(0).findViewById(R.id.ll_root_view));
        assertTrue(confirm.isShown());
        Finger.tap(TestSession.find(list, v -> v.getId() == R.id.ll_root_view && TestSession.shows(v, "Comics")));
        String chosen = ((TextView) folders.findViewById(R.id.tv_file_path)).getText().toString();
        assertTrue(chosen, chosen.endsWith("/Comics"));
        start.screenshot(folders);

        Finger.tap(confirm);
        Finger.tap(folders.findViewById(R.id.tv_action));
        TestSession.idle();
        assertTrue(folders.isFinishing());
        String path = ((TextView) download.findViewById(R.id.tv_path)).getText().toString();
        assertTrue(path, path.contains(chosen + "/guide.pdf"));
    }
}
