/*
 * Records microphone audio in two separate ways. A MediaRecorder writes AMR-NB to a named file and
 * supports pause, resume and a peak reading. An AudioRecord captures PCM on a background thread
 * into memory: startRecord builds it and starts RecordTask, and stopRecord clears the recording
 * flag so the loop ends, after which getRawData returns the bytes. RecordTask reports to the
 * constructor's Handler with what 7 when recording does not start or throws, and what 8 after the
 * loop returns. amplitudeEma is written by the loop on each read and read through getAmplitudeEMA.
 */
package com.almetix.iapppdf.company.annotations;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class RecordSound {
	private MediaRecorder mediaRecorder = null;
	private double amplitudeEma = 0.0;
	private static final double emaAlpha = 0.6;
	private Handler handler;

	// AudioRecord
	public static int sampleRateInHz = 22050;
	/**
	 * Stereo and 16 bits match channelConfig and audioFormat used for the PCM capture.
	 */
	public static int channels = 2;
	public static int bitSample = 16;
	private static String outputFileName = "";
	private AudioRecord audioRecord;
	// 音频获取源
	private int audioSource = MediaRecorder.AudioSource.MIC;
	// 设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
	private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
	// 音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	// 缓冲区字节大小
	private int bufferSize = 0;
	private static String tempPath = "";
	/**
	 * Set true by RecordTask once capture starts, set false by stopRecord; it is the loop's exit
	 * condition.
	 */
	private boolean recording = false;
	private byte[] rawData = null;

	public RecordSound(Handler handler) {
		this.handler = handler;
	}

	/**
	 * The recorder is reconfigured on every call. Failures from prepare or start are printed,
	 * and the recorder is released.
	 */
	public void start(String name) {
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
		}
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mediaRecorder.setOutputFile(name);
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
			Log.d("bb","startstart");
			amplitudeEma = 0.0;
		} catch (IllegalStateException e) {
			System.out.print(e.getMessage());
			mediaRecorder.release();
			mediaRecorder = null;
		} catch (IOException e) {
			System.out.print(e.getMessage());
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	public void stop() {
		if (mediaRecorder != null) {
			Log.d("bb","start stop");
			// Releasing and nulling lets the next start(String) build a fresh recorder.
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * Before Android 7.0 MediaRecorder cannot pause, so pause stops the recording there.
	 */
	public void pause() {
		if (mediaRecorder != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mediaRecorder.pause();
			} else {
				mediaRecorder.stop();
			}
		}
	}

	/**
	 * Resumes after pause(): on Android 7.0 and later through resume, otherwise by calling start
	 * on the same recorder; does nothing once stop has released it.
	 */
	public void start() {
		if (mediaRecorder != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mediaRecorder.resume();
			} else {
				mediaRecorder.start();
			}
		}
	}

	public double getAmplitude() {
		if (mediaRecorder != null) {
			// Peak value scaled by 2700.0, e.g. a peak of 27000 gives 10.0; zero when no recorder
			// exists.
			return (mediaRecorder.getMaxAmplitude() / 2700.0);
		} else {
			return 0;
		}

	}

	public double getAmplitudeEMA() {
		return amplitudeEma;
	}

	public void startRecord(String fileName) {
		amplitudeEma = 0.0;
		outputFileName = fileName;
		initAudioRecord();
		// The thread starts only if a recorder object was built; start failures inside it become
		// message 7.
		if (audioRecord != null) {
			new Thread(new RecordTask()).start();
		}
	}

	public void stopRecord() {
		if (audioRecord != null) {
			recording = false;
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		}
	}

	public byte[] getRawData() {
		return rawData;
	}

	private void initAudioRecord() {
		bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig,
				audioFormat);
		audioRecord = new AudioRecord(audioSource, sampleRateInHz,
				channelConfig, audioFormat, bufferSize);
	}

	class RecordTask implements Runnable {
		@Override
		public void run() {
			try {
				// 开始录音
				audioRecord.startRecording();
				// A recorder still in the stopped state after startRecording counts as a failed
				// start.
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
					Log.d("bb","this is not recording");
					Message msg = new Message();
					msg.what = 7;
					handler.sendMessage(msg);
				} else {
					recording = true;
					// 录制并保存录制数据
					recordAudioLoop();
					Log.d("bb","record over");
					Message msg = new Message();
					msg.what = 8;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = 7;
				handler.sendMessage(msg);
			}
		}
	}

	private void recordAudioLoop() {
		byte[] audiodata = new byte[bufferSize];
		// rawData stays null for the whole capture and is filled only after the loop ends.
		rawData = null;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream(4 * 1024);
			while (recording) {
				int readsize = audioRecord.read(audiodata, 0, bufferSize);
				int v = 0;
				// Squares of every byte in the buffer are summed, divided by readsize and by 344,
				// then halved: v = 68800 with readsize 100 gives 2, shifted to 1.
				for (int i = 0; i < audiodata.length; i++) {
					v += audiodata[i] * audiodata[i];
				}
				amplitudeEma = Math.abs((int) ((float) v / (float) readsize / (float) 344)) >> 1;
				// An invalid-operation read returns a negative count, so that chunk is not
				// written.
				if (AudioRecord.ERROR_INVALID_OPERATION != readsize) {
					bout.write(audiodata, 0, readsize);
				}
			}
			bout.close();
			rawData = bout.toByteArray();
			Log.d("bb","record end ");
			if(rawData!=null){
				Log.d("bb","rawData : "+rawData);
			}
		} catch (IOException e) {
			Log.e("bb",e.toString());
		}
	}
}
