/*
 * Serves comic detail data through a Retrofit service, created from the shared client by default
 * or injected through the second constructor. Both methods return the service's Observable
 * unchanged, so callers pick the threads and handle errors.
 */
package com.welbeno.welsara.newdetail;

import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.newdetail.model.bean.ComicRelatedPersonDetails;
import com.welbeno.welsara.newdetail.model.source.ComicDetailAPI;

import app.api.ApiUrls;
import app.network.RetrofitClient;

import io.reactivex.Observable;

public class ComicDetailRepository implements ComicDetailContract.ComicDataSource {
    private ComicDetailAPI api;

    public ComicDetailRepository() {
        this.api = RetrofitClient.getInstance().createService(ComicDetailAPI.class);
    }

    public ComicDetailRepository(ComicDetailAPI api) {
        this.api = api;
    }

    @Override
    public Observable<BaseResult<ComicRelatedPersonDetails>> getRelatedPersonDetails(String id_port) {
        // The related-person endpoint is resolved through buildSecureUrl on every call, and the id
        // is passed along unchanged.
        String url = ApiUrls.buildSecureUrl("api/v1/comics/author_role_details");
        return api.getComicRelatedPersonDetails(url, id_port);
    }

    @Override
    public Observable<ComicBean> getNetworkComicData(String cid, String BookType) {
        return api.getNetworkComicData(cid, BookType);
    }
}
