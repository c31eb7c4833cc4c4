/*
 * Gson fills these from the product list. isOwned starts false unless the JSON sets it, and the
 * payment core sets it after a successful purchase.
 */
package com.ixlavik.android.frame.bean;

import java.util.HashMap;

/** 游戏出售的一件商品（assets/products.txt 中的一项） */
public class Item {
	public Product product;
	public boolean isOwned;
	/** 各支付方式的计费配置，键为支付方式的 payConfigKey */
	public HashMap<String, HashMap<String, ?>> payConfig;

	public static class Product {
		public String id;
		public float price;
		/** 3 为在线充值的商品 */
		public int type;
		public String name, description, identifier, icon;
	}
}
