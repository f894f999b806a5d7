/*
 * Callback that receives the crash log file once crash data has been saved.
 */
package com.quarito.app.exception.crash;

import java.io.File;

public interface CrashListener {
    /**
     * 保存奔溃数据后的回调接口。
     * @param crashFile 	奔溃日志文件
     *
     */
    public void afterSaveCrash(File crashFile);
}
