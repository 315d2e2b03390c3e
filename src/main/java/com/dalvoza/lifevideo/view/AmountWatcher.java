/*
 * Keeps WithdrawDialog's amount field within two decimals and the balance as the user types,
 * parsing the text into whole cents and updating the fee label for that amount. Corrections are
 * made by setting the field's text, which runs onTextChanged again on the corrected value.
 */
package com.dalvoza.lifevideo.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dalvoza.lifevideo.util.NumberFormatUtils;

import java.math.BigDecimal;

class AmountWatcher implements TextWatcher {
    final WithdrawDialog dialog;
    /**
     * Fee rate fixed at construction; WithdrawDialog.update does not reach it.
     */
    final double feeRate;
    final int balance;

    AmountWatcher(WithdrawDialog dialog, double feeRate, int balance) {
        this.dialog = dialog;
        this.feeRate = feeRate;
        this.balance = balance;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cleared field: a percentage fee gets its rate label back, so a rate of 0.006 shows as
        // 0.6%.
        if (TextUtils.isEmpty(s.toString().trim())) {
            if (this.dialog.fee!= 0 && this.dialog.feeType == 1) {
                BigDecimal bigDecimal = BigDecimal.valueOf(feeRate).multiply(BigDecimal.valueOf(100));
                this.dialog.feeText.setText("手续费：" + bigDecimal.doubleValue() + "%");
            }

        } else {
            Integer pay;
            // Splits on the dot; trailing empty parts are dropped, so "3." gives ["3"] and "."
            // gives an empty array, and both go to the no-fraction branch.
            String[] split = s.toString().split("\\.");
            // A third decimal is trimmed off, e.g. "1.234" becomes "1.23" with the cursor at its
            // end.
            if (split.length > 1 && split[1].length() > 2) {
                this.dialog.amountInput.setText(s.toString().substring(0, s.toString().length() - 1));
                this.dialog.amountInput.setSelection(s.toString().length() - 1);
            } else {
                // Two fraction digits are cents and one is tenths: "12.5" gives 1200 + 5*10 =
                // 1250, and ".05" gives 5.
                if (split.length > 1) {
                    if (split[1].length() > 1) {
                        if (TextUtils.isEmpty(split[0])) {
                            pay = Integer.parseInt(split[1]);
                        } else {
                            pay = Integer.parseInt(split[0]) * 100;
                            pay = pay + Integer.parseInt(split[1]);
                        }
                    } else if (TextUtils.isEmpty(split[0])) {
                        pay = Integer.parseInt(split[1]) * 10;
                    } else {
                        pay = Integer.parseInt(split[0]) * 100;
                        pay = pay + Integer.parseInt(split[1]) * 10;
                    }
                } else {
                    String amount = s.toString();
                    if (s.toString().contains(".")) {
                        amount = s.toString().replace(".", "");
                    }
                    // Whole yuan become cents, so "3" or "3." gives 300; "." leaves an empty
                    // string and gives 0.
                    pay = TextUtils.isEmpty(amount) ? 0 : Integer.parseInt(amount) * 100;
                }

                if (pay > this.balance) {
                    this.dialog.amountInput.setText(NumberFormatUtils.formatCentsTwoDecimals(this.balance));
                    this.dialog.amountInput.setSelection(this.dialog.amountInput.getText().toString().length() - 1);
                } else if (this.dialog.fee != 0.0D) {
                    if (this.dialog.feeType == 0) {
                        this.dialog.feeText.setText("手续费：￥" + NumberFormatUtils.formatCentsTwoDecimals(this.dialog.fee));
                    } else if (this.dialog.feeType == 1) {
                        BigDecimal bigDecimal = BigDecimal.valueOf(feeRate);
                        // A percentage fee rounds up to whole cents: 1250 at rate 0.006 is 7.5,
                        // shown as 8.
                        this.dialog.feeText.setText("手续费：￥" + NumberFormatUtils.formatCentsTwoDecimals( Math.ceil(pay * bigDecimal.doubleValue())));
                    }

                } else {
                    this.dialog.feeText.setVisibility(View.GONE);
                }
            }
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
