package com.Zensavan;

/**
 * Records audio to a local file, then produces an encrypted copy of it. Progress, level and
 * results are delivered through ICallback.
 */
public interface IMediaService extends IService {

    /**
     * 开始录音
     */
    public void startRecorder();

    /**
     * 结束录音
     */
    public void stopRecorder();

    /**
     * 设置本地加密文件名
     *
     * @param filename
     */
    public void setEncryptFileName(String filename);

    /**
     * 设置录音最大时长(秒)
     *
     * @param maxSecond
     */
    public void setMaxSecond(int maxSecond);

    public void setCallback(ICallback callback);

    /**
     * MediaService sends these on the main thread. It reports amplitude levels from 1 to 6, with 6
     * as the maximum.
     */
    public static interface ICallback {

        /**
         * 音频录制时长回调
         *
         * @param timeFormat 返回的时长格式化字符串，时分秒
         * @param sec        秒数
         * @param msec       毫秒数
         */
        void onRecordTime(String timeFormat, int sec, int msec);

        /**
         * 音量大小回调
         *
         * @param amplitudeIndex
         */
        public void onAmplitudeChange(int amplitudeIndex, int maxAmplitudeIndex);

        /**
         * 加密文件回调
         *
         * @param audioPath 加密后的文件路径
         */
        public void onMediaFileEncrypt(String audioPath);

        /**
         * 加密失败回调
         */
        public void onMediaFileEncryptFail();

        /**
         * 错误信息回调
         *
         * @param msg
         */
        public void onError(String msg);

    }
}
