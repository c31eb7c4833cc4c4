package com.ixlavik.android.frame.bean;

/** A way to top up in the charge center: the payment method id, its name, its default amount and its flag. */
public class ChargeMethod {
	public int identifier;
	public String name;
	public float default_value;
	public long flag;

	public long getFlag() {
		return flag;
	}
}
