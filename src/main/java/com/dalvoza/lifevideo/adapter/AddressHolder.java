/*
 * Tag object for AddressAdapter rows that holds only a reference to its adapter.
 */
package com.dalvoza.lifevideo.adapter;

class AddressHolder {

    final AddressAdapter owner;

    AddressHolder(AddressAdapter adapter){
        super();
        owner = adapter;
    }
}
