/*
 * Supplies a fixed list of ready-made Fragment instances to a ViewPager2 and, when the list is
 * replaced, removes from the FragmentManager the old instances that are no longer in it. Each
 * page's item id is its fragment's hashCode, so getItemId, containsItem and getFragment all agree
 * on which fragment a page is. setFragments copies the old list, swaps in the new one, notifies
 * the pager, then removes dropped fragments in one transaction. While attached, a weak reference
 * to the RecyclerView lets the view cache grow to the page count.
 */
package com.cytatro.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.cytatro.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于ViewPager2的Fragment适配器，替换数据时会移除不再使用的Fragment。
 */
public class BaseFragmentAdapter2 extends FragmentStateAdapter {

    /**
     * 默认缓存size
     */
    static final int DEFAULT_CACHE_SIZE = 2;
    /**
     * Last value passed to setItemViewCacheSize; it starts at 2, so lists of two or fewer never
     * trigger a resize.
     */
    private int cacheSize = DEFAULT_CACHE_SIZE;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Weak so the adapter does not keep a detached RecyclerView alive; null before attach and
     * after detach.
     */
    private WeakReference<RecyclerView> recyclerViewRef;

    /**
     * The activity's support manager or a parent fragment's child manager, the same one the
     * superclass constructor uses, so getFragment and stale removal act on the fragments the pager
     * adds.
     */
    private FragmentManager fragmentManager;

    public BaseFragmentAdapter2(@NonNull FragmentActivity fragmentActivity, List<Fragment> list) {
        super(fragmentActivity);
        this.fragmentManager = fragmentActivity.getSupportFragmentManager();
        setFragments(list);
    }

    public BaseFragmentAdapter2(@NonNull Fragment fragmentActivity, List<Fragment> list) {
        super(fragmentActivity);
        this.fragmentManager = fragmentActivity.getChildFragmentManager();
        setFragments(list);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the prebuilt instance itself rather than a new one, so the same object stays
        // tied to its hashCode id.
        return CollectionUtils.safeGet(fragments, position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.sizeOfList(fragments);
    }

    /**
     * ViewPager2 checks saved ids against this to decide which fragments still belong to the data
     * set, so it must agree with getItemId: an id counts only if some non-null fragment in the
     * list has that hashCode.
     */
    @Override
    public boolean containsItem(long itemId) {
        if (CollectionUtils.isListNotEmpty(fragments)) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment.hashCode() == itemId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public long getItemId(int position) {
        Fragment fragment = CollectionUtils.safeGet(fragments, position);
        if (fragment != null) {
            return fragment.hashCode();
        }
        // A null entry falls back to the superclass id, which is the position.
        return super.getItemId(position);
    }

    /**
     * 根据位置查找已添加的Fragment，标签为 "f" + itemId
     */
    public Fragment getFragment(int position) {
        // Finds the fragment only once ViewPager2 has added it; before that, or without a manager,
        // the result is null.
        return fragmentManager != null ? fragmentManager.findFragmentByTag("f" + getItemId(position)) : null;
    }

    public void setFragments(List<Fragment> fragments) {
        // Copied before the list is replaced so removeStaleFragments can compare old against new;
        // null when there was no old list.
        ArrayList<Fragment> currentFragments = !this.fragments.isEmpty() ? new ArrayList<>(this.fragments) : null;
        // A null argument keeps the current fragments; the copy then equals the list and nothing
        // is removed.
        if (fragments != null) {
            this.fragments.clear();
            this.fragments.addAll(fragments);
        }
        updateItemViewCacheSize();
        notifyDataSetChanged();
        //检测无用的Fragment，并释放
        removeStaleFragments(currentFragments);
    }

    /**
     * 移除已经被替代的Fragment
     */
    private void removeStaleFragments(List<Fragment> currentFragments) {
        if (CollectionUtils.isListEmpty(currentFragments)) {
            return;
        }
        //如果新的 Fragments为空
        if (CollectionUtils.isListEmpty(this.fragments)) {
            // An empty new list leaves every old fragment in the manager.
            return;
        }
        // Created only on the first dropped fragment, so a swap that drops nothing commits no
        // transaction.
        FragmentTransaction transaction = null;
        Iterator<Fragment> iterator = currentFragments.iterator();
        while (iterator.hasNext()) {
            Fragment fragment = iterator.next();
            if (fragment == null) {
                continue;
            }
            //如果新数据集不包含当前的Fragment,那么就意味着已经被移除了
            if (!this.fragments.contains(fragment)) {
                if (transaction == null) {
                    transaction = fragmentManager.beginTransaction();
                }
                transaction.remove(fragment);
                // Trims only the local copy; the adapter's list is untouched.
                iterator.remove();
            }
        }
        if (transaction != null) {
            // Runs synchronously and even after state is saved, so the dropped fragments are gone
            // when setFragments returns.
            transaction.commitNowAllowingStateLoss();
        }
    }

    private void updateItemViewCacheSize() {
        if (recyclerViewRef == null
                || recyclerViewRef.get() == null
                || fragments == null
                || fragments.isEmpty()) {
            return;
        }
        // Example: attaching with 5 fragments sets the cache to 5; replacing with 3 sets 3;
        // replacing with 2 leaves 3 in place.
        if (this.fragments.size() > DEFAULT_CACHE_SIZE) {
            // 列表数量不超过默认缓存时无需放大缓存
            if (this.fragments.size() != cacheSize) {
                cacheSize = this.fragments.size();
                recyclerViewRef.get().setItemViewCacheSize(cacheSize);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored before the resize so a list set before attachment gets its cache size now.
        recyclerViewRef = new WeakReference<>(recyclerView);
        updateItemViewCacheSize();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (recyclerViewRef != null) {
            recyclerViewRef.clear();
        }
        recyclerViewRef = null;
    }

    public void release() {
        // Clears only the backing list, without notifying the pager or removing fragments from the
        // manager.
        fragments.clear();
    }
}
