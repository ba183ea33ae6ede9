package com.obvaren.edukpro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GETs the server's URLs, which end in "?", with the parameters URL-encoded and appended. Any
 * failure gives null.
 */
public class JSONParser {

	public JSONObject makeJsonObjectRequest(String url, List<NameValuePair> params) {
		try {
			return new JSONObject(get(url, params));
		} catch (Exception e) {
			Log.w("JSONParser", url + " : " + e);
			return null;
		}
	}

	public JSONArray makeJsonArrayRequest(String url, List<NameValuePair> params) {
		try {
			return new JSONArray(get(url, params));
		} catch (Exception e) {
			Log.w("JSONParser", url + " : " + e);
			return null;
		}
	}

	public Bitmap getBitmapFromURL(String src) {
		try (InputStream in = open(src)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.w("JSONParser", src + " : " + e);
			return null;
		}
	}

	private String get(String url, List<NameValuePair> params) throws IOException {
		StringBuilder query = new StringBuilder(url);
		for (int i = 0; i < params.size(); i++) {
			NameValuePair pair = params.get(i);
			if (i > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			if (pair.getValue() != null) {
				query.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = open(query.toString())) {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		}
		return out.toString("UTF-8");
	}

	private InputStream open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn.getInputStream();
	}
}
