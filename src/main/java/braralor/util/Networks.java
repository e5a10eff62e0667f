package braralor.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static HTTP helpers. Failures are printed rather than thrown: each method reports them through
 * its return value or its listener.
 */
public class Networks {

	private static final String LOG_TAG = "Networks";

	public interface MtDownloadListener {

		void onProcess(int currentThreadCount);

	}

	public interface OnDownloadListener {

		int S_START 		= 1;
		int S_DOWNLOADING 	= 2;
		int S_SUCCESS 		= 3;
		int S_FAILURE 		= 4;
		int S_CANCEL 		= 5;
		
		int HTTP_CODE_DEFAULT = -1;
		
		/**
		 *
		 * @param state
		 * 				Code of state for callback.
		 * 				{@link #S_START} is "Start"
		 * 				{@link #S_DOWNLOADING} is "Downloading"
		 * 				{@link #S_SUCCESS} is "Success"
		 * 				{@link #S_FAILURE} is "Failure"
		 * @param httpCode			HTTP response code, or {@link #HTTP_CODE_DEFAULT} if none was received.
		 * @param downloadedBytes	Bytes written so far.
		 * @param totalBytes		Content length reported by the server.
		 */
		void onDownload(
			int state,
			int httpCode,
			long downloadedBytes,
			long totalBytes
		);

	}

	public static final class Config {

		/**
		 * Timeouts are in milliseconds and passed straight to HttpURLConnection.
		 */
		public int 		connectTimeout	= 5000;
		public int 		readTimeout		= 5000;
		/**
		 * An empty proxyHost means a direct connection; proxyPort is read only when proxyHost is
		 * non-empty.
		 */
		public String	proxyHost		= "";
		public int 		proxyPort		= 80;

		public static Config newInstance(
			final int connectTimeout,
			final int readTimeout,
			final String proxyHost,
			final int proxyPort
		) {
			Config config = new Config();
			config.connectTimeout = connectTimeout;
			config.readTimeout = readTimeout;
			config.proxyHost = proxyHost;
			config.proxyPort = proxyPort;
			return config;
		}

		public static Config newDefaultInstance() {
			return new Config();
		}

	}

	/**
	 * Downloads the body in maxThreadCount parts at once, each on its own thread with a Range
	 * request, written at its own offset into saveFile. As each part ends, the listener gets the
	 * number of parts still running, so 0 means all have ended. Returns -1 if the URL or connection
	 * setup throws, or the server answers no 200 with a length, otherwise 0 once the parts are started.
	 */
	public static int mtDownload(String urlStr, final File saveFile, final Config config, int maxThreadCount, final MtDownloadListener listener) {
		try {
			final URL url = new URL(urlStr);
			HttpURLConnection conn = openConnection(url, config);
			final long length = conn.getContentLengthLong();
			int httpCode = conn.getResponseCode();
			conn.disconnect();
			if (httpCode != HttpURLConnection.HTTP_OK || length < 0) {
				return -1;
			}
			RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
			raf.setLength(length);
			raf.close();
			final AtomicInteger runningCount = new AtomicInteger(maxThreadCount);
			for (int i = 0; i < maxThreadCount; i++) {
				// Part i covers [begin, end]; a part is empty when the body is shorter than the parts.
				final long begin = length * i / maxThreadCount;
				final long end = length * (i + 1) / maxThreadCount - 1;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							if (begin <= end) {
								downloadPart(url, saveFile, config, begin, end);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
						if (listener != null) {
							listener.onProcess(runningCount.decrementAndGet());
						}
					}
				}).start();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	private static void downloadPart(URL url, File saveFile, Config config, long begin, long end) throws IOException {
		HttpURLConnection conn = openConnection(url, config);
		conn.setRequestProperty("Range", "bytes=" + begin + "-" + end);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
			throw new IOException("Range not honoured, HTTP " + conn.getResponseCode());
		}
		InputStream is = conn.getInputStream();
		RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
		try {
			raf.seek(begin);
			byte[] buff = new byte[8192];
			int len = 0;
			while ((len = is.read(buff)) != -1) {
				raf.write(buff, 0, len);
			}
		} finally {
			raf.close();
			is.close();
		}
	}

	private static HttpURLConnection openConnection(URL url, Config config) throws IOException {
		HttpURLConnection conn = null;
		if (config.proxyHost.equals("")) {
			conn = (HttpURLConnection) url.openConnection();
		} else {
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(config.proxyHost, config.proxyPort));
			conn = (HttpURLConnection) url.openConnection(proxy);
		}
		// Set connect timeout
		conn.setConnectTimeout(config.connectTimeout);
		// Set read data timeout
		conn.setReadTimeout(config.readTimeout);
		return conn;
	}

	public static String requestString(String urlStr) {
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String str = "";
			StringBuilder sb = new StringBuilder();
			while ((str = br.readLine()) != null) {
				// Every line, including the last, gets "\r\n", whatever line ending the server
				// sent.
				sb.append(str).append("\r\n");
			}
			br.close();
			return sb.toString();
		} catch (Throwable e){
			e.printStackTrace();
		}
		// Also returned on any failure, so callers cannot tell a failure from an empty body.
		return "";
	}

	public static void download(String urlStr, File file, Config config, OnDownloadListener listener) {
		URL url = null;
		FileOutputStream		fos = null;
		InputStream		is		= null;
		// Stays -1 (HTTP_CODE_DEFAULT) if an exception happens before a response code is read.
		int				httpCode = OnDownloadListener.HTTP_CODE_DEFAULT;
		long			totalCount = 0L;
		long			currentCount = 0L;

		try {
			url = new URL(urlStr);
			HttpURLConnection conn = openConnection(url, config);
			httpCode = conn.getResponseCode();
			// Only 200 writes the file; any other code, redirects included, reports FAILURE
			// without creating the file.
			if (httpCode == HttpURLConnection.HTTP_OK) {
				fos = new FileOutputStream(file);
				is = conn.getInputStream();
				// This is -1 when the server sends no length, so listeners must not divide by
				// totalBytes blindly.
				totalCount = conn.getContentLengthLong();
				byte[] buff = new byte[8192];
				int len = 0;
				// 1: callback - START.
				if (listener != null) {
					listener.onDownload(OnDownloadListener.S_START,
							httpCode,
							currentCount,
							totalCount);
				}
				// Listeners get START once, then one DOWNLOADING per chunk of at most 8192 bytes,
				// then SUCCESS. A 10000-byte body gives progress at 8192 and 10000.
				while ((len = is.read(buff)) != -1) {
					fos.write(buff, 0, len);
					currentCount += len;
					// 2: callback - DOWNLOADING.
					if (listener != null) {
						listener.onDownload(
							OnDownloadListener.S_DOWNLOADING,
							httpCode,
							currentCount,
							totalCount
						);
					}
				}
				// 3: callback - SUCCESS.
				if (listener != null) {
					listener.onDownload(
						OnDownloadListener.S_SUCCESS,
						httpCode,
						currentCount,
						totalCount
					);
				}
			} else {
				// 4: callback - FAILURE.
				if (listener != null) {
					listener.onDownload(
						OnDownloadListener.S_FAILURE,
						httpCode,
						currentCount,
						totalCount
					);
				}
			}

		} catch (MalformedURLException e) {
			// 4: callback - FAILURE.
			if (listener != null) {
				// Exception failures report 0 bytes even when part of the file was already
				// written.
				listener.onDownload(
					OnDownloadListener.S_FAILURE,
					httpCode,
					0L,
					0L
				);
			}
			e.printStackTrace();

		} catch (FileNotFoundException e) {
			// 4: callback - FAILURE.
			if (listener != null) {
				listener.onDownload(
					OnDownloadListener.S_FAILURE,
					httpCode,
					0L,
					0L
				);
			}
			e.printStackTrace();

		} catch (IOException e) {
			// 4: callback - FAILURE.
			if (listener != null) {
				listener.onDownload(
					OnDownloadListener.S_FAILURE,
					httpCode,
					0L,
					0L
				);
			}
			e.printStackTrace();

		}
		// Streams are closed only after the listener has seen SUCCESS or FAILURE.
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
