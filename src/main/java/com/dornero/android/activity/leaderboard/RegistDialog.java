/*
 * Builds the registration form in code. A vertical LinearLayout holds a text view, two input rows
 * from DialogViewFactory, a red message line and a submit button; it sits inside a RelativeLayout
 * that becomes the content view. Labels come from ActivityPlugin's ResourceManager. On click, the
 * name and phone are read back by id, trimmed and passed to the listener with no checks here.
 * setLoading and showMessage let the listener's side disable the button and report problems.
 */
package com.dornero.android.activity.leaderboard;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornero.android.activity.impl.ActivityPlugin;
import com.s1.lib.internal.ResourceManager;

/**
 * The activity registration form: the activity's text (view id 10011), name (10015) and phone (10016) inputs, a
 * message line and the submit button, in a root layout with id 10017.
 */
public final class RegistDialog extends Dialog {

  /** Receives the form's submit. */
  public interface RegistDialogListener {
    void onSubmit(String name, String phone);
  }

  private final Button submit;
  private final TextView message;

  public RegistDialog(Activity activity, final RegistDialogListener listener)
  {
    super(activity);
    ResourceManager strings = ActivityPlugin.getInstance().getResourceManager();
    DialogViewFactory factory = new DialogViewFactory(activity, strings);
    setTitle(strings.getString("regist_title"));
    RelativeLayout root = new RelativeLayout(activity);
    root.setId(10017);
    LinearLayout form = new LinearLayout(activity);
    form.setOrientation(LinearLayout.VERTICAL);
    TextView content = new TextView(activity);
    content.setId(10011);
    form.addView(content);
    form.addView(factory.createInputRow(strings.getString("regist_name"), 10015, "", false));
    form.addView(factory.createInputRow(strings.getString("regist_phone"), 10016, "", false));
    this.message = new TextView(activity);
    this.message.setTextColor(0xffcc3333);
    form.addView(this.message);
    this.submit = new Button(activity);
    this.submit.setText(strings.getString("regist_submit"));
    form.addView(this.submit);
    root.addView(form);
    setContentView(root);
    this.submit.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // findViewById searches this dialog's content, and the cast needs the ids given to
        // createInputRow to land on EditText views. Trimming makes an input of only spaces arrive
        // as empty.
        listener.onSubmit(((EditText) findViewById(10015)).getText().toString().trim(),
            ((EditText) findViewById(10016)).getText().toString().trim());
      }
    });
  }

  public void setLoading(boolean loading)
  {
    // Only the button's enabled state changes; passing false enables submitting again.
    this.submit.setEnabled(!loading);
  }

  public void showMessage(String text)
  {
    this.message.setText(text);
  }
}
