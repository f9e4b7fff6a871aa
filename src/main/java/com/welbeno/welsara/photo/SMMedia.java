/*
 * Serializable value object that mirrors the fields PictureSelectorUtils copies to and from
 * LocalMedia, letting selected media travel as plain Java data. It has only the implicit
 * no-argument constructor and one unchecked getter and setter per field, so unset fields stay 0,
 * false or null. Any field added here must also be copied in both conversion methods to survive a
 * round trip.
 */
package com.welbeno.welsara.photo;

import java.io.Serializable;

public class SMMedia implements Serializable {

    /**
     * Fixed so serialized instances stay readable across compatible edits to the class; changing
     * it makes previously written SMMedia data fail to deserialize.
     */
    private static final long serialVersionUID = 8807719621184118571L;

    /**
     * Copied as is from LocalMedia.getId; nothing here checks it for uniqueness.
     */
    private long id;
    private String path;//文件路径
    private String realPath;//原生文件路径
    private String originalPath;//原始文件路径
    private String compressPath;//压缩后的路径
    private String cutPath;//裁剪后的路径
    private String androidQToPath;//android q版本后的绝对路径
    /**
     * Copied straight from LocalMedia; no unit is applied or converted here.
     */
    private long duration;
    private boolean checked;
    private boolean cut;//是否已裁剪
    /**
     * Unlike every other field, this one is public, so it can be changed directly as well as
     * through setPosition. Both routes write the same value that the converters copy.
     */
    public int position;
    private int num;
    private String mimeType;//图片的类型  音视频
    private int chooseModel;
    private boolean compressed;//是否已压缩
    //宽高
    private int width;
    private int height;
    /**
     * Copied from LocalMedia.getSize with no unit conversion. It is a long like id and duration,
     * so large values are not truncated on the way through.
     */
    private long size;
    private boolean original;//是否原图
    private String fileName;
    private String parentFolderName;

    public String getOriginalPath() {
        return originalPath;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }

    public String getRealPath() {
        return realPath;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isCut() {
        return cut;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setChooseModel(int chooseModel) {
        this.chooseModel = chooseModel;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setParentFolderName(String parentFolderName) {
        this.parentFolderName = parentFolderName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public int getChooseModel() {
        return chooseModel;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getNum() {
        return num;
    }
}
