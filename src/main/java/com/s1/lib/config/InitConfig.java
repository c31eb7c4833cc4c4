package com.s1.lib.config;

/** app/init 的应答：fake 为 true 表示本安装包不是正版，down_url 为正版的下载地址 */
public class InitConfig {
	public boolean fake;
	public String down_url;
}
