/*
 * Singleton fan-out for foreground/background changes. ActivityTracker calls notifyListeners with
 * true when the app goes to the background and false when it returns, and each live
 * ForegroundListener receives that flag. Listeners are held weakly, so a caller must keep its own
 * strong reference, or the listener stops being notified once collected. Dead entries are pruned
 * before each add and each notify.
 */
package app.core;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Foreground notification
 */

public final class ForegroundNotifier {

    public static class Holder {
        private static final ForegroundNotifier INSTANCE = new ForegroundNotifier();

        private Holder() {
        }

        public static ForegroundNotifier getInstance() {
            return INSTANCE;
        }
    }

    private final List<WeakReference<ForegroundListener>> listeners = new ArrayList<WeakReference<ForegroundListener>>();

    private ForegroundNotifier() {
    }

    public final static ForegroundNotifier getInstance() {
        return Holder.getInstance();
    }

    /**
     * Duplicates are not checked, so adding the same listener twice makes it notified twice.
     */
    public void addListener(ForegroundListener listener) {
        removeDeadListeners();
        listeners.add(new WeakReference<ForegroundListener>(listener));
    }

    public void notifyListeners(boolean inBackground) {
        removeDeadListeners();

        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<ForegroundListener> weakRef = listeners.get(i);
            if (weakRef != null) {
                ForegroundListener listener = weakRef.get();
                if (listener != null)
                    listener.onForegroundChanged(inBackground);
            }
        }
    }

    private void removeDeadListeners() {
        List<WeakReference<ForegroundListener>> listenerCaches = new ArrayList<WeakReference<ForegroundListener>>();
        // The null element makes removeAll also drop any null entries from the list.
        listenerCaches.add(null);
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<ForegroundListener> weakRef = listeners.get(i);
            if (weakRef != null && weakRef.get() == null)
                listenerCaches.add(weakRef);
        }

        listeners.removeAll(listenerCaches);
    }
}
