/*
 * Loads the reply-details screen. After an RxUtils timer fires, it chooses at random between
 * showing a new header with a generated reply list and showing the load error. The replies are
 * built locally with fixed text, a random floor and the current time, and nothing is fetched.
 */
package com.welbeno.welsara.comment.presenter;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.comment.CommentReplyDetailsActivity;
import com.welbeno.welsara.comment.bean.CommentDetailsHeader;
import com.welbeno.welsara.comment.bean.CommentReplyDetails;
import com.cytatro.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CommentReplyDetailsPresenter extends IPresenter<CommentReplyDetailsActivity> {

    /**
     * The count is random from 0 to 29, and zero returns null rather than an empty list, so
     * showReplies can receive null.
     */
    private List<CommentReplyDetails.CommentReply> generateReplies() {
        Random random = new Random();
        int count = random.nextInt(30);
        if (count > 0) {
            List<CommentReplyDetails.CommentReply> replyList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                CommentReplyDetails.CommentReply reply = new CommentReplyDetails.CommentReply();
                reply.name = "我是第二级回复人--" + i;
                reply.content = "多发点这种图呀，好人一生多金～多发点这种图呀，好人一生多金～多发点这种图呀，好人一生多金～多发点这种图呀，好人一生多金～";
                reply.floor = random.nextInt(100);
                reply.head = "101007895";
                reply.time = System.currentTimeMillis();
                reply.commentId = "commentId-" + i;
                // About half of the replies get a replyName; the rest leave it unset.
                if (random.nextBoolean()) {
                    reply.replyName = "西西里";
                }
                replyList.add(reply);
            }
            return replyList;
        }
        return null;
    }

    public void loadReplies() {
        // getView() is called while the chain is being built, so the view must already be attached
        // when this runs.
        RxUtils.timer(5L)
                .compose(RxUtils.scheduler())
                .as(getView().bindAutoDispose())
                .subscribe(new RxUtils.EmptyConsumer<Long>() {

                    @Override
                    public void accept(Long aLong) throws Exception {
                        super.accept(aLong);
                        if ((new Random()).nextBoolean()) {
                            getView().showHeader(buildHeader());
                            getView().showReplies(generateReplies());
                        } else {
                            getView().showLoadError();
                        }
                    }
                });
    }

    private CommentDetailsHeader buildHeader() {
        return new CommentDetailsHeader();
    }
}
