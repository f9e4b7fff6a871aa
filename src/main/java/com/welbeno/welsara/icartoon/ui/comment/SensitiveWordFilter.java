/*
 * Masks, counts and detects sensitive words in comment text using a character trie whose first
 * level is kept in a map keyed by char code. The private constructor starts an asynchronous load.
 * reload reads one word per line from the ChatSensitiveWord.txt asset and adds any extra words
 * cached under SAVE_COMMENT_SEN. It then rebuilds the trie inside a lock on the instance. mask,
 * countWords and containsWord are synchronized on the same instance, so they wait for a rebuild
 * rather than reading a half-built trie. Until the first load finishes, the tables are empty and
 * all three methods find nothing.
 */
package com.welbeno.welsara.icartoon.ui.comment;

import android.content.Context;

import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton obtained through getInstance; reset rebuilds the word tables from the
 * current sources.
 */
public class SensitiveWordFilter {

    /**
     * First characters of all loaded words, boxed as Integer; this raw list is searched linearly
     * before the map lookup in each scan.
     */
    private List firstChars = new ArrayList();
    /**
     * Root trie nodes keyed by the char code of a word's first character; the deeper characters
     * hang below them as SensitiveWordNode children.
     */
    private Map<Integer, SensitiveWordNode> nodes = new HashMap<>();
    /**
     * Replaces each character of a matched word, one for one, so masked text keeps its original
     * length.
     */
    private char maskChar = '*';

    private SensitiveWordFilter() {
        refreshAsync();
    }

    /**
     * Inserts words into the trie; empty strings are skipped and duplicates only re-mark existing
     * nodes. Example: "abc" then "ab" gives root a, child b marked end by the second word, and
     * child c marked end by the first.
     */
    private void loadWords(List<String> words) {
        if (words != null && words.size() > 0) {
            for (String word : words) {
                char[] chars = word.toCharArray();
                if (chars.length <= 0) {
                    continue;
                }
                SensitiveWordNode node;
                char first = chars[0];
                if (!this.firstChars.contains((int) first)) {
                    this.firstChars.add((int) first);
                    node = new SensitiveWordNode(first, chars.length == 1);
                    this.nodes.put((int) first, node);
                } else {
                    node = this.nodes.get((int) first);
                    // A one-character word shares the root node with longer words, so it can only
                    // set the end flag there, never clear it.
                    if (!node.isEnd() && chars.length == 1) {
                        node.setEnd(true);
                    }
                }
                // Only the node for the last character is created or marked as an end;
                // getOrAddChild reuses existing nodes along the path.
                int end = chars.length - 1;
                for (int i = 1; i < chars.length; i++) {
                    node = node.getOrAddChild(chars[i], i == end);
                }
            }
        }
    }

    /**
     * Lazily creates the singleton under the class lock; the first call returns before the word
     * list is loaded.
     */
    public static synchronized SensitiveWordFilter getInstance(){
        if(instance == null){
            instance = new SensitiveWordFilter();
        }
        return instance;
    }

    /**
     * Runs reload on the RxJava io scheduler through the ThreadPool job, so asset and cache reads
     * stay off the calling thread.
     */
    private void refreshAsync() {
        ThreadPool.getInstance().submit(new Job<Boolean> () {
            @Override
            public Boolean run() {
                reload();
                return true;
            }
        }, null, Schedulers.io());
    }

    private static SensitiveWordFilter instance = null;

    /**
     * Both tables are cleared after the sources are read, so words dropped from the sources do
     * not survive a reload.
     */
    private void reload() {
        // Both sources are read outside the lock, so scanning is blocked only while the tables are
        // rebuilt.
        List<String> words = readWordsFromAssets();
        ACache cache = ComicUtils.getDataCache(App.getInstance().getApplicationContext());
        ArrayList<String> strings = null;
        if(null != cache){
            // The cache entry is cast unchecked to a list of strings; when the cache or the entry
            // is absent, only asset words are used.
            strings = (ArrayList<String>) cache.getAsObject("SAVE_COMMENT_SEN");
        }
        if(null != strings){
            words.addAll(strings);
        }
        // Same monitor as the synchronized scan methods, so a scan sees either the old or the new
        // trie in full.
        synchronized (this) {
            this.firstChars.clear();
            this.nodes.clear();
            loadWords(words);
        }
    }

    /**
     * Each non-blank line becomes one word as read, including any leading or trailing spaces,
     * which then become part of the word.
     */
    private static List<String> readWordsFromAssets() {
        BufferedReader reader = null;
        try {
            Context context = App.getInstance().getApplicationContext();
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("ChatSensitiveWord.txt")));
            List<String> words = new ArrayList<>(1200);
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().equals("")) {
                    continue;
                }
                words.add(line);
            }
            return words;
        } catch (Exception e) {
            // Any read failure, including a missing asset, is rethrown unchecked on the job
            // thread.
            throw new RuntimeException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // skip
                }
            }
        }
    }

    /**
     * Not synchronized with getInstance; an existing instance keeps serving the old words until
     * its asynchronous reload swaps the tables.
     */
    public static void reset(){
        if(instance == null){
            instance = new SensitiveWordFilter();
        } else {
            instance.refreshAsync();
        }
    }

    /**
     * At each position, follows the trie as far as the text allows and masks the longest word that
     * ends on that path, then resumes after it. Example: with words "ab" and "abc", "xabcd"
     * becomes "x***d", because leng reaches 2 at 'c' and the walk stops at 'd'. A null str throws
     * inside the try, and null is returned.
     */
    public synchronized String mask(String str) {
        try {
            char[] chars = str.toCharArray();
            int length = chars.length;
            for (int i = 0; i < length; i++) {
                char first = chars[i];
                if (!this.firstChars.contains((int) first)) {
                    continue;
                }
                SensitiveWordNode node = this.nodes.get((int) first);
                if (node == null) {
                    continue;
                }
                // leng is the offset of the last matched character from i and stays -1 only while
                // found is false.
                int leng = -1;
                boolean found = node.isEnd();
                if (found) {
                    leng = 0;
                }
                for (int k = i + 1; k < length; k++) {
                    node = node.findChild(chars[k]);
                    if (node == null) {
                        break;
                    }
                    if (node.isEnd()) {
                        found = true;
                        leng = k - i;
                    }
                }
                if (found) {
                    for (int j = 0; j <= leng; j++) {
                        chars[i + j] = this.maskChar;
                    }
                    // Together with the loop's i++, this skips past the masked word, so matches
                    // never overlap.
                    i += leng;
                }
            }
            str = new String(chars);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Counts non-overlapping longest matches exactly as mask would replace them, working on a
     * private char copy; a failure is logged and the count reached so far is returned.
     */
    public synchronized int countWords(String str) {
        int result = 0;
        try {
            char[] chars = str.toCharArray();
            int length = chars.length;
            for (int i = 0; i < length; i++) {
                char first = chars[i];
                if (!this.firstChars.contains((int) first)) {
                    continue;
                }
                SensitiveWordNode node = this.nodes.get((int) first);
                if (node == null) {
                    continue;
                }
                int leng = -1;
                boolean found = node.isEnd();
                if (found) {
                    leng = 0;
                }
                for (int k = i + 1; k < length; k++) {
                    node = node.findChild(chars[k]);
                    if (node == null) {
                        break;
                    }
                    if (node.isEnd()) {
                        found = true;
                        leng = k - i;
                    }
                }
                if (found) {
                    for (int j = 0; j <= leng; j++) {
                        // Masking the copy has no effect on the count, because i then jumps past
                        // these positions.
                        chars[i + j] = this.maskChar;
                    }
                    i += leng;
                    result += 1;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true at the first position where any word, even a prefix of a longer one, ends along
     * the trie path. Unlike mask, this method has no try block, so a null str propagates its
     * exception.
     */
    public synchronized boolean containsWord(String str) {
        char[] chars = str.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char first = chars[i];
            if (!this.firstChars.contains((int) first)) {
                continue;
            }
            SensitiveWordNode node = this.nodes.get((int) first);
            if (node == null) {
                continue;
            }
            boolean found = node.isEnd();
            for (int k = i + 1; k < length; k++) {
                node = node.findChild(chars[k]);
                if (node == null) {
                    break;
                }
                if (node.isEnd()) {
                    found = true;
                }
            }
            if (found) {
                return true;
            }
        }
        return false;
    }

}
