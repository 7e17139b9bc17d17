/*
 * Base activity that gives every screen extending it a shared options menu and the dialogs behind
 * it. The software-update item sends the installed version name to the server through NetModule.
 * The reply arrives in response and is passed through handler, which compares versions and may
 * raise the upgrade dialog. The blacklist item opens a confirm dialog that starts a background
 * update, which reports back through mainHandle. Dialog button presses come back to onPressButton,
 * keyed by the id given when each dialog was built.
 */
package cn.vellerex.kfzs.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.Toast;

import cn.vellerex.kfzs.tool.DialogFactory;
import cn.vellerex.kfzs.tool.DialogListener;
import cn.vellerex.kfzs.tool.KeylistNet;
import cn.vellerex.kfzs.tool.NetModule;
import cn.vellerex.kfzs.tool.PublicMethod;
import cn.vellerex.kfzs.tool.ReceiveDataListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公用Activity
 * 具备公用的选项菜单、选项菜单点击事件、公用dialog（特殊dialog除外）等
 */
public class AbsActivity  extends  Activity implements DialogListener, ReceiveDataListener{
	
	private String Tag = "MainActivity";
	/**
	 * Button labels for the upgrade dialog, keyed by BUTTON_OK and BUTTON_CANCEL, filled in
	 * onCreate before any dialog can be built.
	 */
	private Map<Integer, String> buttonMap= new HashMap<Integer , String>();
	/**
	 * Set by handler from the latest server reply; the upgrade dialog text and its OK action read
	 * these.
	 */
	private String version;
	private String url;
	/**
	 * Holds only BUTTON_OK, so the about dialog gets a single button.
	 */
	private Map<Integer , String> map = new HashMap<Integer, String>(); //弹出警告对话框，如果信息不能用R文件，用汉字
	final private int DIALOG_ABOUT = 2; //关于对话框
	final private int BUTTON_OK = 1; //确定按钮
	final private int BUTTON_CANCEL = 2; //取消按钮
	private final static String VERSION = "version";
	private final static String URL = "url";
	final private int DIALOG_UPGRADE = 1; //升级弹出对话框
	/**
	 * Both dialogs are static, so each is built on first use and then reused by every later
	 * instance of this class and its subclasses.
	 */
	private static Dialog heimdanDialog; //黑名单更新对话框
	private static Dialog jinduDialog; //进度条对话框
	/**
	 * Serves both as the submenu item id and as the blacklist dialog id that onPressButton
	 * switches on.
	 */
	private final int UPDATEHMD = 102; //更新黑名单的ID
	private final int UPDATESOFT = 101; //更新软件的ID
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Labels must be in place before showDialog can run onCreateDialog.
		buttonMap.put(BUTTON_OK, "确定");
		buttonMap.put(BUTTON_CANCEL, "取消");
		map.put(BUTTON_OK , getString(R.string.ok));
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_UPGRADE:
            // The Activity builds a dialog shown with showDialog once per id and reuses it
            // afterwards, so X in the prompt takes whatever version held when this first ran.
            dialog = DialogFactory.createWarningDialog(this , id, getString(R.string.tishi_upgrade).replaceAll("X", version), null, buttonMap, this);
			break;

		case DIALOG_ABOUT: //自定义弹出框
			StringBuffer sb = new StringBuffer();
			// X in the about text is replaced with the installed version name.
			sb.append(getString(R.string.about).replaceAll("X", PublicMethod.getAppVersionName(this)));
			dialog = DialogFactory.createWarningDialog(this, id, getString(R.string.app_name), sb.toString(), map, this);
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//动态加入二级菜单
		SubMenu sub =  menu.addSubMenu(0, 0, 0, R.string.menushenji).setIcon(R.drawable.icon_shengji);
		// Both update items sit in group 1 under the submenu; their ids 101 and 102 are matched in
		// onOptionsItemSelected.
		sub.add(1, UPDATESOFT , 0, R.string.menuupdate);
		sub.add(1, UPDATEHMD , 1, R.string.menuhmd);
		MenuInflater inflater = new MenuInflater(this); 
		inflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case UPDATESOFT: //选择更新软件按钮
			Map<String , Object> params = new HashMap<String, Object>();
			params.put("VERSION", PublicMethod.getAppVersionName(this)); //当前版本告诉网络，进行更新
			// The server's answer arrives later through response, not here.
			new NetModule(params, this, NetModule.TYPE_URL_UPDATE).start(); //发送检测更新请求
			Toast.makeText(this, "正在检查更新", Toast.LENGTH_SHORT).show();
			break;
		case UPDATEHMD: //更新黑名单
			if(heimdanDialog == null)
			{
				Map<Integer, Integer> mapBut = new HashMap<Integer, Integer>();
				mapBut.put(BUTTON_OK, R.string.ok);
				mapBut.put(BUTTON_CANCEL, R.string.tocancel);
				heimdanDialog =  DialogFactory.createRidDialog(this , UPDATEHMD ,R.string.tishi, R.string.hmdshuomin, mapBut , this);
			}
			heimdanDialog.show();
			break;
		case R.id.fkid: //选择反馈按钮
			Intent intent = new Intent(this , FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.gyid: //关于
			 showDialog(DIALOG_ABOUT);
			break;
		case R.id.tcid:
			// Ends the whole process at once rather than finishing only this activity.
			System.exit(0);
			break;
		case R.id.fenxid: //信息分享
			 Intent intent2 = new Intent(Intent.ACTION_SEND);  
            intent2.setType("text/plain");  
            intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
            intent2.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg));
            startActivity( Intent.createChooser(intent2, getTitle()));
			
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Created while the activity is built on the main thread, so the dialog and toasts run there
	 * even though the result comes from the worker thread in onPressButton.
	 */
	private Handler mainHandle = new Handler(){ //更新黑名单结果的handle
		public void handleMessage(android.os.Message msg) {
			String result = (String) msg.obj;
			// Any value other than succes, such as fail, counts as failure; the progress dialog is
			// closed either way.
			if("succes".equals(result)){ //更新成功
				jinduDialog.cancel();
				Toast.makeText(AbsActivity.this, R.string.updatesucess, Toast.LENGTH_LONG).show();
			}else{ //更新失败
				jinduDialog.cancel();
				Toast.makeText(AbsActivity.this, R.string.updatefail, Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		};
	};
	
	private Handler handler = new Handler(){ //更新软件的handle
		public void handleMessage(android.os.Message msg) {
			 // The map comes from response and versions are compared as numbers. For example,
			 // server 1.5 against installed 1.4 shows the upgrade dialog, while 1.4 against 1.4
			 // does nothing.
			 Map<String,String> hashmap  = (Map<String, String>) msg.obj;
			 version = hashmap.get(VERSION);
			 url = hashmap.get(URL);
			 //存入版本号和更新地址
			if((Double.parseDouble(version))>Double.parseDouble(PublicMethod.getAppVersionName(AbsActivity.this))){ //如果最新版本大于当前版本
				showDialog(DIALOG_UPGRADE);
			}
		};
	};


	@Override
	public void onPressButton(int id, int which) {
		switch (id) {
		case DIALOG_UPGRADE: //升级弹出状态
			switch (which) { //根据返回状态处理
			case BUTTON_OK:
				// The address saved by handler from the last update reply.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				break;
			default: //取消什么不干
				break;
			}
			break;
		case UPDATEHMD: //更新黑名单对话框处理
			if(BUTTON_OK == which) //点击了确定
			{
				// Without a connection no progress dialog is shown and no thread is started.
				if(!PublicMethod.isConnectNet(this)){ //判断是否联上网，如果没联上网就返回
					Toast.makeText(this, R.string.netfail, Toast.LENGTH_LONG).show();
					return;
				}
				if(jinduDialog==null)
				{
					jinduDialog = DialogFactory.createProgressDialog(this, getString(R.string.jindmess) , R.string.menuhmd);
				}
				jinduDialog.show();
				// KeylistNet.update runs off the UI thread; success or any exception becomes a
				// succes or fail message for mainHandle.
				new Thread(){ //后台线程更新黑名单，结果通过mainHandle返回
					public void run() {
						try {
							KeylistNet.update(AbsActivity.this, PublicMethod.getStatistics(AbsActivity.this));//更新黑名单
							Message message = mainHandle.obtainMessage();
							message.obj = "succes";
							mainHandle.sendMessage(message);
						} catch (Exception e) {
							Message message = mainHandle.obtainMessage();
							message.obj = "fail";
							mainHandle.sendMessage(message);
							e.printStackTrace();
						}
					};
				}.start();
				}else{
				Log.i(Tag,  " 取消 is press ");
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void response(Object obj) { //接收更新信息
		 // A null reply is ignored, so the user sees only the checking toast.
		 if(obj!=null)
		 {
			 Message msg = new Message();
			 //版本更新返回，参数为版本号和更新地址
			 Map<String, String> message = new HashMap<String, String>();
			 // Only the first JSONObject is read. JSONObject.get throws JSONException when version
			 // or url is missing, and then nothing is posted and no upgrade dialog appears.
			 List<JSONObject> list = (List<JSONObject>) obj;
			try {
				String ve = list.get(0).get(VERSION).toString();
				String uri = list.get(0).get(URL).toString();
				 message.put(VERSION, ve);
				 message.put(URL, uri);
				 msg.obj = message;
				 // Posting through handler moves the comparison and showDialog onto the handler's
				 // thread.
				 handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 }
	}
}
