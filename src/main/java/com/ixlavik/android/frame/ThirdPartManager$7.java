package com.ixlavik.android.frame;

import com.ixlavik.lib.internal.IxlavikCache;
import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.ServerError;
import com.ixlavik.lib.utils.LogUtil;

import org.json.JSONObject;

final class ThirdPartManager$7 implements RequestCallback
{
    @Override
    public final void onSuccess(final Object o) {
        LogUtil.i(ThirdPartManager.TAG, "server PayProgramConfig =" + o.toString());
        try {
            // If the body is not valid JSON, none of the three writes below happen. A missing
            // "plan" stores "" both in the cache and through saveThirdPayProgramConfig. A missing
            // alipay_agreement stores 0.
            final JSONObject jsonObject = new JSONObject(o.toString());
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
