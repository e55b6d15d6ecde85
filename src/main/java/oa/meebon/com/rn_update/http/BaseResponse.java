package oa.meebon.com.rn_update.http;

/**
 * 响应基类
 */
public class BaseResponse {
}
