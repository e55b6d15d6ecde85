package oa.meebon.com.rn_update.http;

public class LogUploadRequest extends BaseRequest {
}
