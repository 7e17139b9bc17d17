/*
 * Posts form parameters to a server and turns a JSON array reply into BlackListBean entries.
 * requestPost returns the raw response body only on HTTP 200. getListForJSON reads a stream to its
 * end, closes it and parses each object, so the stream from the first can be handed straight to
 * the second.
 */
package cn.vellerex.kfzs.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 黑名单下载用的网络工具
 */
public class NetUtils {
	private NetUtils() {
	}

	/**
	 * 以表单提交参数(值为null的不提交)，返回服务器响应的内容，失败时抛出异常
	 */
	public static InputStream requestPost(String path, Map<String, String> params) throws Exception {
		List<NameValuePair> reqParams = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				reqParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		HttpPost request = new HttpPost(path);
		request.setEntity(new UrlEncodedFormEntity(reqParams, "UTF-8"));
		HttpClient httpClient = new DefaultHttpClient();
		// Both timeouts are in milliseconds, 20 seconds each, so a silent server ends the call
		// with an exception.
		httpClient.getParams().setParameter("http.connection.timeout", 20000);
		httpClient.getParams().setParameter("http.socket.timeout", 20000);
		HttpResponse httpResponse = httpClient.execute(request);
		// Any status but 200, a 404 or a 500 alike, becomes an IOException carrying the status
		// line, so callers handle one failure path.
		if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new IOException(httpResponse.getStatusLine().toString());
		}
		return httpResponse.getEntity().getContent();
	}

	/**
	 * 把服务器返回的json数组解析为黑名单列表
	 */
	public static List<BlackListBean> getListForJSON(InputStream input) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = input.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		input.close();
		// The whole body must be a single JSON array; anything else throws a JSONException.
		JSONArray array = new JSONArray(out.toString("UTF-8"));
		List<BlackListBean> lists = new ArrayList<BlackListBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			// package_name and id are required, since getString and getInt throw when they are
			// missing, while level and infor fall back to an empty string through optString.
			BlackListBean blb = new BlackListBean(json.getString("package_name"), json.optString("level"),
					json.optString("infor"));
			blb.server_id = json.getInt("id");
			lists.add(blb);
		}
		return lists;
	}
}
