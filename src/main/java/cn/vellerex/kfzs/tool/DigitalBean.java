package cn.vellerex.kfzs.tool;

/**
 * 服务器接口使用的数字常量
 */
public class DigitalBean {
	/** 本产品的类型，服务器地址中的 PRODUCTTYPE=4 */
	public static final String FOUR = "4";
}
