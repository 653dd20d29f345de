/*
 * Records one voice clip from the microphone as AMR into record.amr in the audio directory, and
 * plays it back. The single instance owns at most one MediaRecorder and one MediaPlayer. Its
 * methods synchronize on that instance, so calls from different threads take turns. Starting a
 * recording stops playback first, and each new playback replaces the previous player.
 */
package com.lanveria.entity.record;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.lanveria.made.AppActivity;

import java.io.File;

/**
 * 录音与回放，录音文件保存在音频目录下的record.amr
 */
public class EventRecorder {

	private static final String TAG = "EventRecorder";
	private static final String RECORD_FILE = "record.amr";

	private static EventRecorder instance;

	private MediaRecorder recorder;
	private MediaPlayer player;
	/**
	 * True only from a successful recorder.start() until stopRecord, which lets startRecord ignore
	 * repeated calls.
	 */
	private boolean recording = false;

	public static EventRecorder getInstance() {
		if (instance == null) {
			instance = new EventRecorder();
		}
		return instance;
	}

	private String getRecordPath() {
		if (AppActivity.mActivity == null || AppActivity.mActivity.getAudioPath() == null) {
			return null;
		}
		return AppActivity.mActivity.getAudioPath() + RECORD_FILE;
	}

	/**
	 * 开始录音，正在录音时不做处理
	 */
	public synchronized void startRecord() {
		if (recording) {
			return;
		}
		String path = getRecordPath();
		if (path == null) {
			Log.w(TAG, "no audio path");
			return;
		}
		// Playback is stopped before a new recording overwrites the same file.
		stopPlayBack();
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		recorder = new MediaRecorder();
		try {
			// The setters follow the order MediaRecorder requires: source, format, encoder and
			// file, then prepare and start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			recording = true;
		} catch (Exception e) {
			e.printStackTrace();
			// A failed set-up releases the recorder and leaves recording false, so the next
			// startRecord tries again.
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * 停止录音
	 */
	public synchronized void stopRecord() {
		if (!recording || recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (Exception e) {
			// 录音时间过短时stop会失败，文件不可用
			e.printStackTrace();
			String path = getRecordPath();
			if (path != null) {
				new File(path).delete();
			}
		}
		// The recorder is released and the state cleared even when stop failed, so a new recording
		// can start.
		recorder.release();
		recorder = null;
		recording = false;
	}

	/**
	 * 播放录音
	 */
	public synchronized void playBack() {
		stopPlayBack();
		String path = getRecordPath();
		// Only an existing file is played; after a failed stop the file has been deleted.
		if (path == null || !new File(path).isFile()) {
			Log.w(TAG, "no record to play");
			return;
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Runs when the clip ends and releases the player.
					stopPlayBack();
				}
			});
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			player.release();
			player = null;
		}
	}

	/**
	 * 停止播放
	 */
	public synchronized void stopPlayBack() {
		if (player == null) {
			return;
		}
		try {
			// isPlaying can throw for a player in a bad state; the catch makes sure release still
			// runs.
			if (player.isPlaying()) {
				player.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		player.release();
		player = null;
	}
}
