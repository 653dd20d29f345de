/*
 * Declares the lifecycle contract each platform adapter fulfils: environment setup before, during
 * and after init, base info, float sprite display, create, destroy, pause, resume and exit hooks,
 * and a music control query.
 */
package com.lanveria.platform;

import android.content.Context;

public interface PlatformInterface {

	/**
	 * 
	 * 环境初始化
	 */
	public void platformInit(Context context);
	
	public void platformBeforeInit(Context context);

	/**
	 * 获取平台基础信息
	 * */
	public void getPlatformBaseInfo();
	
	/**
	 * 对平台环境后续的初始化
	 * */
	public void platformBehindInit(String userId, String nickName, String level);

	public void showFloatSprite();

	public void hideFloatSprite();

	/**
	 * 平台创建接口
	 */
	public void platformCreate();

	/**
	 * 平台销毁接口
	 */
	public void platformDestory();

	/**
	 * 平台休眠接口
	 */
	public void platformPause();

	/**
	 * 平台恢复接口
	 */
	public void platformResume();

	/**
	 * 退出游戏
	 */
	public void platformExit();

	/**
	 * 音乐 控制
	 */
	public boolean isMusicEnabled();
}
