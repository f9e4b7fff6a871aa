// Stand-in for DBFlow's DatabaseDefinition: the opened database, running transactions now or on a
// background thread.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

public class DatabaseDefinition {

    private final String name;
    private final SQLiteOpenHelper helper;
    private DatabaseWrapper wrapper;

    DatabaseDefinition(Context context, String name) {
        this.name = name;
        // Each table is created by its adapter with CREATE TABLE IF NOT EXISTS on first use.
        this.helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public String getDatabaseName() {
        return name;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return wrapper;
    }

    /** Runs the transaction on the calling thread inside one SQLite transaction. */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper db = getWritableDatabase();
        db.beginTransaction();
        try {
            transaction.execute(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** A builder whose built Transaction runs on a background thread when executed. */
    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    synchronized void close() {
        helper.close();
        wrapper = null;
    }
}
