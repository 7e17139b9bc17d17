/*
 * Scans each package key of the permission map on a background thread, checks it against a local
 * blacklist and a few permission rules, and hands four result lists to ScanResultActivity.
 * onCreate loads the blacklist and the package maps before it starts ScanThread. The thread fills
 * the result lists and counters but never touches views. It queues Runnables and Messages on
 * handler, which runs on the main looper and updates the APK path list, the counts and the
 * progress. The results screen opens when progress reports the last package, or on stop after the
 * thread has been joined.
 */
package cn.vellerex.kfzs.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.vellerex.kfzs.activity.ScanResultActivity.WarningType;
import cn.vellerex.kfzs.tool.BlackListBean;
import cn.vellerex.kfzs.tool.DB;
import cn.vellerex.kfzs.tool.PublicMethod;
import cn.vellerex.kfzs.tool.ScanResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScanActivity extends Activity {
	
	/**
	 * Message codes for handler: NOTIFY refreshes the path list, UPDATE_SCANRESULT the counts,
	 * UPDATE_SCANING the progress and the end of the scan, and UPDATE_SCANING_TIAOZHUAN a stop.
	 */
	private static final int NOTIFY=1;
	private static final int UPDATE_SCANRESULT=2;
	private static final int UPDATE_SCANING=3;
	private static final int UPDATE_SCANING_TIAOZHUAN=4;
	private static final String KEY_SCANNUM = "KEY_SCANNUM";
	private static final String KEY_SCANSUM = "KEY_SCANSUM";
	private static final String KEY_WARNINGNUM = "KEY_WARNINGNUM";
	private static final String TEXT = "TEXT";
	private SimpleAdapter simpleAdapter;
	private TextView textScanResult;
	private TextView textScaning;
	/**
	 * Backs simpleAdapter; the scan thread posts each row to the UI thread, which appends it before
	 * the NOTIFY message refreshes the list.
	 */
	private List<Map<String,String>> list=new ArrayList<Map<String,String>>();
	private ListView listview;
	/**
	 * Package name to ActivityInfo; addDataToList needs an entry for each scanned package to read
	 * its APK path.
	 */
	private Map<String,ActivityInfo> activityInfo;
	/**
	 * A package holding SEND_SMS goes to the sms list, and one holding either entry of
	 * permission_phone goes to the personal-data list; both are matched by exact string equality.
	 */
	private String permission_sms="android.permission.SEND_SMS";
	private String[] permission_phone={"android.permission.PERSONAL_INFO","android.permission.READ_CONTACTS"};
	private int scanNum=0;
	private int warningNum=0;
	/**
	 * Package name to its requested permissions; its keys decide what is scanned, and its size is
	 * the 100 percent mark.
	 */
	private Map<String,String[]> map;
	private List<ScanResult> animus_soft_list=new ArrayList<ScanResult>();//恶意软件
	private List<ScanResult> maybe_animus_soft_list_sms=new ArrayList<ScanResult>();//可能是恶意软件,拥有后台发送短信的权限
	private List<ScanResult> maybe_animus_soft_list_yinsi=new ArrayList<ScanResult>();//可能是恶意软件,拥有读取用户信息的权限
	private List<ScanResult> danger_soft_list=new ArrayList<ScanResult>();//高危软件
	private List<String> packageName=new ArrayList<String>();
	private ScanThread scanThread;
	private Button back;
	private Button stop;
	/**
	 * Read by the scan thread on every loop pass; cleared on the UI thread when stop is handled or
	 * the screen is destroyed, so the scan ends before the next package.
	 */
	private volatile boolean run=true;
	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_scan);
		getWindow().setFeatureInt (Window.FEATURE_CUSTOM_TITLE,R.layout.title_main);
		activityInfo=PublicMethod.getActivityInfoMap(this);
		listview=(ListView) findViewById(R.id.scan_list);
		textScanResult=(TextView) findViewById(R.id.scan_result);
		textScaning=(TextView) findViewById(R.id.scaning);
		stop=(Button) findViewById(R.id.stop);
		stop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendMessage(UPDATE_SCANING_TIAOZHUAN);
				
			}
		});
		back=(Button) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ScanActivity.this.finish();
				}
			});
		
		simpleAdapter=new SimpleAdapter(this, list,
				R.layout.textview_scan, 
				new String[]{TEXT},
				new int[]{R.id.textview});
		listview.setAdapter(simpleAdapter);
		
		// Every X and Y in the resource strings is a placeholder replaced by regex, and both start
		// at 0 until the first message arrives.
		textScanResult.setText(getString(R.string.scan_result).replaceAll("X", "0").replaceAll("Y", "0"));
		textScaning.setText(getString(R.string.scaning).replaceAll("X", "0"));
		map=PublicMethod.getPermissionMap(this);
		DB db=new DB(this);
		// Every package name from the local blacklist goes into packageName and is matched
		// exactly against scanned packages.
		List<BlackListBean> blbList=db.get();
		for (BlackListBean blb : blbList) {
			packageName.add(blb.package_name);
		}
		db.closeSQLiteDatabase();
		// Started last, once map, packageName, activityInfo and the adapter exist, because the
		// thread reads all of them.
		scanThread=new ScanThread();
		scanThread.start();
	}
	@Override
	protected void onDestroy(){
		// A scan left by back or stop goes no further and opens no results.
		run=false;
		super.onDestroy();
	}
	/**
	 * One pass per package: blacklist check, path row, permission checks, then count and progress
	 * messages and a pause. A package can raise warningNum up to three times (blacklist, SMS,
	 * personal data); the danger rule adds a row but no count.
	 */
	class ScanThread extends Thread{
		public void run(){
			
			Iterator<String> keys = map.keySet().iterator();
			while(keys.hasNext()&&run){
				
					// Counted before the checks, so this pass's progress message already includes
					// the package; with an empty map the loop never runs, no progress is sent and
					// the screen stays at 0.
					scanNum++;
					String packName = keys.next();
					
					for (String pn : packageName) {
						// Exact match; a package named by several entries is added once, and a
						// blacklist hit raises warningNum.
						if(packName.equals(pn)){
							warningNum++;
							ScanResult scanResult = new ScanResult(packName, PublicMethod.getAppName(ScanActivity.this, packName),WarningType.animus);
							animus_soft_list.add(scanResult);
							break;
						}
					}
					
					// The row Runnable and NOTIFY go to the same main queue in this order, so the
					// row is in list before notifyDataSetChanged runs.
					addDataToList(packName);
					handler.sendEmptyMessage(NOTIFY);
					String[] values=map.get(packName);
					// With no permission array, the permission checks are skipped, but the package
					// still counts towards the end of the scan.
					if(values!=null){
						for (int i = 0;i<values.length; i++) {
							String value = values[i];
							if(permission_sms.equals(value)){
								warningNum++;
								ScanResult scanResult = new ScanResult(packName, PublicMethod.getAppName(ScanActivity.this, packName),WarningType.sms);
								maybe_animus_soft_list_sms.add(scanResult);
								break;
							}
						}
						
						// The label lets the first match of either permission end both loops, so a
						// package is listed once however many of them it holds.
						phoneLoop:
						for (int i = 0; i < values.length; i++) {
							for (String permi : permission_phone) {
								if(permi.equals(values[i])){
									warningNum++;
									ScanResult scanResult = new ScanResult(packName, PublicMethod.getAppName(ScanActivity.this, packName),WarningType.phone);
									maybe_animus_soft_list_yinsi.add(scanResult);
									break phoneLoop;
								}
							}
						}
					
						//权限超过15个视为高危软件
						for (int i = 0; i < values.length; i++) {
							// The check passes only at the last index, so the body runs at most
							// once: 16 permissions give one check at i = 15, while 15 permissions
							// add nothing.
							if(values.length>15
									&& i == values.length -1
									){
							ScanResult scanResult = new ScanResult(packName, PublicMethod.getAppName(ScanActivity.this, packName),WarningType.danger);
							// ScanResult.equals matches on the package name, so a package already
							// in the sms list is not added as danger.
							if(!maybe_animus_soft_list_sms.contains(scanResult)){
								danger_soft_list.add(scanResult);
								break;
							}
							}
						}
					}
						
						// Counts are queued ahead of progress, because the progress message for
						// the last package is what opens the results.
						sendMessage(UPDATE_SCANRESULT);
						sendMessage(UPDATE_SCANING);
						try {
							// Pauses about 100 ms per package; an interrupt only cuts the pause
							// short and the loop goes on.
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				
			}
		}
		/**
		 * Runs on the scan thread but only builds the row there; list changes inside the posted
		 * Runnable, on the main thread where simpleAdapter reads it.
		 */
		private void addDataToList(String packageName) {
			final Map<String,String> data=new HashMap<String,String>();
			String apkName = activityInfo.get(packageName).applicationInfo.sourceDir;
			data.put(TEXT, apkName);
			handler.post(new Runnable() {
				public void run() {
					list.add(data);
				}
			});
		}
	};
	/**
	 * Created as a field while the activity is built on the main thread, so it binds to the main
	 * looper and every case may touch views.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg){
			
			switch (msg.what) {
			case NOTIFY:
				simpleAdapter.notifyDataSetChanged();
				listview.setSelection(simpleAdapter.getCount()-1);
				break;
			case UPDATE_SCANRESULT:
				Bundle bundle = msg.getData();
				textScanResult.setText(getString(R.string.scan_result).replaceAll("X", bundle.getInt(KEY_SCANNUM)+"").replaceAll("Y", bundle.getInt(KEY_WARNINGNUM)+""));
				textScanResult.invalidate();
				break;
			case UPDATE_SCANING:
				bundle = msg.getData();
				int scanNum = bundle.getInt(KEY_SCANNUM);
				int scanSum = bundle.getInt(KEY_SCANSUM);
				// Integer percentage, truncated: with 3 packages, the first gives 1*100/3 = 33.
				// scanSum is positive here because a progress message is sent only after a package
				// is counted.
				textScaning.setText(getString(R.string.scaning).replaceAll("X", (scanNum*100/scanSum)+""));
				textScaning.invalidate();
				// True on the pass for the last key, and the thread fills the lists for that
				// package before it sends, so the lists are complete.
				if(scanNum==scanSum){
					Intent intent = new Intent(ScanActivity.this,ScanResultActivity.class);
					Bundle b = new Bundle();
					// The four lists are ArrayLists, so the Serializable casts hold;
					// ScanResultActivity reads them back under the same keys.
					b.putSerializable(ScanResultActivity.KEY_ANIMUS_SOFT, (Serializable)animus_soft_list);
					b.putSerializable(ScanResultActivity.KEY_MAYBE_ANIMUS_SOFT_SMS, (Serializable)maybe_animus_soft_list_sms);
					b.putSerializable(ScanResultActivity.KEY_MAYBE_ANIMUS_SOFT_PHONE, (Serializable)maybe_animus_soft_list_yinsi);
					b.putSerializable(ScanResultActivity.KEY_DANGER_SOFT, (Serializable)danger_soft_list);
					intent.putExtras(b);
					ScanActivity.this.startActivity(intent);
					ScanActivity.this.finish();
				}
				
				break;
			case UPDATE_SCANING_TIAOZHUAN:
				// Stops the thread's loop and waits for the pass it is in, so the lists are whole
				// before they are put into the bundle.
				run=false;
				try {
					scanThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(ScanActivity.this,ScanResultActivity.class);
				Bundle b = new Bundle();
				b.putSerializable(ScanResultActivity.KEY_ANIMUS_SOFT, (Serializable)animus_soft_list);
				b.putSerializable(ScanResultActivity.KEY_MAYBE_ANIMUS_SOFT_SMS, (Serializable)maybe_animus_soft_list_sms);
				b.putSerializable(ScanResultActivity.KEY_MAYBE_ANIMUS_SOFT_PHONE, (Serializable)maybe_animus_soft_list_yinsi);
				b.putSerializable(ScanResultActivity.KEY_DANGER_SOFT, (Serializable)danger_soft_list);
				intent.putExtras(b);
				ScanActivity.this.startActivity(intent);
				ScanActivity.this.finish();
				
				break;
			default:
				break;
			}
			
		}
	};
	/**
	 * Each Message gets a new Bundle that copies scanNum, warningNum or map.size() at the time of
	 * the call, so the UI shows that pass's values while the thread moves on. The scan thread
	 * calls it for counts and progress, and the stop button calls it on the main thread.
	 */
	private void sendMessage(int type) {
		switch (type) {
		case UPDATE_SCANRESULT:
			Message msg=new Message();
			Bundle bundle = new Bundle();
			bundle.putInt(KEY_SCANNUM, scanNum);
			bundle.putInt(KEY_WARNINGNUM, warningNum);
			msg.setData(bundle);
			msg.what= type;
			handler.sendMessage(msg);
			break;
		case UPDATE_SCANING:
			msg=new Message();
			bundle = new Bundle();
			bundle.putInt(KEY_SCANSUM, map.size());
			bundle.putInt(KEY_SCANNUM, scanNum);
			msg.setData(bundle);
			msg.what= type;
			handler.sendMessage(msg);
			break;
		case UPDATE_SCANING_TIAOZHUAN:
			msg=new Message();
			bundle = new Bundle();
			bundle.putInt(KEY_SCANSUM, map.size());
			bundle.putInt(KEY_SCANNUM, scanNum);
			msg.setData(bundle);
			msg.what= type;
			handler.sendMessage(msg);
			break;

		default:
			break;
		}
		
	}
}
