package cn.vellerex.kfzs.tool;

import java.io.Serializable;

public class BlackListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id;
	public int server_id;
	public String package_name;
	public String level;
	public String infor;

	public BlackListBean() {
		super();
	}

	public BlackListBean(String package_name, String level, String infor) {
		super();
		this.package_name = package_name;
		this.level = level;
		this.infor = infor;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the package_name
	 */
	public String getPackage_name() {
		return package_name;
	}

	/**
	 * @param package_name
	 *            the package_name to set
	 */
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	/**
	 * @return the level
	 */
	public String getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * @return the infor
	 */
	public String getInfor() {
		return infor;
	}

	/**
	 * @param infor
	 *            the infor to set
	 */
	public void setInfor(String infor) {
		this.infor = infor;
	}

	/**
	 * @return the server_id
	 */
	public int getServer_id() {
		return server_id;
	}

	/**
	 * @param server_id
	 *            the server_id to set
	 */
	public void setServer_id(int server_id) {
		this.server_id = server_id;
	}

}
