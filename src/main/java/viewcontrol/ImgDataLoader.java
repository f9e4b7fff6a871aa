package viewcontrol;

/**
 * Loads images by URL for views that draw them themselves: whether one is cached, where its
 * cached file is, and its bitmap at a size.
 */
public interface ImgDataLoader {

    boolean isCached(String imageUrl);

    String getLocalPath(String imageUrl);

    void loadBitmap(String imageUrl, int width, int height, ImgLoadListener listener);
}
