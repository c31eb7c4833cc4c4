package com.ixlavik.android.frame;

import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.ServerError;
import com.ixlavik.lib.utils.LogUtil;

import org.json.JSONObject;

/**
 * Hands the server's "discounts" string to parseProductDiscounts. A failed request is only logged.
 */
final class ThirdPartManager$5 implements RequestCallback
{
    @Override
    public final void onSuccess(final Object o) {
        LogUtil.i(ThirdPartManager.TAG, "server dicount =" + o.toString());
        try {
            // optString yields "" rather than null when "discounts" is absent.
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
