/*
 * Callback pair that receives either the parsed ad list or a request error.
 */
package ads;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

import request.error.RequestError;

public interface AdListener2 {
    void onSuccess(List<BaseAdInfo> adInfos);

    void onError(RequestError error);
}
