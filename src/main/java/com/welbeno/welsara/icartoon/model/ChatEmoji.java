package com.welbeno.welsara.icartoon.model;

/**
 * An emoji of the comment input: its name and its image path.
 */
public class ChatEmoji {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
