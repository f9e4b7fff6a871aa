// Stand-in for DBFlow's AsyncModel: runs a model's save/update/insert/delete as a background
// transaction, reporting success or error on the main thread.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

public class AsyncModel<TModel extends Model> {

    private final TModel model;
    private Transaction.Success success;
    private Transaction.Error error;

    public AsyncModel(TModel model) {
        this.model = model;
    }

    public AsyncModel<TModel> success(Transaction.Success success) {
        this.success = success;
        return this;
    }

    public AsyncModel<TModel> error(Transaction.Error error) {
        this.error = error;
        return this;
    }

    /**
     * Each operation ignores the transaction's wrapper and calls the model's own method, whereas
     * DBFlow hands that wrapper to the model adapter.
     */
    private void run(ITransaction work) {
        FlowManager.getDatabase(model.getClass()).beginTransactionAsync(work)
                .success(success).error(error).build().execute();
    }

    public void save() {
        run(wrapper -> model.save());
    }

    public void update() {
        run(wrapper -> model.update());
    }

    public void insert() {
        run(wrapper -> model.insert());
    }

    public void delete() {
        run(wrapper -> model.delete());
    }
}
