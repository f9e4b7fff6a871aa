/*
 * Routes integer-keyed messages to registered MessageReceiver objects, keeping a MultiValueMap
 * from each key to a duplicate-free list of receivers. The registration and removal methods lock
 * the instance. notifyListeners copies the key's list under that same lock and then calls each
 * receiver outside it, so a receiver may register or unregister during delivery without disturbing
 * the loop in progress. On the main looper's thread, receivers run at once in registration order;
 * on any other thread, each call is posted through MainHandler. dispatch names this center as the
 * sender.
 */
package com.cytatro.utils;

import android.os.Looper;

import java.util.ArrayList;

public class MessageCenter {
    public MultiValueMap<Integer, MessageReceiver> listeners;

    public MessageCenter() {
        super();
        listeners = new MultiValueMap<>();
    }

    /**
     * Adding the same receiver twice for one key keeps a single entry, because
     * MultiValueMap.addValue skips values that are equal to one already in the list.
     */
    public synchronized void addListener(final MessageReceiver listener, int key) {
        if(listener == null) {
            return;
        }
        listeners.addValue(key, listener);
    }

    public synchronized void addListenerForTypes(final MessageReceiver listener, final int[] keys) {
        if(listener == null || keys == null) {
            return;
        }
        for(int n : keys) {
            listeners.addValue(n, listener);
        }
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }

    /**
     * When data is null or empty, the varargs call passes an empty array, so receivers get a
     * zero-length array rather than null.
     */
    public void dispatch(int key, Object... data) {
        if (data != null && data.length > 0) {
            notifyListeners(this, key, data);
        } else {
            notifyListeners(this, key);
        }
    }

    public void notifyListeners(final Object object, final int key, final Object... data) {
        int l = 0;
        MessageReceiver[] array = null;
        synchronized(this) {
            ArrayList<MessageReceiver> listeners = this.listeners.get(key);
            if(listeners == null) {
                return;
            }
            l = listeners.size();
            array = new MessageReceiver[l];
            listeners.toArray(array);
        }
        for(int i = 0; i < l; i++) {
            final MessageReceiver listener = array[i];
            if(listener != null) {
                // Off the main looper, any exception thrown while posting is swallowed, and that
                // receiver misses the message.
                if(Looper.myLooper() != Looper.getMainLooper()) {
                    try {
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onMessageReceive(object, key, data);
                            }
                        });
                    } catch (Exception e) {

                    }
                } else {
                    listener.onMessageReceive(object, key, data);
                }
            }
        }
    }

    public synchronized int getListenerCount(int key) {
        ArrayList<MessageReceiver> listener = listeners.get(key);
        if (listener != null) {
            return listener.size();
        }
        return 0;
    }

    public synchronized void removeListener(final MessageReceiver listener) {
        if(listener == null) {
            return;
        }
        listeners.removeValueFromAll(listener);
    }

    public synchronized void removeListenerForTypes(final MessageReceiver listener, final int... keys) {
        if(listener == null || keys == null) {
            return;
        }
        for (int n : keys) {
            listeners.removeValue(n, listener);
        }
    }

    /**
     * Drops every receiver registered for the key first, so listener ends up as the only one.
     */
    public synchronized void setListener(int key, final MessageReceiver listener) {
        if(listener == null) {
            return;
        }
        listeners.remove(key);
        listeners.addValue(key, listener);
    }

    public boolean hasListeners(int key) {
        return getListenerCount(key)>0;
    }

    /**
     * Counts keys, not receivers, and keys whose lists were emptied by removals still count; it
     * also reads the map without taking the lock.
     */
    public int totalListenerCount() {
        return listeners.size();
    }

}
