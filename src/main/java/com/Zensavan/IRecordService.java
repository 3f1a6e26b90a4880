package com.Zensavan;

import java.io.File;

/**
 * Recording service whose stop callback can carry the uploaded file's server id and timestamp. A
 * cancel skips the upload.
 */
public interface IRecordService extends IService {

    /**
     * 开始录音
     */
    public void startRecorder(long recordTime);


    /**
     * 结束录音
     *
     * @param isCancle 是否为取消(取消则不回调文件上传)
     * @param recordTime 录音时长间隔
     */
    public void stopRecorder(boolean isCancle, final long recordTime);



    /**
     * Passed to onError together with isRecording, so the UI can tell whether recording was still
     * in progress.
     */
    public enum ErrorType {
        /**
         * 权限异常
         */
        PERMISSION_ERROR,
        /**
         * 录音失败，读取超时等
         */
        RECORD_ERROR,
        /**
         * 其他异常
         */
        OTHER_ERROR,
    }

    public interface ICallback extends BaseService.IBaseCallback {


        /**
         * 音量大小回调
         *
         * @param amplitudeIndex
         */
        public void onAmplitudeChange(int amplitudeIndex, int maxAmplitudeIndex);

        /**
         * 时间及进度回调
         *
         * @param timeFormat 录制音频的时长格式化字符串 分秒毫秒
         * @param sec  录制音频的时长 秒
         * @param msec 录制音频的时长 毫秒
         */
        void onRecordTime(String timeFormat, int sec, int msec);

        /**
         * 录音停止回调
         *
         * @param audioPath                 录制音频文件路径
         * @param recorderTime              录制音频的时长
         * @param audioMsgServerId          录制音频上传服务器后的id(若没有上传则为空)
         * @param audioMsgServerTimeStamp   录制音频上传服务器的时间(若没有上传则为空)
         * @param isCancle                  是否取消
         */
        void onRecordStop(String audioPath, long recorderTime, String audioMsgServerId, long audioMsgServerTimeStamp, boolean isCancle);


        /**
         * 错误信息回调
         *
         * @param errorType 错误类型
         * @param msg       错误信息
         * @param isRecording 是否正在录音(是否需要处理某些UI等操作)
         */
        public void onError(ErrorType errorType, String msg, boolean isRecording);
    }


    /**
     * 创建录音存储的文件
     * @param audioType 音频类型，amr、wav
     * @return
     */
    public File createRecordAudioFile(String audioType);

    /**
     * Only the callback set here receives time, level, stop and error events.
     */
    public void setCallback(ICallback callback);


    /**
     * 设置录音最大时长(秒)
     *
     * @param maxSecond
     */
    public void setMaxSecond(int maxSecond);
}
