/*
 * Settings for the resource cache; MAX_CACHE_SIZE is 104,857,600 bytes.
 */
package download;

public class DownloadConstants {
    public static final long MAX_CACHE_SIZE = 100 * 1024 * 1024;
    public static final String DIR_NAME = "mimo_res";
    public static final String DOWNLOAD_TAG = "mimoDownload";
}
