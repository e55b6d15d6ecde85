/*
 * The three outcomes a patch run reports in its uploaded log.
 */
package oa.meebon.com.rn_update;

/**
 * 补丁执行结果
 */
public enum PatchStatus {
    SUCCESS, DOWNLOAD_FAILED, UNZIP_FAILED
}
