/*
 * Serializable record of one app's name, directory, version, package name and permission list,
 * held in public fields.
 */
package cn.vellerex.kfzs.tool;

import java.io.Serializable;

public class ScanResultDetail implements Serializable {
    private static final long serialVersionUID = 1024891114313431939L;
    public String name;
    public String dir;
    public String version;
    public String packageName;
    public String[] permissionList;
}
