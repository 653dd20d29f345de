/*
 * A single lazily created Counter runs a countdown through a CycleTask, one tick per second and 30
 * ticks by default, and keeps an isLimiting flag while it runs. getCount installs a listener that
 * forwards each tick to the caller. startCount starts the task. The flag clears on a zero tick or
 * onFinish.
 */
package com.lanveria.utils;

/**
 * 计数器
 * 
 */
public class Counter {
	private int count = 0;
	/** 设置倒计时30s */
	private static final int DEFAULT_COUNT = 30;
	private static Counter instance;
	/** 默认的计时任务 */
	private CycleTask cycleTask;
	/** 是否限流中 */
	private boolean isLimiting = false;
	/** 计数监听器 */
	private OnCountListener listener;

	public static Counter getInstance() {
		if (instance == null) {
			instance = new Counter();
		}
		return instance;
	}

	private Counter() {
		cycleTask = new CycleTask();
		setCount(DEFAULT_COUNT);
	}

	public void setCount(int count) {
		this.count = count;
		// Each tick is 1000 ms, so a count of 30 reports 29 down to 0, one second apart.
		cycleTask.setCycleTimes(1000, count);
	}

	/**
	 * 是否处于限流中
	 * 
	 * @return 是则true，否则false
	 */
	public boolean isLimiting() {
		return isLimiting;
	}

	/**
	 * 自定义CountListener,注意isLimitong的设置
	 * 
	 * @param countListener
	 */
	public void getCount(OnCountListener countListener) {
		this.listener = countListener;
		cycleTask.setOnCountListener(new CycleTask.OnCountListener() {

			@Override
			public void onStart() {
				isLimiting = true;
				System.out.println("getCount onStart");
			}

			@Override
			public void onFinish() {
				isLimiting = false;
				System.out.println("getCount onFinish");
			}

			@Override
			public void onFail() {
				System.out.println("getCount onFail");
			}

			@Override
			public void onCount(int count) {
				// If getCount was given null, ticks neither reach a caller nor clear isLimiting;
				// only onFinish clears it then.
				if (listener != null) {
					listener.onCount(count);
					if (count <= 0) {
						isLimiting = false;
					};
					System.out.println("count = " + count);
				}
			}
		});
	}

	/**
	 * 开始计时
	 */
	public void startCount() {
		// The stored count changes only through setCount, so this restores 30 only after a
		// non-positive setCount.
		if (count <= 0) {
			setCount(DEFAULT_COUNT);
		}

		cycleTask.start();
		if (listener == null) {
			cycleTask.setOnCountListener(new SimpleCountListener());
		}
		// Set here because SimpleCountListener is attached after start(), so its onStart misses
		// this start.
		isLimiting = true;

	}

	/**
	 * 计数器接口
	 * 
	 */
	public interface OnCountListener {
		public void onCount(int count);
	}

	/**
	 * 一个默认的计数器
	 * 
	 */
	public class SimpleCountListener implements com.lanveria.utils.CycleTask.OnCountListener {

		@Override
		public void onFinish() {
			isLimiting = false;
			System.out.println("getCount onFinish");
		}

		@Override
		public void onFail() {
		}

		@Override
		public void onStart() {
			isLimiting = true;
			System.out.println("getCount onStart");
		}

		@Override
		public void onCount(int count) {
			if (count <= 0) {
				isLimiting = false;
			};
			System.out.println("count = " + count);
		}
	}
}
