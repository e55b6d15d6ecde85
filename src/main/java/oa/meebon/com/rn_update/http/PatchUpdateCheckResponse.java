/*
 * Parsed answer to the patch update check: a data object whose bundleUrl says where the patch zip
 * is downloaded from.
 */
package oa.meebon.com.rn_update.http;

/**
 * 补丁更新检查响应
 */
public class PatchUpdateCheckResponse {

    private PatchUpdateInfo data;

    public PatchUpdateInfo getData() {
        return data;
    }

    /**
     * 补丁信息
     */
    public static class PatchUpdateInfo {

        private String bundleUrl;

        public String getBundleUrl() {
            return bundleUrl;
        }
    }
}
