package braralor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimes {

    private static final String LOG_TAG = "DateTimes";
    /**
     * Each method applies its own pattern to this one shared formatter, so none relies on a
     * pattern left by another, and holds the class lock meanwhile, so threads do not mix calls.
     */
    private static SimpleDateFormat sSimpleDateFormat = null;

    static {
        sSimpleDateFormat = new SimpleDateFormat();
        // All formatting and parsing use Asia/Shanghai time, whatever the host zone.
        sSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
    }


    public static synchronized String debugTime(long time) {
        sSimpleDateFormat.applyPattern("yyyy-MM-dd HH:mm:ss.SSS");
        return sSimpleDateFormat.format(new Date(time));
    }

    /**
     * 通过 pattern 转换 timestamp毫秒值，为标准的时间字符串
     *
     * @param pattern   yyyy-MM-dd HH:mm:ss,yyyy-MM-dd SS ......
     * @param timestamp
     * @return
     */
    public static synchronized String timestamp2string(String pattern, long timestamp) {
        sSimpleDateFormat.applyPattern(pattern);
        return sSimpleDateFormat.format(new Date(timestamp));
    }

    /**
     * 时间字符串解析为一个毫秒时间戳
     *
     * @param tp   time pattern 时间pattern，代表你指定的timeText的格式，比如yyyy-MM-dd HH:mm:ss
     * @param time 时间字符串，如「yyyy-MM-dd HH:mm:ss」格式的时间字符串
     * @return 返回时间戳，失败返回0
     */
    public static synchronized long string2timestamp(String tp, String time) {
        try {
            sSimpleDateFormat.applyPattern(tp);
            Date date = sSimpleDateFormat.parse(time);

            return date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Zero also equals the epoch, so a caller cannot tell failure from that instant.
        return 0;
    }

    /**
     * day end time
     *
     * @param yourTimestamp your timestamp
     * @return
     */
    public static long dayEndTimestamp(long yourTimestamp) {
        String date = DateTimes.timestamp2string("yyyy-MM-dd", yourTimestamp);
        long currentDayStartTimestamp = DateTimes.string2timestamp("yyyy-MM-dd HH:mm:ss", date + " 00:00:00");
        // Start of the day plus 86,400,000 ms minus 1, i.e. 23:59:59.999 of that day.
        return currentDayStartTimestamp + 86400000L - 1L;
    }

    /**
     * begin and end timestamp in specify month of year
     *
     * @param year  specify fulling year
     * @param month specify fulling month
     * @return long[]:[0] begin timestamp in the month , [1] end timestamp in the month
     */
    public static long[] monthBeginEnd(int year, int month) {
        year = year < 0 ? 0 : year;
        month = month > 12 ? 12 : month;
        month = month < 1 ? 1 : month;

        String strBegin = year + "-" + month + "-" + 1 + " 00:00:00";
        int nextMonth = month + 1;
        int nextMonthYear = year;
        // December rolls to January of the next year, e.g. 2020-12 ends 1 ms before 2021-1-1.
        if (nextMonth > 12) {
            nextMonth = 1;
            nextMonthYear++;
        }

        String nextStrBegin = nextMonthYear + "-" + nextMonth + "-" + 1 + " 00:00:00";

        long begin = DateTimes.string2timestamp("yyyy-MM-dd hh:mm:ss", strBegin);
        long nextBegin = DateTimes.string2timestamp("yyyy-MM-dd hh:mm:ss", nextStrBegin);
        long end = nextBegin - 1;

        return new long[]{begin, end};
    }


}
