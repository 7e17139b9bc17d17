/*
 * One row of scan output. It is either a text row built from a message and a display type, or an
 * app row built from a package name, an app name and a ScanResultActivity warning type. Equality
 * and hashing use the package name, so app rows for the same package match while text rows fall
 * back to identity.
 */
package cn.vellerex.kfzs.tool;

import cn.vellerex.kfzs.activity.ScanResultActivity;

import java.io.Serializable;

public class ScanResult implements Serializable {

    public static final long    serialVersionUID      = -3453563549705025316L;

    public static final int     TYPE_PUTONG           = 0;

    public static final int     TYPE_TEXT             = 1;
    
    public static final int     TYPE_VIEW             = 2;

    public String               msg;

    public String               packageName;

    public String               name;

    public int                  type                  = TYPE_PUTONG;

    public ScanResultActivity.WarningType warningType;

    public ScanResult(String msg, int type){
        this.type = type;
        this.msg = msg;
    }

    public ScanResult(String packageName, String name, ScanResultActivity.WarningType warningType){
        this.packageName = packageName;
        this.name = name;
        this.warningType = warningType;
    }

    @Override
    public boolean equals(Object o) {
        // Returns true when the other row's package name is non-null and equal to this one's.
        // Otherwise identity decides, so two text rows with the same msg are still different.
        if(o instanceof ScanResult){
            ScanResult sr = (ScanResult) o;
            // 文本类型的结果没有包名
            if(sr.packageName != null && sr.packageName.equals(this.packageName)){
                return true;
            }

        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : super.hashCode();
    }
}
