/*
 * Serializable wrapper around one public int, energy_coin_profit, with no accessors or checks.
 */
package com.welbeno.welsara.comicchase.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/*
       解锁章节后的能量币利润
 */
@Keep
public class EnergyCoinChapterProfit implements Serializable {
    private static final long serialVersionUID = 4798316550234900143L;
    public int energy_coin_profit;
}
