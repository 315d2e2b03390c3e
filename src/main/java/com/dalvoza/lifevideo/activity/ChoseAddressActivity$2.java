package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvoza.lifevideo.bean.AddressCart;

/**
 * Tap on an address: returns it in select mode, otherwise opens it for editing.
 */
class ChoseAddressActivity$2 implements AdapterView.OnItemClickListener{
    final ChoseAddressActivity activity;

    ChoseAddressActivity$2(ChoseAddressActivity choseaddressactivity) {
        super();
        activity = choseaddressactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        if(!activity.selectMode)
        {
            AddressCart addresscart = (AddressCart)activity.addressList.get(position);
            // Entries without a user name are not opened for editing.
            if(addresscart.getUsername() == null)
            {
                return;
            } else
            {
                Intent intent = new Intent(activity, AddAddressActivityNew.class);
                intent.putExtra("address", addresscart);
                activity.startActivity(intent);
                return;
            }
        } else
        {
            AddressCart selectedAddress = (AddressCart)activity.addressList.get(position);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("address", selectedAddress);
            // The result code is 0; the caller reads the address from the "address" extra.
            activity.setResult(0, resultIntent);
            activity.finish();
            return;
        }
    }
}
