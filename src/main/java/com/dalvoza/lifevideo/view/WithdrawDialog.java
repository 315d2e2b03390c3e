/*
 * Non-cancellable dialog for entering a withdrawal amount, showing the balance, the fee and the
 * minimum as a hint. The constructor builds all views and attaches AmountWatcher, which caps and
 * prices the input as it is typed. Confirm does nothing until setOnConfirmListener installs
 * WithdrawClickListener, which validates and reports the amount. update swaps in new fee settings
 * and clears the field, which sends the watcher through its empty-input path.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.NumberFormatUtils;

import java.math.BigDecimal;

public class WithdrawDialog extends Dialog   {
    private Context context;
    /**
     * 控件
     **/
    private TextView confirmButton;
    EditText amountInput;
    final TextView feeText;
    private final TextView balanceText;
    private TextView cancelButton;
    int feeType;//0，单次 1.百分比
    /**
     * Fixed fee compared with the amount in cents when feeType is 0, or a rate such as 0.006 when
     * it is 1.
     */
    double fee;
    /**
     * Balance in cents for the label; AmountWatcher receives this value at construction.
     */
    private int balance;
    /**
     * Minimum amount in cents; -1 turns off the minimum check, and 0 hides the hint.
     */
    int minWithdraw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    public WithdrawDialog(Context context, int feeType, double fee, int balance, int minWithdraw) {
        super(context, R.style.loading_charge_dialog);
        this.context = context;
        this.feeType = feeType;
        this.fee = fee;
        this.balance = balance;
        this.minWithdraw = minWithdraw;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_wechatmoney, null);
        setContentView(contentView);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_hobby_ok);
        feeText = (TextView) contentView.findViewById(R.id.tv_fee);
        balanceText = (TextView) contentView.findViewById(R.id.tv_money);
        amountInput = (EditText) contentView.findViewById(R.id.edit_hobby);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_hobby_cancel);
        // 初始设置不能在dialog之外点击取消当前对话框
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (minWithdraw!= 0) {
            amountInput.setHint("最低提现金额：￥" + NumberFormatUtils.formatCentsTwoDecimals(minWithdraw));
        }
        if (this.fee!= 0) {
            feeText.setVisibility(View.VISIBLE);
            if (this.feeType == 0) {
                feeText.setText("手续费：￥" + NumberFormatUtils.formatCentsTwoDecimals(this.fee));
            } else if (this.feeType == 1) {
                // The rate is shown as a percentage, computed in BigDecimal so the decimal form of
                // the rate carries over.
                BigDecimal bigDecimal = BigDecimal.valueOf(fee).multiply(BigDecimal.valueOf(100));
                feeText.setText("手续费：" + bigDecimal.doubleValue() + "%");
            }
        } else {
            feeText.setVisibility(View.GONE);

        }
        balanceText.setText("可提现金额：￥" + NumberFormatUtils.formatCentsTwoDecimals(balance));
        // Passes fee as the watcher's rate, along with the starting balance; both stay fixed in
        // the watcher.
        amountInput.addTextChangedListener(new AmountWatcher(this, fee, balance));

        // 监听事件
        cancelButton.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Refreshes the fee settings and labels; the balance is unchanged and shown again.
     */
    public void update( int feeType, double fee, int minWithdraw) {
        this.feeType = feeType;
        this.fee = fee;
        this.minWithdraw = minWithdraw;
        if (minWithdraw!= 0) {
            amountInput.setHint("最低提现金额：￥" + NumberFormatUtils.formatCentsTwoDecimals(minWithdraw));
        }
        if (this.fee!= 0) {
            feeText.setVisibility(View.VISIBLE);
            if (this.feeType == 0) {
                feeText.setText("手续费：￥" + NumberFormatUtils.formatCentsTwoDecimals(this.fee));
            } else if (this.feeType == 1) {
                BigDecimal bigDecimal = BigDecimal.valueOf(fee).multiply(BigDecimal.valueOf(100));
                feeText.setText("手续费：" + bigDecimal.doubleValue() + "%");
            }
        } else {
            feeText.setVisibility(View.GONE);

        }
        balanceText.setText("可提现金额：￥" + NumberFormatUtils.formatCentsTwoDecimals(balance));
        // Clearing the field runs AmountWatcher, which, for a percentage fee, rewrites the label
        // using the rate it was built with.
        amountInput.setText("");

    }

    public void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    public void setOnConfirmListener(WithdrawListener listener) {
        // Each call installs a new WithdrawClickListener, replacing any earlier one.
        confirmButton.setOnClickListener(new WithdrawClickListener(this, listener));
    }

    public View contentView;
}
