/*
 * Receives a validated withdrawal amount and its fee, both in cents.
 */
package com.dalvoza.lifevideo.view;

public interface WithdrawListener {

    void onConfirm(int amountCents, int feeCents);
}
