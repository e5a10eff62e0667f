/*
 * Byte helpers that build an int from up to four bytes in big- or little-endian order. Every
 * conversion ends in fourBytesToIntBE, and null input gives 0 rather than an exception.
 */
package braralor.util;

/**
 * 一些对字节常用的操作
 */
public final class Bytes {

    /**
     * 颠倒一个字节数组，比如数组为[0,1,2]，则转换为[2,1,0]
     *
     * @param bytes
     * @return 如果传递进来的bytes是null，则返回null，否则返回一个新的字节数组
     */
    public static byte[] reverse(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // The input is left untouched; the result goes into a new array of the same length, so an
        // empty input gives an empty array.
        byte[] arr = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            arr[i] = bytes[bytes.length - i - 1];
        }

        return arr;
    }

    /**
     * 把一个字节数组以大端方式转换为int值。
     * 它会自动对bytes进行处理，保证为4字节<br>
     * 1.如果bytes的长度大于4，则会截取bytes的前4个字节，其余的舍弃。<br>
     * 2.如果bytes长度小于4，则会在后面补0。<br>
     * 3.如果bytes为null，则返回0。<br>
     *
     * @param bytes
     * @return
     */
    public static int toIntBE(byte[] bytes) {
        if (bytes == null) {
            return 0;
        }
        byte[] arr = new byte[]{
                0, 0, 0, 0
        };

        // Input longer than four bytes is cut to its first four; shorter input is padded with
        // zeros after it, so [0x12] gives 0x12000000.
        for (int i = 0; i < 4 && i < bytes.length; i++) {
            arr[i] = bytes[i];
        }

        return fourBytesToIntBE(arr);
    }

    /**
     * 把一个字节数组以小端方式转换成为int值，它会自动对bytes进行处理<br>
     * 1.如果bytes为null，则返回0。<br>
     * 2.如果bytes的长度大于4，则会截取其后的四个字节<br>
     * 3.如果bytes的长度小于4，则会在前面补0
     *
     * @return
     */
    public static int toIntLE(byte[] bytes) {
        if (bytes == null) {
            return 0;
        }
        byte[] arr = null;
        // Short input is placed in reverse at the low end: [0x01, 0x02] becomes [0, 0, 0x02,
        // 0x01], which reads as 0x0201.
        if (bytes.length < 4) {
            arr = new byte[]{
                    0, 0, 0, 0
            };
            for (int i = 0; i < 4 && i < bytes.length; i++) {
                arr[3 - i] = bytes[i];
            }
        } else {
            // Longer input is reversed as a whole, and toIntBE keeps the first four of the
            // reversed bytes, which are the last four of the input.
            arr = reverse(bytes);
        }

        return toIntBE(arr);
    }


    /**
     * 把当前字节数组转换为一个四字节int值。数组以大端模式传递给该方法。<br>
     * 1.如果bytes的长度大于4，则取其前4个字节，忽略后面的<br>
     * 2.如果bytes的长度小于4，则在后面补0<br>
     * 3.如果bytes为null，则返回0。<br>
     *
     * @param bytes
     * @return
     */
    public static int fourBytesToIntBE(byte[] bytes) {
        if (bytes == null) {
            return 0;
        }
        byte[] arr = new byte[]{
                0, 0, 0, 0
        };
        for (int i = 0; i < bytes.length && i < 4; i++) {
            arr[i] = bytes[i];
        }

        // Each byte is shifted and then masked, because Java sign-extends bytes; without the
        // masks, a byte of 0xFF would set every higher bit.
        return arr[0] << 24 & 0xff000000
                |
                arr[1] << 16 & 0xff0000
                |
                arr[2] << 8 & 0xff00
                |
                arr[3] & 0xff
                ;
    }

    /**
     * 把当前字节数组转换一个四字节int值。数组以小端模式传递给该方法
     *
     * @param bytes
     * @return
     */
    public static int fourBytesToIntLE(byte[] bytes) {
        // For input longer than four bytes, reversing first means the last four bytes are used:
        // [1,2,3,4,5] reads as 0x05040302.
        return fourBytesToIntBE(reverse(bytes));
    }

}
