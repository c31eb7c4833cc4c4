/*
 * Holds one screen a plugin places in the host as a mutable row. It stores its own id, the owning
 * plugin's pid, an orientation int, the activity class name, an action, a title and a creation
 * time.
 */
package com.zennenex.plugin.model;

/** 插件放在宿主中的一个界面（快捷方式） */
public class PluginComponent {
	private int id;
	private int pid;
	private int orientation;
	/**
	 * This one field backs both getActivity and getClassName.
	 */
	private String activity;
	private String action;
	private String title;
	private long createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/** 宿主中承载该界面的 Activity 类名 */
	public String getClassName() {
		// Returns the same field as getActivity, so setActivity changes both results.
		return activity;
	}
}
