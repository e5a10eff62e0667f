/*
 * Checks Bytes conversions between byte arrays and ints in both byte orders and their results on
 * null. toIntBE places short input in the high bytes, so {0x12, 0x34} gives 0x12340000, while
 * toIntLE of {0x01, 0x02} gives 0x0201; null gives null from reverse and 0 from the int
 * conversions.
 */
package braralor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BytesTest {

    @Test
    public void convertsInBothByteOrders() {
        assertArrayEquals(new byte[]{3, 2, 1}, Bytes.reverse(new byte[]{1, 2, 3}));
        assertEquals(0x12340000, Bytes.toIntBE(new byte[]{0x12, 0x34}));
        assertEquals(0x89504e47, Bytes.fourBytesToIntBE(new byte[]{(byte) 0x89, 0x50, 0x4e, 0x47}));
        // A last byte of 0xff must not sign-extend, so the result is 255 rather than -1.
        assertEquals(0x000000ff, Bytes.fourBytesToIntBE(new byte[]{0, 0, 0, (byte) 0xff}));
        assertEquals(0x04030201, Bytes.fourBytesToIntLE(new byte[]{1, 2, 3, 4}));
        assertEquals(0x04030201, Bytes.toIntLE(new byte[]{1, 2, 3, 4}));
        assertNull(Bytes.reverse(null));
        assertEquals(0, Bytes.toIntBE(null));
        assertEquals(0, Bytes.toIntLE(null));
        assertEquals(0, Bytes.fourBytesToIntLE(null));
    }

    @Test
    public void toIntLEReversesFewerThanFourBytes() {
        assertEquals(0x0201, Bytes.toIntLE(new byte[]{0x01, 0x02}));
        assertEquals(0x030201, Bytes.toIntLE(new byte[]{0x01, 0x02, 0x03}));
    }
}
