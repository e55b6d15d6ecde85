/*
 * Request body for log uploads, adding a patch status to the base request.
 */
package oa.meebon.com.rn_update.http;

import oa.meebon.com.rn_update.PatchStatus;

public class LogUploadRequest extends BaseRequest {

    private PatchStatus status;

    public void setStatus(PatchStatus status) {
        this.status = status;
    }
}
