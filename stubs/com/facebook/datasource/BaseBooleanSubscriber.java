// Stand-in for Fresco's BaseBooleanSubscriber: a subscriber for yes/no answers (e.g. "is it in the
// disk cache").
package com.facebook.datasource;

public abstract class BaseBooleanSubscriber implements DataSubscriber<Boolean> {

    @Override
    public void onNewResult(DataSource<Boolean> dataSource) {
        try {
            onNewResultImpl(Boolean.TRUE.equals(dataSource.getResult()));
        } finally {
            dataSource.close();
        }
    }

    @Override
    public void onFailure(DataSource<Boolean> dataSource) {
        try {
            onFailureImpl(dataSource);
        } finally {
            dataSource.close();
        }
    }

    @Override
    public void onCancellation(DataSource<Boolean> dataSource) {
    }

    @Override
    public void onProgressUpdate(DataSource<Boolean> dataSource) {
    }

    protected abstract void onNewResultImpl(boolean isFoundInDisk);

    protected abstract void onFailureImpl(DataSource<Boolean> dataSource);
}
