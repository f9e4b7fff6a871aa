/*
 * Holders are stored and fetched per item type, and each type has its own capacity.
 */
package app.viewholder;

/**
 * <p>ViewHolder对应的缓存池接口</p>
 *
 */
public interface ViewHolderPool {

    void recycle(ViewHolder2 holder);

    void setMaxSize(int itemType, int maxSize);

    ViewHolder2 get(int itemType);

    int getMaxSize(int itemType);
}
