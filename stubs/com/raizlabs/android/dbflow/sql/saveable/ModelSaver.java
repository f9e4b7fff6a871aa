// Stand-in for DBFlow's ModelSaver: writes one model with its adapter's statements; save updates an
// existing row and inserts otherwise.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class ModelSaver<TModel> {

    private ModelAdapter<TModel> modelAdapter;

    public void setModelAdapter(ModelAdapter<TModel> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<TModel> getModelAdapter() {
        return modelAdapter;
    }

    /**
     * Sends no model-change notifications, unlike DBFlow's save, insert, update and delete.
     */
    public synchronized boolean save(TModel model, DatabaseWrapper wrapper) {
        boolean exists = modelAdapter.exists(model, wrapper);
        if (exists) {
            exists = update(model, wrapper);
        }
        if (!exists) {
            exists = insert(model, wrapper) > -1;
        }
        return exists;
    }

    public synchronized boolean update(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getUpdateStatementQuery());
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    public synchronized long insert(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(modelAdapter.getInsertStatementQuery());
        try {
            modelAdapter.bindToInsertStatement(statement, model, 0);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /** Deletes the row that the model's primary key names. */
    public synchronized boolean delete(TModel model, DatabaseWrapper wrapper) {
        // Built from getPrimaryConditionClause, not from getDeleteStatementQuery as in DBFlow, and
        // the model's auto-increment key is left unchanged where DBFlow resets it to 0.
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(modelAdapter.getTableName()).append(" WHERE ");
        List<Object> args = new ArrayList<>();
        modelAdapter.getPrimaryConditionClause(model).appendConditionToQuery(sql, args);
        DatabaseStatement statement = wrapper.compileStatement(sql.toString());
        try {
            for (int i = 0; i < args.size(); i++) {
                Object value = args.get(i);
                if (value instanceof Number) {
                    statement.bindNumberOrNull(i + 1, (Number) value);
                } else {
                    statement.bindStringOrNull(i + 1, value == null ? null : String.valueOf(value));
                }
            }
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }
}
