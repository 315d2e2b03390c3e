/*
 * Shows the transaction-record screen, where tapping rl_business_jiangjin opens BonusActivity and
 * tapping rl_business_jifen opens IntegralActivity.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalvoza.lifevideo.R;

public class BusinessActivity extends BaseActivity implements View.OnClickListener
{
  private RelativeLayout jiangjinLayout;
  private RelativeLayout jifenLayout;

  @Override
  public void initData()
  {
    // The layouts are assigned in initViews, so that method must run before this one or these
    // calls throw on null.
    this.jifenLayout.setOnClickListener(this);
    this.jiangjinLayout.setOnClickListener(this);
  }

  @Override
  public void initListeners()
  {
  }

  @Override
  public void initViews()
  {
    setContentLayout(R.layout.activity_business);
    this.titleText.setText("交易记录");
    this.jifenLayout = ((RelativeLayout)findViewById(R.id.rl_business_jifen));
    this.jiangjinLayout = ((RelativeLayout)findViewById(R.id.rl_business_jiangjin));
  }

  @Override
  public void onClick(View view)
  {
    Intent intent;
    switch (view.getId())
    {
    case R.id.rl_business_jiangjin:
      intent = new Intent(this, BonusActivity.class);
      break;
    case R.id.rl_business_jifen:
      intent = new Intent(this, IntegralActivity.class);
      break;
    // Clicks from any other view start nothing.
    default:
      return;
    }
    startActivity(intent);
  }
}
