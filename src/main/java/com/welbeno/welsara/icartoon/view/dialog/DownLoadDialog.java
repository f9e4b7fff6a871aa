/*
 * Shows a bottom sheet that asks the user to confirm downloading one URL, with a file name taken
 * from the URL, the file size and a save directory. The constructor picks the directory and name
 * and shows the size passed in; if that size is unknown it starts a background lookup whose
 * callback fills in the size and refreshes the name and path. The path row opens a folder chooser,
 * and the chosen folder comes back as an EventBus Intent that replaces savePath. Download resolves
 * redirects, queues the request in the app's download manager, sends an analytics event and
 * dismisses. savePath, fileName and downloadUrl are mutable state shared by the constructor, the
 * size job, the bus handler and the click handler.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canokhttp.queue.DownloadManager;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.FileSizeHelper;
import com.welbeno.welsara.icartoon.ui.localread.FileChooseActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytatro.utils.RxUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.cytatro.utils.LogUtils;

public class DownLoadDialog extends BottomSheetDialog {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.iv_folder)
    ImageView ivFolder;
    @BindView(R.id.tv_path)
    TextView tvPath;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private Activity activity;
    private String downloadUrl;

    private View contentView;

    /**
     * Joined to fileName with no separator in between, so this code always stores it with a
     * trailing separator, both here and in onCanBus.
     */
    private String savePath;

    private String fileName;

    /**
     * Key for the size job in RxUtils; the dismiss listener disposes under the same key.
     */
    private String tag = getClass().getCanonicalName();

    /**
     * A fileSize of zero or less means the size is unknown and must be fetched over the network.
     */
    public DownLoadDialog(@NonNull Activity activity, String downloadUrl, long fileSize) {
        super(activity);
        this.downloadUrl = downloadUrl;
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_download, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        // savePath and fileName must be set before tvPath is filled, because the path label is
        // built from both.
        savePath = getSavePath();
        fileName = generateFileName();
        tvName.setText(fileName);
        tvPath.setText(activity.getString(R.string.file_save_path, savePath + fileName));
        if (fileSize > 0) {
            tvSize.setText(FileSizeHelper.getInstance().formatSize(fileSize));
        } else {
            fetchFileSize();
        }

        // Registers only when there is a URL; show() also refuses to open without one.
        if (!TextUtils.isEmpty(downloadUrl)) {
            EventBus.getDefault().register(this);
        }
        // Dismissal is the teardown point: it ends the bus subscription and whatever is held under
        // tag, including a size lookup still in flight.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(DownLoadDialog.this);
                RxUtils.disposeByTag(tag);
            }
        });
    }

    private String generateFileName() {
        // Fallback name, kept when downloadUrl is null (the exception is caught below) or when
        // splitting yields no segment.
        String name = System.currentTimeMillis() + "";
        try {
            String downUrl = downloadUrl.split("\\?")[0];
            // String.split drops trailing empty strings, so ".../dir/" yields "dir" as the last
            // part, not an empty one.
            String[] downUrls = downUrl.split("/");
            if (downUrls.length > 0) {
                String lastPart = downUrls[downUrls.length - 1];
                if (!TextUtils.isEmpty(lastPart)) {
                    name = lastPart;
                    int length = name.length();
                    if (length > 20) {
                        name = name.substring(length - 20, length);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();

        }
        return name;
    }

    /**
     * Prefers "DownLoad" on mounted external storage and otherwise the app's internal files
     * directory; both results end with a separator.
     */
    private String getSavePath() {
        String savePath = null;
        try {
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                savePath = Environment.getExternalStorageDirectory() + "/DownLoad/";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(savePath)) {
            savePath = App.getInstance().getFilesDir().getAbsolutePath();
            if (!savePath.endsWith(File.separator)) {
                savePath = savePath + File.separator;
            }
        }
        return savePath;
    }


    /**
     * Reads Content-Length on a pool thread, following at most one 301/302 by hand because
     * automatic redirects are off. Any failure returns 0, which the callback ignores.
     */
    private void fetchFileSize() {
        RxUtils.addDisposable(tag, ThreadPool.getInstance().submit(new Job<Long>() {
            @Override
            public Long run() {
                long fileSize = 0;
                try {
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(false);
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.connect();
                    // a single redirect is followed by hand so the size of the final resource is read
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
                        String location = conn.getHeaderField("Location");
                        if (TextUtils.isEmpty(location)) {
                            location = conn.getHeaderField("location");
                        }
                        if (!(location.startsWith("http://") || location.startsWith("https://"))) {
                            location = url.getProtocol() + "://" + url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "") + location;
                        }
                        conn.disconnect();
                        if (!TextUtils.isEmpty(location)) {
                            // Overwrites the shared URL, so the file name and the later download
                            // both use the redirect target.
                            downloadUrl = location;
                            url = new URL(downloadUrl);
                            HttpURLConnection conn2 = (HttpURLConnection) url.openConnection();
                            conn2.setUseCaches(false);
                            conn2.setInstanceFollowRedirects(false);
                            conn2.setConnectTimeout(5000);
                            conn2.setReadTimeout(5000);
                            conn2.connect();
                            fileSize = conn2.getContentLength();
                            conn2.disconnect();
                        }
                    } else {
                        // getContentLength is -1 when the header is absent, so the callback's ">
                        // 0" check leaves the size label unchanged.
                        fileSize = conn.getContentLength();
                        conn.disconnect();
                    }


                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return fileSize;
            }
        }, new FutureListener<Long>() {
            @Override
            public void onFutureDone(Long long1) {
                // The callback can arrive after the activity is closing, so it stops before
                // touching views.
                if (activity == null || activity.isFinishing() || tvSize == null) {
                    return;
                }
                if (long1 != null && long1 > 0) {
                    tvSize.setText(FileSizeHelper.getInstance().formatSize(long1));
                }
                // The name is derived again because downloadUrl may have changed to the redirect
                // target.
                fileName = generateFileName();
                tvName.setText(fileName);
                tvPath.setText(activity.getString(R.string.file_save_path, savePath + fileName));
            }
        }, Schedulers.io()));
    }

    /**
     * One handler for the three clickable views bound in the layout.
     */
    @OnClick({R.id.tv_download, R.id.tv_cancel, R.id.ll_path})
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.tv_download) {
            try {
                try {
                    // If the chosen directory can't be written, it switches to the directory
                    // ComicUtils gives for this activity before the folder is created.
                    if (!ComicUtils.isDirectoryWritable(new File(savePath))) {
                        savePath = ComicUtils.getDownloadDir(this.activity);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                LogUtils.ensureDirectory(savePath);
                // The request is queued asynchronously, only if redirect resolution returns a
                // non-empty URL. savePath is read when the callback runs, not when the button is
                // tapped.
                ComicUtils.resolveRedirect(downloadUrl, new FutureListener<String>() {
                    @Override
                    public void onFutureDone(String resolvedUrl) {
                        if (!TextUtils.isEmpty(resolvedUrl)) {
                            DownloadManager.Request request = new DownloadManager.Request(resolvedUrl, savePath);
                            App.getInstance().getDownloadManager().enqueue(request, null);
                        }
                    }
                });

                // The analytics event carries the pre-resolution URL and the displayed name.
                Map<String, String> downMap = new HashMap<>();
                downMap.put("downUrl", downloadUrl);
                downMap.put("downName", fileName);
                MobclickAgent.onEvent(activity, "downLoadButton", downMap);


            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Dismisses even when queuing threw, and without waiting for the redirect callback.
            dismiss();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.ll_path) {
            ComicUtils.startActivity(v, activity, new Intent(activity, FileChooseActivity.class));
        }
    }


    /**
     * Runs on the main thread because it updates tvPath; "currentParent" must carry a File.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent busEvent) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String action = busEvent.getAction();
        if ("ACTION_ADD_LOCAL_FILE".equals(action)) {
            File file = (File) busEvent.getSerializableExtra("currentParent");
            String path = file.getAbsolutePath();
            // Adds a trailing slash so that savePath + fileName forms a valid path.
            if (!TextUtils.isEmpty(path) && !path.endsWith("/")) {
                path = path + "/";
            }
            if (!TextUtils.isEmpty(path)) {
                savePath = path;
            }
            tvPath.setText(activity.getString(R.string.file_save_path, savePath + fileName));
        }
    }

    /**
     * Does nothing without a URL. Otherwise, before showing, it makes the sheet container
     * transparent and sets the collapsed peek height to the screen width; errors here are
     * swallowed so the dialog still shows.
     */
    @Override
    public void show() {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        try {
            // The parent already exists because setContentView ran in the constructor; it is the
            // container that BottomSheetBehavior controls.
            View parent = (View) contentView.getParent();
            if (parent != null) {
                parent.setBackgroundResource(R.color.colorTransparent);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                behavior.setPeekHeight(ScreenNotchHelper.getInstance().getScreenWidth());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.show();
    }
}
