/*
 * Logs long messages in chunks of maxChunkLength (4000) characters, each chunk as a separate entry
 * at the given level. Levels 1 to 6 map to verbose, debug, info, warn, error and wtf; any other
 * level prints nothing.
 */
package logging;

import android.util.Log;

public class LogPrinter
{
    private static final int maxChunkLength = 4000;

    /**
     * 将日志按照调用者指定的日志等级、标签分段打印
     *
     * @param level 日志打印等级
     * @param tag   日志标签
     * @param msg   要打印的日志
     */
    public static void printChunked(int level, String tag, String msg)
    {

        int length = msg.length();
        // Example: a length of 9000 gives count 2, so the chunks are 0–4000 and 4000–8000 plus the
        // remainder 8000–9000. A length of 8000 ends with an empty remainder line. A length under
        // 4000 gives count 0 and a single line.
        int count = length / maxChunkLength;

        if (count > 0)
        {
            int copiedSegCount = 0;
            int startCursor = 0;
            while (copiedSegCount < count)
            {
                int endCursor = startCursor + maxChunkLength;
                String segment = msg.substring(startCursor, endCursor);
                printLine(level, tag, segment);

                copiedSegCount++;
                startCursor = endCursor;
            }
            // print the remaining part
            String lastSegment = msg.substring(startCursor, length);
            printLine(level, tag, lastSegment);
        }
        else
        {
            // one line print
            printLine(level, tag, msg);
        }
    }

    /**
     * 输出一行日志
     *
     * @param level 日志打印等级
     * @param tag   日志标签
     * @param msg   要打印的日志
     */
    private static void printLine(int level, String tag, String msg)
    {
        switch (level)
        {
            case 1:
                Log.v(tag, msg);
                break;
            case 2:
                Log.d(tag, msg);
                break;
            case 3:
                Log.i(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg);
                break;
            case 6:
                Log.wtf(tag, msg);
                break;
            // Unknown levels are dropped silently.
            default:
        }
    }
}
