/*
 * Mutable holder that pairs a request type code, the listener called back with the result, and
 * untyped parameters. The constructor sets all three, and each field has a plain getter and
 * setter.
 */
package cn.vellerex.kfzs.tool;

/**
 * @description 接口请求体类
 */
public class Request {
	
	/** 请求的类型 */
	private int requestType ;
	/** 数据接受回调监听 */
	private ReceiveDataListener receiveListener;
	/** 请求参数 */
	private Object params ;
	
	/**
	 * No argument is checked, so a null listener or null params is stored as given.
	 */
	public Request(int requestType, ReceiveDataListener receiveListener, Object params) {
		this.requestType = requestType;
		this.receiveListener = receiveListener;
		this.params = params;
	}
	
	public int getRequestType() {
		return requestType;
	}
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}
	public ReceiveDataListener getReceiveListener() {
		return receiveListener;
	}
	public void setReceiveListener(ReceiveDataListener receiveListener) {
		this.receiveListener = receiveListener;
	}
	public Object getParams() {
		return params;
	}
	public void setParams(Object params) {
		this.params = params;
	}
}
