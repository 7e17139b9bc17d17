/*
 * Feedback form that sends the entered text and phone number to the server through NetModule with
 * TYPE_URL_FANKUI when the submit button is pressed. NetModule's reply arrives in response, which
 * forwards it to handler. The handler parses the reply and shows a success or failure toast.
 */
package cn.vellerex.kfzs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.vellerex.kfzs.tool.CommKey;
import cn.vellerex.kfzs.tool.NetModule;
import cn.vellerex.kfzs.tool.ReceiveDataListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 反馈页面
 */
public class FeedBackActivity extends Activity implements ReceiveDataListener {
	
	//反馈提交数据，通过Handler返回
	private Handler handler = new Handler(){
		// Reads the message field of the first JSON object and counts it as success when it
		// contains the text success anywhere. A null or non-list reply, an empty list or a missing
		// key all land in the catch and show the failure toast.
		public void handleMessage(android.os.Message msg) {
			Object obj = msg.obj;
			try{
				//解析json返回值，key="message"存入message
				List<JSONObject> list = (List<JSONObject>) obj;
				String value = list.get(0).getString("message");
				
				if(value.indexOf("success")>=0)
				{
					Toast.makeText(FeedBackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(FeedBackActivity.this, "反馈失败,请重试", Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e) {
				Toast.makeText(FeedBackActivity.this, "反馈失败,请重试", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		};
	};
	
	private EditText content;
	private EditText tel;
	private Button submitbutton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fankuiform); //设置页面
		submitbutton = (Button) findViewById(R.id.fgbutton); //提交按钮
		content = (EditText) findViewById(R.id.advanceid); //提交内容
		tel = (EditText) findViewById(R.id.telid); //电话
		submitbutton.setOnClickListener(new ButtonListener()); //按钮监听，提交信息
	}
	
	@Override
	public void response(Object obj) {
		Message msg = new Message();
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	/**
	 * 按钮监听
	 * 向服务器发送反馈消息
	 */
	private class ButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Fields are sent as typed, empty text included, and each click starts a new request.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put(CommKey.KEY_INFO, content.getText().toString());
			params.put(CommKey.KEY_RELATION, tel.getText().toString());
			NetModule netModule = new NetModule(params , FeedBackActivity.this , NetModule.TYPE_URL_FANKUI);
			netModule.start();
		}
	}
}
