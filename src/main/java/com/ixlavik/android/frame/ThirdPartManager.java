/*
 * Picks which payment method to offer or preselect for a purchase. It draws on the methods
 * available, the player's recent payment history and settings synced from the server. recordResult
 * appends each outcome's method id to a success list or a cancel list, both kept as comma-joined
 * strings in the ixlavik_p preferences, and chooseMethod, findLastSuccessMethod and
 * checkCancelLimit read them back. init starts requests whose callbacks overwrite the static
 * limits, the discount map, the stored server method and the cashier plan; until those answers
 * arrive, the field defaults apply. All state is static and shared, including payState, which
 * chooseMethod and the has* checks overwrite, and the fast-pay flags, which canUseAlipayFast reads
 * only after a list builder has set them.
 */
package com.ixlavik.android.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixlavik.android.Ixlavik;
import com.ixlavik.android.frame.bean.Item;
import com.ixlavik.android.frame.bean.ProductDiscount;
import com.ixlavik.lib.bean.PaymentMethod;
import com.ixlavik.lib.bigdata.BigDataManager;
import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.RequestExecutor;
import com.ixlavik.lib.internal.ServerError;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.LogUtil;
import com.ixlavik.lib.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static members, so every caller reads and changes the same fields and the same
 * ixlavik_p preference entries.
 */
public final class ThirdPartManager {
    private static final int UNUSED_FLAG = 1;
    public static final int MODE_NONE = 0;
    public static final int MODE_SAME_GAME = 1;
    public static final int MODE_OTHER_GAME = 2;
    public static final int MODE_ALL_GAMES = 3;

    public static final int KIND_10 = 10;
    public static final int KIND_11 = 11;
    public static final int KIND_12 = 12;

    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;

    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;

    /**
     * These keys are stored in the ixlavik_p prefs, so renaming one orphans the saved history.
     */
    private static final String SUCCESS_LIST_KEY = "ok_status";
    private static final String CANCEL_LIST_KEY = "cancel_suatus";

    static String TAG = "ThirdPartManager";

    /**
     * getServerMethod sets this to 1 when the server's game id matches the current game, 3 when it
     * is "-1" or the maturity fallback is used, and 2 otherwise. chooseMethod sets it to 1 first,
     * and hasThirdPartMethod and hasNonThirdPartMethod reset it to 0.
     */
    public static int payState = 0;
    /**
     * Set to true only by the two list builders when they meet method 157, and never set back.
     * canUseAlipayFast therefore stays false until a builder has run in this process.
     */
    private static boolean alipayFastAvailable = false;
    /**
     * Kept in memory only, so after a restart getServerMethod can again return 157 for a fast-pay
     * user.
     */
    private static boolean alipayFastUsed = false;
    /**
     * Compared against price times discount rate. It is replaced by the "alipay_fast_limit" config
     * when that parses as a float, and otherwise stays at 60.
     */
    private static float alipayFastLimit = 60f;

    /**
     * LimitCallback overwrites these three with online_pay, sms_cancel and sms_pay. A key missing
     * from the response becomes 0; a limit of 0 makes getMethodLimit return -1, which
     * isMethodRecent treats as already reached.
     */
    static int thirdPartLimit = 3;
    static int nonThirdPartLimit = 5;
    /**
     * Private and never reassigned, so it stays 1: a third-party last success needs to appear only
     * as the newest entry.
     */
    private static int thirdPartRequiredTimes = 1;
    static int normalRequiredTimes = 2;
    static boolean allowAlipayMaturityFallback = true;

    /**
     * Filled by parseAndReportMethod and empty until a detection response arrives in this process.
     * It stays empty when requestOnlinePayDetection skips the query within a day, and
     * getServerMethod then sets payState to 2 unless the current game id is also empty.
     */
    private static String lastGameId = "";

    /**
     * Keyed by product_id and replaced as a whole by parseProductDiscounts; null until the first
     * discount response.
     */
    static HashMap<String, ProductDiscount> productInfoMap = null;

    /**
     * Falls back to 1.0 (no discount) when the map, the product entry, its discounts or the
     * method's entry is missing; otherwise returns the stored rate. Example: price 100 at rate 0.9
     * compares as 90 against the fast-pay limit.
     */
    public static double getDiscountRate(int methodId, String productId) {
        return ((productInfoMap == null || productInfoMap.get(productId) == null) || productInfoMap.get(productId).discounts == null || productInfoMap.get(productId).discounts.get(methodId) == null) ? 1.0d : productInfoMap.get(productId).discounts.get(methodId).doubleValue();
    }

    /**
     * Writes every entry followed by a comma, e.g. ["31","44"] becomes "31,44,". getSavedList
     * drops the empty piece after the last comma, so the trailing comma is harmless. commit()
     * writes synchronously before returning.
     */
    private static void saveList(List<String> list, String key) {
        SharedPreferences sp = IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(",");
        }
        LogUtil.i(TAG, "sb = " + sb.toString());
        sp.edit().putString(key, sb.toString()).commit();
    }

    /**
     * A missing key reads as "", which splits into one empty piece that is then skipped, so the
     * result is an empty list. The returned list is newly built each call and mutable, so
     * recordResult can append to it before saving.
     */
    private static List<String> getSavedList(String key) {
        ArrayList<String> arrayList = new ArrayList<String>();
        SharedPreferences sp = IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
        String sb = sp.getString(key, "");
        String[] splits = sb.split(",");
        for (String sbItem : splits) {
            if (!TextUtils.isEmpty(sbItem)) {
                arrayList.add(sbItem);
            }
        }
        return arrayList;
    }

    /**
     * Stores "" rather than removing the key; getSavedList turns both into an empty list.
     */
    private static void clearList(String key) {
        IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).edit().putString(key, "").commit();
    }

    /**
     * Returns -1 for an empty history. Integer.parseInt throws if an entry is not a number.
     */
    private static int getLastSuccessMethod() {
        List<String> listSaved = getSavedList(SUCCESS_LIST_KEY);
        if (listSaved.isEmpty()) {
            return -1;
        }
        return Integer.parseInt(listSaved.get(listSaved.size() - 1));
    }

    /**
     * Turns a configured limit into the cancel streak length that checkCancelLimit tests. With the
     * defaults, a third-party method gets 3 - 1 = 2 and any other method 5 - 1 = 4; an id of -1
     * gets 0.
     */
    private static int getMethodLimit(int method) {
        return method == -1 ? 0 :
            PaymentPlugin.getInstance().getMethod(method).isThirdPartPay ? thirdPartLimit - 1 : nonThirdPartLimit - 1;
    }

    // True when the method fills all of the last `times` entries
    private static boolean isMethodRecent(List<String> list, int methodId, int times) {
        // A window of zero or less counts as satisfied even for an empty list.
        if (times <= 0) {
            return true;
        }
        // A history shorter than the window cannot fill it.
        if (list.size() < times) {
            return false;
        }
        int remaining = times;
        // Example: with last entries [31, 44, 31, 31] and method 31, times 2 gives true, while
        // times 3 gives false because 44 is inside the window.
        List<String> listSub = list.subList(list.size() - times, list.size());
        Iterator<String> iterator = listSub.iterator();
        // The inner loop skips entries that don't match, and each match lowers remaining by one.
        // The window holds exactly times entries, so remaining reaches 0 only when every entry
        // matches. Entries are compared as strings against "" + methodId.
        while (true) {
            do {
                if (!iterator.hasNext()) {
                    return remaining <= 0;
                }
            } while (!iterator.next().equals("" + methodId));
            --remaining;
        }
    }

    /**
     * Chooses the method for item, or -1. It first tries the newest success, using the same rules
     * as findLastSuccessMethod, then falls back to getServerMethod. The result passes through
     * resolveMethodId, so the returned id is always in list or is -1, and choosing an unavailable
     * method clears the stored server method.
     */
    public static int chooseMethod(ArrayList<PaymentMethod> list, Item item) {
        List<String> listSaved = getSavedList(SUCCESS_LIST_KEY);
        int lastSuccess = -1;
        if (!listSaved.isEmpty()) {
            lastSuccess = Integer.parseInt(listSaved.get(listSaved.size() - 1));
            // A 157 success is reused only while the isAlipayFastUser preference is true.
            if (lastSuccess == 157 && !IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getBoolean("isAlipayFastUser", false)) {
                lastSuccess = -1;
            }
            PaymentMethod method = null;
            // Keeps the last list entry whose id matches, or null when none does.
            for (PaymentMethod paymentMethod2 : list) {
                PaymentMethod m = paymentMethod2.methodId == lastSuccess ? paymentMethod2 : method;
                method = m;
            }
            if (method != null) {
                // A method that is not third-party must fill the last normalRequiredTimes entries
                // (2 by default). Example: history [31,44] with 44 kept, but [44,31] drops it.
                if (!method.isThirdPartPay) {
                    if (!isMethodRecent(listSaved, method.methodId, normalRequiredTimes)) {
                        lastSuccess = -1;
                    }
                } else {
                    // With thirdPartRequiredTimes at 1, only the newest entry is checked, and that
                    // is lastSuccess itself, so a third-party method found in list is kept.
                    if (isMethodRecent(listSaved, lastSuccess, thirdPartRequiredTimes)) {
                        lastSuccess = method.methodId;
                    } else {
                        lastSuccess = -1;
                    }
                }
            } else {
                lastSuccess = -1;
            }
        }
        // getServerMethod overwrites this when the history gives no method.
        payState = 1;
        if (lastSuccess == -1) {
            lastSuccess = getServerMethod(list);
        }
        // A 157 choice switches to 31 when the discounted price exceeds the limit. Example: price
        // 100, rate 1.0, limit 60 gives 100 > 60, so 31 is passed on. resolveMethodId then still
        // checks that 31 is in list.
        return resolveMethodId(list, lastSuccess == 157 && item.product.price * getDiscountRate(157, item.product.id) > alipayFastLimit ? 31 : lastSuccess);
    }

    /**
     * Returns lastSuccess when list contains it, otherwise -1. Whenever the answer differs from
     * the input, it stores -100 as the server method, so an unavailable server choice is not
     * retried. An input of -1 comes back as -1 with no write.
     */
    private static int resolveMethodId(ArrayList<PaymentMethod> list, int lastSuccess) {
        int methodId = lastSuccess;
        boolean b = false;
        Iterator<PaymentMethod> iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                methodId = -1;
                break;
            }
            // Breaking here leaves methodId at the input; running off the end turns it into -1.
            if (iterator.next().methodId == methodId) {
                break;
            }
        }
        // Methods 79 and 186 count as unavailable when the checked app package is not installed.
        if ((methodId == 79 || methodId == 186) && !NetworkUtil.isAppInstalled(IxlavikCache.get().getApplicationContext(), "com.tencent.mm")) {
            methodId = -1;
        }
        if (methodId != lastSuccess) {
            b = true;
        }
        if (b) {
            saveServerMethod(-100);
        }
        return methodId;
    }

    /**
     * Applies chooseMethod's history rules without touching payState or consulting the server
     * method.
     */
    private static int findLastSuccessMethod(ArrayList<PaymentMethod> list) {
        List<String> listSaved = getSavedList(SUCCESS_LIST_KEY);
        int lastSuccess = -1;
        if (!listSaved.isEmpty()) {
            lastSuccess = Integer.parseInt(listSaved.get(listSaved.size() - 1));
            if (lastSuccess == 157 && !IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getBoolean("isAlipayFastUser", false)) {
                lastSuccess = -1;
            }
            PaymentMethod theMethod = null;
            for (PaymentMethod n : list) {
                PaymentMethod m = n.methodId == lastSuccess ? n : theMethod;
                theMethod = m;
            }
            if (theMethod != null) {
                if (theMethod.isThirdPartPay) {
                    if (!isMethodRecent(listSaved, lastSuccess, thirdPartRequiredTimes)) {
                        lastSuccess = -1;
                    } else {
                        lastSuccess = theMethod.methodId;
                    }
                } else if (!isMethodRecent(listSaved, theMethod.methodId, normalRequiredTimes)) {
                    lastSuccess = -1;
                }
            } else {
                lastSuccess = -1;
            }
        }
        return lastSuccess;
    }

    /**
     * Calls isMaturityUser for every leader method rather than stopping at the first hit, so the
     * last matching leader in list order wins. Returns -1 when none match.
     */
    private static int findAlipayMaturityMethod(ArrayList<PaymentMethod> list) {
        int isAlipayMaturity = -1;
        PaymentMethod method;
        for (int i = 0; i < list.size(); i++) {
            method = list.get(i);
            if (method.isLeader && BigDataManager.getInstance().isMaturityUser(IxlavikCache.get().getApplicationContext(), "" + method.methodId)) {
                LogUtil.d(TAG, "is alipay maturity user");
                isAlipayMaturity = method.methodId;
            }
        }
        return isAlipayMaturity;
    }

    /**
     * Takes 157 for a fast-pay user who hasn't used it in this process, otherwise the stored
     * server method, with -100 when nothing is stored. A stored -1 (written by checkCancelLimit)
     * resolves to -1 unchanged and so skips the maturity fallback; only -100 reaches it.
     */
    private static int getServerMethod(ArrayList<PaymentMethod> list) {
        boolean isAlipayFastUser =  IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getBoolean("isAlipayFastUser", false);
        int serverMethod =  (isAlipayFastUser && !alipayFastUsed) ? 157 :
                IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getInt("serverMethod", -100);
        if (lastGameId.equals(IxlavikCache.get().get("game_id"))) {
            payState = 1;
        } else if (lastGameId.equals("-1")) {
            payState = 3;
        } else {
            payState = 2;
        }
        // resolveMethodId also clears the stored value when it isn't available, so this and the
        // write there agree.
        if (resolveMethodId(list, serverMethod) != serverMethod) {
            serverMethod = -100;
        }
        // Only the -100 "nothing usable" value reaches the maturity fallback, and only while the
        // server allows it.
        if (serverMethod == -100 && allowAlipayMaturityFallback) {
            serverMethod = findAlipayMaturityMethod(list);
            payState = 3;
        }
        return serverMethod;
    }

    /**
     * Has effect only for method 157 and a fast-pay user; the flag lives in memory.
     */
    public static void markAlipayFastUsed(int methodId) {
        if (IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getBoolean("isAlipayFastUser", false) &&
                methodId == 157) {
            alipayFastUsed = true;
        }
    }

    /**
     * Builds up to three third-party choices from every plugin method, with discount rates for
     * item. Method 157 is never listed but marks fast pay as available. The app-package check
     * applies to 79 and 186. A third-party method is kept only if its flag shares a bit with the
     * "supported_p_list" mask; e.g. flag 4 with mask 6 gives 4, so it is kept, while mask 1 gives
     * 0, so it is dropped.
     */
    public static ArrayList<SelectMeThod> buildThirdPartMethods(Item item) {
        ArrayList<SelectMeThod> choices = new ArrayList();
        List<PaymentMethod> thirdParts = new ArrayList();
        ArrayList<PaymentMethod> methods = PaymentPlugin.getInstance().getMethods();
        boolean icWechat = NetworkUtil.isAppInstalled(IxlavikCache.get().getApplicationContext(), "com.tencent.mm");
        long scupportedPaymethodsList = (Long) IxlavikCache.get().get("supported_p_list");
        for (PaymentMethod m : methods) {
            if (m.methodId == 79 || m.methodId == 186) {
                if (icWechat) {
                } else {
                    continue;
                }
            }
            if (m.methodId == 157) {
                alipayFastAvailable = true;
                continue;
            }
            if (m.isThirdPartPay && (m.flag&scupportedPaymethodsList) != 0) {
                thirdParts.add(m);
            }
        }
        // Sorting is skipped for zero or one entry; the comparator decides which three survive the
        // cut below.
        if (thirdParts.size() > 1) {
            Collections.sort(thirdParts, new PaymentMethodPriorityComparator());
        }
        for (int i = 0; i < 3 && i < thirdParts.size(); i++) {
            PaymentMethod method = thirdParts.get(i);
            choices.add(new SelectMeThod(method.methodLabelStringId, getDiscountRate(method.methodId, item.product.id), method.methodId));
        }
        return choices;
    }

    /**
     * Resets payState to 0 as a side effect before scanning.
     */
    public static boolean hasThirdPartMethod(List<PaymentMethod> list) {
        payState = 0;
        Iterator<PaymentMethod> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isThirdPartPay) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips 1001, matching buildSelectMethodList, which never lists it.
     */
    public static boolean hasNonThirdPartMethod(List<PaymentMethod> list) {
        payState = 0;
        Iterator<PaymentMethod> iterator = list.iterator();
        while (iterator.hasNext()) {
            PaymentMethod m = iterator.next();
            if (m.methodId != 1001 && !m.isThirdPartPay) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the single highest-priority method that is not third-party first, then fills the
     * remaining slots with third-party methods in the order of PaymentMethodPriorityComparatorAlt.
     * Unlike buildThirdPartMethods, third-party methods here are not filtered by the
     * "supported_p_list" mask.
     */
    public static ArrayList<SelectMeThod> buildSelectMethodList(List<PaymentMethod> list, Item item) {
        int slots = 3;
        ArrayList<SelectMeThod> choices = new ArrayList<SelectMeThod>();
        PaymentMethod method = null;
        List<PaymentMethod> thirdParts = new ArrayList();
        boolean icWechat = NetworkUtil.isAppInstalled(IxlavikCache.get().getApplicationContext(), "com.tencent.mm");
        for (PaymentMethod m : list) {
            if (m.methodId == 1001) {
                continue;
            }
            PaymentMethod customizedMethod;
            if (!m.isThirdPartPay) {
                // A strict greater-than keeps the earlier method on a tie. Example: priorities 2,
                // 5, 5 keep the first 5.
                customizedMethod = method == null ? m : (m.priority > method.priority ? m : method);
                method = customizedMethod;
            } else {
                // The app-package and 157 checks apply only to third-party entries.
                if (m.methodId == 79 || m.methodId == 186) {
                    if (icWechat) {
                    } else {
                        continue;
                    }
                }
                if (m.methodId == 157) {
                    alipayFastAvailable = true;
                    continue;
                }
                thirdParts.add(m);
            }
        }
        if (method != null) {
            choices.add(new SelectMeThod(
                            method.methodLabelStringId,
                            getDiscountRate(method.methodId, item.product.id),
                            method.methodId));
            // That method fills the first slot, leaving two for third-party choices, so the list
            // never exceeds three entries.
            slots = 2;
        }
        if (thirdParts.size() > 1) {
            Collections.sort(thirdParts, new PaymentMethodPriorityComparatorAlt());
        }
        for (int i = 0; i < slots && i < thirdParts.size(); i++) {
            PaymentMethod thirdPart = thirdParts.get(i);
            choices.add(new SelectMeThod(
                            thirdPart.methodLabelStringId,
                            getDiscountRate(thirdPart.methodId, item.product.id),
                            thirdPart.methodId));
        }
        return choices;
    }

    /**
     * Takes the method id as a string and ignores "-1". A success appends to the success history
     * and empties the cancel list, so cancel streaks end at the next success. A cancel extends the
     * cancel list. An error only empties the cancel list. Any other status writes nothing except
     * the overflow reset below.
     */
    public static void recordResult(String n, PluginResult.Status status) {
        if (n.equals("-1")) {
            return;
        }
        List<String> listSuc = getSavedList(SUCCESS_LIST_KEY);
        List<String> listOther = getSavedList(CANCEL_LIST_KEY);
        LogUtil.i(TAG, "successlist" + listSuc.toString());
        LogUtil.i(TAG, "otherlist" + listOther.toString());
        if (status == PluginResult.Status.OK) {
            // listSuc was read before this clear, so saving it afterwards keeps the older history
            // with n appended; the success list has no size cap.
            clearList(SUCCESS_LIST_KEY);
            clearList(CANCEL_LIST_KEY);
            listSuc.add(n);
            saveList(listSuc, SUCCESS_LIST_KEY);
        } else if (status == PluginResult.Status.CANCEL) {
            listOther.add(n);
            saveList(listOther, CANCEL_LIST_KEY);
        } else if (status == PluginResult.Status.ERROR) {
            clearList(CANCEL_LIST_KEY);
        }
        // Counts the entry just appended. Example: the 101st cancel clears the whole list.
        if (listOther.size() > 100) {
            clearList(CANCEL_LIST_KEY);
        }
    }

    public static void clearPaymentRecords() {
        clearList(SUCCESS_LIST_KEY);
        clearList(CANCEL_LIST_KEY);
    }

    /**
     * Reports whether the newest cancels, for the window given by getMethodLimit, all hold
     * methodId. Example with the defaults: cancels [44,31,31] for third-party 31 gives true. A
     * true result also stores -1 as the server method, which makes getServerMethod skip the
     * maturity fallback.
     */
    public static boolean checkCancelLimit(int methodId) {
        boolean flag = false;
        if (methodId != -1) {
            List<String> listCancel = getSavedList(CANCEL_LIST_KEY);
            flag = isMethodRecent(listCancel, methodId, getMethodLimit(methodId));
        }
        if (flag && IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getInt("serverMethod", -100) != -1) {
            IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).edit().putInt("serverMethod", -1).commit();
        }
        return flag;
    }

    /**
     * Needs a prior list builder call to set alipayFastAvailable. The limit is inclusive: 60 × 1.0
     * at limit 60 is allowed, matching chooseMethod, which switches away only above the limit.
     */
    public static boolean canUseAlipayFast(float amount, double rate) {
        return alipayFastAvailable
                && IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getBoolean("isAlipayFastUser", false)
                && !alipayFastUsed
                && amount * rate <= alipayFastLimit;
    }

    public static boolean canPayOnline() {
        return NetworkUtil.isNetworkAvailable(IxlavikCache.get().getApplicationContext());
    }

    public static boolean isMobileOperatorNetwork() {
        // Operator types 1, 2 and 3 from NetworkUtil count as mobile operators; any other value
        // does not.
        switch (NetworkUtil.getOperatorType(IxlavikCache.get().getApplicationContext())) {
            case 1:
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    public static boolean isAlipayFastUser() {
        return IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getBoolean("isAlipayFastUser", false);
    }

    private static boolean isEnabled() {
        return true;
    }

    /**
     * An intermodal build always gets 3. Otherwise the plan is looked up in three places in turn:
     * the in-memory cache set by CashierPlanCallback, the preference that callback saves, and the
     * static config. Parsing a missing, empty or non-numeric value throws NumberFormatException,
     * which yields 1.
     */
    public static int getThirdPartProgram() {
        boolean isIntermodal = isIntermodalVersion();

        int ret;
        if (isIntermodal) {
            ret = 3;
        } else {
            String configThirdPayProgram = (String)IxlavikCache.get().get("third_pay_program_config");
            LogUtil.i(TAG, "third_pay_program_config in rawcache= " + configThirdPayProgram + "#");
            if (TextUtils.isEmpty(configThirdPayProgram)) {
                configThirdPayProgram = getThirdPayProgramConfigLocal();
                LogUtil.i(TAG, "third_pay_program_config in localcache= " + configThirdPayProgram + "#");

                if (TextUtils.isEmpty(configThirdPayProgram)) {
                    configThirdPayProgram = IxlavikCache.get().getConfig("third_pay_program_config");
                    LogUtil.i(TAG, "third_pay_program_config in config= " + configThirdPayProgram + "#");
                }
            }

            try {
                ret = Integer.parseInt(configThirdPayProgram);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * The stored value is a server method id, -1 (set by checkCancelLimit or resetServerMethod),
     * or -100, which resolveMethodId writes and which reads return when nothing is stored.
     */
    private static void saveServerMethod(int methodId) {
        IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).edit().putInt("serverMethod", methodId).commit();
    }

    private static void saveThirdPayProgramConfig(String config) {
        IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).edit().putString("third_pay_program_config", config).commit();
    }

    private static void resetServerMethod() {
        IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).edit().putInt("serverMethod", -1).commit();
    }

    /**
     * Only -1 counts; a missing entry reads as -100 and returns false.
     */
    private static boolean isServerMethodNone() {
        int method = IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getInt("serverMethod", -100);
        return method == -1;
    }

    private static int getServerMethod() {
        return IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getInt("serverMethod", -100);
    }

    /**
     * Returns 0 when nothing is saved, so the first detection check always finds more than a day
     * has passed.
     */
    private static long getOnlinePayDetectedTime() {
        return IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getLong("OnlinePayDetected", 0);
    }

    private static void saveOnlinePayDetectedTime() {
        IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).edit().putLong("OnlinePayDetected", System.currentTimeMillis()).commit();
    }

    /**
     * Matches the "pay" config case-insensitively against four fixed codes.
     */
    public static boolean isCarrierPay() {
        String payType = IxlavikCache.get().getConfig("pay").toLowerCase();
        return payType.equals("cm")
                || payType.equals("cm_net")
                || payType.equals("ct")
                || payType.equals("cu");
    }

    private static boolean isWeChatInstalled() {
        return NetworkUtil.isAppInstalled(IxlavikCache.get().getApplicationContext(), "com.tencent.mm");
    }

    /**
     * True only when the cached value is exactly 1; a missing value defaults to 2 and gives false.
     */
    public static boolean isAlipayAgreementActive() {
        int agreement = 2;
        if (IxlavikCache.get().get("alipay_agreement") != null) {
            agreement = (Integer)IxlavikCache.get().get("alipay_agreement");
        }
        return agreement == 1;
    }

    /**
     * A missing value gives false, but any non-zero value, including 2, gives true, so every
     * active agreement also counts as signed.
     */
    public static boolean isAlipayAgreementSigned() {
        int agreement = 0;
        if (IxlavikCache.get().get("alipay_agreement") != null) {
            agreement = (Integer)IxlavikCache.get().get("alipay_agreement");
        }
        return agreement != 0;
    }

    /** The game, SDK and channel that the payment-profile queries are asked for. */
    private static HashMap<String, Object> profileParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("game_version", NetworkUtil.getVersionName(IxlavikCache.get().getApplicationContext()));
        params.put("version", IxlavikCache.get().getConfig("sdk_version"));
        params.put("channel", IxlavikCache.get().getChannelId());
        params.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
        params.put("game_id", (String) IxlavikCache.get().get("game_id"));
        return params;
    }

    /**
     * The response is only logged and failures are ignored; nothing is stored.
     */
    private static void requestOnlinePayShowTimes() {
        HashMap<String, Object> params = profileParams();
        LogUtil.i(TAG, "params = " + params);
        RequestExecutor.makeRequestInBackground("GET",
                "Paymentprofiles/onlinepay_show_times",
                params,
                1048576,
                null,
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object res) {
                        LogUtil.i(TAG, "getOnlinePayShowTimes()".concat(String.valueOf(res)));
                    }

                    @Override
                    public void onFail(ServerError error) {
                    }
                });
    }

    private static void requestCashierPlans() {
        // Builds its own map because this endpoint uses the keys sdk_ver and channel_id instead of
        // profileParams' version and channel.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("game_version", NetworkUtil.getVersionName(IxlavikCache.get().getApplicationContext()));
        params.put("sdk_ver", IxlavikCache.get().getConfig("sdk_version"));
        params.put("channel_id", IxlavikCache.get().getChannelId());
        params.put("auth_game_type", IxlavikCache.get().getConfig("game_type"));
        params.put("game_id", (String) IxlavikCache.get().get("game_id"));
        LogUtil.i(TAG, "params = " + params);
        RequestExecutor.makeRequestInBackground("GET",
                "Paymentprofiles/cashier_show_plans",
                params,
                1048833,
                null,
                new CashierPlanCallback());
    }

    /**
     * Returns "" when nothing is saved, so getThirdPartProgram moves on to the static config.
     */
    private static String getThirdPayProgramConfigLocal() {
        return IxlavikCache.get().getApplicationContext().getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE).getString("third_pay_program_config", "");
    }

    /**
     * Only "true" or "false" in any case is parsed; any other value leaves false.
     */
    private static boolean isIntermodalVersion() {
        String config = IxlavikCache.get().getConfig("is_intermodal_version");
        boolean isIntermodal = false;
        if (config.equalsIgnoreCase("true") || config.equalsIgnoreCase("false")) {
            isIntermodal = Boolean.valueOf(config);
        }
        LogUtil.i(TAG, "is_intermodal_version = " + isIntermodal);
        return isIntermodal;
    }

    /**
     * The map is replaced before parsing, so a bad body leaves it empty rather than null, and
     * getDiscountRate then returns 1.0. Any exception stops the loop but keeps the entries already
     * added. A repeated product_id keeps the later entry.
     */
    private static void parseProductDiscounts(String body) {
        productInfoMap = new HashMap<String, ProductDiscount>();
        try {
            JSONArray responseArray = new JSONArray(body);
            for (int i = 0; i < responseArray.length(); i++) {
                ProductDiscount productInfoResult = new ProductDiscount(responseArray.get(i).toString());
                JSONObject productResult = responseArray.optJSONObject(i);
                String productId = productResult.optString("product_id");
                productInfoMap.put(productId, productInfoResult);
            }
            LogUtil.i(TAG, productInfoMap.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads the server's recommended method and game, and reports where the recommendation came from
    static int parseAndReportMethod(String response) {
        // Returns -1 only when the JSON cannot be parsed. A missing paymethod_id gives 0 from
        // optInt, and a missing game_id sets lastGameId to "". Example:
        // {"game_id":"-1","paymethod_id":31} reports the "-1" event for 31, returns 31, and later
        // makes getServerMethod set payState to 3.
        int paymethod_id = -1;
        try {
            JSONObject json = new JSONObject(response);
            lastGameId = json.optString("game_id");
            paymethod_id = json.optInt("paymethod_id");
            LogUtil.i(TAG, "methodid " + paymethod_id + " game = " + lastGameId);

            String serverGameId = lastGameId;
            String currentGameId = (String) IxlavikCache.get().get("game_id");
            // Ids other than 31, 44 and 79 report no event but are still returned.
            switch (paymethod_id) {
                case 31:
                    if (serverGameId.equals(currentGameId)){
                        Count.onActionReportEventSingle(Count.SEVER_LAST_GAME_ALIPAY);
                    } else if (serverGameId.equals("-1")){
                        Count.onActionReportEventSingle(Count.SEVER_LAST_ALI_ALIPAY);
                    } else {
                        Count.onActionReportEventSingle(Count.SEVER_LAST_LEDOU_ALIPAY);
                    }
                    break;
                case 44:
                    if (serverGameId.equals(currentGameId)){
                        Count.onActionReportEventSingle(Count.SEVER_LAST_GAME_YLPAY);
                    } else if (serverGameId.equals("-1")){
                        Count.onActionReportEventSingle(Count.SEVER_LAST_ALI_ALIPAY);
                    } else {
                        Count.onActionReportEventSingle(Count.SEVER_LAST_LEDOU_YLPAY);
                    }
                    break;
                case 79:
                    if (serverGameId.equals(currentGameId)){
                        Count.onActionReportEventSingle(Count.SEVER_LAST_GAME_WECHAT);
                    } else if (serverGameId.equals("-1")){
                        Count.onActionReportEventSingle(Count.SEVER_LAST_ALI_ALIPAY);
                    } else {
                        Count.onActionReportEventSingle(Count.SEVER_LAST_LEDOU_WECHAT);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return paymethod_id;
    }

    /**
     * A value that fails to parse keeps the previous limit, 60 by default.
     */
    private static void loadAlipayFastLimit() {
        String alipayfastlimit =  IxlavikCache.get().getConfig("alipay_fast_limit");
        if (!TextUtils.isEmpty(alipayfastlimit)) {
            try {
                alipayFastLimit = Float.parseFloat(alipayfastlimit);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the limit the same way as loadAlipayFastLimit, then starts the agreement query for
     * method 157, whose answer is handled by AlipayFastUserListener.
     */
    private static void initAlipayFastQuery() {
        String string2 = IxlavikCache.get().getConfig("alipay_fast_limit");
        if (!TextUtils.isEmpty(string2)) {
            try {
                alipayFastLimit = Float.parseFloat(string2);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        LogUtil.i(TAG, "initAlipayFastLimit() = " + String.valueOf(alipayFastLimit));
        Ixlavik.thirdPayAgreementQuery(157, new AlipayFastUserListener());
    }

    private static void requestOnlinePayDetection() {
        LogUtil.i(TAG, "getOnlinePayDetectedState() = " + getOnlinePayDetectedTime());
        // Query the server at most once a day
        if (System.currentTimeMillis() - getOnlinePayDetectedTime() < 86400000L) {
            LogUtil.i(TAG, "No time limit is reached");
            return;
        }
        // The detection time is saved only in the success callback, so a failed request is retried
        // on the next init.
        HashMap<String, Object> params = profileParams();
        LogUtil.i(TAG, "params = " + params);
        Count.onActionReportEventSingle(Count.SEVER_QUERY);
        RequestExecutor.makeRequestInBackground("GET",
                "Paymentprofiles/online_pay_detected",
                params,
                1048833,
                null,
                new OnlinePayDetectedCallback());
    }

    private static void requestPayDiscount() {
        HashMap<String, Object> params = profileParams();
        LogUtil.i(TAG, "params = " + params);
        RequestExecutor.makeRequestInBackground("GET",
                "Paymentprofiles/pay_discount",
                params,
                17826049,
                null,
                new DiscountCallback());
    }

    /** Starts the server syncs for the signed-in player: limits, server method, discounts, cashier plan, fast pay. */
    public static void init() {
        // Each callback updates the static fields when its response arrives, so choices made
        // before then use the defaults.
        requestLimits();
        requestOnlinePayDetection();
        requestPayDiscount();
        requestCashierPlans();
        requestOnlinePayShowTimes();
        initAlipayFastQuery();
    }

    private static void requestLimits() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("game_id", (String) IxlavikCache.get().get("game_id"));
        RequestExecutor.makeRequestInBackground("GET", "Paymentprofiles/get_limit", params, 1048833, null,
                new LimitCallback());
    }

    /**
     * Copies the server limits into the static fields read by chooseMethod, getMethodLimit and
     * getServerMethod.
     */
    static final class LimitCallback implements RequestCallback {
        @Override
        public final void onSuccess(final Object o) {
            LogUtil.i(ThirdPartManager.TAG, "server get_limit =" + o.toString());
            try {
                // A missing "limit" object makes optJSONObject return null, and the exception is
                // caught with all fields unchanged. Missing keys become 0 or false; e.g.
                // {"limit":{"online_pay":4}} sets thirdPartLimit 4, normalRequiredTimes 0,
                // nonThirdPartLimit 0 and turns the maturity fallback off.
                final JSONObject optJSONObject = new JSONObject(o.toString()).optJSONObject("limit");
                ThirdPartManager.thirdPartLimit = optJSONObject.optInt("online_pay");
                ThirdPartManager.normalRequiredTimes = optJSONObject.optInt("sms_pay");
                ThirdPartManager.nonThirdPartLimit = optJSONObject.optInt("sms_cancel");
                ThirdPartManager.allowAlipayMaturityFallback = optJSONObject.optBoolean("alipay_detected");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final void onFail(final ServerError serverError) {
            LogUtil.i(ThirdPartManager.TAG, "server get_limit error =" + serverError.toString());
        }
    }

    static final class DiscountCallback implements RequestCallback {
        @Override
        public final void onSuccess(final Object o) {
            LogUtil.i(ThirdPartManager.TAG, "server dicount =" + o.toString());
            try {
                // The "discounts" field is read as text and parsed as a JSON array. When it is
                // missing, the text is "", parsing fails inside parseProductDiscounts, and the map
                // becomes empty.
                ThirdPartManager.parseProductDiscounts(new JSONObject(o.toString()).optString("discounts"));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final void onFail(final ServerError serverError) {
            LogUtil.i(ThirdPartManager.TAG, "server dicount error =" + serverError.toString());
        }
    }

    static final class OnlinePayDetectedCallback implements RequestCallback {
        @Override
        public final void onSuccess(final Object o) {
            LogUtil.i(ThirdPartManager.TAG, "server online_pay_detected =" + o.toString());
            // The parsed id and the time are saved even when parsing failed. A malformed response
            // therefore stores -1, which skips the maturity fallback, and suppresses another query
            // for a day.
            ThirdPartManager.saveServerMethod(ThirdPartManager.parseAndReportMethod(o.toString()));
            ThirdPartManager.saveOnlinePayDetectedTime();
        }

        @Override
        public final void onFail(final ServerError serverError) {
            LogUtil.i(ThirdPartManager.TAG, "server online_pay_detected error =" + serverError.toString());
        }
    }

    static final class CashierPlanCallback implements RequestCallback {
        @Override
        public final void onSuccess(final Object o) {
            LogUtil.i(ThirdPartManager.TAG, "server PayProgramConfig =" + o.toString());
            try {
                final JSONObject jsonObject = new JSONObject(o.toString());
                // The plan is both cached in memory and saved to preferences, so
                // getThirdPartProgram finds it after a restart. A missing alipay_agreement caches
                // 0, which both agreement checks read as false.
                IxlavikCache.get().put("third_pay_program_config", jsonObject.optString("plan"));
                IxlavikCache.get().put("alipay_agreement", jsonObject.optInt("alipay_agreement"));
                ThirdPartManager.saveThirdPayProgramConfig(jsonObject.optString("plan"));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final void onFail(final ServerError serverError) {
            LogUtil.i(ThirdPartManager.TAG, "server PayProgramConfig error =" + serverError.toString());
        }
    }
}
