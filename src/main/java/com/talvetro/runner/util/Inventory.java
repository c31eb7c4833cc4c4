/*
 * Keeps the purchases the player owns, keyed by product id in insertion order. addPurchase fills
 * the map from within this package, and callers check ownership or take a list copy.
 */
package com.talvetro.runner.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The purchases the player owns, by product id. */
public class Inventory {
    /**
     * LinkedHashMap keeps insertion order, so getAllPurchases lists purchases in the order they
     * were added.
     */
    private final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();

    void addPurchase(Purchase purchase) {
        // A second purchase with the same sku replaces the first and keeps its original position
        // in the order.
        purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(purchases.values());
    }
}
