/*
 * Records microphone audio to an AMR file, then encrypts it on stop into a message file and
 * deletes the plain recording. startRecorder creates the recorder on first use and starts a daemon
 * Timer that fires every 100 ms. Each tick posts onRecording to the main thread, which advances
 * the elapsed count, reports formatted time and a 1-6 loudness level, and calls stopRecorder once
 * the maximum length is exceeded. mIsRecording makes a second start or stop a no-op. stopRecorder
 * resets the recorder instead of releasing it, so the next startRecorder reuses the same instance.
 */
package com.Zensavan;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.commons.ECContextParameter;
import com.dornemex.eas.eclite.message.MessageUtils;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaService implements IMediaService {

    /**
     * 录音Recorder
     */
    private MediaRecorder mMediaRecorder;

    /**
     * 是否正在录音
     */
    private AtomicBoolean mIsRecording = new AtomicBoolean(false);

    /**
     * 录音文件
     */
    private File recAudioFile;

    /**
     * A new task and timer are created on every start. Both are cancelled and nulled on stop or
     * when a start fails.
     */
    private TimerTask task = null;
    private Timer timer = null;
    /**
     * Counts 100 ms timer ticks, not milliseconds, so ten ticks make one second.
     */
    private long mMilliSecondCount = 0L;

    /**
     * 加密文件名
     */
    private String mEncryptFileName = null;

    /**
     * 录音最大时长(秒)
     */
    private int mMaxSecond = 60;

    /**
     * UI线程handler
     */
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper()) {
        // Adds nothing to the default handling; the handler is only used to post Runnables onto
        // the main thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 回调
     */
    private ICallback mCallback = null;

    public MediaService() {

    }


    @Override
    public void startRecorder() {
        if (!mIsRecording.get()) {
            // The recorder is created once and kept. If construction fails, it stays null, the
            // setup calls below throw, and the catch block cleans up.
            if (mMediaRecorder == null) {
                try {
                    mMediaRecorder = new MediaRecorder();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.onError(AndroidUtils.s(R.string.cannot_start_media_dev_im));
                    }
                }
            }
            // Timer threads must not touch the recorder's callbacks or UI, so each tick only posts
            // onRecording to the main thread.
            task = new TimerTask() {
                @Override
                public void run() {
                    mMainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onRecording();
                        }
                    });
                }
            };
            // The count is reset before scheduling, so time always starts from zero.
            mMilliSecondCount = 0L;
            timer = new Timer(true);
            // First fire comes after 100 ms, then every 100 ms. The daemon timer thread does not
            // keep the process alive.
            timer.schedule(task, 100, 100);
            // The file name is built from System.nanoTime() to keep it unique, and the file sits
            // under VOICE_PATH.
            recAudioFile = new File(ECContextParameter.VOICE_PATH, System.nanoTime() + ".amr");
            try {

                // MediaRecorder requires this order: audio source, output format, output file,
                // encoder, prepare, start. Setting the encoder before the format raises an
                // IllegalStateException.
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mMediaRecorder.setOutputFile(recAudioFile.getAbsolutePath());// 设置录制文件
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                // The flag is set only after start() succeeds. If setup throws, it stays false and
                // the timer is cancelled.
                mIsRecording.set(true);
            } catch (Exception e) {
                e.printStackTrace();
                task.cancel();
                timer.cancel();
                task = null;
                timer = null;
                if (mCallback != null) {
                    mCallback.onError(AndroidUtils.s(R.string.cannot_start_media_dev_im));
                }
            }
        }
    }

    @Override
    public void stopRecorder() {
        // The flag is cleared first so that onRecording posts still queued on the main thread do
        // nothing.
        if (mIsRecording.get()) {
            mIsRecording.set(false);
            // Blocks the calling thread for 300 ms before reset. When stopRecorder runs from
            // onRecording, that thread is the main thread.
            SystemClock.sleep(300);
            // reset returns the recorder to its idle state for reuse; startRecorder configures it
            // again on the next run.
            mMediaRecorder.reset();
            task.cancel();
            timer.cancel();
            timer.purge();
            task = null;
            timer = null;
            FileInputStream fis = null;
            FileOutputStream fos = null;
            File encryptFile = null;
            try {
                String encryptFileName;
                // The encrypted file's name is mEncryptFileName when it is non-empty, otherwise
                // nanoTime digits. genMsgFileName turns that name into the path used.
                if (TextUtils.isEmpty(mEncryptFileName)) {
                    encryptFileName = "" + System.nanoTime();
                } else {
                    encryptFileName = mEncryptFileName;
                }
                encryptFile = new File(MessageUtils.genMsgFileName(encryptFileName));
                fis = new FileInputStream(recAudioFile);
                fos = new FileOutputStream(encryptFile);
                // Reads the plain recording and writes its encrypted form. The plain file is
                // deleted afterwards whether or not this succeeds.
                MessageUtils.encrypt(fis, fos);
                if (mCallback != null) {
                    mCallback.onMediaFileEncrypt(encryptFile.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mCallback != null) {
                    mCallback.onMediaFileEncryptFail();
                }
            } finally {
                // Each stream is closed in its own try, so a failed close of one still closes the
                // other.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                    fis = null;
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                    }
                    fos = null;
                }
            }
            // The plain recording is deleted here.
            recAudioFile.delete();
        }
    }

    @Override
    public void setEncryptFileName(String filename) {

    }

    @Override
    public void setMaxSecond(int maxSecond) {

    }

    @Override
    public void setCallback(ICallback callback) {

    }

    /**
     * 录音中，保存时间并更新显示
     */
    private void onRecording() {
        if (mIsRecording.get()) {
            // Example: at tick 753, totalSec is 75, the tenths digit is 3, the minute is 1 and sec
            // is 15, giving "01:15:3". The callback receives 15 seconds within the minute and 3
            // tenths.
            mMilliSecondCount++;
            int totalSec = (int) (mMilliSecondCount / 10);
            int second = (int) (mMilliSecondCount % 10);
            final int minute = totalSec / 60;
            final int sec = totalSec % 60;

            try {
                String curTime = String.format(Locale.US, "%1$02d:%2$02d:%3$d",
                        minute, sec, second);
                if (mCallback != null) {
                    mCallback.onRecordTime(curTime, sec, second);
                }
                int curDb;
                int[] audioDb = {1, 1, 1, 1, 1, 1,
                        2, 2, 2, 2, 2,
                        3, 3, 3, 3, 3, 3,
                        4, 4, 4, 4, 4,
                        5, 5, 5, 5,
                        6, 6, 6, 6, 6,};

                // The amplitude is capped at 8192 and scaled onto the 31-entry table. Example:
                // 4096 gives 31*4096/8192 = 15, which maps to level 3. 8192 gives 31, which is
                // clamped to index 30 and maps to level 6.
                int amp = mMediaRecorder.getMaxAmplitude();
                if (amp > 8192) {
                    amp = 8192;
                }
                int Db = audioDb.length * amp / 8192;
                if (Db == audioDb.length) {
                    Db = Db - 1;
                }
                curDb = audioDb[Db];
                if (mCallback != null) {
                    mCallback.onAmplitudeChange(curDb, 6);
                }

                // The comparison is strict: with the default 60 it first stops at tick 610, when
                // totalSec reaches 61.
                if (totalSec > mMaxSecond) {
                    stopRecorder();
                }

            } catch (Exception e) {
                // Any failure during a tick, including a null recorder, stops recording and
                // reports the fixed format error text.
                stopRecorder();
                e.printStackTrace();
                if (mCallback != null) {
                    mCallback.onError("Format string error.");
                }
            }
        }
    }


}
