// Stand-in for CanOkHttp's SLLCertPathInvalidListener: told when a server certificate fails path
// validation.
package com.canyinghao.canokhttp.callback;

public interface SLLCertPathInvalidListener {

    void onSLLCertPathInvalid();
}
