// Stand-in for Fresco's FetchState: the state of one network fetch (its consumer and context).
package com.facebook.imagepipeline.producers;

import android.net.Uri;

import com.facebook.imagepipeline.image.EncodedImage;

/**
 * The id and URI are read from the producer context on each call.
 */
public class FetchState {

    private final Consumer<EncodedImage> consumer;
    private final ProducerContext context;

    public FetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        this.consumer = consumer;
        this.context = context;
    }

    public Consumer<EncodedImage> getConsumer() {
        return consumer;
    }

    public ProducerContext getContext() {
        return context;
    }

    public String getId() {
        return context.getId();
    }

    public Uri getUri() {
        return context.getImageRequest().getSourceUri();
    }
}
