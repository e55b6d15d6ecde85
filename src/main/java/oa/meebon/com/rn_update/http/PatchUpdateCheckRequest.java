/*
 * Holds an app id, an app version code and a bundle version code for an update check. The values
 * are set and read through plain getters and setters with no validation.
 */
package oa.meebon.com.rn_update.http;

/**
 * 补丁更新检查请求
 */
public class PatchUpdateCheckRequest {


    private String appId;
    private int appVersionCode;
    private int bundleVersionCode;

    public int getBundleVersionCode() {
        return bundleVersionCode;
    }

    public void setBundleVersionCode(int bundleVersionCode) {
        this.bundleVersionCode = bundleVersionCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }
}
