// Stand-in for DBFlow's FlowManager: opens the app's one SQLite database after init(FlowConfig) and
// finds each model's adapter (the generated-style Model_Table class beside the model), creating its
// table on first use.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlowManager {

    /** File name of the database that holds every model's table. */
    static final String DATABASE_NAME = "dbflow.db";

    private static FlowConfig config;
    private static DatabaseDefinition database;
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new ConcurrentHashMap<>();

    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
    }

    /** Closes the database; the next use opens it again. */
    public static synchronized void destroy() {
        if (database != null) {
            database.close();
        }
        database = null;
        adapters.clear();
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) was not called");
        }
        return config.getContext();
    }

    /** There is one database; the holder class only names it in the caller's code. */
    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        if (database == null) {
            database = new DatabaseDefinition(getContext(), DATABASE_NAME);
        }
        return database;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return getDatabase(table);
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        getModelAdapter(table);
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    /**
     * Not under the class lock: a table is created with the database's connection, which a thread in a
     * transaction holds while it asks for its models' adapters (each creation is IF NOT EXISTS).
     */
    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter == null) {
            DatabaseDefinition definition = getDatabase(modelClass);
            try {
                Class<?> adapterClass = Class.forName(modelClass.getName() + "_Table");
                adapter = (ModelAdapter<T>) adapterClass.getConstructor(DatabaseDefinition.class).newInstance(definition);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No model adapter for " + modelClass.getName(), e);
            }
            definition.getWritableDatabase().execSQL(adapter.getCreationQuery());
            ModelAdapter<T> known = (ModelAdapter<T>) adapters.putIfAbsent(modelClass, adapter);
            if (known != null) {
                adapter = known;
            }
        }
        return adapter;
    }
}
