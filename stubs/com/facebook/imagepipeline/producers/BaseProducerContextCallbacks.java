// Stand-in for Fresco's BaseProducerContextCallbacks: told when a request is cancelled.
package com.facebook.imagepipeline.producers;

public class BaseProducerContextCallbacks {

    public void onCancellationRequested() {
    }
}
