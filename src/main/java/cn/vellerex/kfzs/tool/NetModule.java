/*
 * Worker thread that POSTs form-encoded parameters to fixed server endpoints. The constructor
 * picks the mode: the one-argument form sends to the user-info endpoint and ignores the reply,
 * while the three-argument form requests the update or feedback endpoint and hands the parsed JSON
 * array to ReceiveDataListener. The caller starts it with start(), and run then dispatches on type
 * and urlType. Each instance owns its own DefaultHttpClient, and both request paths set 20-second
 * connect and socket timeouts before executing.
 */
package cn.vellerex.kfzs.tool;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetModule extends Thread {
	private Map<String, Object> params;
	private ReceiveDataListener listener;

	private HttpClient httpClient;
	private static final String URL_UPDATE = "http://api.example:8080/DiscountApp/server/version.do?PRODUCTTYPE=4&";
	private static final String URL_KEYLISTS = "http://api.example:8080/DiscountApp/server/keylists.do?";
	private static final String URL_FANKUIURL = "http://api.example:8080/DiscountApp/server/feedbackSave.do?PRODUCTTYPE=4&";

	private static final String URL_USERINFO = "http://api.example:8080/DiscountApp/server/userinfor.do?PRODUCTTYPE=4&";

	/**
	 * Selects the mode (TYPE_SENDMESSAGE or TYPE_SENDMESSAGE_RESPONSE). urlType is compared only
	 * against the TYPE_URL_* constants, so TYPE_SENDMESSAGE and TYPE_URL_UPDATE, which share the
	 * value 2, are never tested against the same field.
	 */
	private int type;
	private int urlType;
	public static final String PRODUCTTYPE = "PRODUCTTYPE";

	public static final int TYPE_SENDMESSAGE_RESPONSE = 1;

	public static final int TYPE_SENDMESSAGE = 2;

	public static final int TYPE_URL_UPDATE = 2;
	public static final int TYPE_URL_FANKUI = 3;

	public NetModule(Map<String, Object> params) {
		this.params = params;
		this.httpClient = new DefaultHttpClient();
		this.type = TYPE_SENDMESSAGE;

	}

	public NetModule(Map<String, Object> params, ReceiveDataListener listener, int type) {
		this.params = params;
		this.httpClient = new DefaultHttpClient();
		this.listener = listener;
		this.type = TYPE_SENDMESSAGE_RESPONSE;
		this.urlType = type;

	}

	public void run() {
		List<JSONObject> list = null;
		switch (type) {
		case TYPE_SENDMESSAGE_RESPONSE:
			switch (urlType) {
			case TYPE_URL_UPDATE:
				list = getDataFromServer(URL_UPDATE, params);

				break;
			case TYPE_URL_FANKUI:
				list = getDataFromServer(URL_FANKUIURL, params);
				break;
			default:
				break;
			}
			// The listener is called on this worker thread, not the UI thread, and receives null
			// when the request failed or urlType matched neither endpoint.
			listener.response(list);
			break;
		case TYPE_SENDMESSAGE:
			sendMessage(URL_USERINFO, params);
			break;
		default:
			break;
		}
	}

	/**
	 * Null parameter values are left out of both the body and the log. The query-style string in
	 * sb is only logged; the request itself goes to url with the parameters in a UTF-8 form body.
	 * Returns the array's objects in order, an empty list for "[]", or null on any failure,
	 * including a reply that is not a JSON array.
	 */
	public List<JSONObject> getDataFromServer(String url, Map<String, Object> params) {
		List<NameValuePair> reqParams = new ArrayList<NameValuePair>();
		Iterator<String> keys = params.keySet().iterator();
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = params.get(key);
			if (value != null) {
				reqParams.add(new BasicNameValuePair(key, value.toString()));
				sb.append(key + "=" + params.get(key).toString() + "&");
			}
		}
		try {
			// Trims the trailing '&': one parameter A=1 turns base + "A=1&" into base + "A=1", and
			// with no parameters the '&' that ends the base URL is removed instead.
			int index = sb.lastIndexOf("&");
			if (index > 0) {
				sb.deleteCharAt(index);
			}
			Log.e("URL", sb.toString());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpPost request = new HttpPost(url);
		List<JSONObject> jsonList = new ArrayList<JSONObject>();
		try {
			request.setEntity(new UrlEncodedFormEntity(reqParams, "UTF-8"));
			httpClient.getParams().setParameter("http.connection.timeout", 20000);
			httpClient.getParams().setParameter("http.socket.timeout", 20000);
			HttpResponse httpResponse = httpClient.execute(request);
			Log.e("Status", httpResponse.getStatusLine().toString());
			String retSrc = EntityUtils.toString(httpResponse.getEntity());
			JSONArray result = new JSONArray(retSrc);
			int size = result.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObj = result.getJSONObject(i);
				jsonList.add(jsonObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		Log.e("jsonList", jsonList.toString());

		return jsonList;
	}

	/**
	 * Fire-and-forget: the reply's status line is logged, its body is never read, and errors are
	 * only printed.
	 */
	private void sendMessage(String url, Map<String, Object> params) {
		List<NameValuePair> reqParams = new ArrayList<NameValuePair>();
		Iterator<String> keys = params.keySet().iterator();
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = params.get(key);
			if (value != null) {
				reqParams.add(new BasicNameValuePair(key, value.toString()));
				sb.append(key + "=" + params.get(key).toString() + "&");
			}
		}
		// URL_USERINFO ends with '&', so when this is called from run, lastIndexOf always finds
		// one.
		sb.deleteCharAt(sb.lastIndexOf("&"));
		Log.e("URL", sb.toString());
		HttpPost httpRequest = new HttpPost(url);
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(reqParams, "UTF-8"));
			httpClient.getParams().setParameter("http.connection.timeout", 20000);
			httpClient.getParams().setParameter("http.socket.timeout", 20000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			Log.e("Status", httpResponse.getStatusLine().toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
