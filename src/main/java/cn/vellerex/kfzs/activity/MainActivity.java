/*
 * Entry screen with a custom title bar and a scan button that opens ScanActivity. On creation, a
 * background thread checks for a network and, only on the first start recorded in the preferences,
 * reports device, network and time details to the server through NetModule. Destroying this screen
 * ends the whole process.
 */
package cn.vellerex.kfzs.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.vellerex.kfzs.tool.DBUtils;
import cn.vellerex.kfzs.tool.DigitalBean;
import cn.vellerex.kfzs.tool.NetModule;
import cn.vellerex.kfzs.tool.PublicMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页面
 */
public class MainActivity extends AbsActivity implements View.OnClickListener {
	private Button button; //按钮
	private SharedPreferences sp; //存信息到xml文件，用于查看是否第一次使用程序
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView; setFeatureInt then
		// places title_main as the title bar.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_main);
		sp = this.getSharedPreferences("DB_NAME" , MODE_PRIVATE);
		// This second call replaces the main layout with activity_main, which is where the scan
		// button is looked up.
		setContentView(R.layout.activity_main);
		button = (Button) findViewById(R.id.scan);
		button.setOnClickListener(this); //加入按钮监听
		// Network and device lookups run on a background thread so onCreate returns without
		// waiting for them.
		new Thread(){ //开启线程提交
			public void run() {
				super.run();
				//检查安装，提交版本和程序第一次安装信息
				int netType = PublicMethod.fetchNetType(MainActivity.this); //判断当前网络状态
				if (netType != PublicMethod.TYPE_NONET) { // 如果有网络的情况下。 需要联网
					// sp is the preferences store DBUtils uses to decide whether this is the first
					// start.
					if (DBUtils.isFirstStart(sp)) {// 是否首次启动
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("FIRST_IMEI", PublicMethod.getIMEI(MainActivity.this));
						params.put("FIRST_SCREEN_SIZE", PublicMethod.fetchScreenSize(MainActivity.this));
						params.put("FIRST_MOBILE_TYPE", PublicMethod.fetchPhoneType());
						params.put("FIRST_MOBILE_NAME", PublicMethod.fetchMobileName(MainActivity.this));
						// Network types other than the three named stay as an empty string.
						String netTypeS = "";
						if (netType == PublicMethod.TYPE_WIFI) {
							netTypeS = "TYPE_WIFI";
						} else if (netType == PublicMethod.TYPE_CMWAP) {
							netTypeS = "TYPE_CMWAP";
						} else if (netType == PublicMethod.TYPE_CMNET) {
							netTypeS = "TYPE_CMNET";
						}
						params.put("PRODUCTTYPE", DigitalBean.FOUR);
						params.put("EVERY_NET_TYPE", netTypeS);
						params.put("FIRST_SDK_VERSION", PublicMethod.fetchSDKVersion());
						params.put("FIRST_MOBILE_NUM", PublicMethod.fetchPhoneNum(MainActivity.this));
						params.put("EVERY_LOGIN_TIME", PublicMethod.getCurrentTime());
						// Built without a listener, so no reply is handled.
						NetModule netModule = new NetModule(params);
						netModule.start(); //开启线程提交
					}
				}
			};
		}.start();
	}

	@Override
	public void onClick(View v) { //如果按了扫描按钮，跳转到扫描Activiy
		Intent intent = new Intent(this , ScanActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 销毁函数，系统强制退出
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ending the process after super.onDestroy also stops any threads still running, such as
		// the first-start report.
		System.exit(0);
	}
}
