/*
 * Gives the folder where patch packages are downloaded and unpacked: the app's files dir plus
 * patch.
 */
package oa.meebon.com.rn_update;

import android.content.Context;

import java.io.File;

/**
 * 补丁资源路径
 */
public class PatchResource {

    /**
     * 补丁包下载和解压的目录，位于应用自己的 files 目录中
     */
    public static String getPatchDownloadDir(Context context) {
        return context.getFilesDir().getPath() + File.separator + "patch";
    }
}
