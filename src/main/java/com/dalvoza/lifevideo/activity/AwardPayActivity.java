/*
 * Runs the screen where the user claims or pays for an award order, with the order's award, id and
 * available balance passed in as Intent extras. initViews binds the views and click handlers, and
 * must run before initListeners, which reads the extras, fills the price and balance rows, and
 * then calls initTitleBar to load the default delivery address. The pay button in initData either
 * saves a free claim (taketype 0) or splits the price across balance, Alipay and WeChat (taketype
 * 3) and hands the split to submitOrder. When the server accepts the split and money is still
 * owed, submitOrder calls startPay. Fields shared by these steps are balanceEnabled, balanceUsed,
 * the two payment-method flags, orderId and addressId.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.AddressCart;
import com.dalvoza.lifevideo.bean.AddressResult;
import com.dalvoza.lifevideo.bean.Award;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.util.PayListener;
import com.dalvoza.lifevideo.util.PayManager;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AwardPayActivity extends BaseActivity
  implements View.OnClickListener
{
  private TextView remainPriceText;
  private LinearLayout payLayout;
  LoadingDialog loadingDialog3;
  private TextView awardNameText;
  private TextView priceText;
  private ImageView balanceSwitch;
  /**
   * Toggled only by the balance switch in onClick; when false at pay time, balanceUsed is forced
   * back to 0.
   */
  boolean balanceEnabled = false;
  private ImageView alipaySelector;
  private ImageView wechatSelector;
  /**
   * This flag and the next are kept mutually exclusive by the selector clicks; initListeners
   * starts them with Alipay chosen.
   */
  boolean alipaySelected = false;
  boolean wechatSelected = false;
  private TextView payMoneyText;
  Award award;
  /**
   * Starts from the "avaiaccount" extra; on the type 1 path the payAgain response replaces it.
   */
  int availableAccount;
  TextView balanceText;
  private TextView payButton;
  RelativeLayout addAddressLayout;
  private RelativeLayout addressLayout;
  private RelativeLayout remarkLayout;
  TextView remarkText;
  private String remark;
  TextView nameText;
  TextView phoneText;
  TextView addressText;
  LinearLayout meLayout;
  AddressResult addressResult;
  /**
   * The first entry of the fetched address list, used as the default delivery address.
   */
  AddressCart selectedAddress;
  private PayManager payHelper;
  /**
   * Read from the "orderid" extra and reused by payAgain, submitOrder and both PayManager calls.
   */
  private String orderId;
  /**
   * Set true once an address list has loaded or an address was returned from the address screens.
   */
  boolean addressLoaded = false;
  /**
   * Empty until an address is loaded or picked; while empty, the pay button only offers to add an
   * address.
   */
  String addressId;
  /**
   * Portion of the price taken from the balance, set by the balance switch; the switch caps it at
   * the award price.
   */
  int balanceUsed;

  @Override
  public void initViews()
  {
    setContentLayout(R.layout.activity_award_pay);
    this.titleText.setText("支付");
    this.loadingDialog3 = new LoadingDialog(this, "");
    this.payButton = ((TextView)findViewById(R.id.tv_pay));
    this.nameText = ((TextView)findViewById(R.id.tv_name));
    this.phoneText = ((TextView)findViewById(R.id.iv_geren));
    this.addressText = ((TextView)findViewById(R.id.tv_ordercount));
    this.awardNameText = ((TextView)findViewById(R.id.imageView0));
    this.priceText = ((TextView)findViewById(R.id.tv_price));
    this.balanceText = ((TextView)findViewById(R.id.tv_yue));
    this.remainPriceText = ((TextView)findViewById(R.id.textView));
    this.payMoneyText = ((TextView)findViewById(R.id.tv_pay_money));
    this.balanceSwitch = ((ImageView)findViewById(R.id.iv_balance));
    this.alipaySelector = ((ImageView)findViewById(R.id.shop_iv_alipay_selector));
    this.wechatSelector = ((ImageView)findViewById(R.id.shop_iv_wchat_selector));
    this.payLayout = ((LinearLayout)findViewById(R.id.ll_pay));
    this.meLayout = ((LinearLayout)findViewById(R.id.meLinearLayout));
    this.addAddressLayout = ((RelativeLayout)findViewById(R.id.RelativeLayout111));
    this.addressLayout = ((RelativeLayout)findViewById(R.id.rl_user_address));
    this.remarkLayout = ((RelativeLayout)findViewById(R.id.rl_remark));
    this.remarkText = ((TextView)findViewById(R.id.tv_remark));
    // Opens RemarkActivity with the current remark; the edited text comes back under request code
    // 111 in onActivityResult.
    this.remarkLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        Intent intent = new Intent(AwardPayActivity.this, RemarkActivity.class);
        intent.putExtra("remark", AwardPayActivity.this.remarkText.getText().toString());
        AwardPayActivity.this.startActivityForResult(intent, 111);
      }
    });
    this.alipaySelector.setOnClickListener(this);
    this.wechatSelector.setOnClickListener(this);
    this.balanceSwitch.setOnClickListener(this);
    // Uses request code 0, the same code as the address chooser, so either screen's result fills
    // the same address block in onActivityResult.
    this.addAddressLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        Intent intent = new Intent(AwardPayActivity.this, AddAddressActivityNew.class);
        intent.putExtra("select", true);
        AwardPayActivity.this.startActivityForResult(intent, 0);
      }
    });
    // Passes the current addressId only when one exists, so the chooser receives no
    // "selectaddressid" extra before an address is known.
    this.meLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        Intent intent = new Intent(AwardPayActivity.this, ChoseAddressActivity.class);
        intent.putExtra("select", true);
        if (!TextUtils.isEmpty(AwardPayActivity.this.addressId))
          intent.putExtra("selectaddressid", AwardPayActivity.this.addressId);
        AwardPayActivity.this.startActivityForResult(intent, 0);
      }
    });
    this.payHelper = new PayManager();
    // Outcome of the external Alipay or WeChat payment. Success posts a new Award on the EventBus
    // and leaves for the order list (DpOrderActivity, type 1). Failure also leaves for the order
    // list but posts nothing. Cancel keeps this screen open so the user can try again.
    this.payHelper.setPayListener(new PayListener()
    {
      @Override
      public void onPaySuccess()
      {
        EventBus.getDefault().post(new Award());
        AwardPayActivity.this.finish();
        Intent intent = new Intent(AwardPayActivity.this, DpOrderActivity.class);
        intent.putExtra("type", 1);
        AwardPayActivity.this.startActivity(intent);
      }

      @Override
      public void onPayFailure()
      {
        AwardPayActivity.this.finish();
        Intent intent = new Intent(AwardPayActivity.this, DpOrderActivity.class);
        intent.putExtra("type", 1);
        AwardPayActivity.this.startActivity(intent);
      }

      @Override
      public void onPayCancel()
      {
      }
    });
    // Behaves the same as onBackPressed. A free claim (taketype 0) only asks whether to go back.
    // Any other order warns about the 15-minute payment window. Its positive button ("continue
    // paying") just closes the dialog. Its cancel button closes this screen and opens the order
    // list.
    this.backImage.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if (AwardPayActivity.this.award.getTaketype() == 0)
        {
          DialogFactory.showConfirmDialog(AwardPayActivity.this, "是否确定返回", true, "是", "否", new DialogActionListener()
          {
            @Override
            public void onDialogAction(Dialog dialog)
            {
              AwardPayActivity.this.finish();
            }
          });
          return;
        }
        DialogFactory.showConfirmDialog(AwardPayActivity.this, "下单后15分钟内未支付成功,订单将被取消,请尽快完成支付", true, "继续支付", "取消支付", new DialogActionListener()
        {
          @Override
          public void onDialogAction(Dialog dialog)
          {
            dialog.dismiss();
          }
        }).setCancelListener(new DialogActionListener()
        {
          @Override
          public void onDialogAction(Dialog dialog)
          {
            dialog.dismiss();
            AwardPayActivity.this.finish();
            Intent intent = new Intent(AwardPayActivity.this, DpOrderActivity.class);
            intent.putExtra("type", 1);
            AwardPayActivity.this.startActivity(intent);
          }
        });
      }
    });
  }

  @Override
  public void initListeners()
  {
    // The award extra is dereferenced below, along with its inner getAward(), so the caller has to
    // supply it.
    this.award = ((Award)getIntent().getSerializableExtra("award"));
    this.orderId = getIntent().getStringExtra("orderid");
    this.availableAccount = getIntent().getIntExtra("avaiaccount", 0);
    int i = getIntent().getIntExtra("type", 0);
    // Alipay is the preselected method; the selector icons and flags are set together so they stay
    // in step.
    this.alipaySelector.setImageResource(R.drawable.icon_pay_selected);
    this.wechatSelector.setImageResource(R.drawable.icon_pay_normal);
    this.alipaySelected = true;
    this.wechatSelected = false;
    TextView textView;
    String str;
    // Type 1 pays again for an existing order: the address and balance rows start hidden, and the
    // balance is fetched from the server for orderId.
    if (i == 1)
    {
      findViewById(R.id.rl_user_address).setVisibility(View.GONE);
      findViewById(R.id.rl_user_gouwuche).setVisibility(View.GONE);
      this.loadingDialog3.show();
      ApiClient.getInstance().payAgain(this.orderId, 1, new RequestCallBack<String>()
      {
        private JSONObject result;

        @Override
        public void onFailure(HttpException error, String msg)
        {
          AwardPayActivity.this.loadingDialog3.dismiss();
          ColorToast.showLong("失败，请重试");
          AwardPayActivity.this.finish();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo)
        {
          AwardPayActivity.this.loadingDialog3.dismiss();
          String str1 = (String)responseInfo.result;
          try
          {
            this.result = new JSONObject(str1);
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
          String str2 = this.result.optString("succ");
          String str3 = this.result.optString("msg");
          JSONObject resultObject = this.result.optJSONObject("result");
          // Only a succ of "0" together with result code "1" updates availableAccount. A balance
          // of 0 keeps the balance row hidden; otherwise the row is shown with the amount passed
          // to formatCentsTwoDecimals.
          if (("0".equals(str2)) && ("1".equals(resultObject.optString("code"))))
          {
            resultObject.optInt("avaiintegral");
            AwardPayActivity.this.availableAccount = resultObject.optInt("avaiaccount");
            resultObject.optInt("money");
            if (AwardPayActivity.this.availableAccount == 0)
            {
              AwardPayActivity.this.findViewById(R.id.rl_user_address).setVisibility(View.GONE);
              AwardPayActivity.this.findViewById(R.id.rl_user_gouwuche).setVisibility(View.GONE);
            }
            else
            {
              AwardPayActivity.this.findViewById(R.id.rl_user_gouwuche).setVisibility(View.VISIBLE);
              AwardPayActivity.this.balanceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(AwardPayActivity.this.availableAccount));
            }
          }
          else
          {
            AwardPayActivity.this.setTitleText(str3);
          }
          // The title ends up showing the server's msg whether or not the response matched.
          AwardPayActivity.this.setTitleText(str3);
        }

        @Override
        public void onTokenRemove()
        {
          AwardPayActivity.this.loadingDialog3.dismiss();
          AwardPayActivity.this.finish();
        }
      });
      // These UI updates run as soon as payAgain is issued, without waiting for its response; the
      // balance row is filled in later by the callback.
      this.awardNameText.setText(this.award.getAward().getName());
      this.priceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(this.award.getAward().getPrice()));
      // On this path the free-claim check uses award.getTaketype(). A free claim hides the payment
      // methods and the address and balance rows. It also relabels the pay button to "确认领取"
      // (confirm claim) instead of showing the amount due.
      if (this.award.getTaketype() == 0)
      {
        this.payMoneyText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(this.award.getAward().getPrice()));
        this.payLayout.setVisibility(View.GONE);
        findViewById(R.id.rl_user_address).setVisibility(View.GONE);
        findViewById(R.id.rl_user_gouwuche).setVisibility(View.GONE);
        textView = this.payButton;
        str = "确认领取";
      }
      else
      {
        textView = this.payMoneyText;
        str = "¥ " + NumberFormatUtils.formatCentsTwoDecimals(this.award.getAward().getPrice());
      }
      textView.setText(str);
      // Called on both paths so the default address is loaded once the price rows are set.
      initTitleBar();
      return;
    }
    // Outside type 1 the balance comes straight from the Intent extra, with no server call.
    if (this.availableAccount == 0)
    {
      findViewById(R.id.rl_user_address).setVisibility(View.GONE);
      findViewById(R.id.rl_user_gouwuche).setVisibility(View.GONE);
    }
    else
    {
      this.balanceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(this.availableAccount));
    }
    this.awardNameText.setText(this.award.getAward().getName());
    this.priceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(this.award.getAward().getPrice()));
    // This path chooses the free-claim layout from the inner award's getType(), whereas the pay
    // button and back handling test award.getTaketype().
    if (this.award.getAward().getType() == 0)
    {
      this.payMoneyText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(this.award.getAward().getPrice()));
      this.payLayout.setVisibility(View.GONE);
      findViewById(R.id.rl_user_address).setVisibility(View.GONE);
      findViewById(R.id.rl_user_gouwuche).setVisibility(View.GONE);
      textView = this.payButton;
      str = "确认领取";
    }
    else
    {
      textView = this.payMoneyText;
      str = "¥ " + NumberFormatUtils.formatCentsTwoDecimals(this.award.getAward().getPrice());
    }
    textView.setText(str);
    initTitleBar();
  }

  @Override
  public void initData()
  {
    this.payButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // An address is required before anything is sent. Confirming the dialog opens the
        // add-address screen with request code 0, so the new address returns through
        // onActivityResult.
        if (TextUtils.isEmpty(AwardPayActivity.this.addressId))
        {
          DialogFactory.showConfirmDialog(AwardPayActivity.this, "请编辑收货地址", true, "确定", "取消", new DialogActionListener()
          {
            @Override
            public void onDialogAction(Dialog dialog)
            {
              dialog.dismiss();
              Intent intent = new Intent(AwardPayActivity.this, AddAddressActivityNew.class);
              intent.putExtra("select", true);
              AwardPayActivity.this.startActivityForResult(intent, 0);
            }
          });
          return;
        }
        // A free claim saves the order using playid, addressId and the remark. The server msg is
        // toasted on any parsed reply. Only succ "0" with code 1 finishes the screen, posts a new
        // Award and opens the order list. A reply that can't be parsed leaves the screen as it
        // was.
        if (AwardPayActivity.this.award.getTaketype() == 0)
        {
          AwardPayActivity.this.loadingDialog3.show();
          ApiClient.getInstance().saveAwardOrder(AwardPayActivity.this.award.getPlayid(), AwardPayActivity.this.addressId, AwardPayActivity.this.remarkText.getText().toString(), new RequestCallBack<String>()
          {
            @Override
            public void onFailure(HttpException error, String msg)
            {
              AwardPayActivity.this.loadingDialog3.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
              AwardPayActivity.this.loadingDialog3.dismiss();
              try
              {
                JSONObject response = new JSONObject((String)responseInfo.result);
                String str1 = response.optString("succ");
                ColorToast.showLong(response.optString("msg"));
                if (("0".equals(str1)) && (response.optJSONObject("result").optInt("code") == 1))
                {
                  AwardPayActivity.this.finish();
                  EventBus.getDefault().post(new Award());
                  Intent intent = new Intent(AwardPayActivity.this, DpOrderActivity.class);
                  intent.putExtra("type", 1);
                  AwardPayActivity.this.startActivity(intent);
                }
              }
              catch (Exception e)
              {
              }
            }

            @Override
            public void onTokenRemove()
            {
              AwardPayActivity.this.loadingDialog3.dismiss();
            }
          });
          return;
        }
        // Paid orders split the price here; taketypes other than 0 and 3 make the button do
        // nothing. Example: price 1000, balance on with balanceUsed 300, Alipay chosen: i = 1000 -
        // 300 = 700 and j = 0, so submitOrder(0, 300, 700, 0) is sent.
        if (AwardPayActivity.this.award.getTaketype() == 3)
        {
          // i: amount left for Alipay, j: amount left for WeChat
          int i = AwardPayActivity.this.award.getAward().getPrice();
          int j;
          if (AwardPayActivity.this.balanceEnabled)
          {
            // Balance covers the whole price, so balanceUsed is capped to the price and nothing is
            // left for Alipay or WeChat. submitOrder then treats the order as paid on success.
            if (AwardPayActivity.this.balanceUsed >= i)
            {
              AwardPayActivity.this.balanceUsed = i;
              i = 0;
              j = 0;
            }
            else if (!AwardPayActivity.this.alipaySelected)
            {
              // WeChat takes the remainder. Example: price 1000, balanceUsed 300 gives j = 700 and
              // i = 0.
              if (AwardPayActivity.this.wechatSelected)
              {
                i -= AwardPayActivity.this.balanceUsed;
                j = i;
                i = 0;
              }
              else
              {
                i = 0;
                j = 0;
              }
            }
            else
            {
              i -= AwardPayActivity.this.balanceUsed;
              j = 0;
            }
          }
          else
          {
            // Reset so a balance amount left over from an earlier switch state is not sent.
            // Example: price 1000 with WeChat chosen gives j = 1000 and i = 0.
            AwardPayActivity.this.balanceUsed = 0;
            if (!AwardPayActivity.this.alipaySelected)
            {
              if (AwardPayActivity.this.wechatSelected)
              {
                j = i;
                i = 0;
              }
              else
              {
                i = 0;
                j = 0;
              }
            }
            else
            {
              j = 0;
            }
          }
          // The points argument is always 0 from this screen.
          AwardPayActivity.this.submitOrder(0, AwardPayActivity.this.balanceUsed, i, j);
        }
      }
    });
  }

  public void initTitleBar()
  {
    // Fetches the user's address list with an empty argument. The loading dialog is dismissed in
    // every callback.
    this.loadingDialog3.show();
    ApiClient.getInstance().getAddressList("", new RequestCallBack<String>()
    {
      private JSONObject result;

      @Override
      public void onFailure(HttpException error, String msg)
      {
        AwardPayActivity.this.loadingDialog3.dismiss();
        ColorToast.showLong("获取地址失败，请检查网络连接或稍后再试");
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo)
      {
        AwardPayActivity.this.loadingDialog3.dismiss();
        String str1 = (String)responseInfo.result;
        try
        {
          this.result = new JSONObject(str1);
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        this.result.optString("succ");
        String str3 = this.result.optString("msg");
        JSONObject resultObject = this.result.optJSONObject("result");
        // A result code of "1" is parsed into AddressResult with Gson. A non-empty list shows the
        // address block. An empty or missing list shows the add-address prompt instead. Any other
        // code only toasts the server msg, and addressLoaded stays unchanged.
        if ("1".equals(resultObject.optString("code")))
        {
          Gson gson = new Gson();
          AwardPayActivity.this.addressResult = ((AddressResult)gson.fromJson(resultObject.toString(), AddressResult.class));
          if ((AwardPayActivity.this.addressResult.getList() != null) && (AwardPayActivity.this.addressResult.getList().size() != 0))
          {
            AwardPayActivity.this.addAddressLayout.setVisibility(View.GONE);
            AwardPayActivity.this.meLayout.setVisibility(View.VISIBLE);
            // The first list entry becomes the default, and its id fills addressId, which unlocks
            // the pay button.
            AwardPayActivity.this.selectedAddress = ((AddressCart)AwardPayActivity.this.addressResult.getList().get(0));
            AwardPayActivity.this.nameText.setText(AwardPayActivity.this.selectedAddress.getUsername());
            AwardPayActivity.this.phoneText.setText(AwardPayActivity.this.selectedAddress.getPhonenumber());
            AwardPayActivity.this.addressId = AwardPayActivity.this.selectedAddress.getAddressid();
            // Province, city, area and detail are joined with no separator between them.
            AwardPayActivity.this.addressText.setText(AwardPayActivity.this.selectedAddress.getAddressprovince() + AwardPayActivity.this.selectedAddress.getAddresscity() + AwardPayActivity.this.selectedAddress.getAddressarea() + AwardPayActivity.this.selectedAddress.getAddressdetail());
          }
          else
          {
            AwardPayActivity.this.meLayout.setVisibility(View.GONE);
            AwardPayActivity.this.addAddressLayout.setVisibility(View.VISIBLE);
          }
          AwardPayActivity.this.addressLoaded = true;
          return;
        }
        ColorToast.showLong(str3);
      }

      @Override
      public void onTokenRemove()
      {
        AwardPayActivity.this.loadingDialog3.dismiss();
      }
    });
  }

  /**
   * Alipay wins if both flags were somehow set. alipayAmount goes only to Alipay and wechatAmount only
   * to WeChat, and the last WeChat argument is passed as 1. With neither flag set, only a toast is
   * shown.
   */
  public void startPay(int alipayAmount, int wechatAmount)
  {
    if (this.alipaySelected)
    {
      // The Alipay call also gets the pay button, and its outcome arrives through the PayListener
      // set in initViews.
      this.payHelper.payByAlipay(this, this.payButton, this.orderId, alipayAmount);
      return;
    }
    if (this.wechatSelected)
    {
      this.payHelper.payByWechat(this, this.orderId, wechatAmount, 1);
      return;
    }
    ColorToast.showShort("请选择支付方式");
  }

  /**
   * Builds the pay list with one entry per payby code 0 to 4, always in that order: 0 is the
   * balance (balance), 1 is Alipay (alipayAmount), 2 is WeChat (wechatAmount), 3 is always 0, and 4 is
   * points. All five entries are sent even when their amount is 0.
   */
  public void submitOrder(int points, int balance, final int alipayAmount, final int wechatAmount)
  {
    JSONObject order = new JSONObject();
    JSONObject balancePay = new JSONObject();
    JSONObject alipayPay = new JSONObject();
    JSONObject wechatPay = new JSONObject();
    JSONObject slot3Pay = new JSONObject();
    JSONObject pointsPay = new JSONObject();
    new JSONObject();
    JSONArray payList = new JSONArray();
    try
    {
      // Each payby value is sent as a string, while payed is an int.
      balancePay.put("payby", "0");
      balancePay.put("payed", balance);
      alipayPay.put("payby", "1");
      alipayPay.put("payed", alipayAmount);
      wechatPay.put("payby", "2");
      wechatPay.put("payed", wechatAmount);
      slot3Pay.put("payby", "3");
      slot3Pay.put("payed", 0);
      pointsPay.put("payby", "4");
      pointsPay.put("payed", points);
      payList.put(balancePay);
      payList.put(alipayPay);
      payList.put(wechatPay);
      payList.put(slot3Pay);
      payList.put(pointsPay);
      // Besides the pay list, the order carries orderId, the current addressId and the remark text
      // shown on screen.
      order.put("paylist", payList);
      order.put("orderid", this.orderId);
      order.put("addressid", this.addressId);
      order.put("comment", this.remarkText.getText().toString());
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // A JSONException while building the order is only printed, and the request is still sent with
    // whatever was filled in.
    this.loadingDialog3.show();
    ApiClient.getInstance().payOrderByAward(order.toString(), new RequestCallBack<String>()
    {
      private JSONObject result;

      @Override
      public void onFailure(HttpException error, String msg)
      {
        // The title keeps this network error message so it stays visible after the toast.
        ColorToast.showLong(msg);
        AwardPayActivity.this.setTitleText("订单校验失败，请检查网络连接或稍后再试");
        AwardPayActivity.this.loadingDialog3.dismiss();
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo)
      {
        String str1 = (String)responseInfo.result;
        AwardPayActivity.this.loadingDialog3.dismiss();
        try
        {
          this.result = new JSONObject(str1);
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        String str2 = this.result.optString("succ");
        String str3 = this.result.optString("msg");
        JSONObject resultObject = this.result.optJSONObject("result");
        // Success needs succ "0" and result code 1. With both third-party amounts at 0 the balance
        // has already covered the order. For example, price 1000 with balanceUsed 1000 gives (0,
        // 1000, 0, 0). The screen then reports success, posts a new Award and moves to the order
        // list. Otherwise startPay charges the remaining amounts.
        if ("0".equals(str2))
        {
          if (1 == resultObject.optInt("code"))
          {
            if ((alipayAmount == 0) && (wechatAmount == 0))
            {
              ColorToast.showShort("支付成功");
              EventBus.getDefault().post(new Award());
              AwardPayActivity.this.finish();
              Intent intent = new Intent(AwardPayActivity.this, DpOrderActivity.class);
              intent.putExtra("type", 1);
              AwardPayActivity.this.startActivity(intent);
              return;
            }
            AwardPayActivity.this.startPay(alipayAmount, wechatAmount);
            return;
          }
          // The server rejected the split: only its message is toasted and the screen stays open.
          ColorToast.showLong(str3);
          return;
        }
        // A non-"0" succ shows the message both as a toast and in the title.
        ColorToast.showLong(str3);
        AwardPayActivity.this.setTitleText(str3);
      }

      @Override
      public void onTokenRemove()
      {
        AwardPayActivity.this.loadingDialog3.dismiss();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Request code 10000 carries "umpResultCode": "0000" counts as paid and "1001" as failed. Any
    // other code is toasted as a parameter error. Both outcomes end in onPayFinished.
    if (requestCode == 10000)
    {
      data.getStringExtra("umpResultMessage");
      String str = data.getStringExtra("umpResultCode");
      if ("0000".equals(str))
      {
        ColorToast.showShort("支付成功");
        onPayFinished(1);
      }
      else
      {
        ColorToast.showShort("1001".equals(str) ? "支付失败" : "参数错误");
        onPayFinished(0);
      }
    }
    // Request code 0 comes from both address screens. The returned AddressCart replaces the
    // displayed address and addressId, and the add-address prompt is hidden.
    if ((requestCode == 0) && (data != null))
    {
      this.addAddressLayout.setVisibility(View.GONE);
      this.meLayout.setVisibility(View.VISIBLE);
      AddressCart address = (AddressCart)data.getSerializableExtra("address");
      this.addressId = address.getAddressid();
      this.nameText.setText(address.getUsername());
      this.phoneText.setText(address.getPhonenumber());
      this.addressText.setText(address.getAddressprovince() + address.getAddresscity() + address.getAddressarea() + address.getAddressdetail());
      this.addressLoaded = true;
    }
    // The remark comes back under "temp_remark" and is stored and shown; submitOrder and
    // saveAwardOrder read it from the TextView.
    if ((requestCode == 111) && (data != null))
    {
      this.remark = data.getStringExtra("temp_remark");
      this.remarkText.setText(this.remark);
    }
  }

  public void onPayFinished(int status)
  {
    // Status 1 posts a new Award and then falls through to case 0, so both 1 and 0 finish the
    // screen. Any other value returns without finishing.
    switch (status)
    {
    default:
      return;
    case 1:
      EventBus.getDefault().post(new Award());
    case 0:
    }
    finish();
  }

  @Override
  public void onBackPressed()
  {
    // Same dialogs as the title-bar back button. A free claim only confirms leaving. A paid order
    // warns about the 15-minute window before cancelling to the order list.
    if (this.award.getTaketype() == 0)
    {
      DialogFactory.showConfirmDialog(this, "是否确定返回", true, "是", "否", new DialogActionListener()
      {
        @Override
        public void onDialogAction(Dialog dialog)
        {
          AwardPayActivity.this.finish();
        }
      });
      return;
    }
    DialogFactory.showConfirmDialog(this, "下单后15分钟内未支付成功,订单将被取消,请尽快完成支付", true, "继续支付", "取消支付", new DialogActionListener()
    {
      @Override
      public void onDialogAction(Dialog dialog)
      {
        dialog.dismiss();
      }
    }).setCancelListener(new DialogActionListener()
    {
      @Override
      public void onDialogAction(Dialog dialog)
      {
        dialog.dismiss();
        AwardPayActivity.this.finish();
        Intent intent = new Intent(AwardPayActivity.this, DpOrderActivity.class);
        intent.putExtra("type", 1);
        AwardPayActivity.this.startActivity(intent);
      }
    });
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    case R.id.iv_balance:
      // Turning the balance off clears balanceUsed and shows the payment methods again. It also
      // restores the full price text and hides the address row.
      if (this.balanceEnabled)
      {
        this.balanceEnabled = false;
        this.balanceUsed = 0;
        this.balanceSwitch.setImageResource(R.drawable.icon_guan);
        this.priceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(this.award.getAward().getPrice()));
        this.payLayout.setVisibility(View.VISIBLE);
        this.addressLayout.setVisibility(View.GONE);
        return;
      }
      this.balanceEnabled = true;
      this.balanceSwitch.setImageResource(R.drawable.icon_kai);
      // Balance covers the price: the payment methods are hidden and balanceUsed takes exactly the
      // price. Example: balance 1500, price 1000 gives balanceUsed 1000.
      if (this.availableAccount >= this.award.getAward().getPrice())
      {
        this.payLayout.setVisibility(View.GONE);
        this.addressLayout.setVisibility(View.GONE);
        this.balanceUsed = this.award.getAward().getPrice();
        return;
      }
      // Partial cover: the whole balance is used and the remainder is shown. Example: balance 300,
      // price 1000 gives balanceUsed 300 and 700 displayed as remaining.
      this.balanceUsed = this.availableAccount;
      this.payLayout.setVisibility(View.VISIBLE);
      this.addressLayout.setVisibility(View.VISIBLE);
      this.remainPriceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(this.award.getAward().getPrice() - this.availableAccount));
      return;
    case R.id.shop_iv_alipay_selector:
      // Tapping the already selected method does nothing; otherwise the icons and both flags swap
      // together.
      if (this.alipaySelected)
        return;
      this.alipaySelector.setImageResource(R.drawable.icon_pay_selected);
      this.wechatSelector.setImageResource(R.drawable.icon_pay_normal);
      this.alipaySelected = true;
      this.wechatSelected = false;
      return;
    // The WeChat case falls out of the switch into the code below, which mirrors the Alipay
    // selection.
    case R.id.shop_iv_wchat_selector:
    }
    if (this.wechatSelected)
      return;
    this.wechatSelector.setImageResource(R.drawable.icon_pay_selected);
    this.alipaySelector.setImageResource(R.drawable.icon_pay_normal);
    this.wechatSelected = true;
    this.alipaySelected = false;
  }
}
