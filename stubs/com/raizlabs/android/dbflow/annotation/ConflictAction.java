// Stand-in for DBFlow's ConflictAction: the SQLite ON CONFLICT choice of a model adapter's insert.
package com.raizlabs.android.dbflow.annotation;

public enum ConflictAction {
    NONE, ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
}
