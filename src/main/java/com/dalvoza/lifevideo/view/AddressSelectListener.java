/*
 * Receives the province, city and district names joined into one string.
 */
package com.dalvoza.lifevideo.view;

public interface AddressSelectListener {

	void onAddressSelected(String address);
}
