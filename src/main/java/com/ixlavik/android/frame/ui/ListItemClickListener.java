/*
 * On a row click, it rewrites the tapped ChargeMethod's default_value in place through
 * resolveDefaultValue with the owner's price, then reports the method's identifier and new value
 * to the listener.
 */
package com.ixlavik.android.frame.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ixlavik.android.frame.bean.ChargeMethod;

final class ListItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {
    final ChargeDialogFactory owner;

    ListItemClickListener(ChargeDialogFactory owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Clicks do nothing until both a listener and the method list are set; position indexes
        // that list directly.
        if ((owner.listener != null) && (owner.chargeMethods != null)) {
            ChargeMethod tempChargeMethod = (ChargeMethod) owner.chargeMethods.get(position);
            tempChargeMethod.default_value = owner.resolveDefaultValue(tempChargeMethod.default_value, owner.price);
            owner.listener.onPaymentSelected(((ChargeMethod) owner.chargeMethods.get(position)).identifier,
                    ((ChargeMethod) owner.chargeMethods.get(position)).default_value);
        }
    }
}
