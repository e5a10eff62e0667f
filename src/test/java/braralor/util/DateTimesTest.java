/*
 * Checks DateTimes formatting and parsing with a fixed pattern while the JVM default zone is moved
 * to America/New_York, so results that still read as UTC+8 show the conversions use Shanghai time
 * rather than the host zone. It also covers day and month bounds and concurrent use from several
 * threads.
 */
package braralor.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateTimesTest {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private TimeZone mHostZone;

    @Before
    public void otherHostZone() {
        mHostZone = TimeZone.getDefault();
        // The default zone is global to the JVM, so the saved zone is put back after each test to
        // keep other tests unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreHostZone() {
        TimeZone.setDefault(mHostZone);
    }

    @Test
    public void formatsAndParsesInShanghaiTime() {
        // Epoch 0 prints as 08:00 because of the eight-hour Shanghai offset.
        assertEquals("1970-01-01 08:00:00.000", DateTimes.timestamp2string(PATTERN, 0L));
        long t = 1608825600123L;
        assertEquals(t, DateTimes.string2timestamp(PATTERN, DateTimes.timestamp2string(PATTERN, t)));
        // Text that does not match the pattern parses to 0 instead of throwing.
        assertEquals(0L, DateTimes.string2timestamp(PATTERN, "not a time"));
    }

    @Test
    public void dayAndMonthBounds() {
        long t = DateTimes.string2timestamp(PATTERN, "2020-12-25 07:30:00.000");
        // dayEndTimestamp moves any time of a day to its last millisecond, 23:59:59.999.
        assertEquals("2020-12-25 23:59:59.999", DateTimes.timestamp2string(PATTERN, DateTimes.dayEndTimestamp(t)));

        long[] december = DateTimes.monthBeginEnd(2020, 12);
        assertEquals("2020-12-01 00:00:00.000", DateTimes.timestamp2string(PATTERN, december[0]));
        assertEquals("2020-12-31 23:59:59.999", DateTimes.timestamp2string(PATTERN, december[1]));
        // Month 13 gives exactly December's bounds, so an out-of-range month is clamped to 12.
        long[] clamped = DateTimes.monthBeginEnd(2020, 13);
        assertEquals(december[0], clamped[0]);
        assertEquals(december[1], clamped[1]);
    }

    @Test
    public void sharedFormatterGivesRightResultsAcrossThreads() throws Exception {
        final long t = 1608825600123L;
        final String text = DateTimes.timestamp2string(PATTERN, t);
        final AtomicInteger wrong = new AtomicInteger();
        Thread[] threads = new Thread[4];
        for (int i = 0; i < threads.length; i++) {
            // Even-numbered threads parse and odd ones format, so both run at once; wrong results
            // are counted rather than asserted, because an assertion failing on another thread
            // would not fail the test.
            final boolean parse = i % 2 == 0;
            threads[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int j = 0; j < 2000; j++) {
                        boolean ok = parse ? DateTimes.string2timestamp(PATTERN, text) == t
                                : DateTimes.timestamp2string("yyyy", t).equals("2020");
                        if (!ok) {
                            wrong.incrementAndGet();
                        }
                    }
                }
            });
            threads[i].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(0, wrong.get());
    }
}
