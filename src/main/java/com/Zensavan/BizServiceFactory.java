/*
 * Central place to obtain the voice and file services. The media recorder and upload/download
 * services are created fresh on every call. The record and play-voice services come from their
 * classes' getInstance methods.
 */
package com.Zensavan;

/**
 * BizService Factory
 * <p>
 * 每添加一个 BizService 都要在这里添加一个静态方法
 */
public class BizServiceFactory {

    /**
     * 获取录音的媒体服务
     *
     * @return
     */
    public static IMediaService getMediaRecorderService() {
        return new MediaService();
    }

    /**
     * 得到语音服务
     *
     * @return
     */
    public static IRecordService getRecordService() {
        return RecordService.getInstance();
    }

    /**
     * 获取播放语音服务
     * @return
     */
    public static PlayVoiceService getPlayVoiceService() {
        return PlayVoiceService.getInstance();
    }


    /**
     * 获取文件上传下载服务
     * @return
     */
    public static UploadAndDownloadService getUploadAndDownloadService(){
        // Each call returns a separate instance, so clients registered on one instance get no
        // callbacks from another.
        return new UploadAndDownloadService();
    }



}
