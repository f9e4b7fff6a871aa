/*
 * Gathers two values from each ComicCartoonEpisodeBean, its try-play time as a string and its
 * episode id, into lists that are created on first use. A caller takes an instance from builder(),
 * feeds episodes through handleEpisodeList or handleSingleEpisode, and then calls build(). build()
 * stores the joined times in trial_watching_time_str and clears the time list, while the id list
 * stays filled.
 */
package com.welbeno.welsara.cartoon_video.bean.reporter;

import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CartoonEpisodeJsonFactory {

    public String trial_watching_time_str;
    public List<Long> episodeIdsArray;
    private List<String> trial_watching_timeArray;

    /**
     * Both lists stay null until the first episode is handled, so an instance that is never fed
     * any episodes keeps episodeIdsArray null.
     */
    private void add_episode_id(long episodeId) {
        if (this.episodeIdsArray == null) {
            this.episodeIdsArray = new ArrayList<>();
        }
        this.episodeIdsArray.add(episodeId);
    }

    private void add_trial_watching_time(long trial_watching_time) {
        if (this.trial_watching_timeArray == null) {
            this.trial_watching_timeArray = new ArrayList<>();
        }
        this.trial_watching_timeArray.add(String.valueOf(trial_watching_time));
    }


    /**
     * Call this after all episodes are fed in. The join is taken before the clear, so the string
     * holds the times that were collected.
     */
    public CartoonEpisodeJsonFactory build() {
        this.trial_watching_time_str = CollectionUtils.joinWithComma(this.trial_watching_timeArray);
        CollectionUtils.clearList(this.trial_watching_timeArray);
        return this;
    }

    /**
     * episodeBeans must not be null. An empty list adds nothing, and each element adds one entry
     * to each list, in list order.
     */
    public CartoonEpisodeJsonFactory handleEpisodeList(List<ComicCartoonEpisodeBean> episodeBeans) {
    for (ComicCartoonEpisodeBean episodeBean : episodeBeans) {
         handleSingleEpisode(episodeBean);
        }
        return this;
    }

    public CartoonEpisodeJsonFactory handleSingleEpisode(ComicCartoonEpisodeBean ComicCartoonEpisodeBean) {
        add_trial_watching_time(ComicCartoonEpisodeBean.getTry_play_time());
        add_episode_id(ComicCartoonEpisodeBean.getEpisodeIdLong());
        return this;
    }

    private CartoonEpisodeJsonFactory() {
    }

    public static CartoonEpisodeJsonFactory builder() {
        return new CartoonEpisodeJsonFactory();
    }
}
