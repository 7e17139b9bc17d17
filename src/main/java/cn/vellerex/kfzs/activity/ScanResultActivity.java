/*
 * Shows the scan results as one sectioned list and opens the details of a tapped package. onCreate
 * reads the four lists from the extras and feeds them into ScanResultAdapter in a fixed order,
 * each section behind a header row: malicious, SMS, personal data, too many permissions. The
 * adapter draws each ScanResult as a header, a no-data row or a package row with an icon and a
 * coloured warning. onItemClick gathers the package's label, version, APK path and permissions
 * into a ScanResultDetail for ScanResultDetailActivity.
 */
package cn.vellerex.kfzs.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vellerex.kfzs.tool.PublicMethod;
import cn.vellerex.kfzs.tool.ScanResult;
import cn.vellerex.kfzs.tool.ScanResultDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScanResultActivity extends AbsActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	ScanResultAdapter adapter = new ScanResultAdapter();
	private LayoutInflater inflater;
	private int color_red;
	private int color_zired;
	private int color_yellow;
	private ListView listview;
	/**
	 * Package name to ActivityInfo, used for icons, labels and APK paths; each package row needs
	 * an entry for its package.
	 */
	private Map<String,ActivityInfo> activityInfo;
	private int color_juhong;
	private PackageManager pm;
	/**
	 * Extra keys shared with ScanActivity, which writes the four lists under them.
	 */
	public static final String KEY_ANIMUS_SOFT = "KEY_ANIMUS_SOFT";
	public static final String KEY_MAYBE_ANIMUS_SOFT_SMS = "KEY_MAYBE_ANIMUS_SOFT_SMS";
	public static final String KEY_MAYBE_ANIMUS_SOFT_PHONE = "KEY_MAYBE_ANIMUS_SOFT_PHONE";
	public static final String KEY_DANGER_SOFT = "KEY_DANGER_SOFT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_scan_result);
		getWindow().setFeatureInt (Window.FEATURE_CUSTOM_TITLE,R.layout.title_scan_result);
		Log.e("onCreate", "onCreate");
		inflater = LayoutInflater.from(this);
		//警告文字颜色
		color_red = getResources().getColor(R.color.red);
		color_zired = getResources().getColor(R.color.zired);
		color_yellow = getResources().getColor(R.color.yellow);
		color_juhong = getResources().getColor(R.color.juhong);
		
		listview=(ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		
		activityInfo=PublicMethod.getActivityInfoMap(this);
		pm=getPackageManager();
		
		Bundle b = getIntent().getExtras();
		// Unchecked casts; ScanActivity puts all four lists, so each is read as non-null even when
		// empty.
		List<ScanResult> animus_soft_list =(List<ScanResult>) b.getSerializable(KEY_ANIMUS_SOFT);
		List<ScanResult> sms_soft_list =(List<ScanResult>) b.getSerializable(KEY_MAYBE_ANIMUS_SOFT_SMS);
		List<ScanResult> phone_soft_list =(List<ScanResult>) b.getSerializable(KEY_MAYBE_ANIMUS_SOFT_PHONE);
		List<ScanResult> danger_soft_list =(List<ScanResult>) b.getSerializable(KEY_DANGER_SOFT);
		
		// The malicious section is always shown; when it is empty, a no-data row (TYPE_VIEW) follows
		// its header. The other sections are left out when empty.
		if(animus_soft_list.size()!=0){
			adapter.addScanResult(new ScanResult(getString(R.string.animus_soft),ScanResult.TYPE_TEXT));
			for (ScanResult sr : animus_soft_list) {
				adapter.addScanResult(sr);
			}
		}else{
			adapter.addScanResult(new ScanResult(getString(R.string.animus_soft),ScanResult.TYPE_TEXT));
			adapter.addScanResult(new ScanResult(getString(R.string.animus_soft),ScanResult.TYPE_VIEW));
		}
		if(sms_soft_list.size()!=0){
			adapter.addScanResult(new ScanResult(getString(R.string.maybe_animus_soft),ScanResult.TYPE_TEXT));
			for (ScanResult sr : sms_soft_list) {
				adapter.addScanResult(sr);
			}
		}
		if(phone_soft_list.size()!=0){
			adapter.addScanResult(new ScanResult(getString(R.string.phone_soft),ScanResult.TYPE_TEXT));
			for (ScanResult sr : phone_soft_list) {
				adapter.addScanResult(sr);
			}
		}
		if(danger_soft_list.size()!=0){
			adapter.addScanResult(new ScanResult(getString(R.string.danger_soft),ScanResult.TYPE_TEXT));
			for (ScanResult sr : danger_soft_list) {
				adapter.addScanResult(sr);
			}
		}
		setEmptyView();
	}

	private void setEmptyView() {
	}

	
	/**
	 * Row types: TYPE_TEXT is a section header, TYPE_VIEW the no-data row, any other value a package row.
	 * Views are inflated fresh each time, and convertView is not reused.
	 */
	class ScanResultAdapter extends BaseAdapter{
		private List<ScanResult> scanList = new ArrayList<ScanResult>();
		@Override
		public int getCount() {
			return scanList.size();
		}

		@Override
		public ScanResult getItem(int position) {
			return scanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ScanResult scanResult = getItem(position);
			try {
				if(scanResult.type==ScanResult.TYPE_TEXT){
					convertView=inflater.inflate(R.layout.textview_item, null);
					TextView textview=(TextView) convertView.findViewById(R.id.textview);
					textview.setText(scanResult.msg);
					// The malicious header is found by comparing its text with the resource string
					// and is drawn larger.
					if(getString(R.string.animus_soft).equals(scanResult.msg)){
						textview.setTextSize(18);
					}
				}
				else if(scanResult.type==ScanResult.TYPE_VIEW){
					convertView=inflater.inflate(R.layout.no_data, null);
				}
				else{
					convertView=inflater.inflate(R.layout.scan_result_item, null);
					TextView name=(TextView) convertView.findViewById(R.id.name);
					TextView warning=(TextView) convertView.findViewById(R.id.warning);
					ImageView icon=(ImageView) convertView.findViewById(R.id.icon);
					
					name.setText(scanResult.name);
					// The icon comes from the package's activityInfo entry, loaded through pm.
					icon.setBackgroundDrawable(activityInfo.get(scanResult.packageName).loadIcon(pm));
					String tishi="";
					// Text and colour follow warningType; any other value leaves the text empty
					// and the layout's colour unchanged.
					if(scanResult.warningType==WarningType.animus){
						tishi="该软件是恶意软件";
						warning.setTextColor(color_red);
					}else if(scanResult.warningType==WarningType.sms){
						tishi="拥有后台发送短信权限";
						warning.setTextColor(color_zired);
					}else if(scanResult.warningType==WarningType.phone){
						tishi="拥有读取用户私人数据的权限";
						warning.setTextColor(color_yellow);
					}else if(scanResult.warningType==WarningType.danger){
						tishi="权限太多";
						warning.setTextColor(color_juhong);
					}
					warning.setText(tishi);
				}
			} catch (Exception e) {
				Log.e("error", position+"");
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * No notify call follows, so rows are added only in onCreate, before the list is laid out.
		 */
		public void addScanResult(ScanResult scanResult) {
			scanList.add(scanResult);
		}
		
	}
	


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ScanResult scanResult = adapter.getItem(position);
		// Only package rows (TYPE_PUTONG) open the detail; taps on headers and no-data rows are
		// ignored.
		if(scanResult.type==ScanResult.TYPE_PUTONG){
			ScanResultDetail scanResultDetail = new ScanResultDetail();
			ActivityInfo ai = activityInfo.get(scanResult.packageName);
			
			scanResultDetail.name=ai.loadLabel(pm).toString();
			try {
				// A null versionName is shown as empty; if the package is gone,
				// NameNotFoundException leaves version unset and the detail still opens.
				scanResultDetail.version=pm.getPackageInfo(scanResult.packageName, 0).versionName==null?"":pm.getPackageInfo(scanResult.packageName, 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			scanResultDetail.dir=ai.applicationInfo.sourceDir;
			scanResultDetail.packageName=scanResult.packageName;
			
			// The permissions are fetched again through getPermissionMap rather than passed on
			// from the scan.
			String[] permissions = PublicMethod.getPermissionMap(this).get(scanResult.packageName);
			scanResultDetail.permissionList=permissions;
			Intent intent = new Intent(this,ScanResultDetailActivity.class);
			// ScanResultDetail goes as a Serializable extra under KEY_SCANRESULTDETAIL, which
			// ScanResultDetailActivity reads back.
			intent.putExtra(KEY_SCANRESULTDETAIL, scanResultDetail);
			this.startActivity(intent);
		}
		
	}
	
	public static final String KEY_SCANRESULTDETAIL = "KEY_SCANRESULTDETAIL";
	/**
	 * Tags set by ScanActivity's checks; getView picks the warning text and colour from them.
	 */
	public enum WarningType{
		animus,sms,phone,danger//恶意软件,拥有后台发送短信的权限,拥有读取用户信息的权限,高危软件
	}

	@Override
	public void onClick(View v) {
		
	}



	
}
