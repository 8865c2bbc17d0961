package es.garvodex.valledelaserena.principal;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the web service and parses its reply. A failed request, or a reply that is not JSON, gives
 * an empty JSONObject, so callers only meet JSONException when they read a missing key.
 */
public class JSONParser {

	public JSONObject getJSONFromUrl(String url) {
		return makeHttpRequest(url, "GET", new ArrayList<NameValuePair>());
	}

	/**
	 * POST sends the params form-encoded in the body; GET appends them to the query. Values are
	 * encoded as ISO-8859-1, because callers hand UTF-8 bytes as ISO-8859-1 chars.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair param : params) {
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(param.getName(), "ISO-8859-1")).append('=')
						.append(URLEncoder.encode(param.getValue(), "ISO-8859-1"));
			}
			if (method.equals("GET") && form.length() > 0) url += (url.contains("?") ? "&" : "?") + form;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (method.equals("POST")) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("ISO-8859-1"));
				out.close();
			}
			return new JSONObject(leer(conn.getInputStream()).toString("UTF-8"));
		} catch (IOException e) {
			Log.e("JSON Parser", "Request failed: " + url, e);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data from " + url, e);
		}
		return new JSONObject();
	}

	/** All the bytes of a stream, which is then closed. */
	static ByteArrayOutputStream leer(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) bytes.write(buffer, 0, n);
		in.close();
		return bytes;
	}
}
