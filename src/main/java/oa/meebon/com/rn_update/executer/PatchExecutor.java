package oa.meebon.com.rn_update.executer;

import oa.meebon.com.rn_update.http.PatchUpdateCheckResponse;

public interface PatchExecutor {

    /**
     * run execute task
     *
     */
    void execute();

    /**
     * cancel current excute task
     */
    void cancel();

    /**
     * get Patch update info
     */
    PatchUpdateCheckResponse.PatchUpdateInfo getPatchUpdateInfo();
}
