/*
 * Gson target for the server's givens answer; each Given ties a product identifier to its
 * purchased flag and its gifts.
 */
package com.ixlavik.android.frame.bean;

import java.util.List;

/** 随商品赠送的礼品：一期活动的 id、截止时间和各商品的礼品 */
public class Givens {
	public String id;
	public long expired;
	/** 1 时整期只赠送一次 */
	public int one_hit;
	public List<Given> list;

	public static class Given {
		public String product_identifier;
		public boolean purchased;
		public List<Object> gift;
	}
}
