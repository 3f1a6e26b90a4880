/*
 * Contract for voice playback, with the start and end update types and a completion callback
 * usable as a BaseService client.
 */
package com.Zensavan;

public interface IPlayVoiceService extends IService {

    /**
     * UI所需的更新类型
     */
    public enum UpdateType {
        /**
         * 播放开始
         */
        PLAY_START,
        /**
         * 播放结束
         */
        PLAY_END,
    }

    public interface ICallback extends BaseService.IBaseCallback{

        /**
         * 播放语音结束通知
         */
        void onCompletion();

    }
}
