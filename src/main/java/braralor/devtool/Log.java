/*
 * Prints a debug line to standard output: the formatted current time, the tag and the content,
 * joined by " - ".
 */
package braralor.devtool;

import braralor.util.DateTimes;

public class Log {

    public final static boolean IS_OPEN_LOG = true;

    public static void i(String tag, String content) {
        System.out.println(DateTimes.debugTime(System.currentTimeMillis()) + " - " + tag + " - " + content);
    }
}
