// Stand-in for canyinghao's CanAdapter: CanRVHFAdapter, a RecyclerView adapter over groups, each
// shown as a group row followed by its child rows, between an optional header and footer row.
// View types: child 0, header 1, footer 2, group 3.
package com.canyinghao.canadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CanRVHFAdapter<C, G, H, F> extends RecyclerView.Adapter<CanRViewHolder> {

    public static final int TYPE_CHILD = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_GROUP = 3;

    protected RecyclerView mRecyclerView;
    protected final int childLayoutId;
    protected final int groupLayoutId;
    protected final int headerLayoutId;
    protected final int footerLayoutId;
    protected List<G> groups = new ArrayList<>();
    protected List<List<C>> children = new ArrayList<>();
    protected H header;
    protected F footer;

    public CanRVHFAdapter(RecyclerView recyclerView, int childLayoutId, int groupLayoutId, int headerLayoutId,
                          int footerLayoutId) {
        mRecyclerView = recyclerView;
        this.childLayoutId = childLayoutId;
        this.groupLayoutId = groupLayoutId;
        this.headerLayoutId = headerLayoutId;
        this.footerLayoutId = footerLayoutId;
    }

    /** Sets the groups and, at the same index, each group's children. */
    public void setList(List<G> groupList, List<List<C>> childLists) {
        groups = groupList != null ? groupList : new ArrayList<G>();
        children = childLists != null ? childLists : new ArrayList<List<C>>();
        notifyDataSetChanged();
    }

    public void setHeader(H header) {
        this.header = header;
        notifyDataSetChanged();
    }

    public void setFooter(F footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerLayoutId != 0 && header != null ? 1 : 0;
    }

    private int footerCount() {
        return footerLayoutId != 0 && footer != null ? 1 : 0;
    }

    private List<C> childrenOf(int group) {
        return group < children.size() && children.get(group) != null ? children.get(group) : new ArrayList<C>();
    }

    @Override
    public int getItemCount() {
        int count = headerCount() + footerCount() + groups.size();
        for (int g = 0; g < groups.size(); g++) {
            count += childrenOf(g).size();
        }
        return count;
    }

    /** {group, child} of an adapter position; child -1 is the group row, group -1 header/footer. */
    private int[] locate(int position) {
        int p = position - headerCount();
        if (p < 0) {
            return new int[]{-1, TYPE_HEADER};
        }
        for (int g = 0; g < groups.size(); g++) {
            if (p == 0) {
                return new int[]{g, -1};
            }
            p--;
            int size = childrenOf(g).size();
            if (p < size) {
                return new int[]{g, p};
            }
            p -= size;
        }
        return new int[]{-1, TYPE_FOOTER};
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at[0] < 0) {
            return at[1];
        }
        return at[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public CanRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_HEADER ? headerLayoutId : viewType == TYPE_FOOTER ? footerLayoutId
                : viewType == TYPE_GROUP ? groupLayoutId : childLayoutId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new CanRViewHolder(parent, view).setViewType(viewType);
    }

    @Override
    public void onBindViewHolder(CanRViewHolder holder, int position) {
        CanHolderHelper helper = holder.getCanHolderHelper();
        helper.setPosition(position);
        int[] at = locate(position);
        if (at[0] < 0) {
            if (at[1] == TYPE_HEADER) {
                setHeaderView(helper, position, header);
            } else {
                setFooterView(helper, position, footer);
            }
        } else if (at[1] < 0) {
            setGroupView(helper, at[0], position, groups.get(at[0]));
        } else {
            setChildView(helper, at[0], at[1], childrenOf(at[0]).get(at[1]));
        }
    }

    protected abstract void setChildView(CanHolderHelper helper, int groupPosition, int childPosition, C child);

    protected abstract void setGroupView(CanHolderHelper helper, int groupPosition, int position, G group);

    protected abstract void setHeaderView(CanHolderHelper helper, int position, H header);

    protected abstract void setFooterView(CanHolderHelper helper, int position, F footer);
}
