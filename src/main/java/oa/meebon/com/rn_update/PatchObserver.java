package oa.meebon.com.rn_update;

/**
 * 补丁进度监听，由调用方实现
 */
public interface PatchObserver {

    /**
     * @param type     执行类型
     * @param code     进度编号
     * @param progress 进度，0 到 1
     * @param message  进度信息
     */
    void onProgress(int type, int code, float progress, String message);
}
