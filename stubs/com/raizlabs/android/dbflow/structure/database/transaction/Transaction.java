// Stand-in for DBFlow's Transaction: runs an ITransaction on a background thread and reports
// success or error on the main thread.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Transaction {

    /** One queue for all background database work, so writes keep their order. */
    static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Success {
        void onSuccess(Transaction transaction);
    }

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    private final ITransaction transaction;
    private final DatabaseDefinition database;
    private final Success success;
    private final Error error;

    Transaction(Builder builder) {
        transaction = builder.transaction;
        database = builder.database;
        success = builder.success;
        error = builder.error;
    }

    public ITransaction transaction() {
        return transaction;
    }

    /** Queues the work on the background thread. */
    public void execute() {
        QUEUE.execute(this::executeSync);
    }

    /** Runs the work now, then posts the outcome to the main thread. */
    public void executeSync() {
        try {
            database.executeTransaction(transaction);
            if (success != null) {
                MAIN.post(() -> success.onSuccess(this));
            }
        } catch (final Throwable t) {
            if (error == null) {
                throw new RuntimeException("An exception occurred while executing a transaction", t);
            }
            MAIN.post(() -> error.onError(this, t));
        }
    }

    public static final class Builder {

        final ITransaction transaction;
        final DatabaseDefinition database;
        Success success;
        Error error;

        public Builder(ITransaction transaction, DatabaseDefinition database) {
            this.transaction = transaction;
            this.database = database;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }

        public void execute() {
            build().execute();
        }
    }
}
