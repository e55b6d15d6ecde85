/*
 * Handles a full bundle patch. It downloads from the update info's bundle URL and unzips the
 * archive into the same directory the archive was saved to. The unzip runs through
 * ArchiverManager, whose listener logs progress and reports SUCCESS or UNZIP_FAILED to
 * PatchLogManager.
 */
package oa.meebon.com.rn_update.executer;

import android.content.Context;
import android.util.Log;

import com.elnonor.archiver.ArchiverListener;
import com.elnonor.archiver.ArchiverManager;

import java.io.File;

import oa.meebon.com.rn_update.PatchLogManager;
import oa.meebon.com.rn_update.PatchResource;
import oa.meebon.com.rn_update.PatchStatus;
import oa.meebon.com.rn_update.http.PatchUpdateCheckResponse;

public class InitPatchExecuter extends AbsPatchExecuter {


    public InitPatchExecuter(Context context, PatchUpdateCheckResponse.PatchUpdateInfo updateInfo) {
        super(context, updateInfo);
    }

    @Override
    public void patch(File patchFile) throws Exception {

        // unzip patch file to target file path
        String patchDelivery = PatchResource.getPatchDownloadDir(context) + File.separator;

        Log.d("PatchSDK", "解压指定文件：" + patchFile.getPath()
                + " 文件是否存在：" + patchFile.exists() + "    解压存储文件:" +patchDelivery);
        new ArchiverManager().unzip(patchFile.getPath(), patchDelivery, new ArchiverListener() {
            @Override
            public void onStart() {
                Log.d("PatchSDK", " init unzip start ");
            }

            @Override
            public void onProgress(long progress, long total) {
                // Logged as a fraction; for example, 300 of 1200 prints 0.25.
                Log.d("PatchSDK", " unzip process " + ((float) progress / total));
            }

            @Override
            public void onSuccess(File file) {
                // Exceptions raised while logging success are swallowed, so this callback does not
                // throw.
                try {
                    Log.d("PatchSDK", "init unzip success+"+file.getPath());
                    PatchLogManager.uploadPatchException(PatchStatus.SUCCESS);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Exception e) {
                PatchLogManager.uploadPatchException(PatchStatus.UNZIP_FAILED);
            }
        });
    }

    @Override
    public String getDownloadUrl() {
        // Called from the base constructor, which relies on updateInfo having been assigned there
        // first.
        return updateInfo.getBundleUrl();
    }
}
