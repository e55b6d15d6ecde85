/*
 * Downloads a patch archive into the app's patch directory and passes the saved file to a
 * subclass's patch step, reporting progress to an optional observer. execute starts downloadPatch,
 * and the download listener forwards start, progress and completion to the observer. On a
 * successful download the listener calls the abstract patch method. Subclasses supply the download
 * URL and the patch step. Failures are reported through PatchLogManager as download or unzip
 * failures instead of being rethrown, and cancel stops the shared Downloader.
 */
package oa.meebon.com.rn_update.executer;

import android.content.Context;
import android.util.Log;

import com.elnonor.http.download.DownloadListener;
import com.elnonor.http.download.Downloader;

import java.io.File;

import oa.meebon.com.rn_update.PatchLogManager;
import oa.meebon.com.rn_update.PatchObserver;
import oa.meebon.com.rn_update.PatchResource;
import oa.meebon.com.rn_update.PatchStatus;
import oa.meebon.com.rn_update.http.PatchUpdateCheckResponse;

public abstract class AbsPatchExecuter implements PatchExecutor {

    Context              context;
    PatchObserver        observer;
    Downloader           downloader;
    String               downloadUrl;
    PatchUpdateCheckResponse.PatchUpdateInfo updateInfo;

    /**
     * Passed as the second argument of every observer progress call made by this class.
     */
    int progressCode;

    protected AbsPatchExecuter(Context context, PatchUpdateCheckResponse.PatchUpdateInfo updateInfo) {
        this.context = context;
        this.updateInfo = updateInfo;
        // updateInfo is assigned first because a subclass's getDownloadUrl may read it, as
        // InitPatchExecuter does. This call runs before the subclass constructor body.
        this.downloadUrl = getDownloadUrl();
        this.downloader = new Downloader();
    }


    public void setObserver(PatchObserver observer) {
        this.observer = observer;
    }

    @Override
    public void execute() {
        // Exceptions thrown while starting the download are reported as DOWNLOAD_FAILED instead of
        // reaching the caller.
        try {
            downloadPatch();
        } catch (Exception e) {
            e.printStackTrace();
            PatchLogManager.uploadPatchException(PatchStatus.DOWNLOAD_FAILED);
        }
    }

    /**
     * download patch file，then invoke the {@link #patch(File)} method;
     */
    protected void downloadPatch() {
        // create patch local file
        String uri = getDownloadUrl();
        Log.d("PatchSDK", "download file url: " + uri);
        // The name is fixed, so each download is saved to the same path in the patch directory.
        String fileName = "xiaokebao.zip";
        final String fileSavePath = PatchResource.getPatchDownloadDir(context) + File.separator + fileName;

        Log.d("PatchSDK", "download file url: " + uri);
        Log.d("PatchSDK", "download file name: " + fileName);
        Log.d("PatchSDK", "download file save path: " + fileSavePath);

        downloader.download(uri, fileSavePath, new DownloadListener() {
            @Override
            public void onStart() {
                Log.d("PatchSDK", "download start");
                if (observer != null) {
                    observer.onProgress(1, progressCode, 0f, "开始下载补丁包...");
                }
            }

            @Override
            public void onProgress(long downloaded, long total) {
                // Fraction of bytes received. For example, 512 of 2048 gives 0.25, which the
                // message shows as 25.0.
                float progress = (float) downloaded / total;
                if (observer != null) {
                    observer.onProgress(1, progressCode, progress, "正在下载补丁包，当前进度：" + progress * 100);
                }
            }

            @Override
            public void onSuccess(File file) {
                Log.d("PatchSDK", "download onSuccess");
                if (observer != null) {
                    observer.onProgress(1, progressCode, 1f, "补丁包下载完毕");
                }
                // A null file counts as a download failure, so patch is not called with null.
                if (file == null) {
                    PatchLogManager.uploadPatchException(PatchStatus.DOWNLOAD_FAILED);
                } else {
                    try {
                        patch(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        PatchLogManager.uploadPatchException(PatchStatus.UNZIP_FAILED);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("PatchSDK", "download failure" + code + "==" + msg);
                PatchLogManager.uploadPatchException(PatchStatus.DOWNLOAD_FAILED);
            }
        });
    }

    @Override
    public void cancel() {
        downloader.cancel();
    }

    public abstract void patch(File patchFile) throws Exception;

    public abstract String getDownloadUrl();

    @Override
    public PatchUpdateCheckResponse.PatchUpdateInfo getPatchUpdateInfo() {
        return updateInfo;
    }
}
