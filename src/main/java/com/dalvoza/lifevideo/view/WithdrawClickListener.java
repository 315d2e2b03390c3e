/*
 * Validates the withdrawal amount when the confirm button is pressed and, if it passes, reports
 * the amount and fee in cents to WithdrawListener. The text is parsed the same way as in
 * AmountWatcher, then checked against the dialog's current fee, fee type and minimum. The balance
 * is not checked here because the watcher already caps the field.
 */
package com.dalvoza.lifevideo.view;

import android.text.TextUtils;
import android.view.View;

import com.dalvoza.lifevideo.util.ColorToast;

import java.math.BigDecimal;

class WithdrawClickListener implements View.OnClickListener {
    final WithdrawDialog dialog;
    final WithdrawListener listener;

    WithdrawClickListener(WithdrawDialog dialog, WithdrawListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    public void onClick(View v) {
        Integer cent;
        String text = this.dialog.amountInput.getText().toString();
        if (TextUtils.isEmpty(text.toString().trim())) {
            ColorToast.showLong("请输入提现金额");
        } else {
            String[] split = text.split("\\.");
            Integer pay;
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
                String amount = text;
                if (text.contains(".")) {
                    amount = text.replace(".", "");
                }

                // A lone "." splits into nothing and is treated as empty input.
                if (TextUtils.isEmpty(amount)) {
                    ColorToast.showLong("请输入提现金额");
                    return;
                }

                pay = Integer.parseInt(amount) * 100;
            }
            // A fixed fee must be less than the amount, and a minimum of -1 means there is none.
            if (this.dialog.feeType == 0 && pay <= this.dialog.fee) {
                ColorToast.showLong("提现金额不足以支付手续费");
            } else if (this.dialog.minWithdraw != -1 && pay < this.dialog.minWithdraw) {
                ColorToast.showLong("不能低于提现最低金额");
            } else {
                if (this.dialog.fee != 0.0D) {
                    if (this.dialog.feeType == 0) {
                        // With a fixed fee, the amount left after the fee must be at least 100
                        // cents; for example, 250 with a fee of 200 leaves 50 and is refused.
                        cent = (int) this.dialog.fee;
                        if ((double) pay - this.dialog.fee < 100.0D) {
                            ColorToast.showLong("扣除手续费后提现金额必须大于或等于1元");
                            return;
                        }
                    } else {
                        if (this.dialog.feeType != 1) {
                            // Any other fee type charges nothing and skips the net check.
                            cent = 0;
                        } else {
                            BigDecimal bigDecimal = BigDecimal.valueOf(this.dialog.fee);
                            // A percentage fee is the rate times the amount, rounded up to a cent:
                            // 1250 at 0.006 gives 8, leaving 1242.
                            cent = ((Double)Math.ceil(pay * bigDecimal.doubleValue())).intValue();
                            if ((double) pay - Math.ceil(pay * bigDecimal.doubleValue()) < 100.0D) {
                                ColorToast.showLong("扣除手续费后提现金额必须大于或等于1元");
                                return;
                            }
                        }
                    }
                } else {
                    // With no fee, the amount alone must be at least 100 cents.
                    if (pay < 100) {
                        ColorToast.showLong("提现金额必须大于或等于1元");
                        return;
                    }

                    cent = 0;
                }

                this.listener.onConfirm(pay, cent);
            }
        }
    }
}
