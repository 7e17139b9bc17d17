/*
 * Shows one scanned package: its icon, name, version, APK path and the permissions that
 * PermissionMap describes, with a delete button. All data comes from the ScanResultDetail extra
 * except the icon, which is loaded from the activity info map, so the package needs an entry
 * there.
 */
package cn.vellerex.kfzs.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vellerex.kfzs.tool.DialogListener;
import cn.vellerex.kfzs.tool.PermissionMap;
import cn.vellerex.kfzs.tool.PublicMethod;
import cn.vellerex.kfzs.tool.ReceiveDataListener;
import cn.vellerex.kfzs.tool.ScanResultDetail;

import java.util.Map;

public class ScanResultDetailActivity extends AbsActivity implements
		View.OnClickListener, DialogListener, ReceiveDataListener {
	private ImageView icon;
	private TextView name;
	private TextView version;
	private TextView scan_result_detail;
	private ScanResultDetail srd = null;
	private Map<String,ActivityInfo> activityInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.scan_result_detail);
		getWindow().setFeatureInt (Window.FEATURE_CUSTOM_TITLE,R.layout.title_scan_detail);
		srd = (ScanResultDetail) this.getIntent().getSerializableExtra(ScanResultActivity.KEY_SCANRESULTDETAIL);
		activityInfo=PublicMethod.getActivityInfoMap(this);
		
		icon = (ImageView) findViewById(R.id.icon);
		name = (TextView) findViewById(R.id.name);
		version = (TextView) findViewById(R.id.version);
		scan_result_detail = (TextView) findViewById(R.id.scan_result_detail);
		scan_result_detail_title = (TextView) findViewById(R.id.scan_result_detail_title);
		soft_neicun = (TextView) findViewById(R.id.soft_neicun);
		delete = (Button) findViewById(R.id.delete);
		
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands the package name to PublicMethod.deleteApk; nothing on this screen is
				// refreshed afterwards.
				PublicMethod.deleteApk(ScanResultDetailActivity.this, srd.packageName);
			}
		});
		
		
		icon.setBackgroundDrawable(activityInfo.get(srd.packageName).loadIcon(getPackageManager()));
		name.setText(srd.name);
		version.setText(srd.version);
		
		StringBuffer sb=new StringBuffer();
		int gaoweiquanxian=0;
		int index=0;
		// Expects a non-null permissionList. Only permissions with a PermissionMap description are
		// listed, numbered from 1, so index and gaoweiquanxian always match.
		for (String permission : srd.permissionList) {
			// Takes the short name after the last dot, so android.permission.SEND_SMS gives
			// SEND_SMS; with no dot, lastIndexOf gives -1 and the whole string is used.
			String permissionName=permission.substring(permission.lastIndexOf(".")+1);
			String permissionDesc=PermissionMap.getPermission(permissionName);
			if(permissionDesc!=null){
				gaoweiquanxian++;
				sb.append((++index)+"."+permission+"\n"+"  ("+permissionDesc+")"+"\n");
			}
		}
		StringBuffer title=new StringBuffer();
		// The title counts every permission; the high-risk count and the red colour are added only
		// when at least one permission was described.
		title.append("本软件开启了"+srd.permissionList.length+"个权限!");
		if(sb.length()>0){
			title.append("其中高危权限有:"+gaoweiquanxian+"个");
			scan_result_detail_title.setTextColor(getResources().getColor(R.color.red));
		}
		scan_result_detail_title.setText(title.toString());
		scan_result_detail.setText(sb.toString());
		
		soft_neicun.setText(srd.dir);
	}

	private TextView scan_result_detail_title;
	private TextView soft_neicun;
	private Button delete;

	@Override
	public void onClick(View v) {
		
	}

	
	

}
