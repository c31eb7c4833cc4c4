/*
 * Keeps a gift list ("givens") in memory and stores it encrypted in the default shared
 * preferences. The list is refreshed by a background task at most once a day, judged by a
 * timestamp kept in the separate "ixlavik" preferences file. sync() loads the saved list and
 * either starts that task or sets syncState to 1 and flushes the calls that were put off. While
 * syncState is 0, getGivensListForProduct puts its call off in the dispatcher. At 1 it answers
 * from the list, and at any other value it loads and syncs again. onProductPurchased marks an
 * entry as purchased, which changes what getGivensForProduct returns afterwards.
 */
package com.ixlavik.android.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixlavik.android.frame.bean.Givens;
import com.ixlavik.lib.config.AppConfig;
import com.ixlavik.lib.internal.DeferredCallDispatcher;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.internal.Syncer;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.PluginResultHandler;
import com.ixlavik.lib.utils.StringCipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class GivensSyncer implements Syncer {

	private static final String cipherKey = "CIPHER_KEY";

	private static final String TAG = "GivensSyncer";
	private static final String EMPTY_JSON_ARRAY = "[]";

	private Context context;
	Givens givens;
	/**
	 * Set true at construction and cleared after the first expiry check passes, so the expiry test
	 * runs only until it first succeeds.
	 */
	private boolean needsExpiryCheck = true;
	DeferredCallDispatcher dispatcher;
	/**
	 * 0 means calls are put off in the dispatcher, and 1 means they are answered at once.
	 */
	int syncState = 0;

	GivensSyncer(Context context) {
		super();
		this.context = context;
		dispatcher = new DeferredCallDispatcher();
	}

	@Override
	public void sync() {
		syncGivens();
	}

	private void syncGivens() {

		givens = loadSavedGivens();
		final SharedPreferences prefs = context.getSharedPreferences("ixlavik", Context.MODE_PRIVATE);
		final long lastCheck = prefs.getLong("last_givens_check_t", -1);
		final long interval = System.currentTimeMillis() - lastCheck;

		// The day is 24*3600*1000 = 86,400,000 ms. A check made 10 hours ago gives 36,000,000,
		// which is below that, so no request is made and the queued calls are flushed at once.
		if (lastCheck == -1 || interval >= 24 * 3600 * 1000) {
			RequestExecutor.getThreadPoolExecutor().execute(new GivensSyncerRunnable(this, prefs));

		} else {
			if (AppConfig.DEBUG) {
				Log.i(TAG, "givens checked in less than a day");
			}
			if (syncState == 0) {
				syncState = 1;
			}

			dispatcher.flush();
		}
	}

	void saveGivensIfChanged(Givens oldGivens, Givens newGivens, String newJSONRaw) {

		if (newGivens == null || newGivens.id == null) {
			Log.w(TAG, "new gps is null or empty");
			return;
		}

		// Flag 3 means there are no old givens, 2 means a different id and 1 means the same id.
		// Only the id is compared, so a list with the same id but changed entries is not saved.
		int flag = 3; // 新增
		if (oldGivens != null && oldGivens.id != null) {
			if (oldGivens.id.equals(newGivens.id)) {
				flag = 1;// 相同,不用保存
			} else {
				flag = 2;
			}
		}

		if (flag == 1) {
			if (AppConfig.DEBUG) {
				Log.i(TAG, "the same favor, ignore saving");
			}
		} else {
			if (AppConfig.DEBUG) {
				Log.i(TAG, "save or update favor, flag=" + flag);
			}
			givens = newGivens;
			saveGivens(newJSONRaw);
		}
	}

	final void saveGivens(String json) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		StringCipher cipher = new StringCipher(cipherKey);
		String enc = cipher.encrypt(json);
		// commit() writes at once, unlike apply(), so the encrypted value is stored before this
		// returns.
		prefs.edit().putString("p_givens", enc).commit();
	}

	private void activateGivens() {
		if (syncState == 0) {
			syncState = 1;
		}

		dispatcher.flush();
	}

	private Givens loadSavedGivens() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String enc = prefs.getString("p_givens", null);
		StringCipher cipher = new StringCipher(cipherKey);
		// Returns null when decryption gives null or the JSON does not parse, so callers treat a
		// missing or damaged store as having no givens.
		String jsonStr = cipher.decrypt(enc);

		if (jsonStr == null) {
			return null;
		} else {
			try {
				return new com.google.gson.Gson().fromJson(jsonStr, Givens.class);
			} catch (Exception e) {
				return null;
			}
		}
	}

	public synchronized String getGivensForProduct(String productIdentifier) {

		String result = EMPTY_JSON_ARRAY;

		if (givens == null) {
			if (AppConfig.DEBUG) {
				Log.w(TAG, "no given products");
			}

		} else {
			if (needsExpiryCheck) {
				// An expired list makes every product return "[]".
				if (givens.expired < System.currentTimeMillis()) {
					if (AppConfig.DEBUG) {
						Log.w(TAG, "givens expired");
					}
					return result;
				} else {
					needsExpiryCheck = false;
				}
			}
			if (givens.list == null) {
				if (AppConfig.DEBUG) {
					Log.i(TAG, "givens list is null");
				}

			} else {

				if (givens.list.size() == 0) {
					if (AppConfig.DEBUG) {
						Log.i(TAG, "givens list.size() is 0");
					}

				} else {
					// the target
					Givens.Given item = null;
					boolean hasPurchasedOne = false;

					// The loop has no break, so if two entries share the identifier, the last one
					// wins. Every entry is also checked for a purchase.
					for (Givens.Given i : givens.list) {
						if (i != null && i.product_identifier != null && i.product_identifier.equals(productIdentifier)) {
							item = i;
						}
						if (i.purchased) {
							hasPurchasedOne = true;
						}
					}

					// With one_hit 1, a gift is offered only while nothing in the list has been
					// bought. For example, if A is purchased and B is not, asking for B returns
					// "[]". With any other one_hit value, B's own gifts are returned.
					if (givens.one_hit == 1) {
						if (hasPurchasedOne || item == null) {
							if (AppConfig.DEBUG) {
								Log.i(TAG, "target not found or one purchased, one_hit=1");
							}
						} else {
							// 第一次买某一个
							if (item.gift == null || item.gift.size() == 0) {
								result = EMPTY_JSON_ARRAY;
							} else {
								result = new com.google.gson.Gson().toJson(item.gift);
							}
						}

					} else {
						if (item == null || item.purchased) {
							if (AppConfig.DEBUG) {
								Log.i(TAG, "target not found or it has been purchased, one_hit=0");
							}
						} else {
							if (item.gift == null || item.gift.size() == 0) {
								result = EMPTY_JSON_ARRAY;
							} else {
								result = new com.google.gson.Gson().toJson(item.gift);
							}
						}
					}
				}
			}

		}

		return result;
	}

	public String getGivensId() {

		return givens != null ? givens.id : null;
	}

	public void getGivensListForProduct(final PluginResultHandler handler) {

		if (syncState == 0) {

			// The call is passed to the dispatcher by name, parameter types and argument, and
			// nothing is posted to the handler yet.
			dispatcher.enqueue(getClass(), this, "getGivensListForProduct",
					new Class[] { PluginResultHandler.class }, new Object[] { handler });
			return;

		} else if (syncState == 1) {
			PluginResult r;
			JSONArray jArr = new JSONArray();

			try {
				// Builds one object per entry, mapping its identifier to its gift array, e.g.
				// [{"p1":[...]},{"p2":[]}]. Any exception, such as a null list, turns the whole
				// result into ERROR with an empty string.
				for (Givens.Given g : givens.list) {
					String xx = getGivensForProduct(g.product_identifier);
					JSONArray x = new JSONArray(xx);

					JSONObject jo = new JSONObject();
					jo.put(g.product_identifier, x);
					jArr.put(jo);
				}
				r = new PluginResult(PluginResult.Status.OK, jArr.toString());
			} catch (Exception e) {
				e.printStackTrace();
				r = new PluginResult(PluginResult.Status.ERROR, "");
			}

			if (handler != null) {
				PaymentPlugin.getInstance().post(new GivensResultRunnable(this, handler, r));
			}
		} else {
			// For any other state the givens are reloaded and the sync re-run. State goes back to 0
			// first, so later calls queue until the sync ends, and this caller gets an empty result.
			syncState = 0;
			givens = loadSavedGivens();
			final SharedPreferences prefs = context.getSharedPreferences("ixlavik", Context.MODE_PRIVATE);
			final long lastCheck = prefs.getLong("last_givens_check_t", -1);
			final long interval = System.currentTimeMillis() - lastCheck;

			if (lastCheck == -1 || interval >= 24 * 3600 * 1000) {
				RequestExecutor.getThreadPoolExecutor().execute(new GivensSyncerRunnable(this, prefs));

			} else {
				if (AppConfig.DEBUG) {
					Log.i(TAG, "givens checked in less than a day");
				}
				if (syncState == 0) {
					syncState = 1;
				}

				dispatcher.flush();
			}

			if (handler != null) {
				PaymentPlugin.getInstance().post(
						new EmptyGivensResultRunnable(this, handler));
			}
		}

	}

	public synchronized void onProductPurchased(String productIdentifier) {

		Givens gs = givens;
		if (gs != null && gs.list != null) {
			for (Givens.Given g : gs.list) {
				if (g != null && g.product_identifier != null && g.product_identifier.equals(productIdentifier)) {
					// Only the first matching entry is changed. An entry that was already bought
					// causes no write.
					if (g.purchased) {
						if (AppConfig.DEBUG) {
							Log.i(TAG, "purchased once");
						}
						break;
					} else {
						g.purchased = true;
						if (AppConfig.DEBUG) {
							Log.i(TAG, "new item purchased, idf=" + g.product_identifier);
						}
						// The whole list is stored as Gson's JSON in place of the raw JSON, so
						// later loads read back the purchased flags.
						saveGivens(new com.google.gson.Gson().toJson(gs));
					}
					break;
				}
			}
		}
	}

}
