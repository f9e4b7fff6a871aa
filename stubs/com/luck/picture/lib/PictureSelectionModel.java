// Stand-in for PictureSelector's PictureSelectionModel: the options of one pick. forResult opens the
// system picker (several items when more than one may be chosen) from a headless fragment and hands
// the picked items, at most maxSelectNum, to the listener as LocalMedia (path: the content URI);
// the look-and-feel options apply to the library's own screens and are kept only.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.CacheResourcesEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int chooseMode;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean returnEmpty;
    private List<LocalMedia> selected = new ArrayList<>();
    private ImageEngine imageEngine;
    private CacheResourcesEngine cacheEngine;
    private PictureParameterStyle style;
    private PictureCropParameterStyle cropStyle;
    private PictureWindowAnimationStyle windowAnimationStyle;
    private int themeId;
    private int requestedOrientation;
    private int imageSpanCount;
    private int cutOutQuality;
    private int minimumCompressSize;
    private boolean weChatStyle;
    private boolean withVideoImage;
    private boolean previewImage;
    private boolean camera;
    private boolean compress;

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) { imageEngine = engine; return this; }
    public PictureSelectionModel loadCacheResourcesCallback(CacheResourcesEngine engine) { cacheEngine = engine; return this; }
    public PictureSelectionModel theme(int themeStyleId) { themeId = themeStyleId; return this; }
    public PictureSelectionModel isWeChatStyle(boolean isWeChatStyle) { weChatStyle = isWeChatStyle; return this; }
    public PictureSelectionModel setPictureStyle(PictureParameterStyle s) { style = s; return this; }
    public PictureSelectionModel setPictureCropStyle(PictureCropParameterStyle s) { cropStyle = s; return this; }
    public PictureSelectionModel setPictureWindowAnimationStyle(PictureWindowAnimationStyle s) { windowAnimationStyle = s; return this; }
    public PictureSelectionModel isWithVideoImage(boolean b) { withVideoImage = b; return this; }
    public PictureSelectionModel maxSelectNum(int n) { maxSelectNum = n; return this; }
    /**
     * Stored only: nothing here enforces a minimum count, unlike the library, which checks it
     * before a pick can finish.
     */
    public PictureSelectionModel minSelectNum(int n) { minSelectNum = n; return this; }
    public PictureSelectionModel imageSpanCount(int n) { imageSpanCount = n; return this; }
    public PictureSelectionModel isReturnEmpty(boolean b) { returnEmpty = b; return this; }
    public PictureSelectionModel setRequestedOrientation(int o) { requestedOrientation = o; return this; }
    public PictureSelectionModel selectionMode(int mode) { selectionMode = mode; return this; }
    public PictureSelectionModel previewImage(boolean b) { previewImage = b; return this; }
    /**
     * isCamera and compress are only stored: no camera entry is offered and no compressed copy is
     * made, so compressPath stays unset, unlike the library.
     */
    public PictureSelectionModel isCamera(boolean b) { camera = b; return this; }
    public PictureSelectionModel compress(boolean b) { compress = b; return this; }
    public PictureSelectionModel cutOutQuality(int q) { cutOutQuality = q; return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { minimumCompressSize = kb; return this; }

    /**
     * Preselected items are stored but never shown or counted against maxSelectNum here, unlike
     * the library.
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> media) {
        selected = media != null ? media : new ArrayList<LocalMedia>();
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        Activity activity = selector.activity;
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            if (listener != null) {
                listener.onCancel();
            }
            return;
        }
        PickFragment fragment = new PickFragment();
        fragment.listener = listener;
        fragment.type = chooseMode == 2 ? "video/*" : chooseMode == 1 ? "image/*" : "*/*";
        fragment.max = selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
        fragment.returnEmpty = returnEmpty;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "PictureSelectionModel.pick").commitAllowingStateLoss();
    }

    /** Headless fragment that runs the system picker and reports its result. */
    public static class PickFragment extends Fragment {
        private static final int REQUEST_PICK = 0x5143;
        OnResultCallbackListener<LocalMedia> listener;
        String type = "image/*";
        int max = 1;
        boolean returnEmpty;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                remove();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE);
            // The system picker sets no upper count, so extra items are dropped later in
            // onActivityResult, unlike the library, which stops the user at the limit.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
            try {
                startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK);
            } catch (RuntimeException e) {
                listener.onCancel();
                remove();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            List<LocalMedia> result = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                ContentResolver resolver = requireContext().getContentResolver();
                for (Uri uri : uris) {
                    if (result.size() >= max) {
                        break;
                    }
                    result.add(toMedia(resolver, uri, result.size()));
                }
            }
            if (resultCode == Activity.RESULT_OK && (!result.isEmpty() || returnEmpty)) {
                listener.onResult(result);
            } else {
                listener.onCancel();
            }
            remove();
        }

        /**
         * Width, height, duration and id stay unset here, unlike the library, which fills them in
         * for picked media.
         */
        private static LocalMedia toMedia(ContentResolver resolver, Uri uri, int position) {
            LocalMedia media = new LocalMedia();
            media.setPath(uri.toString());
            media.setRealPath(uri.toString());
            media.setOriginalPath(uri.toString());
            media.setMimeType(resolver.getType(uri));
            media.setPosition(position);
            media.setNum(position + 1);
            media.setChecked(true);
            try (Cursor c = resolver.query(uri, null, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    int name = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int size = c.getColumnIndex(OpenableColumns.SIZE);
                    if (name >= 0) {
                        media.setFileName(c.getString(name));
                    }
                    if (size >= 0 && !c.isNull(size)) {
                        media.setSize(c.getLong(size));
                    }
                }
            } catch (RuntimeException ignored) {
                // the provider gives no details: name and size stay unset
            }
            return media;
        }

        private void remove() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
