/*
 * Holds app-wide on/off settings in one lazily created shared instance. The constructor loads nine
 * persisted flags from SharedPrefs, each with its own default, and takes two runtime flags from
 * the current network state. Each persisted setter updates the field and then writes the same key
 * back to the store. The runtime setters change only the field. Getters read the volatile fields
 * without taking the lock.
 */
package com.garrolia.market.app;

import com.quanevik.appshelf.net.NetworkUtils;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.util.SharedPrefs;

public class AppSettings
{

	/**
	 * Stays null until the first getInstance call creates the instance.
	 */
	private static AppSettings instance = null;
	/**
	 * Store for the persisted flags; every persisted setter writes its key back here.
	 */
	private SharedPrefs prefs = SharedPrefs.getInstance();

	// 以下是持久化的状态

	/**
	 * 是否加载网络图片
	 */
	private volatile boolean loadNetPic;

	private volatile boolean autoInstall;

	private volatile boolean autoUpgrade;
	/**
	 * 安装的时候是否隐藏安装界面
	 */
	private volatile boolean silenceInstall;
	/**
	 * 是否开启极速安装
	 */
	private volatile boolean fastInstall;
	/**
	 * 安装结束后是否删除Apk文件
	 */
	private volatile boolean deleteApkAfterInstall;
	/**
	 * 是否显示通知
	 */
	private volatile boolean showNotification;

	private volatile boolean showFloatWindow;
	/**
	 * 隐藏全面屏
	 */
	private volatile boolean hideFullScreen;
	// 以下是不被持久化的状态

	private volatile boolean installerReady;

	/**
	 * 设备是否支持
	 */
	private volatile boolean deviceSupported;

	/**
	 * Defaults apply only when a key has never been stored: key_auto_upgrade and
	 * key_silence_install default to false, and the other seven keys default to true.
	 */
	private AppSettings(){
		loadNetPic = prefs.get("key_load_net_pic", true);
		autoInstall = prefs.get("key_auto_install", true);
		autoUpgrade = prefs.get("key_auto_upgrade", false);

		silenceInstall = prefs.get("key_silence_install", false);
		fastInstall = prefs.get("key_fast_install", true);
		deleteApkAfterInstall = prefs.get("key_delete_apk_after_install", true);

		showNotification = prefs.get("key_show_notification", true);

		showFloatWindow = prefs.get("key_show_float_window", true);

		hideFullScreen = prefs.get("key_hide_full_screen", true);

		// deviceSupported is true when any network is available, and installerReady then follows
		// Wi-Fi. For example, mobile data alone gives true and false, and no network at all gives
		// false and false.
		deviceSupported = NetworkUtils.isNetworkAvailable(AppContext2.getAppContext());
		if (deviceSupported)
		{
			installerReady =  NetworkUtils.isWifiConnected(AppContext2.getAppContext());
		}
		else
		{
			installerReady = false;
		}
	}
	
	public static AppSettings getInstance()
	{
		// The null check and the construction both run under the class lock, so concurrent first
		// calls build exactly one instance; every call takes the lock, even after creation.
		synchronized(AppSettings.class)
		{
			if (instance == null)
			{
				instance = new AppSettings();
			}
		}
		return instance;
	}

	/**
	 * Runtime only: nothing is written to prefs, so the value holds only until this instance is
	 * constructed again.
	 */
	public synchronized void setInstallerReady(boolean installerReady)
	{
		this.installerReady = installerReady;
	}

	/**
	 * Synchronized setters serialize writers on this instance, and the volatile field makes the
	 * new value visible to unlocked getters.
	 */
	public synchronized void setLoadNetPic(boolean loadNetPic)
	{
		this.loadNetPic = loadNetPic;
		prefs.put("key_load_net_pic", loadNetPic);
	}

	public boolean isLoadNetPic()
	{
		return loadNetPic;
	}

	public synchronized void setAutoInstall(boolean autoInstall)
	{
		this.autoInstall = autoInstall;
		prefs.put("key_auto_install", autoInstall);
	}

	public boolean isAutoUpgrade()
	{
		return autoUpgrade;
	}

	public synchronized void setAutoUpgrade(boolean autoUpgrade)
	{
		this.autoUpgrade = autoUpgrade;
		prefs.put("key_auto_upgrade", autoUpgrade);
	}

	public boolean isAutoInstall()
	{
		return autoInstall;
	}

	public synchronized void setFastInstall(boolean fastInstall)
	{
		this.fastInstall = fastInstall;
		prefs.put("key_fast_install", fastInstall);
	}

	public boolean isFastInstall()
	{
		return fastInstall;
	}

	public synchronized void setSilenceInstall(boolean silenceInstall)
	{
		this.silenceInstall = silenceInstall;
		prefs.put("key_silence_install", silenceInstall);
	}

	public boolean isSilenceInstall()
	{
		return silenceInstall;
	}

	public synchronized void setDeleteApkAfterInstall(boolean deleteApkAfterInstall)
	{
		this.deleteApkAfterInstall = deleteApkAfterInstall;
		prefs.put("key_delete_apk_after_install", deleteApkAfterInstall);
	}

	public boolean isDeleteApkAfterInstall()
	{
		return deleteApkAfterInstall;
	}

	public synchronized void setShowNotification(boolean showNotification)
	{
		this.showNotification = showNotification;
		prefs.put("key_show_notification", showNotification);
	}

	public boolean isShowNotification()
	{
		return showNotification;
	}

	public synchronized void setShowFloatWindow(boolean showFloatWindow)
	{
		this.showFloatWindow = showFloatWindow;
		prefs.put("key_show_float_window", showFloatWindow);
	}

	/**
	 * Returns true only when both installerReady and loadNetPic are false. For example,
	 * installerReady false with loadNetPic true gives false.
	 */
	public boolean shouldPrompt() {
		return !installerReady && !loadNetPic;
	}

	/**
	 * Runtime only, like installerReady; prefs are not touched.
	 */
	public synchronized void setDeviceSupported(boolean deviceSupported)
	{
		this.deviceSupported = deviceSupported;
	}

	public boolean isInstallerReady()
	{
		return installerReady;
	}

	public boolean isDeviceSupported()
	{
		return deviceSupported;
	}

	public boolean isShowFloatWindow()
	{
		return showFloatWindow;
	}
}
