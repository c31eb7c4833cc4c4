package com.ixlavik.android.frame;

import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.ServerError;
import com.ixlavik.lib.utils.LogUtil;

import org.json.JSONObject;

/**
 * Copies the server's get_limit response into ThirdPartManager's static limits. If the request
 * fails, the earlier values stay.
 */
final class ThirdPartManager$3 implements RequestCallback
{
    @Override
    public final void onSuccess(final Object o) {
        LogUtil.i(ThirdPartManager.TAG, "server get_limit =" + o.toString());
        try {
            // Without a "limit" object, optJSONObject returns null and the next line throws, so no
            // field changes. Absent keys set 0 or false.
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
