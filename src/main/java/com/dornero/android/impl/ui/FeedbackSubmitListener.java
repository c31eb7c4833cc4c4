/*
 * Click handler for the feedback confirm button. It collects the player and game ids from the
 * "user" plugin, the description and email text and the SDK version into one parameter map. It
 * then shows a cancelable progress dialog and posts the map to "feedback/create". A
 * FeedbackResponseCallback later closes both the dialog and the activity.
 */
package com.dornero.android.impl.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;

import java.util.HashMap;

final class FeedbackSubmitListener implements View.OnClickListener {
   final SkynetFeedbackActivity activity;
   final EditText descriptionInput;
   final EditText emailInput;

   FeedbackSubmitListener(SkynetFeedbackActivity activity, EditText descriptionInput, EditText emailInput) {
      this.activity = activity;
      this.descriptionInput = descriptionInput;
      this.emailInput = emailInput;
   }

   public final void onClick(View v) {
      UserInterface user = (UserInterface)PluginManager.getDefault((Activity)null).findPlugin("user");
      String pid = (String)user.getExtendValue("PID");
      // A missing or empty id is sent as an empty string, never as null.
      if(TextUtils.isEmpty(pid)) {
         pid = "";
      }

      String gid = (String)user.getExtendValue("GID");
      if(TextUtils.isEmpty(gid)) {
         gid = "";
      }

      HashMap parameters = new HashMap();
      parameters.put("type", "0");
      // Both texts are trimmed, so surrounding whitespace is never sent.
      parameters.put("desc", this.descriptionInput.getText().toString().trim());
      parameters.put("email", this.emailInput.getText().toString().trim());
      parameters.put("player_id", pid);
      parameters.put("game_id", gid);
      parameters.put("sdk_version", SkynetCache.get().getSdkVersion());
      ProgressDialog dialog = new ProgressDialog(this.activity);
      dialog.setMessage(this.activity.plugin.getString("feedback_going"));
      // Cancelling the dialog finishes the activity via FeedbackCancelListener.
      dialog.setOnCancelListener(new FeedbackCancelListener(this));
      dialog.show();
      RequestExecutor.request("POST", "feedback/create", parameters, 4353, null, new FeedbackResponseCallback(this, dialog));
   }
}
