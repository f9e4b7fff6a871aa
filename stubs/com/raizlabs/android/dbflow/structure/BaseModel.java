// Stand-in for DBFlow's BaseModel: model base class whose save/update/insert/delete go through the
// model's adapter (its Model_Table class).
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel implements Model {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    @Override
    public boolean save() {
        return adapter().save(this);
    }

    @Override
    public boolean update() {
        return adapter().update(this);
    }

    @Override
    public long insert() {
        return adapter().insert(this);
    }

    @Override
    public boolean delete() {
        return adapter().delete(this);
    }

    @Override
    public boolean exists() {
        return adapter().exists(this);
    }

    /** The same operations, run on the background database thread. */
    public AsyncModel<BaseModel> async() {
        return new AsyncModel<>(this);
    }
}
