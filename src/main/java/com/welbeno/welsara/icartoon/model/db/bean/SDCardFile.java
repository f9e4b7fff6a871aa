/*
 * Holds one file or folder entry with path, name, type and flag fields; entries sort by file name,
 * ignoring case.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@Deprecated
public class SDCardFile extends BaseModel implements Serializable, Comparable<SDCardFile> {
    public static final String NAME = "SDCardFile";
    public long id;
    public String filePath; //文件路径
    public String fileName;
    public String imageType; //文件类型
    public int fileType;
    public boolean isDirectory; //是不是文件夹
    public boolean isDisabled;
    public int w;
    public int h;
    public boolean isResize;

    /**
     * Throws NullPointerException if either fileName is null; toLowerCase uses the default locale.
     */
    @Override
    public int compareTo(SDCardFile another) {
        return this.fileName.toLowerCase().compareTo(
                another.fileName.toLowerCase());
    }

    public boolean isDirectory() {
        return isDirectory;
    }
}
