// Stand-in for canyinghao's CanDialog: DialogHelper, which shows the dialogs of an activity one at a
// time: a dialog asked for while another is showing (or while the activity's queue is stopped)
// waits, and the next one is shown when the current one is dismissed.
package com.canyinghao.candialog.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DialogHelper {

    private static final Map<Activity, List<DialogInterface>> QUEUES = new HashMap<>();
    private static final Map<Activity, DialogInterface> CURRENT = new HashMap<>();
    private static final Set<Activity> STOPPED = new HashSet<>();

    private DialogHelper() {
    }

    public static synchronized void show(DialogInterface dialog) {
        Activity activity = activityOf(dialog);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<DialogInterface> queue = QUEUES.get(activity);
        if (queue == null) {
            queue = new ArrayList<>();
            QUEUES.put(activity, queue);
        }
        if (!queue.contains(dialog) && CURRENT.get(activity) != dialog) {
            queue.add(dialog);
        }
        showNext(activity);
    }

    /** Lets the activity's queue show dialogs again, and shows the next one. */
    public static synchronized void startLooper(Activity activity) {
        if (activity == null) {
            return;
        }
        STOPPED.remove(activity);
        showNext(activity);
    }

    /** Shows the activity's next waiting dialog even if its queue was stopped. */
    public static synchronized void startLooperNext(Activity activity) {
        startLooper(activity);
    }

    /** Holds back the activity's waiting dialogs until startLooper. */
    public static synchronized void stopLooper(Activity activity) {
        if (activity != null) {
            STOPPED.add(activity);
        }
    }

    /** Drops the activity's waiting dialogs with this tag. */
    public static synchronized void removeDialog(Activity activity, String tag) {
        List<DialogInterface> queue = QUEUES.get(activity);
        if (queue == null) {
            return;
        }
        for (Iterator<DialogInterface> it = queue.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(tag, tagOf(it.next()))) {
                it.remove();
            }
        }
    }

    /** True when no dialog is showing through DialogHelper. */
    public static synchronized boolean isCurrentDialogMapEmpty() {
        return CURRENT.isEmpty();
    }

    private static void showNext(final Activity activity) {
        if (STOPPED.contains(activity) || CURRENT.containsKey(activity)) {
            return;
        }
        List<DialogInterface> queue = QUEUES.get(activity);
        if (queue == null || queue.isEmpty()) {
            QUEUES.remove(activity);
            return;
        }
        if (activity.isFinishing()) {
            QUEUES.remove(activity);
            return;
        }
        final DialogInterface dialog = queue.remove(0);
        CURRENT.put(activity, dialog);
        Runnable onDismissed = new Runnable() {
            @Override
            public void run() {
                synchronized (DialogHelper.class) {
                    if (CURRENT.get(activity) == dialog) {
                        CURRENT.remove(activity);
                        showNext(activity);
                    }
                }
            }
        };
        try {
            display(dialog, onDismissed);
        } catch (RuntimeException e) {
            e.printStackTrace();
            CURRENT.remove(activity);
            showNext(activity);
        }
    }

    private static void display(DialogInterface dialog, final Runnable onDismissed) {
        if (dialog instanceof DialogExInterface) {
            DialogExInterface ex = (DialogExInterface) dialog;
            ex.addDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    onDismissed.run();
                }
            });
            ex.showDialog();
        } else if (dialog instanceof Dialog) {
            Dialog d = (Dialog) dialog;
            d.show();
            View decor = d.getWindow() != null ? d.getWindow().getDecorView() : null;
            if (decor == null || !d.isShowing()) {
                onDismissed.run();
                return;
            }
            decor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    onDismissed.run();
                }
            });
        } else {
            onDismissed.run();
        }
    }

    private static String tagOf(DialogInterface dialog) {
        if (dialog instanceof DialogExInterface) {
            return ((DialogExInterface) dialog).getDialogTag();
        }
        if (dialog instanceof DialogManagerInterface) {
            return ((DialogManagerInterface) dialog).getDialogTag();
        }
        return null;
    }

    private static Activity activityOf(DialogInterface dialog) {
        if (dialog instanceof DialogExInterface) {
            return ((DialogExInterface) dialog).getActivity();
        }
        if (dialog instanceof DialogManagerInterface) {
            return ((DialogManagerInterface) dialog).getActivity();
        }
        if (dialog instanceof Dialog) {
            Context context = ((Dialog) dialog).getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }
}
