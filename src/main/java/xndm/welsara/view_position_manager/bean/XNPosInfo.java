/*
 * Collects position data for one view: a view snapshot plus chains of position nodes. addChainNode
 * gathers nodes into a pending chain, and adjustCurrentChain then files that chain as the main or
 * the parallel chain and clears it, so nodes must be gathered before each filing call. Detail
 * views build their own chain directly. Getters return the live lists.
 */
package xndm.welsara.view_position_manager.bean;

import androidx.annotation.Keep;

import java.util.LinkedList;

@Keep
public class XNPosInfo {
    private XNPosView view;

    private LinkedList<XNPosNode> mainChain;

    private LinkedList<XNPosNode> parallelChain;

    private LinkedList<XNPosView> detailChain;

    private LinkedList<XNPosNode> unknowChain;

    public void addChainNode(XNPosNode xnPosNode) {
        if (xnPosNode == null) {
            return;
        }
        if (unknowChain == null) {
            unknowChain = new LinkedList<>();
        }
        // Prepending reverses insertion order: adding A, then B, then C yields [C, B, A]. Null
        // nodes are ignored.
        unknowChain.addFirst(xnPosNode);
    }

    public void addDetailChainNode(XNPosView xnPosView) {
        if (xnPosView == null) {
            return;
        }
        if (detailChain == null) {
            detailChain = new LinkedList<>();
        }
        detailChain.addFirst(xnPosView);
    }

    /**
     * Replaces the target chain outright and empties the pending one; if nothing was gathered
     * since the last call, the target becomes null.
     */
    public void adjustCurrentChain(boolean isParallel) {
        if (isParallel) {
            parallelChain = unknowChain;
        } else {
            mainChain = unknowChain;
        }
        unknowChain = null;
    }

    public LinkedList<XNPosView> getDetailChain() {
        return detailChain;
    }

    public LinkedList<XNPosNode> getMainChain() {
        return mainChain;
    }

    public LinkedList<XNPosNode> getParallelChain() {
        return parallelChain;
    }

    public XNPosView getView() {
        return view;
    }

    public void setDetailChain(LinkedList<XNPosView> detailChain) {
        this.detailChain = detailChain;
    }

    public void setMainChain(LinkedList<XNPosNode> mainChain) {
        this.mainChain = mainChain;
    }

    public void setParallelChain(LinkedList<XNPosNode> parallelChain) {
        this.parallelChain = parallelChain;
    }

    public void setView(XNPosView view) {
        this.view = view;
    }

    @Override
    public String toString() {
        return "XNPosInfo{" +
                "view=" + view +
                ", mainChain=" + mainChain +
                ", parallelChain=" + parallelChain +
                ", detailChain=" + detailChain +
                ", unknowChain=" + unknowChain +
                '}';
    }
}
