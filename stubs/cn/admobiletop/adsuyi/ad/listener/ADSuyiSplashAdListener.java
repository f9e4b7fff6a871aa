// Stand-in for the ADSuyi (admobile) splash ad listener.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

public interface ADSuyiSplashAdListener {
    void onAdSkip(ADSuyiAdInfo info);

    void onAdReceive(ADSuyiAdInfo info);

    void onAdExpose(ADSuyiAdInfo info);

    void onAdClick(ADSuyiAdInfo info);

    void onAdClose(ADSuyiAdInfo info);

    void onAdFailed(ADSuyiError error);

    void onADTick(long millisUntilFinished);
}
