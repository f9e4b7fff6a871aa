package com.cytatro.livedata;

/**
 * A {@link ProtectedUnPeekLiveData} whose value anyone may set.
 */
public class UnPeekLiveData<T> extends ProtectedUnPeekLiveData<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
