/*
 * Holds one plugin's description as plain fields with get/set pairs and no checks, so any value,
 * null included, is stored as given. It is Serializable because PluginRegistry.handlePlugin puts
 * it into an Intent extra under "_plugin", and addLocalPlugin fills it before saving it to the
 * plugin table. A few extra getters read the same fields under second names: getApk reads
 * pluginPath, getPackageName reads pkg, getLibPath reads libDir and getName reads title.
 */
package com.zennenex.plugin.model;

import java.io.Serializable;

/** 一个插件：下载地址、包名、版本、入口类与显示方式；作为 Intent 的附加数据传递 */
public class PluginInfo implements Serializable {
	/**
	 * addLocalPlugin fills this from Integer.parseInt of the app id string.
	 */
	private int id;
	private String title;
	private String pkg;
	private String url;
	private String md5;
	private int type;
	private int version;
	private String des;
	private String entry;
	private String libDir;
	/**
	 * Used as a flag: addLocalPlugin sets it to 1.
	 */
	private int isStart;
	/**
	 * addLocalPlugin stores its download_mode argument here.
	 */
	private int delOnDone;
	private int orientation;
	private String icon;
	private int shortcut;
	private int fullScreen;
	private String pluginDir;
	private String pluginPath;
	private int status;
	private String iconUrl;
	private String gameName;
	private int mode;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getEntry() {
		return entry;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	public String getLibDir() {
		return libDir;
	}

	public void setLibDir(String libDir) {
		this.libDir = libDir;
	}

	public int getIsStart() {
		return isStart;
	}

	public void setIsStart(int isStart) {
		this.isStart = isStart;
	}

	public int getDelOnDone() {
		return delOnDone;
	}

	public void setDelOnDone(int delOnDone) {
		this.delOnDone = delOnDone;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getShortcut() {
		return shortcut;
	}

	public void setShortcut(int shortcut) {
		this.shortcut = shortcut;
	}

	public int getFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(int fullScreen) {
		this.fullScreen = fullScreen;
	}

	public String getPluginDir() {
		return pluginDir;
	}

	public void setPluginDir(String pluginDir) {
		this.pluginDir = pluginDir;
	}

	public String getPluginPath() {
		return pluginPath;
	}

	public void setPluginPath(String pluginPath) {
		this.pluginPath = pluginPath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** 插件 apk 在本机的路径，未下载时为 null */
	public String getApk() {
		return pluginPath;
	}

	public String getPackageName() {
		return pkg;
	}

	/** 下载地址的最后一段 */
	public String getFileName() {
		return url == null ? null : url.substring(url.lastIndexOf('/') + 1);
	}

	public String getLibPath() {
		return libDir;
	}

	public String getName() {
		return title;
	}
}
