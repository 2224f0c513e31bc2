/*
 * Records microphone audio as AAC in an ADTS stream to one fixed file per instance. start creates
 * and runs a fresh MediaRecorder, stop ends and releases it, and getAmplitude may be polled in
 * between. A null recorder field marks the idle state.
 */
package com.lorsarix.lorsarix.utils;

import android.media.MediaRecorder;

import com.lorsarix.lorsarix.common.Constant;

import java.io.IOException;

/**
 * 录音: 录到 Constant.SDCARD + name + ".aac"
 */
public class AudioRecorder {

	private MediaRecorder recorder;
	private String path;

	public AudioRecorder(String name) {
		path = Constant.SDCARD + name + ".aac";
	}

	public void start() throws IOException {
		// Makes sure the target directory exists so the output file can be created.
		FileTool.isExist(Constant.SDCARD);
		recorder = new MediaRecorder();
		// MediaRecorder needs this order: source, then output format, then encoder and output
		// file, then prepare before start; swapping steps throws IllegalStateException.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(path);
		recorder.prepare();
		recorder.start();
	}

	public void stop() throws IOException {
		// Returns quietly when not recording, so calling stop twice is a no-op.
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// 录音太短时 stop 失败, 文件无效
			throw new IOException(e.getMessage());
		} finally {
			// Released in finally even when stop fails, and the field cleared, so a later start
			// always builds a new recorder.
			recorder.release();
			recorder = null;
		}
	}

	/** 上次取值以来的最大振幅(0-32767) */
	public double getAmplitude() {
		return recorder == null ? 0 : recorder.getMaxAmplitude();
	}
}
