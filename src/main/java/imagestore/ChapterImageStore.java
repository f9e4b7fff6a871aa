package imagestore;

import android.content.Context;

import com.cytatro.utils.Utils;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The chapter image lists of one comic, kept on disk by chapter topic id, so that a comic
 * opened again can show the chapters' images before they are requested anew.
 */
public class ChapterImageStore {

    private final String comicId;
    private final HashMap<String, Serializable> proxyMap = new HashMap<>();

    public ChapterImageStore(String comicId) {
        this.comicId = comicId;
        load();
    }

    public String getChapterComicId() {
        return comicId;
    }

    /** The stored image lists (ChapterImageProxy) by chapter topic id. */
    public Map<String, Serializable> getProxyMap() {
        return proxyMap;
    }

    /** Keeps the chapter's image list and writes the store to disk. */
    public synchronized void markChapter(ChapterListItemBean chapter) {
        if (chapter == null || chapter.getChapterImageProxy() == null) {
            return;
        }
        proxyMap.put(chapter.chapter_topic_id, chapter.getChapterImageProxy());
        save();
    }

    private File file() {
        Context context = Utils.getApp();
        if (context == null || comicId == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "chapter_images");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, comicId);
    }

    @SuppressWarnings("unchecked")
    private void load() {
        File file = file();
        if (file == null || !file.isFile()) {
            return;
        }
        try (FileInputStream fileIn = new FileInputStream(file);
             ObjectInputStream in = new ObjectInputStream(fileIn)) {
            Object stored = in.readObject();
            if (stored instanceof Map) {
                proxyMap.putAll((Map<String, Serializable>) stored);
            }
        } catch (Exception e) {
            // A store that cannot be read is dropped; the chapters are requested again.
            file.delete();
        }
    }

    private void save() {
        File file = file();
        if (file == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(proxyMap);
        } catch (Exception e) {
            file.delete();
        }
    }
}
