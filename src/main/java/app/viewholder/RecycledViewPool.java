/*
 * Keeps spare view holders in per-item-type stacks, each with its own capacity: recycle pushes
 * while the stack is under capacity, get pops the most recently recycled holder, and setMaxSize
 * trims from the top.
 */
package app.viewholder;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;

/**
 * <p>ViewHolder缓存池的实现</p>
 */
public class RecycledViewPool implements ViewHolderPool {

    private final static int DEFAULT_MAX_SIZE = 5;

    private SparseArray<ArrayList<ViewHolder2>> holders = new SparseArray<>();
    private SparseIntArray maxSizes = new SparseIntArray();

    public RecycledViewPool() {
    }

    @Override
    public void recycle(ViewHolder2 holder) {
        ArrayList<ViewHolder2> viewHolders = holders.get(holder.itemType);
        if (null == viewHolders) {
            viewHolders = new ArrayList<>();
            holders.put(holder.itemType, viewHolders);
        }
        // A holder that arrives when its type's list is full is simply not kept.
        if (viewHolders.size() < getMaxSize(holder.itemType)) {
            viewHolders.add(holder);
        }
    }

    @Override
    public void setMaxSize(int itemType, int maxSize) {
        ArrayList<ViewHolder2> viewHolders = holders.get(itemType);
        //如果池中数量大于最大容量，需要进行缩容，否则会造成内存浪费
        if (null != viewHolders) {
            while (viewHolders.size() > maxSize) {
                viewHolders.remove(viewHolders.size() - 1);
            }
        }
        maxSizes.put(itemType, maxSize);
    }

    @Override
    public ViewHolder2 get(int itemType) {
        ArrayList<ViewHolder2> viewHolders = holders.get(itemType);
        if (null != viewHolders && !viewHolders.isEmpty()) {
            return viewHolders.remove(viewHolders.size() - 1);
        }
        return null;
    }

    @Override
    public int getMaxSize(int itemType) {
        // SparseIntArray returns 0 for an unset type, and a stored 0 reads the same, so both give
        // the default of 5; setMaxSize(type, 0) empties the list, but recycle can then refill it
        // up to 5.
        int maxSize = maxSizes.get(itemType);
        return 0 == maxSize ? DEFAULT_MAX_SIZE : maxSize;
    }
}
