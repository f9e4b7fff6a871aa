/*
 * Holds an id, name and key for a comic type, with no behaviour.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class ComicTypeNew implements Serializable, Cloneable{

    public String id;
    public String name;
    public String key;
}
