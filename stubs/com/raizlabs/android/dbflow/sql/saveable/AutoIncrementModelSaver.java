// Stand-in for DBFlow's AutoIncrementModelSaver: a new row (key 0) is inserted without its key and
// the key SQLite assigns is written back into the model; a model with a key keeps it.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class AutoIncrementModelSaver<TModel> extends ModelSaver<TModel> {

    @Override
    public synchronized long insert(TModel model, DatabaseWrapper wrapper) {
        ModelAdapter<TModel> adapter = getModelAdapter();
        Number key = adapter.getAutoIncrementingId(model);
        boolean hasKey = key != null && key.longValue() > 0;
        DatabaseStatement statement = wrapper.compileStatement(
                hasKey ? adapter.getCompiledStatementQuery() : adapter.getInsertStatementQuery());
        try {
            if (hasKey) {
                adapter.bindToStatement(statement, model);
            } else {
                adapter.bindToInsertStatement(statement, model, 0);
            }
            long id = statement.executeInsert();
            if (id > -1) {
                adapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }
}
