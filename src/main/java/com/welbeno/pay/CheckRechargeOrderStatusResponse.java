/*
 * Holds the reply to a recharge status query, with one entry per order saying whether its callback
 * has completed.
 */
package com.welbeno.pay;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CheckRechargeOrderStatusResponse {

    public List<Result> order_call_back_status_arr;

    @Keep
    public static class Result {
        public String order_id;
        public String call_back_finish;

        /**
         * Matches "true" in any letter case; null or any other text gives false.
         */
        public boolean isFinish() {
            return "true".equalsIgnoreCase(call_back_finish);
        }
    }

}
