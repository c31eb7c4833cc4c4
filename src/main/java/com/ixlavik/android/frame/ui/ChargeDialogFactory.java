/*
 * Builds the charge center dialog in code: a title, the notice title from the last charge info, an
 * optional balance, an amount picker when the price isn't fixed, the top-up method names and a
 * help button. Each build becomes the static current instance, which updateBalance writes to. The
 * click listeners get that instance to reach the methods, price and popup. The exit dialog is
 * built separately around the given callback.
 */
package com.ixlavik.android.frame.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.android.frame.bean.ChargeMethod;
import com.ixlavik.android.frame.bean.ChargeWrapper;
import com.ixlavik.android.frame.ui.dialog.ExitDialogFactory;
import com.ixlavik.android.frame.ui.dialog.HelpDialog;

import java.util.ArrayList;
import java.util.List;

/** The charge center: notice marquee, balance, amount, the top-up methods, help, and the exit confirmation. */
public class ChargeDialogFactory {
	/**
	 * Preset amounts offered in the drop-down when the price isn't fixed.
	 */
	private static final float[] AMOUNTS = { 10, 30, 50, 100, 200, 500 };
	/**
	 * The center built last; a center built earlier no longer receives balance updates.
	 */
	private static ChargeDialogFactory current;

	PaymentListListener listener;
	List<ChargeMethod> chargeMethods;
	float price;
	Context context;
	PopupWindow popupWindow;
	View currentPopup;
	private TextView balanceView;

	/** A question and its answer in the help panel. */
	public static class FaqEntry {
		public String title;
		public String content;
	}

	public static Dialog createDialog(final Activity activity, String descOnline, float price, boolean isFix,
			ArrayList<ChargeMethod> methods, boolean showBalance, String balance, PaymentListListener listener) {
		final ChargeDialogFactory f = new ChargeDialogFactory();
		current = f;
		f.context = activity;
		f.price = price;
		f.chargeMethods = methods;
		f.listener = listener;
		final Dialog dialog = new Dialog(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(activity);
		title.setText(descOnline);
		layout.addView(title);
		// Shown only when charge info has been read and carries a notice title; a tap goes to
		// MarqueeClickListener with this center.
		if (ChargeWrapper.chargeWrapper != null && ChargeWrapper.chargeWrapper.noticeTitle != null) {
			TextView marquee = new TextView(activity);
			marquee.setText(ChargeWrapper.chargeWrapper.noticeTitle);
			marquee.setOnClickListener(new MarqueeClickListener(f));
			layout.addView(marquee);
		}
		// Without showBalance, balanceView stays null and updateBalance does nothing for this
		// center.
		if (showBalance) {
			f.balanceView = new TextView(activity);
			f.balanceView.setText(balance);
			layout.addView(f.balanceView);
		}
		// A fixed price shows no amount picker, so price stays as given.
		if (!isFix) {
			final TextView amount = new TextView(activity);
			amount.setText(" " + price);
			amount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LinearLayout choices = new LinearLayout(activity);
					choices.setOrientation(LinearLayout.VERTICAL);
					for (float a : AMOUNTS) {
						TextView choice = new TextView(activity);
						choice.setText(String.valueOf(a));
						choice.setOnClickListener(new PopupItemClickListener(f, amount));
						choices.addView(choice);
					}
					// A focusable popup of the preset amounts, anchored under the amount text.
					// Each choice's listener gets the center and the amount view, and currentPopup
					// keeps the list.
					f.popupWindow = new PopupWindow(choices, LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, true);
					f.currentPopup = choices;
					f.popupWindow.showAsDropDown(amount);
				}
			});
			layout.addView(amount);
		}
		List<String> names = new ArrayList<String>();
		for (ChargeMethod m : methods) {
			names.add(m.name);
		}
		ListView list = new ListView(activity);
		// List positions match the order of methods, because names was built from methods in that
		// order.
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new ListItemClickListener(f));
		layout.addView(list);
		Button help = new Button(activity);
		help.setText("?");
		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpDialog helpDialog = HelpDialog.getInstance(activity, dialog);
				helpDialog.setDialog(dialog);
				// Swaps the help view into this same dialog instead of opening another one.
				dialog.setContentView(helpDialog.createDialogView("?"));
			}
		});
		layout.addView(help);
		dialog.setContentView(layout);
		dialog.setOnDismissListener(new DismissListener(f));
		return dialog;
	}

	public static Dialog createExitDialog(Activity activity, ExitTipCallback callback) {
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(ExitDialogFactory.getInstance(activity, dialog).createExitDialog(callback));
		return dialog;
	}

	/**
	 * Has no effect when no center was built or the last one has no balance view.
	 */
	public static void updateBalance(String balance) {
		if (current != null && current.balanceView != null) {
			current.balanceView.setText(balance);
		}
	}

	/** The amount to pay with a method: the center's fixed price when it has one, else the method's default. */
	float resolveDefaultValue(float defaultValue, float price) {
		// Example: a center priced 30 gives 30 for any method, while price 0 with a method default
		// of 10 gives 10; a negative price also falls back to the default.
		return price > 0 ? price : defaultValue;
	}
}
