package oa.meebon.com.rn_update.http;

/**
 * 请求基类
 */
public class BaseRequest {
}
