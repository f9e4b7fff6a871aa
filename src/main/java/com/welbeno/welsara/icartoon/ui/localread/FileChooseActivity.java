/*
 * Lets the user browse storage folders and pick one as a source of local comics. initParams builds
 * a root list from getStoragePaths and labels known volume paths as the internal or the external
 * card. Tapping an item lists that folder through showFiles, which hides dot-folders, puts folders
 * first and keeps only folders, zip files and comic files. While the root list is shown,
 * currentDirectory is null. Back walks up with navigateUp until a root entry is reached, returns
 * to the root list, and then closes the page. Confirm posts an "ACTION_ADD_LOCAL_FILE" intent with
 * the chosen folder on the default EventBus and finishes.
 */
package com.welbeno.welsara.icartoon.ui.localread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canrecyclerview.HorizontalDividerItemDecoration;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.FileSizeHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.db.bean.SDCardFile;
import com.welbeno.welsara.icartoon.ui.adapter.LocalReadFileAdapter;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.FileTypeUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import com.cytatro.utils.LogUtils;

/**
 * <p>Description  : 本地漫画 - 文件目录选择<br>
 * </p>
 */
public class FileChooseActivity extends SwipeBackActivity implements View.OnClickListener {
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty mRecyclerViewEmpty;
    @BindView(R.id.tv_file_path)
    TextView mTvFilePath;
    @BindView(R.id.tv_directory)
    TextView mTvDirectory;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.rl_title_bar)
    RelativeLayout mRlTitleBar;

    /**
     * A volume path ending in this suffix is an app-specific Download folder, which
     * getStoragePaths can return in place of an unwritable volume; initParams labels such an entry
     * as the outside card.
     */
    public static final String DOWNLOAD_SUBDIR = "/files/Download";
    /**
     * Exact absolute paths that initParams labels with the inside-card name; this check runs after
     * the outside-card checks, so it wins if a path matched both.
     */
    public static final String[] INTERNAL_STORAGE_PATHS = new String[]{"/storage/emulated/0", "/storage/emulated/legacy", "/storage/sdcard0", "/storage/sdcard"};
    /**
     * Exact absolute paths that initParams labels with the outside-card name.
     */
    public static final String[] EXTERNAL_STORAGE_PATHS = new String[]{"/storage/sdcard1", "/storage/sdcard2", "/storage/extSdCard"};
    @BindString(R.string.file_inside_sdcard)
    String INSIDE_SDCARD_NAME;
    @BindString(R.string.file_outside_sdcard)
    String OUTSIDE_SDCARD_NAME;
    //文件夹
    private File currentDirectory;
    //文件夹列表
    private ArrayList<SDCardFile> fileList;

    //适配器
    private LocalReadFileAdapter adapter;

    /**
     * Root entries built once in initParams; navigateUp compares their paths with the current
     * folder to decide when to show this list again.
     */
    private List<SDCardFile> rootList;

    /**
     * Expects a non-null array; the item click handler checks the listFiles result for null before
     * calling this.
     */
    private void showFiles(File[] files) {
        ArrayList<File> fileListTemp = new ArrayList<>();
        if (fileList == null) fileList = new ArrayList<>();
        fileList.clear();

        // This first pass drops hidden folders only; hidden files get through here and are
        // filtered later by their type.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // 剔除 .开头的文件夹
            if (file.isDirectory() && file.getName().startsWith(".")) continue;
            // 这里的 File 中包含文件夹和文件
            fileListTemp.add(file);
        }

        //排序
        Collections.sort(fileListTemp, new Comparator<File>() {
            public int compare(File f1, File f2) {
                boolean f1IsDir = f1.isDirectory();
                boolean f2IsDir = f2.isDirectory();
                if (!f1IsDir && !f2IsDir) {
                    //两者都不是文件夹
                    return f1.compareTo(f2);
                }
                if (f1IsDir && f2IsDir) {
                    //两者都是文件夹
                    return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
                } else {
                    //文件夹在上
                    return f1IsDir ? -1 : 1;
                }
            }
        });

        for (int i = 0; i < fileListTemp.size(); i++) {
            File file = fileListTemp.get(i);
            SDCardFile sdCardFile = new SDCardFile();
            sdCardFile.fileName = file.getName();
            sdCardFile.filePath = file.getAbsolutePath();
            sdCardFile.isDirectory = true;
            // fileType codes are 1 for a zip, 2 for a comic file and 3 for a plain folder; the zip
            // and comic tests run first, so any folder they accept takes code 1 or 2.
            if (FileTypeUtils.isZipFile(file)) {
                sdCardFile.fileType = 1;
            } else if (FileTypeUtils.isComicFile(file)) {
                sdCardFile.fileType = 2;
            } else {
                // 非指定格式，并且不是文件夹，不添加至数据源
                if (file.isDirectory()) {
                    // 文件夹
                    sdCardFile.fileType = 3;
                } else {
                    // 文件
                    continue;
                }
            }
            fileList.add(sdCardFile);
        }

        // The confirm button shows only when the folder has at least one listed entry; this also
        // overrides the VISIBLE set by navigateUp.
        if (!fileList.isEmpty()) {
            // 有内容
            mTvConfirm.setVisibility(View.VISIBLE);
        } else {
            mTvConfirm.setVisibility(View.GONE);
        }

        adapter.setList(fileList);
    }

    /**
     * 获取上级目录
     */
    private void navigateUp() {
        // Back on the root list closes the page.
        if (null == currentDirectory) {
            ChannelUtils.finishSlideRight(this);
            return;
        }
        try {

            String currentPath = currentDirectory.getAbsolutePath();
            boolean sameRootPath = false;
            // If the current folder is one of the root entries, going up would leave the listed
            // volumes, so the root list is shown instead of the parent.
            for (SDCardFile sdCardFile : rootList) {
                if (sdCardFile.filePath.equals(currentPath)) {
                    sameRootPath = true;
                    break;
                }
            }
            if (sameRootPath) {
                currentDirectory = null;
                adapter.setList(rootList);
                mTvConfirm.setVisibility(View.GONE);
                mTvFilePath.setText("/storage");
            } else {
                mTvConfirm.setVisibility(View.VISIBLE);
                // Otherwise the parent folder is listed and written into the path label.
                currentDirectory = currentDirectory.getParentFile();
                mTvFilePath.setText(currentDirectory.getAbsolutePath());
                showFiles(currentDirectory.listFiles());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mTvConfirm.setOnClickListener(this);
        // A tap opens the tapped entry as a folder; a disabled root entry (an unwritable volume)
        // shows a not-supported toast instead.
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                SDCardFile sdCardFile = adapter.getItem(position);
                if (sdCardFile == null || TextUtils.isEmpty(sdCardFile.filePath)) return;
                if (sdCardFile.isDisabled) {
                    ToastHelper.getInstance().show(R.string.file_no_support);
                    return;
                }
                File file = new File(sdCardFile.filePath);
                // listFiles returns null for a plain file or an unreadable folder, so tapping a
                // zip or comic file leaves the view unchanged.
                File[] files = file.listFiles();
                if (null != files) {
                    currentDirectory = file;
                    showFiles(files);
                    mTvFilePath.setText(currentDirectory.getAbsolutePath());
                }
            }
        });
    }


    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_file_choose);
        ButterKnife.bind(this);
        // initViews uses adapter, which this method creates only near its end.
        rootList = new ArrayList<>();
        if (null == currentDirectory) {
            mTvConfirm.setVisibility(View.GONE);
        }
        mTvFilePath.setText("/storage");
        Set<String> storagePaths = getStoragePaths(activity);
        if (null != storagePaths && !storagePaths.isEmpty()) {
            for (String storagePath : storagePaths) {
                LogUtils.log(storagePath);
                File file = new File(storagePath);
                SDCardFile sdCardFile = new SDCardFile();
                sdCardFile.fileName = file.getName();
                sdCardFile.isDirectory = true;
                String absolutePath = file.getAbsolutePath();
                sdCardFile.filePath = absolutePath;
                sdCardFile.fileType = 3;
                // Unwritable volumes still appear, but they are marked disabled, which blocks
                // opening them.
                sdCardFile.isDisabled = !ChannelUtils.isDirectoryWritable(file);
                for (String external : EXTERNAL_STORAGE_PATHS) {
                    if (external.equals(absolutePath)) {
                        sdCardFile.fileName = OUTSIDE_SDCARD_NAME;
                        break;
                    }
                }
                // A Download folder substituted for a volume is labelled as the outside card
                // instead of showing its own folder name.
                if (absolutePath.endsWith(DOWNLOAD_SUBDIR)) {
                    // 此处判断为外部sdcard
                    sdCardFile.fileName = OUTSIDE_SDCARD_NAME;
                }
                for (String internal : INTERNAL_STORAGE_PATHS) {
                    if (internal.equals(absolutePath)) {
                        sdCardFile.fileName = INSIDE_SDCARD_NAME;
                        break;
                    }
                }
                rootList.add(sdCardFile);
            }
        }
        mRecyclerViewEmpty.setLayoutManager(new LinearLayoutManagerFix(activity));
        mRecyclerViewEmpty.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(activity)
                        .colorResId(R.color.colorTransparent)
                        .showLastDivider()
                        .build());

        adapter = new LocalReadFileAdapter(mRecyclerViewEmpty, this);
        mRecyclerViewEmpty.setAdapter(adapter);
        adapter.setList(rootList);
    }

    /**
     * 获取sdcard存储路径<br>
     * 存储路径，如/storage/emulated/0
     *
     * @param mContext 上下文
     * @return 路径集合
     */
    public Set<String> getStoragePaths(Context mContext) {
        // The HashSet removes duplicate paths but keeps no order, so the order of the root list is
        // not fixed.
        Set<String> pathSet = new HashSet<>();
        StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        File internalPath = FileSizeHelper.getInstance().getStorageDirectory();
        try {
            // getVolumePaths and getVolumeState are reached by reflection; any failure there jumps
            // to the catch block.
            Method getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
            String[] mVolumePaths = (String[]) getVolumePathsMethod.invoke(storageManager);
            for (String mVolumePath : mVolumePaths) {
                Method getVolumeState = storageManager.getClass().getMethod("getVolumeState", String.class);
                String mVolumeState = (String) getVolumeState.invoke(storageManager, mVolumePath);
                // Only mounted volumes are considered.
                if (!Environment.MEDIA_MOUNTED.equals(mVolumeState)) {
                    continue;
                }
                File volumeFile = new File(mVolumePath);
                // The primary storage directory is kept only if it is writable; no substitute is
                // tried for it.
                if (null != internalPath && internalPath.getAbsolutePath().equals(volumeFile.getAbsolutePath())) {
                    boolean directoryWritable = ChannelUtils.isDirectoryWritable(volumeFile);
                    // 此处目录为内置sdcard，但是可能无法读写，因此需要判断可写性
                    if (directoryWritable) {
                        pathSet.add(mVolumePath);
                    }
                } else {
                    if (ChannelUtils.isDirectoryWritable(volumeFile)) {
                        pathSet.add(mVolumePath);
                    } else {
                        // 此处为外置sdcard，但是可能无法读写以及可见
                        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(activity, Environment.DIRECTORY_DOWNLOADS);
                        File targetFile = null;
                        for (File externalFilesDir : externalFilesDirs) {
                            if (externalFilesDir != null && externalFilesDir.getAbsolutePath().startsWith(mVolumePath)) {
                                targetFile = externalFilesDir;
                                break;
                            }
                        }
                        if (null != targetFile) {
                            if (ChannelUtils.isDirectoryWritable(targetFile)) {
                                pathSet.add(targetFile.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (null != internalPath) {
                if (ChannelUtils.isDirectoryWritable(internalPath)) {
                    pathSet.add(internalPath.getAbsolutePath());
                }
            }
        }
        return pathSet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The message shows the current folder's path; the confirm button is only visible
                // while a folder is being listed.
                new CustomDialog.Builder(activity)
                        .setMessage(getString(R.string.confirm_add_local_file, currentDirectory.getAbsolutePath()))
                        .setPositiveButton(getString(R.string.opr_confirm), true, new CanDialogInterface.OnClickListener() {
                            @Override
                            public void onClick(CanBaseDialog dialog, int which, CharSequence item, boolean[] checkedItem) {
                                Intent intent = new Intent("ACTION_ADD_LOCAL_FILE");
                                // The chosen folder travels as a File extra of an Intent that
                                // serves as the event object; receivers tell it apart by its
                                // action string.
                                intent.putExtra("currentParent", currentDirectory);
                                EventBus.getDefault().post(intent);
                                ChannelUtils.finishSlideRight(FileChooseActivity.this);
                            }
                        })
                        .setNegativeButton(R.string.opr_cancel, true, null)
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * 返回按钮监听
     */
    @Override
    public void onBackPressed() {
        // Back walks up one folder level instead of closing the page right away.
        navigateUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
