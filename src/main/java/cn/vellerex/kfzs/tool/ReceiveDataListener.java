/*
 * Callback that receives a result as an untyped object.
 */
package cn.vellerex.kfzs.tool;

/**
 * 接收数据的回调
 */
public interface ReceiveDataListener {
	public void response(Object obj);
}
