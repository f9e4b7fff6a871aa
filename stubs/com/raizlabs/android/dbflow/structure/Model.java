// Stand-in for DBFlow's Model: a row object that can write itself to its table.
package com.raizlabs.android.dbflow.structure;

public interface Model {

    boolean save();

    boolean update();

    long insert();

    boolean delete();

    boolean exists();
}
