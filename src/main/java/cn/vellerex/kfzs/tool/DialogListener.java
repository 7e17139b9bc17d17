/*
 * Callback that receives a dialog's id and the map key of the pressed button.
 */
package cn.vellerex.kfzs.tool;

public interface DialogListener {
	public void onPressButton(int dialogId, int buttonKey);
}
