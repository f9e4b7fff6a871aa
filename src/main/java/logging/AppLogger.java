package logging;

import com.cytatro.utils.LogUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * {@link LogUtils} output whose tags can be switched off one by one.
 */
public class AppLogger extends LogUtils {

    private static final Set<String> disabledTags = new CopyOnWriteArraySet<>();

    /** Turns logging under the tag on or off. */
    public static void setLogEnabled(boolean enabled, String tag) {
        if (enabled) {
            disabledTags.remove(tag);
        } else {
            disabledTags.add(tag);
        }
    }

    public static void log(String tag, Object msg) {
        if (!disabledTags.contains(tag)) {
            LogUtils.log(tag, msg);
        }
    }
}
