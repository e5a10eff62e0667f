/*
 * File helpers: whole-file and prefix reads into byte arrays, text reads and writes in a named
 * charset, suffix extraction, and a recursive walk that reports plain files with their depth.
 * readString builds on readBytes, and writeString goes through writeStringList. Failures print a
 * stack trace and show in the return value: null for byte and line reads, an empty string for
 * readString, and nothing for writes. The async readers run the same reads on a new thread and
 * pass the result, which may be null, to the callback on that thread.
 */
package braralor.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class Files {


    public static final String CHARSET_UTF_8 = "UTF-8";
    public static final String CHARSET_GBK = "GBK";

    /**
     * Receives each plain file found by traversal, with its depth counted up from the shift passed
     * in.
     */
    public interface OnFileTraversalCallback {
        /**
         * 当文件确定调用此方法
         *
         * @param file  文件
         * @param level 文件所在目录结构的层级
         */
        void onFile(File file, int level);
    }

    /**
     * 从文件中读取字节数据，指定编码，返回字符串
     *
     * @param file
     * @param charsetName
     * @return
     */
    public static String readString(File file, String charsetName) {
        String out = "";
        try {
            byte[] bytes = readBytes(file);
            // A missing or unreadable file also yields an empty string.
            if (bytes != null) {
                out = new String(bytes, charsetName);
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name lands here and also leaves the result empty.
            e.printStackTrace();
        }
        return out;
    }

    /**
     * 获取文件后缀名
     *
     * @param filename
     * @return
     */
    public static String getSuffixName(String filename) {
        if (filename == null) {
            return "";
        }
        // Splitting on a literal dot and taking the last piece gives "gz" for "archive.tar.gz".
        if (filename.contains(".")) {
            String[] arr = filename.split("\\.");
            // A name made only of dots, such as "..", splits into no pieces, because split drops
            // trailing empty strings.
            if (arr.length == 0) {
                return "";
            }
            return arr[arr.length - 1];
        } else {
            return "";
        }
    }

    /**
     * 读取一个文件中的所有文本行
     *
     * @param file 要读取的文件
     * @return 失败时返回null；失败的情况可能是：1.file为null;2.file不存在;3.遍历文件时出错。
     * 成功时返回一个文本行列表。
     */
    public static List<String> readStringList(File file, String charsetName) {
        // A missing file returns null before any stream is opened.
        if (file == null || !file.exists()) {
            return null;
        }

        List<String> data = new ArrayList<>();

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis, charsetName);
            br = new BufferedReader(isr);
            String line = null;
            // BufferedReader ends a line at \n, \r or \r\n, and the terminators are not kept in
            // the list.
            while ((line = br.readLine()) != null) {
                data.add(line);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure during the read throws away the lines read so far, so the caller gets
            // null, never a partial list.
            data = null;
        } finally {
            // Closing the BufferedReader already closes the reader and stream it wraps, so the
            // later closes do no further work.
            try {
                if (br != null) {
                    br.close();
                }

                if (isr != null) {
                    isr.close();
                }

                if (fis != null) {
                    fis.close();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return data;

    }

    /**
     * 写文本到一个文件
     *
     * @param str
     * @param file
     * @param charsetName
     */
    public static void writeString(String str, File file, String charsetName) {
        // The text becomes a one-element list, so no line separator is written.
        List<String> list = new ArrayList<>();
        list.add(str);
        writeStringList(list, file, charsetName);
    }

    /**
     * 写列表文本到一个文件
     *
     * @param data        文本列表 每个元素一行字符串
     * @param saveFile    要保存的文件
     * @param charsetName 编码方式
     */
    public static void writeStringList(List<String> data, File saveFile, String charsetName) {
        FileOutputStream fos = null;
        try {
            // Opening the stream truncates an existing file; a missing parent directory makes this
            // throw, and nothing is written.
            fos = new FileOutputStream(saveFile);
            // The separator is encoded in the same charset as the text.
            byte[] crlf = "\r\n".getBytes(charsetName);
            String t = "";
            for (int i = 0; i < data.size(); i++) {
                t = data.get(i);
                fos.write(t.getBytes(charsetName));
                // Separators go only between lines, so ["a","b"] writes a\r\nb with no trailing
                // newline, and an empty list leaves an empty file.
                if (i != data.size() - 1) {
                    fos.write(crlf);
                }
            }

            fos.close();
        } catch (Throwable e) {
            e.printStackTrace();
            // The stream is closed here on failure, because the close in the try is skipped when
            // an earlier write throws.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * 遍历文件或文件夹
     *
     * @param f           文件或文件夹
     * @param shift       层级偏移
     * @param onTraversal 遍历时回调
     */
    public static void traversal(File f, int shift, OnFileTraversalCallback onTraversal) {
        // A null or missing path reports nothing.
        if (f == null || !f.exists()) {
            return;
        }

        if (f.isDirectory()) {
            // directory
            File[] temps = f.listFiles();
            // A directory that cannot be listed reports nothing.
            if (temps == null) {
                return;
            }
            // Each level down adds one to the shift, so a file directly inside the starting
            // directory is reported with shift + 1, and directories themselves are never reported.
            for (File temp : temps) {
                traversal(temp, shift + 1, onTraversal);
            }
        } else {
            // file
            if (onTraversal != null) {
                // A plain file given as the starting point is reported with the shift unchanged.
                onTraversal.onFile(f, shift);
            }
        }
    }


    /**
     * 从文件中读取所有字节
     *
     * @param f
     * @return
     */
    public static byte[] readBytes(File f) {
        // A null or missing file returns null without opening a stream.
        if (f == null || !f.exists()) {
            return null;
        }
        byte[] data = null;

        FileInputStream fis = null;
        ByteArrayOutputStream os = null;
        try {
            fis = new FileInputStream(f);
            os = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len = 0;
            // Reads in 4096-byte chunks until read returns -1; a 10000-byte file typically takes
            // reads of 4096, 4096 and 1808.
            while ((len = fis.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            fis.close();
            os.close();
            // The array is taken only after the whole file is read, so any failure returns null
            // instead of partial data.
            data = os.toByteArray();
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }


        return data;
    }

    /**
     * 从文件中读取给定的字节
     * @param f 文件
     * @param bytesCount 要读取的字节数
     * @return
     */
    public static byte[] readBytes(File f, int bytesCount) {
        // A count of zero or less returns null without opening the file.
        if (f == null || !f.exists() || bytesCount <= 0) {
            return null;
        }
        byte[] data = null;

        FileInputStream fis = null;
        ByteArrayOutputStream os = null;

        try {
            fis = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        os = new ByteArrayOutputStream();

        // The buffer is exactly bytesCount long, so the count caps how much memory the read uses.
        byte[] buffer = new byte[bytesCount];
        int len = 0;
        try {
            // A single read fills the buffer at most once and may return fewer bytes than asked;
            // an empty file leaves the result null.
            if ((len = fis.read(buffer)) > 0) {
                os.write(buffer, 0, len);
                data = os.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
                fis.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 异步读取所有字节
     * @param f
     * @param callback
     */
    public static void readBytesAsync(final File f, final ReadFileByteCallback callback) {
        // Each call starts a new thread, and the callback runs on that thread, not the caller's;
        // it receives null when the read fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = readBytes(f);
                if (callback != null) {
                    callback.onReadByte(data);
                }
            }
        }).start();
    }

    /**
     * 异步读取给定字节数
     * @param f
     * @param bytesCount
     * @param callback
     */
    public static void readBytesAsync(final File f, final int bytesCount, final ReadFileByteCallback callback) {
        // Works like the whole-file form, but reads at most bytesCount bytes with one read call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = readBytes(f, bytesCount);
                if (callback != null) {
                    callback.onReadByte(data);
                }
            }
        }).start();
    }

    /**
     * Receives the result of an async read; the data may be null.
     */
    public interface ReadFileByteCallback {
        /**
         * @param data 已经读到的数据
         */
        void onReadByte(byte[] data);
    }

}
