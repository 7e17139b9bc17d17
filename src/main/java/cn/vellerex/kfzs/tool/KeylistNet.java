/*
 * Sends the highest stored server_id to the server as MAXKEYID, parses the POST response into
 * beans with NetUtils and inserts each one with DB.saveBySql, which skips server_ids already
 * stored. Request and parse errors propagate to the caller, and the database is closed in every
 * case.
 */
package cn.vellerex.kfzs.tool;

import android.content.Context;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class KeylistNet implements Serializable {

	private static final long serialVersionUID = 1L;

	public static void update(Context context, Map<String, String> params) throws Exception {
		String path = "http://api.example:8080/iq/server/keylists.do";
		DB db = new DB(context);
		try {
			// 1.搜索数据库中最大id
			int beanid = db.getMaxBeanId();
			// 2.上传当前最大id发送给服务器
			if (beanid > 0) {
				params.put("MAXKEYID", String.valueOf(beanid));
			} else {
				params.put("MAXKEYID", "0");
			}
			InputStream input = NetUtils.requestPost(path, params);

			// 3.根据服务器响应下载数据
			List<BlackListBean> lists = NetUtils.getListForJSON(input);
			// 4.sql的形式存入到数据库中
			if (lists.size() > 0) {
				for (BlackListBean blb : lists) {
					db.saveBySql(blb);
				}
			}
		} finally {
			db.closeSQLiteDatabase();
		}
	}

}
