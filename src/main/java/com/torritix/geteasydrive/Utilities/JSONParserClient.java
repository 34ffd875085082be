/*
 * POSTs urlParameters as a UTF-8 form body to url and parses the whole reply as one JSON object.
 * Connection, I/O and parse failures are thrown for the caller to catch, and the connection is
 * always disconnected.
 */
package com.torritix.geteasydrive.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a form body to the web service and reads its JSON answer.
 */
public class JSONParserClient {

	public JSONObject makaHTTPRequest(String url, String urlParameters)
			throws MalformedURLException, IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			byte[] body = urlParameters.getBytes("UTF-8");
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Declares the exact byte count rather than the character count; "é", for example, is
			// one character but two UTF-8 bytes.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			// Statuses of 400 and above read the error stream, so a JSON error body is still
			// parsed. A null stream gives empty text, and new JSONObject("") throws JSONException.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) != -1;) {
				reply.write(buffer, 0, n);
			}
			return new JSONObject(reply.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}
}
