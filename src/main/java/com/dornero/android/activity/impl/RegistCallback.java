/*
 * Finishes a registration request for the form reached through owner.dialog. Both outcomes post a
 * SetLoadingTask with false and pass a PluginResult to the form's resultHandler. Only success
 * stores the entered name and phone in the shared info object and dismisses the dialog, so after
 * an error the form stays open.
 */
package com.dornero.android.activity.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

final class RegistCallback implements RequestCallback {
    final String name;
    final String phone;
    final RegistInfoDialogListener owner;
    
    RegistCallback(RegistInfoDialogListener rd, String pname, String pphone) {
        owner = rd;
        name = pname;
        phone = pphone;
    }
    
    @Override
	public final void onError(ServerError error) {
        owner.dialog.handler.post(new SetLoadingTask(owner.dialog, false));
        // An err_code of -1 gets no message posted, but the ERROR result below is still delivered.
        if (error.err_code != -1) {
            owner.dialog.mainHandler.post(new ShowMessageTask(owner.dialog, error.toString()));
        }
        owner.dialog.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error));

    }
    @Override
	public final void onSuccess(Object _obj) {
        owner.dialog.handler.post(new SetLoadingTask(owner.dialog, false));

        owner.dialog.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, _obj));

        // The name and phone are stored only after the result handler returns, so a handler that
        // reads info inside its callback still sees the previous values.
        owner.dialog.info.name = name;
        owner.dialog.info.phone_number = phone;

        owner.dialog.dialog.dismiss();
    }
}
