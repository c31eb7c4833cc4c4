/*
 * A Gson exclusion strategy that skips every field, in any class, whose name is in the given
 * array, and never skips whole classes.
 */
package com.nordezo.lib.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.Arrays;
import java.util.List;

/** Leaves the named fields out of Gson's JSON */
public class JsonKit implements ExclusionStrategy {
    private final List<String> skipped;

    public JsonKit(String[] fieldNames) {
        // Arrays.asList is a view of the caller's array, so later changes to it change what is
        // skipped.
        skipped = Arrays.asList(fieldNames);
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return skipped.contains(f.getName());
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
