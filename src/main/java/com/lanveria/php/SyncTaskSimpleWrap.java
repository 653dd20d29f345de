package com.lanveria.php;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Runs a task's onThreadRun off the UI thread and then its onAfterUIRun on the UI thread,
 * showing the task's tips while it runs.
 */
public class SyncTaskSimpleWrap {
	private Activity context;
	private OnThreadTask ott;
	private boolean enableAbort;
	private ProgressDialog dialog;

	public SyncTaskSimpleWrap(Activity context, OnThreadTask ott, boolean enableAbort) {
		this.context = context;
		this.ott = ott;
		this.enableAbort = enableAbort;
	}

	public void execute() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Without tips no dialog is made; dialog then stays null and the later dismiss is
				// skipped.
				if (ott.tips != null && !"".equals(ott.tips)) {
					dialog = new ProgressDialog(context);
					dialog.setMessage(ott.tips);
					// back aborts only when the caller enabled it
					dialog.setCancelable(enableAbort);
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface d) {
							// Cancelling only marks the task and calls onUIBackPressed. The thread
							// keeps running, and onAfterUIRun still follows.
							ott.backPressed = true;
							ott.onUIBackPressed();
						}
					});
					dialog.show();
				}
				// Started from the UI thread, after the dialog is shown.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ott.onThreadRun();
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (dialog != null) {
									dialog.dismiss();
								}
								ott.onAfterUIRun();
							}
						});
					}
				}).start();
			}
		});
	}
}
