package logging;

import com.cytatro.utils.LogUtils;

/**
 * Debug messages; the same output as {@link LogUtils}.
 */
public class DebugLog extends LogUtils {
}
