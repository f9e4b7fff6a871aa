/*
 * Builds one node of a character trie, holding a char code, an end flag and a lazily created list
 * of children. getOrAddChild builds paths while words are loaded, and findChild walks them while
 * text is scanned. Both look up children by a linear search of the list.
 */
package com.welbeno.welsara.icartoon.ui.comment;

import java.util.LinkedList;
import java.util.List;

/**
 * Trie node of the sensitive word tree; {@code end} marks the last char of a word.
 */
public class SensitiveWordNode {

    private int value;
    /**
     * Stays null until the first child is added; findChild treats null as having no children.
     */
    private List<SensitiveWordNode> children;
    private boolean end;

    public SensitiveWordNode(int value) {
        this.value = value;
    }

    public SensitiveWordNode(int value, boolean end) {
        this.value = value;
        this.end = end;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    private SensitiveWordNode appendChild(SensitiveWordNode child) {
        if (this.children == null) {
            this.children = new LinkedList<>();
        }
        this.children.add(child);
        return child;
    }

    @Override
    public int hashCode() {
        return value;
    }

    /**
     * An existing child's end flag can be raised but never cleared, so adding "ab" after "abc"
     * keeps both words.
     */
    public SensitiveWordNode getOrAddChild(int child, boolean end) {
        if (this.children == null) {
            return appendChild(new SensitiveWordNode(child,end));
        }
        for (SensitiveWordNode node : children) {
            if (node.value == child) {
                if (!node.end && end) {
                    node.end = true;
                }
                return node;
            }
        }
        return appendChild(new SensitiveWordNode(child, end));
    }

    public SensitiveWordNode findChild(int child) {
        if (this.children == null) {
            return null;
        }
        for (SensitiveWordNode node : this.children) {
            if (node.value == child) {
                return node;
            }
        }
        return null;
    }
}
