/*
 * Fetches one line of configuration from a TCP socket on the shared background executor and parses
 * it as a Config through ApiResponse. The outcome is delivered to the ActionCallback on the
 * environment's handler. requestDefaultConfig takes a host:port from the system property, or the
 * built-in default when the property is unset, and then delegates to requestConfig. Connect or
 * read errors are sent to crash reporting and also reach the callback's onFail with the stack
 * trace.
 */
package app.config3;

import android.util.Log;

import com.ff.common.application.Config;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import analytics.ActionCallback;
import analytics.ApiResponse;
import app.AppEnvironmentHolder;

/**
 * Socket-based config client.
 */
public class ConfigSocketClient {

	/** Setting for the config socket's host:port; while unset, the given address is used. */
	public static final String ADDRESS_PROPERTY = "obrevel.config.socket";

	/**
	 * Returns at once; all network work runs on the executor and every callback runs on the
	 * handler. A null callback is allowed, and the result is then dropped.
	 */
	public static void requestConfig(final String host, final int port, final ActionCallback callback) {
		AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				Socket socket = null;
				try {
					socket = new Socket(host, port);
					// An 8000 ms read timeout keeps readLine from blocking forever on a silent
					// server; when it expires an exception is thrown and takes the catch path
					// below.
					socket.setSoTimeout(8000);
					BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Only the first line is read. If the server closes without sending anything,
					// line is null and is still handed to parse.
					final String line = reader.readLine();
					AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								ApiResponse apiResponse = new ApiResponse();
								// A parse failure is only printed, so isSuccess alone decides
								// between onSuccessObject and onFail, and onFail receives the raw
								// line.
								try {
									apiResponse.parse(line, Config.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (apiResponse.isSuccess()) {
									callback.onSuccessObject(apiResponse.getParsedData());
								} else {
									callback.onFail(line);
								}
							}
						}
					});
					// The close happens after the post and does not wait for the callback; the
					// finally block closes the socket again, which has no further effect.
					reader.close();
					socket.close();
				} catch (final Exception e) {
					// Both crash reporting and the callback get the full stack trace of the
					// failure as text.
					CrashReport.postCatchedException(new Exception("socket exception:" + Log.getStackTraceString(e)));
					AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onFail(" socket exception:" + Log.getStackTraceString(e));
							}
						}
					});
				} finally {
					if (socket != null) {
						try {
							socket.close();
						} catch (Exception ignored) {
						}
					}
				}
			}
		});
	}

	public static void requestDefaultConfig(ActionCallback callback) {
		String address = System.getProperty(ADDRESS_PROPERTY, "203.0.113.10:8124");
		int colon = address.lastIndexOf(':');
		requestConfig(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)), callback);
	}
}
