/*
 * Builds the registration form for the current activity. show() creates the form with a result
 * handler, opens a RegistDialog wired to the form's listener, then looks up the name, phone,
 * content and root views and prefills them from the shared info object. RegistCallback reaches
 * back into these fields: the two handlers used for posting tasks, resultHandler, info and the
 * dialog itself.
 */
package com.dornero.android.activity.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.internal.ResourceManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.SkynetActivityInfo;
import com.dornero.android.activity.leaderboard.RegistDialog;

public final class RegistInfoDialog {

    RegistDialog dialog;

    EditText nameInput;
    EditText phoneInput;

    private TextView contentView;

    RelativeLayout rootLayout;

    private String actionName = "RegistInfoDialogAction";
    /**
     * This constructor leaves resultHandler null; only the private one used by show() sets it.
     */
    public RegistInfoDialog(){
    	resourceManager = ActivityPlugin.getInstance().getResourceManager();
    }

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * new Handler() binds to the looper of the thread that constructs the form, so that thread
     * must have a looper (Android throws otherwise); mainHandler always targets the main thread.
     */
    Handler handler = new Handler();

    PluginResultHandler resultHandler;

    /**
     * Field initializers run before either constructor body, so this listener already holds the
     * form when show() passes it to the RegistDialog.
     */
    RegistDialog.RegistDialogListener listener = new RegistInfoDialogListener(this);

    /**
     * The SkynetActivityInfo reference is read once, when this object is constructed.
     */
    SkynetActivityInfo info = ActivityPlugin.getInstance().getCurrentActivity();
    
    ResourceManager resourceManager;
    
    private RegistInfoDialog(PluginResultHandler handler) {
        this.resultHandler = handler;
        resourceManager = ActivityPlugin.getInstance().getResourceManager();
    }

    private void fillInfo() {
        if (!TextUtils.isEmpty(info.name)) {
            nameInput.setText(info.name);
        }
        if (!TextUtils.isEmpty(info.phone_number)) {
            phoneInput.setText(info.phone_number);
        }

        if (!TextUtils.isEmpty(info.content)) {
            contentView.setText(info.content);
        }
    }

    /**
     * Null or empty stored values leave the matching view untouched rather than clearing it.
     */
    private void bindDialog(RegistDialog dlg) {
        this.dialog = dlg;
        nameInput = (EditText) dialog.findViewById(10015);
        phoneInput = (EditText) dialog.findViewById(10016);

        contentView = (TextView) dialog.findViewById(10011);

        rootLayout = (RelativeLayout) dialog.findViewById(10017);

        if (!TextUtils.isEmpty(info.name)) {
            nameInput.setText(info.name);
        }

        if (!TextUtils.isEmpty(info.phone_number)) {
            phoneInput.setText(info.phone_number);
        }
        if (!TextUtils.isEmpty(info.content)) {
            contentView.setText(info.content);
        }

    }

    /** Shows the registration form for the current activity; the result goes to the handler. */
    static void show(Activity activity, PluginResultHandler handler) {
        RegistInfoDialog form = new RegistInfoDialog(handler);
        RegistDialog dialog = new RegistDialog(activity, form.listener);
        // bindDialog comes after show(), so the view lookups run on a dialog that is already
        // showing.
        dialog.show();
        form.bindDialog(dialog);
    }

    void showMessage(String _msg) {
        mainHandler.post(new ShowMessageTask(this, _msg));
    }
    void setLoading(boolean bLoading) {
        handler.post(new SetLoadingTask(this, bLoading));
    }
}
