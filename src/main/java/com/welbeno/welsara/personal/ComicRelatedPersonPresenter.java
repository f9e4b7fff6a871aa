/*
 * Fetches the details for one person id and hands them to ComicRelatedPersonActivity.
 * onViewAttached creates the repository, and setPersonId must be called before loadDetails. Each
 * outcome reaches the activity only while the view is still attached.
 */
package com.welbeno.welsara.personal;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.newdetail.ComicDetailRepository;
import com.welbeno.welsara.newdetail.model.bean.ComicRelatedPersonDetails;
import com.cytatro.utils.RxUtils;

public class ComicRelatedPersonPresenter extends IPresenter<ComicRelatedPersonActivity> {
    /**
     * Created in onViewAttached; loadDetails uses it, so loading must happen after attachment.
     */
    private ComicDetailRepository detailModel;

    /**
     * Passed unchanged to the repository. The activity sets it before the first load.
     */
    private String personId;

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        detailModel = new ComicDetailRepository();
    }

    public void loadDetails() {
        // bindUntilDestroy ties the subscription to the view's lifetime.
        detailModel.getRelatedPersonDetails(personId)
                .compose(RxUtils.computationToMain())
                .as(bindUntilDestroy())
                .subscribe(new RxUtils.EmptyConsumer<BaseResult<ComicRelatedPersonDetails>>() {
                    @Override
                    public void accept(BaseResult<ComicRelatedPersonDetails> result) throws Exception {
                        super.accept(result);
                        if (isViewAttached()) {
                            // result.data may be null; showDetails then switches to its no-data
                            // state.
                            getView().showDetails(result.data);
                        }
                    }
                }, new RxUtils.ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (isViewAttached()) {
                            // getDataError keeps any grid content already shown and switches to
                            // the error state only when the grid is empty.
                            getView().getDataError();
                        }
                    }
                });
    }

    void setPersonId(String personId) {
        this.personId = personId;
    }
}
