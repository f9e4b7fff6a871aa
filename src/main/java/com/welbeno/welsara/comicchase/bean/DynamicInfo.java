/*
 * Serializable summary holding total and personal profit as longs, a candidate count and a list of
 * CandidateInfo entries. The count is stored on its own and is not taken from the list's size.
 */
package com.welbeno.welsara.comicchase.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class DynamicInfo implements Serializable {
    private static final long serialVersionUID = -4264155839942645414L;
    private long profit_total;
    private long personal_profit;
    private int candidate_quantity;
    private List<CandidateInfo> candidate_info_list;

    public List<CandidateInfo> getCandidate_info_list() {
        return candidate_info_list;
    }

    public int getCandidate_quantity() {
        return candidate_quantity;
    }

    public long getPersonal_profit() {
        return personal_profit;
    }

    public long getProfit_total() {
        return profit_total;
    }


    public void setCandidate_info_list(List<CandidateInfo> candidate_info_list) {
        this.candidate_info_list = candidate_info_list;
    }

    public void setCandidate_quantity(int candidate_quantity) {
        this.candidate_quantity = candidate_quantity;
    }

    /**
     * Takes a boxed Integer and unboxes it, so a null argument throws NullPointerException; the
     * int value is widened into the long field. setProfit_total works the same way.
     */
    public void setPersonal_profit(Integer personal_profit) {
        this.personal_profit = personal_profit.intValue();
    }

    public void setProfit_total(Integer profit_total) {
        this.profit_total = profit_total.intValue();
    }

}
