/*
 * Holds a mixed list of received-gift rows in which VipGiftTimeItem day headers must stay unique
 * per calendar day. addMulItems drops any incoming time item whose day already appears among the
 * items held, then hands the rest to the base class.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;

import com.cytatro.adapter.mul.BaseMulTypeAdapter;
import com.cytatro.adapter.mul.MulItem;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class VipGiftReceivedAdapter extends BaseMulTypeAdapter<MulItem> {

    public VipGiftReceivedAdapter(Context context) {
        super(context);
    }

    /**
     * Compares the Calendar.YEAR and DAY_OF_YEAR of newTimeItem with those of each existing time item. One
     * Calendar instance is reused for both reads.
     */
    public boolean hasSameDayGift(VipGiftTimeItem newTimeItem) {
        boolean hasSame = false;
        Calendar calendar = Calendar.getInstance();
        for (MulItem mulItem : getMulItems()) {
            if (mulItem instanceof VipGiftTimeItem) {
                VipGiftTimeItem item = (VipGiftTimeItem) mulItem;
                long newTimestamp = newTimeItem.getTimestamp();
                calendar.setTimeInMillis(item.getTimestamp());
                int day1 = calendar.get(Calendar.DAY_OF_YEAR);
                int year1 = calendar.get(Calendar.YEAR);
                calendar.setTimeInMillis(newTimestamp);
                int day2 = calendar.get(Calendar.DAY_OF_YEAR);
                // Both year and day-of-year must match, since the same day number in different
                // years is a different date. Days are read in the default Calendar time zone.
                if (day1 == day2 && year1 == calendar.get(Calendar.YEAR)) {
                    hasSame = true;
                    break;
                }
            }
        }
        return hasSame;
    }

    @Override
    public void addMulItems(List<MulItem> items) {
        // Incoming time items are checked only against items already held, not against one
        // another, so two same-day items in one batch both stay. Removal goes through the iterator
        // and changes the caller's list, which therefore must support remove.
        Iterator<MulItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            MulItem item = iterator.next();
            if (item instanceof VipGiftTimeItem) {
                VipGiftTimeItem timeItem = (VipGiftTimeItem) item;
                if (hasSameDayGift(timeItem)) {
                    iterator.remove();
                }
            }
        }
        super.addMulItems(items);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each item's hashCode.
        return getItem(position).hashCode();
    }
}
