/*
 * Implements FileFilter with an invert flag and either a suffix or a list of paths, recording
 * which of these was given as a mode code. accept ignores the stored state and returns false for
 * every file it is given.
 */
package com.cytatro.utils.file;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public class FileSuffixFilter implements FileFilter {

    private static final int MODE_SUFFIX = 0;
    private static final int MODE_PATH = 1;
    private static final int MODE_FILE_NAME = 2;

    private int mode;
    private boolean invert;
    private String suffix;
    private List<String> paths;
    private List<String> names;

    public FileSuffixFilter(boolean invert, @NonNull String suffix) {
        this.suffix = suffix;
        this.invert = invert;
        mode = MODE_SUFFIX;
    }

    public FileSuffixFilter(boolean invert, @NonNull List<String> paths) {
        this.paths = paths;
        this.invert = invert;
        mode = MODE_PATH;
    }

    @Override
    public boolean accept(File file) {
        return false;
    }
}
