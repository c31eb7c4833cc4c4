package com.ixlavik.android.frame;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlavik.android.Ixlavik;
import com.ixlavik.android.frame.bean.Item;
import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.db.DatabaseHelper;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.ResourceReader;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.s1.lib.internal.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment core, made by Ixlavik.initialize: the payment methods, the game's products (assets/products.txt), the
 * givens, the database of orders still to be created, and the SDK's strings (assets/ixlavik/resouce/string).
 */
public final class PaymentPlugin {
	private static PaymentPlugin instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ResourceManager resources;
	private final List<Item> products;
	private final GivensSyncer givensSyncer;
	private final DatabaseHelper database;
	private PaymentMethodRegistry registry;
	private Ixlavik.PurchaseCallback purchaseCallback;

	private PaymentPlugin(Context context) {
		this.context = context;
		resources = new ResourceManager(context);
		resources.addResources("ixlavik/resouce", "string", new String[] { "values.xml" });
		resources.load();
		List<Item> items = new Gson().fromJson(ResourceReader.getInstance(context).readText("products.txt"),
				new TypeToken<List<Item>>() {}.getType());
		products = items != null ? items : new ArrayList<Item>();
		givensSyncer = new GivensSyncer(context);
		database = new DatabaseHelper(context);
	}

	public static synchronized PaymentPlugin init(Context context) {
		if (instance == null) {
			instance = new PaymentPlugin(context.getApplicationContext());
		}
		return instance;
	}

	public static PaymentPlugin getInstance() {
		return instance;
	}

	/** The method table; a config that can't be read throws the registry's RuntimeException at each call. */
	private synchronized PaymentMethodRegistry registry() {
		if (registry == null) {
			registry = new PaymentMethodRegistry(context);
		}
		return registry;
	}

	public PaymentMethod getMethod(int methodId) {
		return registry().getMethod(methodId);
	}

	public ArrayList<PaymentMethod> getMethods() {
		return registry().getMethods();
	}

	public void modifyPaymentMethod(PaymentMethod method) {
		registry().updateMethod(method);
	}

	public void addPaymentMethod(PaymentMethod method) {
		registry().addMethod(method);
	}

	public Item findItemByIdentifier(String identifier) {
		for (Item item : products) {
			if (item.product.identifier.equals(identifier)) {
				return item;
			}
		}
		return null;
	}

	public GivensSyncer getGivensSyncer() {
		return givensSyncer;
	}

	public String getCurrentGivensId() {
		return givensSyncer.getGivensId();
	}

	public DatabaseHelper getHandler() {
		return database;
	}

	public Context getApplicationContext() {
		return context;
	}

	public void post(Runnable runnable) {
		handler.post(runnable);
	}

	public String getString(String key) {
		return resources.getString(key);
	}

	public void makeToast(final String text) {
		post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** The purchase that the payment screen serves now. */
	public void setPurchaseCallback(Ixlavik.PurchaseCallback callback) {
		purchaseCallback = callback;
	}

	/**
	 * The payment screen's result: kept in the pay history, the givens and the orders still to be created, a paid
	 * product marked owned, then told to the purchase's caller.
	 */
	public void onTransactionFinished(AbstractPaymentPlugin plugin, Bundle bundle, PluginResult result, int showType) {
		String identifier = bundle.getString("identifier");
		int method = bundle.getInt("method");
		ThirdPartManager.recordResult(String.valueOf(method), result.getStatus());
		if (result.getStatus() == PluginResult.Status.OK) {
			ThirdPartManager.markAlipayFastUsed(method);
			Item item = findItemByIdentifier(identifier);
			if (item != null) {
				item.isOwned = true;
			}
			givensSyncer.onProductPurchased(identifier);
			if (plugin != null) {
				PendingOrders.storeOrderIfUnpaid(bundle, plugin);
			}
		}
		Ixlavik.PurchaseCallback callback = purchaseCallback;
		purchaseCallback = null;
		if (callback == null) {
			return;
		}
		if (result.getStatus() == PluginResult.Status.OK) {
			callback.onPurchaseSucceeded(identifier);
		} else {
			callback.onPurchaseFailed(identifier, result.getMessage());
		}
	}

	/** Whether the charge center closes after one top-up (config charge_once; true unless "false"). */
	public boolean getChargeOnce() {
		return !"false".equalsIgnoreCase(IxlavikCache.get().getConfig("charge_once"));
	}

	/** The package of a payment plugin shipped apart from the game; every plugin is inside the game, so null. */
	public String getCurPackageName() {
		return null;
	}
}
