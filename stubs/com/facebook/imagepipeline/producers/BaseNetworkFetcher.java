// Stand-in for Fresco's BaseNetworkFetcher: a NetworkFetcher with do-nothing defaults.
package com.facebook.imagepipeline.producers;

import java.util.Map;

/**
 * Propagates every fetch and gives no extra map.
 */
public abstract class BaseNetworkFetcher<FETCH_STATE extends FetchState> implements NetworkFetcher<FETCH_STATE> {

    @Override
    public boolean shouldPropagate(FETCH_STATE fetchState) {
        return true;
    }

    @Override
    public void onFetchCompletion(FETCH_STATE fetchState, int byteSize) {
    }

    @Override
    public Map<String, String> getExtraMap(FETCH_STATE fetchState, int byteSize) {
        return null;
    }
}
