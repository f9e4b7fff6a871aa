/*
 * Holds the VIP page's operation-slot data in one LiveData and lazily creates a single VipRequest
 * for this view model. loadOposData asks OposDataManager for cached data and then network data
 * under the same cacheKey; both answers replace the LiveData value, so whichever callback runs
 * last wins. setCacheKey has to be called first, because the key is null until then.
 */
package com.welbeno.welsara.mine.vip.viewmodel;

import androidx.lifecycle.ViewModel;

import com.welbeno.welsara.mine.vip.request.VipRequest;
import com.welbeno.welsara.xnop.XnOpProvider.OposDataManager;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.cytatro.livedata.UnPeekLiveData;

import results.DataResult;

import java.util.List;

public class MyVipViewModel extends ViewModel {
    private String cacheKey;
    private VipRequest vipRequest;
    private UnPeekLiveData<List<OposDozenDataResponse>> dataLiveData;

    public MyVipViewModel() {
        this.dataLiveData = new UnPeekLiveData<>();
    }

    /**
     * Creates the request on first use and returns the same instance after that.
     */
    public VipRequest getVipRequest() {
        if (vipRequest == null) {
            vipRequest = new VipRequest();
        }
        return vipRequest;
    }

    /**
     * 我的vip页面运营位数据
     *
     * @param opCodes 运营位Code
     */
    public void loadOposData(String... opCodes) {
        OposDataManager.getInstance().loadOposFromCache(cacheKey, this::applyCacheData, opCodes);
        OposDataManager.getInstance().loadOposFromNetwork(cacheKey, this::applyNetworkData, opCodes);
    }

    /**
     * The refresh path skips the cache. All three apply methods copy the result's data into the
     * same LiveData through a raw List cast.
     */
    private void applyNetworkDataOnly(DataResult opRes) {
        dataLiveData.setValue((List) opRes.getData());
    }

    private void applyCacheData(DataResult opRes) {
        dataLiveData.setValue((List) opRes.getData());
    }

    private void applyNetworkData(DataResult opRes) {
        dataLiveData.setValue((List) opRes.getData());
    }

    public UnPeekLiveData<List<OposDozenDataResponse>> getData() {
        return dataLiveData;
    }

    public void refreshOposFromNetwork(String... opCodes) {
        OposDataManager.getInstance().loadOposFromNetwork(cacheKey, this::applyNetworkDataOnly, opCodes);
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
