// Stand-in for CanOkHttp's CanResponseTransform: rewrites a response body before it is parsed.
package com.canyinghao.canokhttp;

public interface CanResponseTransform {

    String transForm(String data);
}
