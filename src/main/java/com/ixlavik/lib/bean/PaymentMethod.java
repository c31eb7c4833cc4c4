/*
 * Plain data holder for one payment method, with public fields for its ids, flags, limits and
 * icons. Identity comes from methodId alone.
 */
package com.ixlavik.lib.bean;

/** 一种支付方式：插件名、标签、标志位与过滤条件（见 PaymentMethodRegistry 的 method 属性） */
public class PaymentMethod {
	public int methodId;
	public int priority;
	public long flag;
	public String pluginName, description, methodLabelStringId, payConfigKey, relatedApkPackage, supportedSimType,
			supportedProductType, iconNormal, iconOnClick;
	public boolean needGenerateOrder, needCreateOrderFromServer, needCreateOrderAfterPaid, needRelatedApk, needSimFilter,
			needNetworkFilter, needSelfFilter, isLeader, needProductTypeFilter, needSmsFilter, showIfPayListAllowed,
			needPriceFilter, needProductStopFilter, isThirdPartPay, addIfNoMethods, showPaidNotify, isEnabled;
	public float limitDay, limitMonth, testLimitDay, testLimitMonth;

	@Override
	public boolean equals(Object o) {
		// Two methods with the same id are equal even if their other fields differ, so sets and
		// maps keep only one of them.
		return o instanceof PaymentMethod && ((PaymentMethod) o).methodId == methodId;
	}

	@Override
	public int hashCode() {
		return methodId;
	}
}
