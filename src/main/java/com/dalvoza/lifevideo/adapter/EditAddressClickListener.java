/*
 * Opens AddAddressActivityNew when a row's edit icon is tapped, passing the AddressCart at the
 * stored position as the "address" extra. The list is read at click time, so that position must
 * still be valid then.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Intent;
import android.view.View;

import com.dalvoza.lifevideo.activity.AddAddressActivityNew;

class EditAddressClickListener
        implements
        View.OnClickListener {

    final AddressAdapter owner;
    final int position;


    EditAddressClickListener(AddressAdapter adapter, int position) {
        super();
        owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, AddAddressActivityNew.class);
        intent.putExtra("address", owner.addresses.get(position));
        owner.context.startActivity(intent);
    }
}
