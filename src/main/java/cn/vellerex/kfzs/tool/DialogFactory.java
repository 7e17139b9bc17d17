/*
 * Builds AlertDialogs whose buttons come from a map and whose clicks all go to one DialogListener,
 * plus ProgressDialogs that are returned without being shown. Both alert builders walk the map's
 * keys in iteration order and give the first entry the positive button, the second the neutral and
 * the third the negative; further entries are ignored. Each click reports the caller's dialogId
 * and that entry's key, not Android's which value, so one listener can serve many dialogs.
 */
package cn.vellerex.kfzs.tool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Iterator;
import java.util.Map;

public class DialogFactory {
	private DialogFactory() {
	}

	@SuppressWarnings("deprecation")
	public static Dialog createWarningDialog(Context context, final int dialogId, String title, String message,
			Map<Integer, String> buttonMap, final DialogListener dListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		if (message != null) {
			builder.setMessage(message);
		}
		// Button placement follows the map's iteration order, so pass a LinkedHashMap to control
		// it. For example, {1:"OK", 2:"Cancel"} makes OK the positive button reporting key 1 and
		// Cancel the neutral button, not the negative one.
		Iterator<Integer> iter = buttonMap.keySet().iterator();
		int i = 0;
		while (iter.hasNext()) {
			final int buttonKey = iter.next().intValue();
			String buttonValue = buttonMap.get(buttonKey);
			switch (i) {
			case 0:
				builder.setPositiveButton(buttonValue, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dListener.onPressButton(dialogId, buttonKey);
					}
				});
				break;
			case 1:
				builder.setNeutralButton(buttonValue, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dListener.onPressButton(dialogId, buttonKey);
					}
				});
				break;
			case 2:
				builder.setNegativeButton(buttonValue, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dListener.onPressButton(dialogId, buttonKey);
					}
				});
				break;
			default:
				break;
			}
			i++;
		}
		return builder.create();
	}

	/**
	 * Places buttons the same way as createWarningDialog, but the title, message and button labels
	 * are string resource ids; msgid 0 means no message.
	 */
	@SuppressWarnings("deprecation")
	public static Dialog createRidDialog(Context context, final int dialogId, int titleid, int msgid,
			Map<Integer, Integer> buttonMap, final DialogListener dListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleid);
		if (msgid != 0)
			builder.setMessage(msgid);
		Iterator<Integer> iter = buttonMap.keySet().iterator();
		int i = 0;
		while (iter.hasNext()) {
			final int buttonKey = iter.next().intValue();
			// intValue unboxes the label id, so a null map value throws NullPointerException.
			int buttonValue = buttonMap.get(buttonKey).intValue();
			switch (i) {
			case 0:
				builder.setPositiveButton(buttonValue, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dListener.onPressButton(dialogId, buttonKey);
					}
				});
				break;
			case 1:
				builder.setNeutralButton(buttonValue, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dListener.onPressButton(dialogId, buttonKey);
					}
				});
				break;
			case 2:
				builder.setNegativeButton(buttonValue, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dListener.onPressButton(dialogId, buttonKey);
					}
				});
				break;
			default:
				break;
			}
			i++;
		}
		return builder.create();
	}

	/**
	 * The dialog is only built; the caller must call show().
	 */
	public static Dialog createProgressDialog(Context context, String message) {
		@SuppressWarnings("deprecation")
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		return progressDialog;
	}

	public static Dialog createProgressDialog(Context context, String message, int titleId) {
		@SuppressWarnings("deprecation")
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(titleId);
		progressDialog.setMessage(message);
		return progressDialog;
	}
}
