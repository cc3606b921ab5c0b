/*
 * execute runs get on a background thread with the first URL, and onPostExecute logs the reply, or
 * null, on the main thread. ThreadTPNS calls get directly from its own thread. get blocks, so it
 * must never run on the main thread, where Android refuses network calls.
 */
package talvevik;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends GET requests to the push server in the background and logs its replies under the given
 * name.
 */
public class HttpGetTool extends AsyncTask<String, Void, String> {
	private final String name;

	public HttpGetTool(Context context, String name) {
		this.name = name;
	}

	@Override
	protected String doInBackground(String... urls) {
		return get(urls[0]);
	}

	@Override
	protected void onPostExecute(String reply) {
		Log.i(name, "push server reply: " + reply);
	}

	/**
	 * Returns the reply body, or null when the server cannot be reached or answers with an error.
	 */
	static String get(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Each wait is capped at 10 s, so a silent server ends the call with an IOException
			// and null instead of blocking forever.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder reply = new StringBuilder();
			// Lines are joined without separators, so a multi-line reply comes back as one line.
			for (String line; (line = reader.readLine()) != null; ) {
				reply.append(line);
			}
			reader.close();
			return reply.toString();
		} catch (IOException e) {
			Log.e("HttpGetTool", "GET failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				// Disconnecting in finally releases the connection after success and failure
				// alike.
				connection.disconnect();
			}
		}
	}
}
