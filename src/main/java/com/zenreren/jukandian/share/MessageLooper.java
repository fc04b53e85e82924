/*
 * Runs a background thread with its own Android message loop and passes each message's what code
 * to dispatchMessage. Call start before getHandler, because the handler exists only after the
 * thread has prepared its looper.
 */
package com.zenreren.jukandian.share;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageLooper {
	private LooperThread looper;
	private volatile boolean running = false;

	private class LooperThread extends Thread {
		private Handler mHandler;

		@Override
		public void run() {
			Looper.prepare();
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Only msg.what is forwarded; the arg and obj fields of the message are
					// dropped.
					MessageLooper.this.dispatchMessage(msg.what);
				}
			};
			running = true;
			Looper.loop();
		}

		Handler getHandler() {
			return mHandler;
		}
	}

	public MessageLooper() {
		looper = new LooperThread();
	}

	public Handler getHandler() {
		return looper.getHandler();
	}

	public void start() {
		looper.start();
		// Busy-wait until the looper thread has created its handler
		while (!isRunning())
			;
	}

	public boolean isRunning() {
		return running;
	}

	public void dispatchMessage(int what) {

	}
}
