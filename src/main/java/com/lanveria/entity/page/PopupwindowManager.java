package com.lanveria.entity.page;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lanveria.application.ConstantValue;
import com.lanveria.kwxmj.qihoo.R;
import com.lanveria.made.AppActivity;

/**
 * Popups shown over the game. Type 6 is the share popup (layout share_window): each target starts
 * the share of its window and closes the popup. Without WeChat (ConstantValue.isWeixinInstalled)
 * its two WeChat targets are left out.
 */
public class PopupwindowManager {

	public static final String TAG = "PopupwindowManager";
	public static final int TYPE_SHARE = 6;

	/** View id of each target and the share window it starts: 1 QQ zone, 2 QQ, 3 timeline, 4 WeChat. */
	private static final int[][] SHARE_TARGETS = {
			{ R.id.qzone_layout, 1 },
			{ R.id.qq_layout, 2 },
			{ R.id.friend_layout, 3 },
			{ R.id.wechat_layout, 4 } };

	private static PopupwindowManager instance = null;

	private Dialog mDialog = null;

	private PopupwindowManager() {
	}

	public static synchronized PopupwindowManager getPopupwindowManager() {
		if (instance == null) {
			instance = new PopupwindowManager();
		}
		return instance;
	}

	/**
	 * path and extra are not used by the share popup, which previews ConstantValue.shareBmp.
	 */
	public void showPopupWindow(Activity activity, int type, String path, Object extra) {
		if (activity == null) {
			return;
		}
		if (type != TYPE_SHARE) {
			Log.d(TAG, "no popup of type " + type);
			return;
		}
		// An earlier popup is closed first, so only one dialog is held.
		dismiss();
		View view = LayoutInflater.from(activity).inflate(R.layout.share_window, null);
		ImageView preview = (ImageView) view.findViewById(R.id.share_image);
		if (preview != null && ConstantValue.shareBmp != null) {
			preview.setImageBitmap(ConstantValue.shareBmp);
		}
		// The row is final, so each listener keeps its own window number.
		for (final int[] target : SHARE_TARGETS) {
			View targetView = view.findViewById(target[0]);
			if (targetView == null) {
				continue;
			}
			// Windows 3 and 4 are the WeChat ones; without WeChat they are hidden and get no
			// listener.
			if (target[1] > 2 && !ConstantValue.isWeixinInstalled) {
				targetView.setVisibility(View.GONE);
				continue;
			}
			targetView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closed before the share starts, so the popup is gone when the share shows.
					dismiss();
					if (AppActivity.getHandler() != null) {
						AppActivity.getHandler().startShare(target[1]);
					}
				}
			});
		}
		View closeView = view.findViewById(R.id.close);
		if (closeView != null) {
			closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		mDialog = new Dialog(activity);
		// This has to come before setContentView; a window feature cannot be requested once
		// content is set.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(view);
		// A touch outside closes it like the close button.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	/**
	 * mDialog is cleared even when not showing, so a second dismiss does nothing.
	 */
	private void dismiss() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
	}
}
