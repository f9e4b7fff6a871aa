/*
 * Single-method contract for starting an ad request described by an AdRequest.
 */
package app.ad;

import ad.AdRequest;

/**
 * 广告请求入口
 */
public interface AdInvoker {

    void startRequest(AdRequest adRequest);
}
