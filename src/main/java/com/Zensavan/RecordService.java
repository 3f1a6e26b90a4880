/*
 * Lazily created singleton that records microphone audio to AMR-NB files and reports to registered
 * clients. A caller first picks the output file with createRecordAudioFile, then startRecorder
 * builds a fresh MediaRecorder and a 100 ms timer whose ticks run onRecording on the main thread.
 * stopRecorder ends the timer and recorder and sends ON_RECORD_STOP with path, length, format,
 * size and an overtime flag, while setup failures reach clients as ON_ERROR instead. Both methods
 * are synchronized, since timer ticks call stopRecorder on the main thread while callers may start
 * or stop from other threads.
 */
package com.Zensavan;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.commons.ECContextParameter;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RecordService extends BaseService<IRecordService.ICallback, RecordService.UpdateType> implements IRecordService {
	/**
	 * ON_SUCCESS has no case in notifyClient, so sending it reaches no client.
	 */
	public enum UpdateType {
		ON_ERROR,
		ON_RECORD_STOP,
		ON_SUCCESS
	}
    private static volatile RecordService mInstance = null;

    private File mRecordAudioFile;
    private String mLocalId;
    private MediaRecorder mMediaRecorder;
	private int mMaxSecond = 60;
    private TimerTask mTimTask = null;
    private Timer timer = null;
    /**
     * Counts 100 ms timer ticks, not milliseconds: 25 ticks are 2.5 seconds.
     */
    private long mMilliSecondCount = 0;
	public boolean isRecording = false;
	private long mStartRecordeMilliSecond = 0;
	private Handler mMainThreadHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

    public static RecordService getInstance() {
        if (mInstance == null) {
            synchronized (RecordService.class) {
                if (mInstance == null) {
                    mInstance = new RecordService();
                }
            }
        }

        return mInstance;
    }

	/*	@param1 文件名 不带后缀
      * */
	public File createRecordAudioFile(String fileName) {
		// An empty or null name falls back to System.nanoTime(), giving a name such as
		// 123456789.amr under ECContextParameter.VOICE_PATH.
		if (TextUtils.isEmpty(fileName)) {
			mRecordAudioFile = new File(ECContextParameter.VOICE_PATH, System.nanoTime() + ".amr");
		}
		else {
			mRecordAudioFile = new File(ECContextParameter.VOICE_PATH, fileName + ".amr");
		}
		
		return mRecordAudioFile;
	}

	public synchronized void startRecorder(long milliSecond) {
		mStartRecordeMilliSecond = milliSecond;
		mMilliSecondCount = 0;
		isRecording = true;

		// Any earlier recorder is reset, released and dropped before a new one is built.
		if (mMediaRecorder != null) {
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		try {
			mMediaRecorder = new MediaRecorder();
		} catch (Exception e) {
			e.printStackTrace();
			isRecording = false;
			notifyAllClients(UpdateType.ON_ERROR, IRecordService.ErrorType.RECORD_ERROR, AndroidUtils.s(R.string.cannot_start_media_dev_im), true);
			return;
		}

		// The Timer runs on its own daemon thread, and each tick is posted through
		// mMainThreadHandler so that onRecording and the recorder reads happen on the main looper.
		mTimTask = new TimerTask() {
			public void run() {
				mMainThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						onRecording();
					}
				});
			}
		};
		timer = new Timer(true);
		try {
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

			// Needs mRecordAudioFile from createRecordAudioFile. With none, the exception lands in
			// the catch below and is reported as PERMISSION_ERROR, like any other setup failure.
			mMediaRecorder.setOutputFile(mRecordAudioFile.getAbsolutePath());
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			mMediaRecorder.prepare();
			mMediaRecorder.start();

			timer.schedule(mTimTask, 100, 100);
		} catch (Exception e) {
			e.printStackTrace();
			isRecording = false;
			notifyAllClients(UpdateType.ON_ERROR, IRecordService.ErrorType.PERMISSION_ERROR, AndroidUtils.s(R.string.record_setting_failed_im), true);
		}
	}
	
    public synchronized void stopRecorder(boolean bOvertime, long milliSecond) {
		isRecording = false;
		
    	if (mTimTask != null) {
    		mTimTask.cancel();
    		mTimTask = null;
    	}
    	
    	if (timer != null) {
    		timer.cancel();
    		timer.purge();
    		timer = null;
    	}	
    	
        // Only a live recorder produces ON_RECORD_STOP; stopping when none exists notifies nobody.
        if (mMediaRecorder != null) {
	        mMediaRecorder.reset();
	        mMediaRecorder = null;
	        
	        // Length is whole seconds by integer division: a start of 1,000 ms and a stop of
	        // 66,400 ms report 65. The boxed Long and Boolean values match the casts in
	        // notifyClient.
	        notifyAllClients(UpdateType.ON_RECORD_STOP, mRecordAudioFile.getPath(), (milliSecond - mStartRecordeMilliSecond) / 1000, "amr", mRecordAudioFile.length(), bOvertime);
        }
    }

	public void setMaxSecond(int maxSecond) {
		mMaxSecond = maxSecond;
	}
	
	public void setCallback(ICallback callback) {
	}
	
	private void onRecording() {
		if (mMediaRecorder != null) {
			mMilliSecondCount++;
			
			// With mMaxSecond at 60, tick 600 gives sec 60 and triggers an overtime stop about one
			// minute after start.
			int sec = (int) (mMilliSecondCount / 10);
			int milSec = (int) (mMilliSecondCount % 10);
			int min = sec / 60;
			int second = sec % 60;

			try {
                final int[] ampSize = new int[] {1,1,1,1,1,1, 2,2, 2,2,2, 3,3,3 ,3 ,3 ,3 , 4,4,4,4,4 ,5 ,5 , 5,5  ,6 ,6 ,6 ,6 , 6};
                int maxAmplitude = mMediaRecorder.getMaxAmplitude();
                if (maxAmplitude > 8 * 1024) {
                    maxAmplitude = 8 * 1024;
                }
                // ampSize has 31 entries. An amplitude of 4096 gives 31*4096/8192 = 15, and the
                // 8192 cap gives 31, pulled back to 30 so it stays a valid index.
                int vuSize = ampSize.length * maxAmplitude / (8 * 1024);
                if (vuSize == ampSize.length) {
                    vuSize -= 1;
                }

            	if (sec >= mMaxSecond) {
            		stopRecorder(true, System.currentTimeMillis());
            	}
			}
			catch (Exception e) {
                // Any failure while reading the recorder ends the recording as a normal,
                // non-overtime stop.
                stopRecorder(false, System.currentTimeMillis());
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void notifyClient(ICallback iCallback, UpdateType updateType, Object... args) {
		switch (updateType) {
			case ON_ERROR:
				iCallback.onError((ErrorType) args[0], (String) args[1], (boolean) args[2]);
				break;
			case ON_RECORD_STOP:
				iCallback.onRecordStop((String) args[0], (Long) args[1], (String) args[2], (Long) args[3], (boolean) args[4]);
				break;

		}
	}

	@Override
	protected void handleMsg(Message message) {

	}

}
