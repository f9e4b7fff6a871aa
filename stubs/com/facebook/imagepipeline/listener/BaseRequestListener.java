// Stand-in for Fresco's BaseRequestListener: told when a request's producers (the network fetch)
// finish; every method does nothing unless overridden.
package com.facebook.imagepipeline.listener;

import java.util.Map;

public class BaseRequestListener {

    public void onProducerFinishWithSuccess(String requestId, String producerName, Map<String, String> extraMap) {
    }

    public void onProducerFinishWithFailure(String requestId, String producerName, Throwable t,
                                            Map<String, String> extraMap) {
    }

    public boolean requiresExtraMap(String requestId) {
        return false;
    }
}
