// Stand-in for CanOkHttp's CanCallManager: remembers running calls by tag so a screen can cancel
// its own requests.
package com.canyinghao.canokhttp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

import okhttp3.Call;

public class CanCallManager {

    private static final Map<Object, List<Call>> calls = new HashMap<>();

    static synchronized void putCall(Object tag, Call call) {
        if (tag == null) {
            return;
        }
        List<Call> list = calls.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            calls.put(tag, list);
        }
        list.add(call);
    }

    static synchronized void removeCall(Object tag, Call call) {
        List<Call> list = tag == null ? null : calls.get(tag);
        if (list != null) {
            list.remove(call);
            if (list.isEmpty()) {
                calls.remove(tag);
            }
        }
    }

    /** Cancels the calls whose tag equals this one or has the same text. */
    public static synchronized void cancelCallByTag(Object tag) {
        if (tag == null) {
            return;
        }
        String text = tag.toString();
        Iterator<Map.Entry<Object, List<Call>>> it = calls.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Object, List<Call>> entry = it.next();
            if (tag.equals(entry.getKey()) || text.equals(String.valueOf(entry.getKey()))) {
                for (Call call : entry.getValue()) {
                    call.cancel();
                }
                it.remove();
            }
        }
    }
}
