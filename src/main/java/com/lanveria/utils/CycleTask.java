package com.lanveria.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 内部执行计时任务
 * 
 */
public class CycleTask {
	/**
	 * 线程眠睡时间，单位毫秒
	 */
	private int sleepTime = 0;
	private int count = 0;
	private int constCount;
	private OnCountListener listener;
	private Thread countThread;
	private volatile boolean isRunning = false;
	private static final int MSG_TIME_ON = 1000;
	private static final int MSG_START_FAILED = 1002;

	/**
	 * The callbacks run on the Looper of the thread that created this CycleTask, not on
	 * CountThread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean isHandler = true;
			if (msg.what == MSG_TIME_ON) {
				if (listener != null) {
					listener.onCount(msg.arg1);
					if (msg.arg1 <= 0) {
						listener.onFinish();
					}
				}
			} else if (msg.what == MSG_START_FAILED) {
				if (listener != null) {
					listener.onFail();
				}
			} else {
				isHandler = false;
			}
			return isHandler;
		}
	});

	/**
	 * 设置计时线程每隔sleepTime时间执行一次，次数为count
	 * 
	 * @param sleepTime
	 *            单位为毫秒，1000表示1秒
	 * @param count
	 *            循环次数
	 */
	public void setCycleTimes(int sleepTime, int count) {
		this.sleepTime = sleepTime;
		this.count = count;
		constCount = count;
	}

	private void resetCount() {
		count = constCount;
	}

	/**
	 * 设置计数回调接口
	 * 
	 * @param listener
	 */
	public void setOnCountListener(OnCountListener listener) {
		this.listener = listener;
	}

	public void start() {
		System.out.println(isRunning);
		if (!isRunning) {
			// Restores the count given to setCycleTimes, so each new run starts from the full
			// value.
			resetCount();
			// Set before the thread starts, so a second start cannot begin another thread.
			isRunning = true;
			countThread = new CountThread();
			countThread.start();
		}
		if (listener != null) {
			listener.onStart();
		}
	}

	public interface OnCountListener {
		public void onCount(int count);

		public void onFinish();

		public void onFail();

		public void onStart();
	}

	public class CountThread extends Thread {
		@Override
		public void run() {
			while (count > 0) {
				// Decremented before sleeping, so a count of 3 reports 2, 1, 0 and calls onFinish
				// on the 0 tick. Each tick carries its own count, as the next tick may already
				// have decremented it when the handler runs.
				count--;
				System.out.println("running count--");
				try {
					Thread.sleep(sleepTime);
					handler.sendMessage(handler.obtainMessage(MSG_TIME_ON, count, 0));
				} catch (InterruptedException e) {
					e.printStackTrace();
					// The loop keeps going after an interrupt, so later ticks still follow onFail.
					handler.sendEmptyMessage(MSG_START_FAILED);
				}
			}
			isRunning = false;
		}
	}
}
