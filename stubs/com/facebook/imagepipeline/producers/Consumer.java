// Stand-in for Fresco's producer Consumer: receives what a producer makes.
package com.facebook.imagepipeline.producers;

public interface Consumer<T> {

    void onNewResult(T newResult, boolean isLast);

    void onFailure(Throwable t);

    void onCancellation();
}
