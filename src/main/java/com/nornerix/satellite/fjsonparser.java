package com.nornerix.satellite;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the FAQ server's JSON array of {"question","answer"} objects. Android forbids network on
 * the main thread, so the fetch runs on a worker thread that the caller waits for.
 */
public class fjsonparser {

	public List<String> loaddata(String url) {
		return fetch(url, "question");
	}

	public List<String> dloaddata(String url) {
		return fetch(url, "answer");
	}

	/**
	 * Returns the given field of every object, in server order; null when there are none or the
	 * server can't be reached.
	 */
	private List<String> fetch(final String url, final String field) {
		final List<String> list = new ArrayList<String>();
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse response = httpclient.execute(new HttpPost(url));
					InputStream is = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					JSONArray jArray = new JSONArray(sb.toString());
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						list.add(json_data.getString(field));
					}
				} catch (Exception e) {
					Log.e("log_tag", "Error reading FAQ " + e.toString());
				}
			}
		});
		worker.start();
		try {
			worker.join();
		} catch (InterruptedException e) {
			return null;
		}
		return list.isEmpty() ? null : list;
	}
}
