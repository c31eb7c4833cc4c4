package com.ixlavik.android.frame;

import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.ServerError;
import com.ixlavik.lib.utils.LogUtil;

final class ThirdPartManager$6 implements RequestCallback
{
    @Override
    public final void onSuccess(final Object o) {
        LogUtil.i(ThirdPartManager.TAG, "server online_pay_detected =" + o.toString());
        // The detection time is saved only after a successful response has been applied. A failed
        // request leaves the old timestamp.
        ThirdPartManager.applyOnlinePayDetected(ThirdPartManager.parseAndReportMethod(o.toString()));
        ThirdPartManager.saveOnlinePayDetectedTime();
    }
    
    @Override
    public final void onFail(final ServerError serverError) {
        LogUtil.i(ThirdPartManager.TAG, "server online_pay_detected error =" + serverError.toString());
    }
}
