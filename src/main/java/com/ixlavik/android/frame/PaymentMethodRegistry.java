/*
 * Loads payment method definitions from an encrypted XML resource and keeps them in memory for
 * lookup. Constructing the registry reads the resource, decrypts its chunks with a key built in
 * the static initializer, URL-decodes the joined text and runs a SAX parse whose handler turns
 * each method element into a PaymentMethod. The handler keeps each method twice, in a SparseArray
 * keyed by methodId and in a list in document order. The registry's getters, addMethod and
 * updateMethod read and change those two collections directly, so the two must be kept in step.
 */
package com.ixlavik.android.frame;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.config.AppConfig;
import com.ixlavik.lib.internal.ResourceReader;
import com.ixlavik.lib.utils.DesUtil;

import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class PaymentMethodRegistry {
	/**
	 * This SAX handler does the whole parse inside its constructor, and afterwards it only holds
	 * the two result collections.
	 */
	private final class PaymentMethodParser extends DefaultHandler {
		/**
		 * Methods are looked up here by methodId. A later element with an id already seen replaces
		 * the earlier entry in this map, while the list keeps both entries.
		 */
		private SparseArray<PaymentMethod> methodsById;
		/**
		 * Methods are kept in the order their elements appear in the document, with duplicates
		 * included.
		 */
		private ArrayList<PaymentMethod> methodList;

		/**
		 * The parse runs here, so the outer instance's context must already be set; the registry
		 * constructor assigns it before it creates this handler.
		 */
		PaymentMethodParser(final String path) {
			super();
			this.methodsById = new SparseArray<PaymentMethod>();
			this.methodList = new ArrayList<PaymentMethod>();
			try {
				final SAXParser saxParser = SAXParserFactory.newInstance()
						.newSAXParser();
				// An empty decrypted string is not a well-formed document, so the parse fails on
				// it and the constructor throws.
				saxParser.parse(
						new InputSource(new StringReader(decryptConfig(
								PaymentMethodRegistry.this.context, path))), this);
			}
			catch (Exception ex) {
				ex.printStackTrace();
				// The original cause is only printed. The thrown exception carries nothing but the
				// path, and it also wraps failures raised from startElement.
				throw new RuntimeException(path + " can not be parsed");
			}
		}

		// The config is stored as a JSON array of encrypted chunks.
		private String decryptConfig(final Context context,
				final String path) {
			final String content = ResourceReader.getInstance(context).readText(path);
			// An empty resource, or any failure while parsing, decrypting or decoding, gives an
			// empty string instead of an exception.
			if (!content.equals("")) {
				try {
					final JSONArray jsonArray = new JSONArray(content);
					final StringBuilder sb = new StringBuilder();
					// Each element is decrypted on its own with the same key, and the plaintexts
					// are joined in array order, so the order of the chunks matters.
					for (int length = jsonArray.length(), i = 0; i < length; ++i) {
						sb.append(DesUtil.decrypt(
								PaymentMethodRegistry.decryptKeyBuilder
										.toString(), jsonArray.getString(i)));
					}
					// The joined plaintext is URL-encoded. The one-argument decode uses the
					// platform default charset and turns '+' into a space.
					final String decode = URLDecoder.decode(sb.toString());
					// In debug builds the whole decrypted config is written to the log.
					if (AppConfig.DEBUG) {
						Log.i("DES", path + ":" + decode);
					}
					return decode;
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return "";
		}

		public final SparseArray<PaymentMethod> getMethodsById() {
			return this.methodsById;
		}

		public final ArrayList<PaymentMethod> getMethodList() {
			return this.methodList;
		}

		@Override
		public final void startElement(final String uri, final String localName,
				final String qName, final Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// Only elements named method produce a PaymentMethod; all other elements are passed
			// over.
			if (qName.equals("method")) {
				final PaymentMethod paymentMethod = new PaymentMethod();
				paymentMethod.pluginName = attributes.getValue("pluginName");
				paymentMethod.description = attributes
						.getValue("description");
				// methodId is required. If it is missing or not numeric, the exception aborts the
				// whole parse.
				paymentMethod.methodId = Integer.valueOf(attributes
						.getValue("methodId"));
				paymentMethod.methodLabelStringId = attributes
						.getValue("methodLabelStringId");
				paymentMethod.payConfigKey = attributes
						.getValue("payConfigKey");
				// Most boolean attributes follow the same rule: only "true", in any case, or "1"
				// sets the field. For example, "TRUE" sets it, while "yes" or a missing attribute
				// leaves the field at its default.
				final String needGenerateOrder = attributes.getValue("needGenerateOrder");
				if ("true".equalsIgnoreCase(needGenerateOrder) || "1".equals(needGenerateOrder)) {
					paymentMethod.needGenerateOrder = true;
				}
				final String needCreateOrderFromServer = attributes
						.getValue("needCreateOrderFromServer");
				if ("true".equalsIgnoreCase(needCreateOrderFromServer) || "1".equals(needCreateOrderFromServer)) {
					paymentMethod.needCreateOrderFromServer = true;
				}
				final String needCreateOrderAfterPaid = attributes
						.getValue("needCreateOrderAfterPaid");
				if ("true".equalsIgnoreCase(needCreateOrderAfterPaid) || "1".equals(needCreateOrderAfterPaid)) {
					paymentMethod.needCreateOrderAfterPaid = true;
				}
				final String needRelatedApk = attributes.getValue("needRelatedApk");
				if ("true".equalsIgnoreCase(needRelatedApk) || "1".equals(needRelatedApk)) {
					paymentMethod.needRelatedApk = true;
				}
				paymentMethod.relatedApkPackage = attributes
						.getValue("relatedApkPackage");
				final String needSimFilter = attributes.getValue("needSimFilter");
				if ("true".equalsIgnoreCase(needSimFilter) || "1".equals(needSimFilter)) {
					paymentMethod.needSimFilter = true;
				}
				final String needNetworkFilter = attributes.getValue("needNetworkFilter");
				if ("true".equalsIgnoreCase(needNetworkFilter) || "1".equals(needNetworkFilter)) {
					paymentMethod.needNetworkFilter = true;
				}
				final String needSelfFilter = attributes.getValue("needSelfFilter");
				if ("true".equalsIgnoreCase(needSelfFilter) || "1".equals(needSelfFilter)) {
					paymentMethod.needSelfFilter = true;
				}
				final String isLeader = attributes.getValue("isLeader");
				if ("true".equalsIgnoreCase(isLeader) || "1".equals(isLeader)) {
					paymentMethod.isLeader = true;
				}
				final String needProductTypeFilter = attributes
						.getValue("needProductTypeFilter");
				if ("true".equalsIgnoreCase(needProductTypeFilter) || "1".equals(needProductTypeFilter)) {
					paymentMethod.needProductTypeFilter = true;
				}
				final String needSmsFilter = attributes.getValue("needSmsFilter");
				if ("true".equalsIgnoreCase(needSmsFilter) || "1".equals(needSmsFilter)) {
					paymentMethod.needSmsFilter = true;
				}
				final String showIfPayListAllowed = attributes
						.getValue("showIfPayListAllowed");
				if ("true".equalsIgnoreCase(showIfPayListAllowed) || "1".equals(showIfPayListAllowed)) {
					paymentMethod.showIfPayListAllowed = true;
				}
				final String needPriceFilter = attributes.getValue("needPriceFilter");
				if ("true".equalsIgnoreCase(needPriceFilter) || "1".equals(needPriceFilter)) {
					paymentMethod.needPriceFilter = true;
				}
				final String needProductStopFilter = attributes
						.getValue("needProductStopFilter");
				// This flag is inverted: it defaults to true, and only "false" or "0" turns it
				// off, so a missing attribute enables it.
				if ("false".equalsIgnoreCase(needProductStopFilter)
						|| "0".equals(needProductStopFilter)) {
					paymentMethod.needProductStopFilter = false;
				}
				else {
					paymentMethod.needProductStopFilter = true;
				}
				final String isThirdPartPay = attributes.getValue("isThirdPartPay");
				// Like the flag above, this defaults to true unless the value is "false" or "0".
				if ("false".equalsIgnoreCase(isThirdPartPay)
						|| "0".equals(isThirdPartPay)) {
					paymentMethod.isThirdPartPay = false;
				}
				else {
					paymentMethod.isThirdPartPay = true;
				}
				paymentMethod.supportedSimType = attributes
						.getValue("supportedSimType");
				paymentMethod.supportedProductType = attributes
						.getValue("supportedProductType");
				final String addIfNoMethods = attributes.getValue("addIfNoMethods");
				if ("true".equalsIgnoreCase(addIfNoMethods) || "1".equals(addIfNoMethods)) {
					paymentMethod.addIfNoMethods = true;
				}
				// priority is optional. If it is empty or absent, the field keeps its default,
				// while a non-numeric value throws and aborts the parse.
				final String priority = attributes.getValue("priority");
				if (!TextUtils.isEmpty(priority)) {
					paymentMethod.priority = Integer.valueOf(priority);
				}
				// The first two characters are dropped without being checked, and the rest is read
				// as base 16; for example, "0x1F" gives 31. A missing or non-hex flag throws an
				// error that names the methodId.
				final String flag = attributes.getValue("flag");
				try {
					// Flag is written as a hex literal, e.g. "0x...".
					paymentMethod.flag = Long.valueOf(flag.substring(2), 16);
				}
				catch (Exception ex) {
					throw new RuntimeException("no flag or invalid flag for method " + paymentMethod.methodId);
				}
				final String showPaidNotify = attributes.getValue("showPaidNotify");
				if ("true".equalsIgnoreCase(showPaidNotify) || "1".equals(showPaidNotify)) {
					paymentMethod.showPaidNotify = true;
				}
				// The limits are read as floats only when present. An empty or missing value
				// leaves the field at its default.
				final String limitDay = attributes.getValue("limitDay");
				if (!TextUtils.isEmpty(limitDay)) {
					paymentMethod.limitDay = Float.valueOf(limitDay);
				}
				final String limitMonth = attributes.getValue("limitMonth");
				if (!TextUtils.isEmpty(limitMonth)) {
					paymentMethod.limitMonth = Float.valueOf(limitMonth);
				}
				final String testLimitDay = attributes.getValue("testLimitDay");
				if (!TextUtils.isEmpty(testLimitDay)) {
					paymentMethod.testLimitDay = Float.valueOf(testLimitDay);
				}
				final String testLimitMonth = attributes.getValue("testLimitMonth");
				if (!TextUtils.isEmpty(testLimitMonth)) {
					paymentMethod.testLimitMonth = Float.valueOf(testLimitMonth);
				}
				paymentMethod.iconNormal = attributes
						.getValue("iconNormal");
				paymentMethod.iconOnClick = attributes
						.getValue("iconOnClick");
				// isEnabled defaults to true. Only "false", in any case, or "0" disables the
				// method.
				final String isEnabled = attributes.getValue("isEnabled");
				if (!"false".equalsIgnoreCase(isEnabled)
						&& !"0".equals(isEnabled)) {
					paymentMethod.isEnabled = true;
				}
				else {
					paymentMethod.isEnabled = false;
				}
				// The method is registered in both collections, so lookup by id and iteration over
				// the list see the same object.
				this.methodsById.put(paymentMethod.methodId,
						paymentMethod);
				this.methodList.add(paymentMethod);
			}
		}
	}

	// Key for decrypting the bundled plugin config.
	private static StringBuilder decryptKeyBuilder;
	/**
	 * The context is read only while the parser runs during construction.
	 */
	private Context context;
	private PaymentMethodParser parser;

	static {
		(PaymentMethodRegistry.decryptKeyBuilder = new StringBuilder()).append("id");
		// The key is assembled at class load by these steps, in this order. The delete removes a
		// character by its position in the text built so far, so reordering or editing any step
		// changes the key, and the bundled config no longer decrypts.
		PaymentMethodRegistry.decryptKeyBuilder.append("xre");
		PaymentMethodRegistry.decryptKeyBuilder.delete(2, 3);
		PaymentMethodRegistry.decryptKeyBuilder.append("am");
		PaymentMethodRegistry.decryptKeyBuilder.append("s");
		PaymentMethodRegistry.decryptKeyBuilder.append("ky");
		// Appending an int adds its decimal digits to the key.
		PaymentMethodRegistry.decryptKeyBuilder.append((int)Math.pow(3.0, 2.0) + 11);
		PaymentMethodRegistry.decryptKeyBuilder.append("0");
		PaymentMethodRegistry.decryptKeyBuilder.append((int)Math.sqrt(81.0));
		PaymentMethodRegistry.decryptKeyBuilder.append("110");
	}

	/**
	 * The context is assigned before the parser is created, because the parser reads it through
	 * the outer instance. Construction is synchronous and throws a RuntimeException if the config
	 * cannot be loaded.
	 */
	public PaymentMethodRegistry(final Context context) {
		super();
		this.context = context;
		this.parser = new PaymentMethodParser(
				"ixlavik/resouce/ixlavik_plugins_config.xml");
	}

	public final PaymentMethod getMethod(final int methodId) {
		// SparseArray returns null for an id that is not registered.
		return this.parser.getMethodsById().get(methodId);
	}

	/**
	 * The handler's own list is returned, not a copy, so a caller that changes it changes the
	 * registry.
	 */
	public final ArrayList<PaymentMethod> getMethods() {
		return this.parser.getMethodList();
	}

	/**
	 * No duplicate check is made. An existing methodId is replaced in the map, but the list gains
	 * a second entry.
	 */
	public final void addMethod(final PaymentMethod paymentMethod) {
		this.parser.getMethodsById().put(paymentMethod.methodId,
				paymentMethod);
		this.parser.getMethodList().add(paymentMethod);
	}

	/**
	 * Only the three order-creation flags are copied onto the stored methods; every other field
	 * stays as parsed.
	 */
	public final void updateMethod(final PaymentMethod paymentMethod) {
		final PaymentMethod method = this.parser.getMethodsById().get(paymentMethod.methodId);
		// An unknown id skips the map update, but the list is still checked separately.
		if (method != null) {
			method.needCreateOrderAfterPaid = paymentMethod.needCreateOrderAfterPaid;
			method.needCreateOrderFromServer = paymentMethod.needCreateOrderFromServer;
			method.needGenerateOrder = paymentMethod.needGenerateOrder;
		}
		// contains and indexOf rely on PaymentMethod.equals, and only the first matching list
		// entry is updated.
		if (this.parser.getMethodList().contains(paymentMethod)) {
			final PaymentMethod listedMethod = this.parser.getMethodList()
					.get(
							this.parser.getMethodList()
							.indexOf(paymentMethod));
			listedMethod.needCreateOrderAfterPaid = paymentMethod.needCreateOrderAfterPaid;
			listedMethod.needCreateOrderFromServer = paymentMethod.needCreateOrderFromServer;
			listedMethod.needGenerateOrder = paymentMethod.needGenerateOrder;
		}
	}
}
