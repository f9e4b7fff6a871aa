/*
 * Decides which directory entries a listing keeps, for use with File.listFiles. Each constructor
 * fixes one mode: match the name against a text pattern, match the full path against a list, or
 * match the name before its first dot against a list. accept applies that mode. The include flag
 * picks between two results: when it is true, only matching entries are kept; when it is false,
 * every entry except the matching ones is kept.
 */
package com.cytatro.utils.file;

import androidx.annotation.NonNull;

import com.cytatro.utils.LogUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class FileNameFilter implements FilenameFilter {

    /**
     * Mode codes, set once by the chosen constructor, that tell accept which fields to read.
     */
    private static final int MODE_SUFFIX = 0;
    private static final int MODE_PATH = 1;
    private static final int MODE_FILE_NAME = 2;

    private int mode;
    /**
     * When true, accept returns true only for matches; when false, it returns false only for
     * matches and true for all other entries.
     */
    private boolean include;
    private String pattern;
    /**
     * Chooses substring matching (true) or ends-with matching (false) in pattern mode, and is
     * stored but not read in file-name mode.
     */
    private boolean containsMatch;
    private List<String> paths;
    private List<String> fileNames;

    /**
     * Pattern mode: with containsMatch false and pattern ".mp4", the name "a.mp4" matches.
     */
    public FileNameFilter(boolean containsMatch, boolean include, @NonNull String pattern) {
        this.containsMatch = containsMatch;
        this.pattern = pattern;
        this.include = include;
        mode = MODE_SUFFIX;
    }

    /**
     * Path mode compares "dir/name" strings against this list by exact equality.
     */
    public FileNameFilter(boolean include, @NonNull List<String> paths) {
        this.paths = paths;
        this.include = include;
        mode = MODE_PATH;
    }

    /**
     * File-name mode compares only the stem before the first dot against this list.
     */
    public FileNameFilter(boolean containsMatch, boolean include, @NonNull List<String> fileNames) {
        this.fileNames = fileNames;
        this.containsMatch = containsMatch;
        this.include = include;
        mode = MODE_FILE_NAME;
    }

    @Override
    public boolean accept(File dir, String name) {
        LogUtils.log("cytatro  accept File: " + dir.getAbsolutePath() + "  filename: " + name);
        // Example: with containsMatch false, include false and pattern ".tmp", "x.tmp" gives false
        // and "x.mp4" falls through to return true.
        if (mode == MODE_SUFFIX) {
            if (containsMatch) {
                if (include) {
                    return name.contains(pattern);
                } else {
                    //如果不包含 并且 包含指定内容
                    if (name.contains(pattern)) {
                        return false;
                    }
                }
            } else {
                if (include) {
                    return name.endsWith(pattern);
                } else {
                    //如果不包含 并且 以指定后缀结尾
                    if (name.endsWith(pattern)) {
                        return false;
                    }
                }
            }
            return true;
        } else if (mode == MODE_PATH) {
            // An absent or empty list matches nothing, so inclusion keeps no entry and exclusion
            // keeps every entry.
            if (paths == null || paths.isEmpty()) {
                return !include;
            }
            // The path is joined with a literal "/", so list entries must use that separator and
            // absolute form to compare equal.
            String path = String.format("%s/%s", dir.getAbsolutePath(), name);
            LogUtils.log("cytatro 文件 " + path);
            LogUtils.log("cytatro FILTER_FILE_PATH filepaths: " + paths.toString());
            if (include) {
                return paths.contains(path);
            } else {
                //如果不包含 并且 包含指定路径
                if (paths.contains(path)) {
                    return false;
                }
            }
            return true;
        } else if (mode == MODE_FILE_NAME) {
            if (fileNames == null || fileNames.isEmpty()) {
                return !include;
            }
            // The stem is cut at the first dot, not the last: "clip.v2.mp4" becomes "clip", and
            // ".hidden" becomes "".
            int dotIndex = name.indexOf(".");
            String varFileName = dotIndex == -1 ? name : name.substring(0, dotIndex);
            LogUtils.log("cytatro FILTER_FILE_FILENAME varFileName  " + varFileName);
            LogUtils.log("cytatro FILTER_FILE_FILENAME FileFileNames  " + fileNames.toString());
            if (include) {
                return fileNames.contains(varFileName);
            } else {
                //如果不包含 并且 包含指定文件名
                if (fileNames.contains(varFileName)) {
                    return false;
                }
            }
            return true;
        }
        // Reached only if mode holds none of the three codes, which no constructor sets.
        return false;
    }
}
