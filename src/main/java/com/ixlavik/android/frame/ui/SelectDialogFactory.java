/*
 * Builds the select center as a list dialog titled with the product name. Each row shows a
 * method's label and the price after that method's discount. A click passes the matching method's
 * id to the listener, and a cancel calls the listener's onCancel.
 */
package com.ixlavik.android.frame.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.ixlavik.android.frame.PaymentPlugin;
import com.ixlavik.android.frame.SelectMeThod;

import java.util.ArrayList;
import java.util.Locale;

/** The select center: the product, and each offered method with the price after its discount. */
public final class SelectDialogFactory {
	private static final SelectDialogFactory INSTANCE = new SelectDialogFactory();

	public static SelectDialogFactory getInstance() {
		return INSTANCE;
	}

	public Dialog createDialog(Activity activity, String name, float price, final ArrayList<SelectMeThod> methods,
			final SelectCenterListener listener) {
		// The rows follow the order of methods, so the clicked index maps straight back through
		// methods.get(which).
		String[] rows = new String[methods.size()];
		for (int i = 0; i < rows.length; i++) {
			SelectMeThod m = methods.get(i);
			String label = PaymentPlugin.getInstance().getString(m.methodLabelStringId);
			// If no string is found for the label, the raw id is shown. Price 6.0 at rate 0.8
			// gives "  4.80"; Locale.US keeps the decimal point a dot.
			rows[i] = (label != null ? label : m.methodLabelStringId)
					+ String.format(Locale.US, "  %.2f", price * m.discountRate);
		}
		return new AlertDialog.Builder(activity).setTitle(name).setItems(rows, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onMethodSelected(methods.get(which).methodId);
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onCancel();
			}
		}).create();
	}
}
