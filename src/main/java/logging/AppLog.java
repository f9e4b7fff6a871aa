package logging;

import com.cytatro.utils.LogUtils;

/**
 * App messages; the same output as {@link LogUtils}.
 */
public class AppLog extends LogUtils {
}
