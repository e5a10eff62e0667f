/*
 * Starts a local HTTP server on a free port for each test and drives Networks and the network
 * tasks against it. /text answers with a short two-line body and /body with 40000 patterned bytes,
 * honouring a single byte range so split downloads can fetch pieces; any other path gets the
 * server's 404. StateRecorder keeps the distinct download states in first-seen order and the last
 * HTTP code reported.
 */
package braralor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import braralor.network.AbsTask;
import braralor.network.DownloadTask;
import braralor.network.FetchTextTask;
import braralor.network.TaskManager;

public class NetworksTest {

    private static final byte[] BODY = new byte[40000];

    static {
        for (int i = 0; i < BODY.length; i++) {
            // The value depends on both i and i / 256, so blocks 256 bytes apart differ and a part
            // written at the wrong offset shows up as a mismatch.
            BODY[i] = (byte) (i * 31 + i / 256);
        }
    }

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private HttpServer mServer;

    private String mBase;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into mBase after start.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets the server answer several range requests at once, as parallel
        // download threads send them.
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.createContext("/text", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // 11 is the UTF-8 byte length of "hello\nworld" and is sent as the exact content
                // length.
                send(exchange, 200, "hello\nworld".getBytes("UTF-8"), 0, 11);
            }
        });
        // Serves BODY, or the part asked for by a "Range: bytes=a-b" header.
        mServer.createContext("/body", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String range = exchange.getRequestHeaders().getFirst("Range");
                if (range == null) {
                    send(exchange, 200, BODY, 0, BODY.length);
                } else {
                    // For "bytes=100-199", begin is 100 and the length is 199 + 1 - 100 = 100,
                    // because the range end is inclusive; the answer uses 206 for a partial body.
                    String[] parts = range.substring("bytes=".length()).split("-");
                    int begin = Integer.parseInt(parts[0]);
                    send(exchange, 206, BODY, begin, Integer.parseInt(parts[1]) + 1 - begin);
                }
            }
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /**
     * Sends headers with the exact length, then the slice, and closes the exchange in finally so a
     * failed write still ends the response.
     */
    private static void send(HttpExchange exchange, int code, byte[] data, int offset, int length) throws IOException {
        try {
            exchange.sendResponseHeaders(code, length);
            exchange.getResponseBody().write(data, offset, length);
        } finally {
            exchange.close();
        }
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        mServer.stop(0);
    }

    private static class StateRecorder implements Networks.OnDownloadListener {
        final List<Integer> mStates = new ArrayList<>();
        int mHttpCode = HTTP_CODE_DEFAULT;

        @Override
        public synchronized void onDownload(int state, int httpCode, long downloadedBytes, long totalBytes) {
            // A state is added only once, so a state reported many times, such as progress,
            // appears a single time; the method is synchronized because reports may come from
            // download threads.
            if (!mStates.contains(state)) {
                mStates.add(state);
            }
            mHttpCode = httpCode;
        }
    }

    @Test
    public void requestStringGivesTheText() {
        // The bare \n in the body comes back as \r\n with a closing \r\n, so requestString ends
        // every line it reads with CRLF.
        assertEquals("hello\r\nworld\r\n", Networks.requestString(mBase + "/text"));
    }

    @Test
    public void downloadWritesBodyOrReportsFailure() throws Exception {
        File file = new File(mFolder.getRoot(), "body");
        StateRecorder recorder = new StateRecorder();
        Networks.download(mBase + "/body", file, Networks.Config.newDefaultInstance(), recorder);
        assertArrayEquals(BODY, Files.readBytes(file));
        // A full download must report start, then downloading, then success, in that order.
        assertEquals(Arrays.asList(Networks.OnDownloadListener.S_START, Networks.OnDownloadListener.S_DOWNLOADING,
                Networks.OnDownloadListener.S_SUCCESS), recorder.mStates);

        File missing = new File(mFolder.getRoot(), "missing");
        recorder = new StateRecorder();
        Networks.download(mBase + "/missing", missing, Networks.Config.newDefaultInstance(), recorder);
        // On a 404 only S_FAILURE is reported, carrying the server's code, and no file is left
        // behind.
        assertEquals(Arrays.asList(Networks.OnDownloadListener.S_FAILURE), recorder.mStates);
        assertEquals(404, recorder.mHttpCode);
        assertFalse(missing.exists());
    }

    @Test
    public void mtDownloadWritesEveryPart() throws Exception {
        File file = new File(mFolder.getRoot(), "body");
        final CountDownLatch whole = new CountDownLatch(1);
        // Three threads are asked for; after checking the return value the test waits up to ten
        // seconds for onProcess to report a thread count of 0 before reading the file.
        int result = Networks.mtDownload(mBase + "/body", file, Networks.Config.newDefaultInstance(), 3,
                new Networks.MtDownloadListener() {
                    @Override
                    public void onProcess(int currentThreadCount) {
                        if (currentThreadCount == 0) {
                            whole.countDown();
                        }
                    }
                });
        assertEquals(0, result);
        assertTrue(whole.await(10, TimeUnit.SECONDS));
        assertArrayEquals(BODY, Files.readBytes(file));
        // A malformed URL makes mtDownload return -1, with a null listener on that path.
        assertEquals(-1, Networks.mtDownload("no url", file, Networks.Config.newDefaultInstance(), 3, null));
    }

    @Test
    public void tasksDownloadAndFetchThroughTaskManager() throws Exception {
        File file = new File(mFolder.getRoot(), "body");
        StateRecorder recorder = new StateRecorder();
        DownloadTask download = new DownloadTask(mBase + "/body", file, recorder);
        FetchTextTask fetch = new FetchTextTask(mBase + "/text");
        TaskManager manager = new TaskManager();
        manager.addTask(download);
        manager.addTask(fetch);
        // Two worker threads let the download and the text fetch run together; each task is then
        // polled up to 500 times at 10 ms.
        manager.start(2);
        for (AbsTask task : new AbsTask[]{download, fetch}) {
            for (int wait = 0; task.status() != AbsTask.Status.FINISHED && wait < 500; wait++) {
                Thread.sleep(10);
            }
        }
        assertArrayEquals(BODY, Files.readBytes(file));
        assertTrue(recorder.mStates.contains(Networks.OnDownloadListener.S_SUCCESS));
        // FetchTextTask yields the same CRLF-ended text as requestString.
        assertEquals("hello\r\nworld\r\n", fetch.getText());
    }
}
