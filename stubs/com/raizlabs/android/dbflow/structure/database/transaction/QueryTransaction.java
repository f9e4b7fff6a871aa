// Stand-in for DBFlow's QueryTransaction: runs a query on the background queue and hands the
// result to a callback on the main thread.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;
import java.util.concurrent.Callable;

public class QueryTransaction<TResult> implements ITransaction {

    public interface QueryResultListCallback<TResult> {
        void onListQueryResult(QueryTransaction transaction, List<TResult> tResult);
    }

    public interface QueryResultSingleCallback<TResult> {
        void onSingleQueryResult(QueryTransaction transaction, TResult tResult);
    }

    private final Callable<List<TResult>> listQuery;
    private final QueryResultListCallback<TResult> listCallback;
    private final Callable<TResult> singleQuery;
    private final QueryResultSingleCallback<TResult> singleCallback;

    public QueryTransaction(Callable<List<TResult>> listQuery, QueryResultListCallback<TResult> listCallback,
                            Callable<TResult> singleQuery, QueryResultSingleCallback<TResult> singleCallback) {
        this.listQuery = listQuery;
        this.listCallback = listCallback;
        this.singleQuery = singleQuery;
        this.singleCallback = singleCallback;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        try {
            if (listCallback != null) {
                final List<TResult> list = listQuery.call();
                // Results here always reach the callbacks through the main-thread Handler, whereas
                // DBFlow's builder can be told to run result callbacks on the same thread.
                Transaction.MAIN.post(() -> listCallback.onListQueryResult(this, list));
            }
            if (singleCallback != null) {
                final TResult single = singleQuery.call();
                Transaction.MAIN.post(() -> singleCallback.onSingleQueryResult(this, single));
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Queues this query on the background database thread. */
    public void executeAsync() {
        Transaction.QUEUE.execute(() -> execute(null));
    }
}
