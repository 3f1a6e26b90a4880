/*
 * Lazily created singleton that owns one MediaPlayer for all voice playback and forwards the end
 * of playback to registered callbacks. play, pause and stop all act on that same player, so
 * starting a new file cuts off the previous one; the file path given to pause and stop plays no
 * part. Completion reaches clients as PLAY_END through notifyAllClients, which notifyClient turns
 * into onCompletion.
 */
package com.Zensavan;

import android.media.MediaPlayer;
import android.os.Message;

import java.io.IOException;

public class PlayVoiceService extends BaseService<IPlayVoiceService.ICallback, IPlayVoiceService.UpdateType> implements IPlayVoiceService {
	
	/**
	 * volatile so the double-checked lock in getInstance never hands out a partly built instance.
	 */
	private static volatile  PlayVoiceService mInstance = null;
	
	public static PlayVoiceService getInstance() {
		if (mInstance == null) {
			synchronized (PlayVoiceService.class) {
				if (mInstance == null) {
					mInstance = new PlayVoiceService();
				}
			}
		}
		
		return mInstance;
	}
	
	private MediaPlayer mMediaPlayer;
	private PlayVoiceService() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				notifyAllClients(UpdateType.PLAY_END);
			}
		});


		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false tells MediaPlayer the error is unhandled, so it calls the
				// completion listener and clients still get PLAY_END.
				return false;
			}
		});

		mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
	}

	/**
	 * filePath 文件在本地的地址
	 * true 成功 false 失败
	 * */
	public boolean play(String filePath) {
		try {
			// reset returns the player to idle from any state, which setDataSource requires.
			// prepare is synchronous, and only IOException turns into false.
			mMediaPlayer.reset();

			mMediaPlayer.setDataSource(filePath);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			
			return true;

		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * filePath 文件在本地的地址
	 * */
	public void stop(String filePath) {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
	}

	public void pause(String filePath) {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	@Override
	protected void notifyClient(ICallback iCallback, UpdateType updateType, Object... args) {
		switch (updateType) {
			case PLAY_END:
				iCallback.onCompletion();
				break;
		}
	}

	@Override
	protected void handleMsg(Message message) {

	}
}
