package com.lanveria.php;

/**
 * Fields filled in by ThreadTask.start before the task runs; backPressed is volatile so a flag set
 * on one thread is seen by the other.
 */
public abstract class OnThreadTask {
	public String tips = null;
	public volatile boolean backPressed = false;

	/**
	 * run on ui thread after onThreadRun has finished.
	 */
	public abstract void onAfterUIRun();

	public abstract void onThreadRun();

	/**
	 * triggered when the back key is pressed while the task is running.
	 */
	public abstract void onUIBackPressed();
}
