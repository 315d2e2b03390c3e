/*
 * Shows one product's details and lets the user pick a quantity and put it into the shared
 * ShoppingCart singleton. onCreate runs initTitleBar, findViews and bindData in that order, then
 * registers on EventBus. bindData either renders a Shopping passed in the intent and refreshes it
 * in the background, or builds a stub from a "pid" extra and loads it, closing the screen if that
 * first load fails. loadProduct fetches the product through ApiClient, replaces the shared product
 * field, and redraws the price, discount notice, image pager, spec row and an HTML detail page.
 * The quantity lives only as text in countText, and every listener, activity result and EventBus
 * event recomputes the buttons from it, the cart counts and the product's purchase limit.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.ProductImgAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.StringUtils;
import com.dalvoza.lifevideo.view.OnSlideStatusListener;
import com.dalvoza.lifevideo.view.OnViewBoundsListener;
import com.dalvoza.lifevideo.view.PagerScrollView;
import com.dalvoza.lifevideo.view.SlideDetailsLayout;
import com.dalvoza.lifevideo.view.SlideDetailsLayout.Status;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//商品详情的页面
public class ProductDetailActivity extends BaseActivity implements OnSlideStatusListener {

    private TextView reduceUseText;
    SlideDetailsLayout slideLayout;
    WebView detailWebView;
    ViewPager imageViewPager;
    CirclePageIndicator pageIndicator;
    private DisplayImageOptions imageOptions;
    TextView productName;
    private TextView unitWeight;
    TextView price;
    TextView detail;
    private PagerScrollView scrollView;
    TextView cartButton;
    /**
     * Sole holder of the chosen quantity: every handler parses it with Integer.parseInt, so it
     * must always contain a plain integer. The minus button keeps it at 1 or more.
     */
    TextView countText;

    ImageView addButton;
    ImageView minusButton;
    LinearLayout backButton;

    /**
     * The product every listener reads at the moment it runs, not when it was registered.
     * loadProduct replaces it with the server copy, and a spec-selection result replaces it with
     * getclone's return value.
     */
    Shopping product;
    LinearLayout discountLayout;
    TextView discountPriceText;
    TextView videoNameText;

    TextView reduceTipsText;

    LinearLayout specLayout;
    TextView specText;
    private LinearLayout headerTitleLayout;
    LinearLayout detailLayout;
    private TextView changeStatusText;
    private TextView changeStatusTwoText;
    private TextView shoppingCountText;
    /**
     * Title bar whose alpha follows the scroll position; findViews starts it fully transparent and
     * the scroll listener fades it in.
     */
    View titleView;

    /**
     * Left empty; setup happens in onCreate through initTitleBar, findViews and bindData.
     */
    @Override
    public void initViews() {

    }


    @Override
    public void initListeners() {

    }


    @Override
    public void initData() {

    }

    /**
     * Must run first: it sets the content view and runs the xUtils injection before findViews
     * looks up any view.
     */
    protected void initTitleBar() {
        setContentView(R.layout.activity_product_detail);
        ViewUtils.inject(this);
        // 显示图片的配置
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.image_zhanwei_detail)
                .showImageOnFail(R.drawable.image_zhanwei_detail)
                .build();
    }

    /**
     * Wires the quantity and cart buttons and then picks one of two start paths, depending on
     * whether the intent carries a serialized Shopping under "product".
     */
    public void bindData() {
        // The detail panel stays hidden and sliding stays off until loadProduct finds a non-empty
        // detail-image list.
        detailLayout.setVisibility(View.GONE);
        slideLayout.setEnabled(false);
        product = (Shopping) getIntent().getSerializableExtra("product");
        // Puts the on-screen quantity into the cart for the current product and spec, or updates
        // an existing entry, then broadcasts the product on EventBus.
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No stored "userid" means the user is not logged in. The login screen opens and
                // the cart is left untouched.
                if (TextUtils.isEmpty((String) PrefsUtil.get(ProductDetailActivity.this, "userid", ""))) {
                    Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Only a product/spec pair not yet in the cart is checked against the limit and
                // added. An existing entry skips straight to setNum.
                if (ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()) == 0) {
                    cartButton.setEnabled(true);
                    cartButton.setText("加入购物车");
                    if (product.getReduceflag() == 1 && product.getPurchasedflag() == 0) {
                        int currentCount = Integer.parseInt(countText.getText().toString());
                        if (product.getItem() != null) {
                            // In this branch the spec's own cart count is 0, so the test is screen
                            // count plus getNumById. For example, 2 on screen plus 2 reported by
                            // getNumById is 4, which exceeds a limit of 3, so a toast shows and
                            // nothing is added.
                            if (currentCount - ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()) +
                                    ShoppingCart.getInstance().getNumById(product.getPid())
                                    > product.getLimitcount()) {
                                ColorToast.showLong("已达购买上限");
                                return;
                            }
                        } else {
                            if (currentCount > product.getLimitcount()) {
                                ColorToast.showLong("已达购买上限");
                                return;
                            }
                        }
                    }
                    ShoppingCart.getInstance().addProduct(product);
                }
                // Whether the entry is new or old, its quantity is overwritten with the screen
                // value. The button then shows the in-cart label disabled, and the posted product
                // drives the badge and button refresh in onEventMainThread.
                int count = Integer.parseInt(countText.getText().toString());
                ShoppingCart.getInstance().setNumById(product.getPid(), product.getDefaultcombineid(), count);
                cartButton.setEnabled(false);
                cartButton.setText("已加入购物车");
                product.setNum(ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()));
                EventBus.getDefault().post(product);
            }
        });
        // Raises the quantity by one and re-enables the cart button, labelled add-to-cart if this
        // spec is not in the cart and confirm-change if it is.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartButton.setEnabled(true);
                if (ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()) == 0) {
                    cartButton.setText("加入购物车");
                } else {
                    cartButton.setText("确认修改");
                }
                int count = Integer.parseInt(countText.getText().toString());
                count++;
                countText.setText(count + "");
                int lastCount = Integer.parseInt(countText.getText().toString());
                minusButton.setEnabled(true);
                // Only a product in discount mode that has not used it yet is limited. With a
                // spec, the limit counts other cart units too, so add is disabled once the total
                // reaches the limit (>=). The cart button only refuses when the total exceeds it.
                if (product.getReduceflag() == 1) {
                    if (product.getPurchasedflag() == 0) {
                        int currentCount;
                        if (product.getItem() != null) {
                            currentCount = lastCount - ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid())
                                    + ShoppingCart.getInstance().getNumById(product.getPid());
                        } else {
                            currentCount = lastCount;
                        }
                        if (currentCount >= product.getLimitcount()) {
                            addButton.setEnabled(false);
                        }
                    }
                }
                // If the new quantity equals what the cart already holds there is nothing to
                // confirm. For example, with 2 in the cart, going from 1 to 2 returns the button
                // to disabled with the in-cart label.
                if (lastCount == ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid())) {
                    cartButton.setEnabled(false);
                    cartButton.setText("已加入购物车");
                }
            }
        });
        // Mirror of the add listener. Lowering the quantity always frees room under the limit, so
        // add is re-enabled unconditionally.
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartButton.setEnabled(true);
                if (ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()) == 0) {
                    cartButton.setText("加入购物车");
                } else {
                    cartButton.setText("确认修改");
                }
                addButton.setEnabled(true);
                int count = Integer.parseInt(countText.getText().toString());
                count--;
                // Minus is disabled on reaching 1, which keeps the quantity from going below 1.
                if (count == 1) {
                    minusButton.setEnabled(false);
                    countText.setText(count + "");
                } else {
                    countText.setText(count + "");
                }
                // Same rule as for add: matching the cart count leaves nothing to confirm.
                if (count == ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid())) {
                    cartButton.setEnabled(false);
                    cartButton.setText("已加入购物车");
                }
            }
        });
        // Opened with only a pid. A stub carries that id into loadProduct(true), which renders
        // everything and finishes the screen if the load does not succeed.
        if (product == null) {
            product = new Shopping();
            product.setPid(getIntent().getStringExtra("pid"));
            loadProduct(true);
        } else {
            // Opened with a full product: draw it at once from the intent data, then refresh from
            // the server without closing on failure.
            price.setText(NumberFormatUtils.formatCentsTwoDecimals(product.getPrice()));
            detail.setText(product.getPdetail());
            productName.setText(product.getPname());
            TextView headerText = (TextView) findViewById(R.id.tv_header_text);
            headerText.setText(product.getPname());
            // When this spec is already in the cart, the screen starts at the cart quantity with
            // the cart button disabled. Otherwise the quantity stays as laid out and minus is
            // disabled.
            if (ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()) > 0) {
                if (ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()) == 1) {
                    minusButton.setEnabled(false);
                }
                cartButton.setEnabled(false);
                cartButton.setText("已加入购物车");
                countText.setText("" + ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()));
            } else {
                minusButton.setEnabled(false);
            }

            // This initial check tests for a spec by a non-blank default combine id, where the
            // listeners test getItem(); both then apply the same limit formula.
            if (product.getReduceflag() == 1 && product.getPurchasedflag() == 0) {
                int currentCount = Integer.parseInt(countText.getText().toString());
                if (!StringUtils.isBlank(product.getDefaultcombineid())) {
                    if (currentCount - ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()) +
                            ShoppingCart.getInstance().getNumById(product.getPid())
                            >= product.getLimitcount()) {
                        addButton.setEnabled(false);
                    }
                } else {
                    if (currentCount >= product.getLimitcount()) {
                        addButton.setEnabled(false);
                    }
                }
            }


            // A non-null, non-zero reduced price selects one of three notices. Discount active and
            // unused shows the reduced price as the main price. Discount active but already used
            // shows the full price. Discount not yet unlocked shows the reduced price plus a
            // watch-video link.
            if (product.getReduceprice() != null && product.getReduceprice() != 0) {
                if (product.getReduceflag() == 1) {
                    if (product.getPurchasedflag() == 0) {
                        //当前使用优惠价购买
                        videoNameText.setVisibility(View.GONE);
                        reduceTipsText.setText("(原价：");
                        discountPriceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(product.getPrice()));
                        discountPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        discountPriceText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                        // setFlags replaces every paint flag, so the unlocked mode below clears
                        // the strike-through by setting anti-aliasing alone.
                        discountPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        price.setText(NumberFormatUtils.formatCentsTwoDecimals(product.getReduceprice()));
                        videoNameText.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                        String text = "当前使用福利价购买，限购" + product.getLimitcount() + "件";
                        SpannableString msp = new SpannableString(text);
                        // The fixed prefix fills indices 0 to 9, so the span starts at 10 and
                        // colours only the limit phrase and its number.
                        msp.setSpan(new RedUnderlineSpan(), 10, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        videoNameText.setText(msp);
                    } else {
                        //当前使用市场价购买
                        videoNameText.setVisibility(View.GONE);
                        reduceTipsText.setText("(福利价：");
                        discountPriceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(product.getReduceprice()));
                        discountPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        discountPriceText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                        discountPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        price.setText(NumberFormatUtils.formatCentsTwoDecimals(product.getPrice()));
                        videoNameText.setText("已享受过福利价购物");
                        videoNameText.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    }
                    // The notice is not clickable in either discount-active mode.
                    videoNameText.setOnClickListener(null);
                    videoNameText.setVisibility(View.VISIBLE);
                } else {
                    // Discount not yet unlocked: the reduced price appears larger and in
                    // red-orange without strike-through, and the notice links to the video.
                    discountLayout.setVisibility(View.VISIBLE);
                    reduceTipsText.setText("(福利价：");
                    discountPriceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(product.getReduceprice()));
                    discountPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    discountPriceText.setTextColor(Color.rgb(0xff, 0x5b, 0x3b));
                    discountPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    String text = "观看视频《" + product.getVideoname() + "》后可使用福利价购买";
                    videoNameText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                    SpannableString msp = new SpannableString(text);
                    // The span covers the book-title brackets and the name between them. For the
                    // name "ABC", the name sits at indices 5 to 7 and the closing bracket at 8, so
                    // the span runs from 4 to 9 exclusive.
                    msp.setSpan(new BlueUnderlineSpan(), 4, product.getVideoname().length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    videoNameText.setText(msp);
                    // Tapping anywhere on the notice opens the video screen with the product's
                    // "videoid".
                    videoNameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ProductDetailActivity.this, VideoDetailActivity.class);
                            intent.putExtra("videoid", product.getVideoid());
                            startActivity(intent);
                        }
                    });
                    videoNameText.setVisibility(View.VISIBLE);
                    videoNameText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                // No reduced price (null or 0) hides both the discount row and the notice.
                discountLayout.setVisibility(View.GONE);
                videoNameText.setVisibility(View.GONE);
            }
            // Refresh from the server even though the intent data is shown. fromInitData=false
            // keeps the screen open if that request fails.
            loadProduct(false);
        }
    }

    /**
     * Looks up the views and wires the back button, the cart icon, the cart badge and the
     * scroll-linked title fade. bindData depends on these fields being set.
     */
    protected void findViews() {
        slideLayout = (SlideDetailsLayout) findViewById(R.id.slidedetails);
        slideLayout.setOnSlideDetailsListener(this);

        detailWebView = (WebView) findViewById(R.id.slidedetails_behind);
        imageViewPager = (ViewPager) findViewById(R.id.vp_product_img);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.pi_product_img);

        productName = (TextView) findViewById(R.id.pname_tv);
        unitWeight = (TextView) findViewById(R.id.unit_weight_tv);
        price = (TextView) findViewById(R.id.pprice_tv);
        detail = (TextView) findViewById(R.id.pdetail_tv);
        scrollView = (PagerScrollView) findViewById(R.id.scrollview_id);
        cartButton = (TextView) findViewById(R.id.home_ShoppingCart);
        countText = (TextView) findViewById(R.id.tv_count);
        addButton = (ImageView) findViewById(R.id.iv_add);
        minusButton = (ImageView) findViewById(R.id.iv_min);
        backButton = (LinearLayout) findViewById(R.id.iv_back);
        discountLayout = (LinearLayout) findViewById(R.id.home_location1);
        discountPriceText = (TextView) findViewById(R.id.pprice_tv_price);
        videoNameText = (TextView) findViewById(R.id.tv_videoname);
        reduceTipsText = (TextView) findViewById(R.id.tv_reduce_tips);
        reduceUseText = (TextView) findViewById(R.id.tv_reduce_use);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        specLayout = (LinearLayout) findViewById(R.id.ll_spec);
        specText = (TextView) findViewById(R.id.tv_spec);
        headerTitleLayout = (LinearLayout) findViewById(R.id.header_title);
        detailLayout = (LinearLayout) findViewById(R.id.ll_productdetail);
        changeStatusText = (TextView) findViewById(R.id.tv_change_status);
        changeStatusTwoText = (TextView) findViewById(R.id.tv_change_status_two);
        changeStatusTwoText.setVisibility(View.GONE);
        changeStatusText.setVisibility(View.VISIBLE);
        shoppingCountText = (TextView) findViewById(R.id.tv_shopping_count);
        ImageView shoppingCartButton = (ImageView) findViewById(R.id.iv_shoppingcart);
        // Opens the cart screen, sending a user who is not logged in to the login screen instead.
        shoppingCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty((String) PrefsUtil.get(ProductDetailActivity.this, "userid", ""))) {
                    startActivity(new Intent(ProductDetailActivity.this, LoginActivity.class));
                    return;
                }
                Intent intent = new Intent(ProductDetailActivity.this, ShopActivity.class);
                startActivity(intent);
            }
        });
        // getTotalNum returns a String, so the badge is hidden by comparing it with "0".
        String totalCount = ShoppingCart.getInstance().getTotalNum();
        if (totalCount.equals("0")) {
            shoppingCountText.setVisibility(View.GONE);
        } else {
            shoppingCountText.setVisibility(View.VISIBLE);
            shoppingCountText.setText(totalCount);
        }

        titleView = findViewById(R.id.title);
        titleView.setAlpha(0f);
        scrollView.setScrollViewListener(new OnViewBoundsListener() {
            @Override
            public void onBoundsChanged(View view, int l, int t, int oldl, int oldt) {
                // Title alpha is the scroll offset divided by 360dp in pixels, capped at 1. At
                // 180dp it is 0.5 and the back button is 0.5. At 360dp or more the title is opaque
                // and the back button invisible.
                float alpha = t * 1.0f / DensityUtils2.dpToPx(ProductDetailActivity.this, 360f);
                if (alpha > 1f) {
                    alpha = 1f;
                }
                titleView.setAlpha(alpha);
                backButton.setAlpha(1f - alpha);
            }
        });


    }

    /**
     * Code 200 comes from the spec picker launched from the spec row. Code 1000 carries a pager
     * position under "curr".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && data != null) {
            String combineId = (String) data.getSerializableExtra("combineId");
            String combineNameDisplay = (String) data.getSerializableExtra("combineName");
            String combineNameDetail = (String) data.getSerializableExtra("combineNameDetails");
            // The object getclone returns becomes the current product before the chosen spec id
            // and its detailed name are set on it.
            product = product.getclone();
            product.setDefaultcombineid(combineId);
            product.setDefaultcombinename(combineNameDetail);
            specText.setText(combineNameDisplay);
            // A new spec starts with every button enabled; the cart count for that spec then
            // decides the actual state.
            cartButton.setEnabled(true);
            cartButton.setText("加入购物车");
            minusButton.setEnabled(true);
            addButton.setEnabled(true);
            if (ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()) > 0) {
                if (ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()) == 1) {
                    minusButton.setEnabled(false);
                }
                cartButton.setEnabled(false);
                cartButton.setText("已加入购物车");
                countText.setText("" + ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()));
            } else {
                // A spec not yet in the cart resets the quantity to 1 with minus disabled.
                countText.setText("1");
                minusButton.setEnabled(false);
            }

            // The limit check is rerun for the new spec, using the same formula as the add
            // listener.
            if (product.getReduceflag() == 1 && product.getPurchasedflag() == 0) {
                int currentCount = Integer.parseInt(countText.getText().toString());
                if (product.getItem() != null) {
                    if (currentCount - ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()) +
                            ShoppingCart.getInstance().getNumById(product.getPid())
                            >= product.getLimitcount()) {
                        addButton.setEnabled(false);
                    }
                } else {
                    if (currentCount >= product.getLimitcount()) {
                        addButton.setEnabled(false);
                    }
                }
            }
        }
        if (requestCode == 1000) {
            if (data != null) {
                int cur = data.getIntExtra("curr", 0);
                // A missing "curr" extra falls back to the first page.
                pageIndicator.setCurrentItem(cur);
            }
        }
    }

    /**
     * The three steps must run in this order, because bindData reads views found by findViews,
     * which needs the layout set by initTitleBar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        findViews();
        bindData();
        // Registered after the views exist, since the event handlers update them directly.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from calling handlers on a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread whenever a Shopping is posted, including by this screen. It ignores
     * the posted object and re-reads the cart for this.product, refreshing the badge, the cart
     * button, the quantity and the add button.
     */
    public void onEventMainThread(Shopping product) {
        String totalCount = ShoppingCart.getInstance().getTotalNum();
        if (totalCount.equals("0")) {
            shoppingCountText.setVisibility(View.GONE);
        } else {
            shoppingCountText.setVisibility(View.VISIBLE);
            shoppingCountText.setText(totalCount);
        }
        // When the cart holds this spec, the screen adopts the cart quantity, which may have been
        // clamped elsewhere.
        if (ShoppingCart.getInstance().getNumByIdAndCombineid(this.product.getPid(), this.product.getDefaultcombineid()) > 0) {
            cartButton.setEnabled(false);
            cartButton.setText("已加入购物车");
            countText.setText("" + ShoppingCart.getInstance().getNumByIdAndCombineid(this.product.getPid(), this.product.getDefaultcombineid()));
            if (ShoppingCart.getInstance().getNumByIdAndCombineid(this.product.getPid(), this.product.getDefaultcombineid()) == 1) {
                minusButton.setEnabled(false);
            }
        } else {
            cartButton.setEnabled(true);
            cartButton.setText("加入购物车");
        }
        int currentCount = Integer.parseInt(countText.getText().toString());
        if (this.product.getReduceflag() == 1) {
            if (this.product.getPurchasedflag() == 0) {
                int lastCount;
                if (this.product.getItem() != null) {
                    lastCount = currentCount - ShoppingCart.getInstance().getNumByIdAndCombineid(this.product.getPid(), this.product.getDefaultcombineid())
                            + ShoppingCart.getInstance().getNumById(this.product.getPid());
                } else {
                    lastCount = currentCount;
                }
                // Unlike the other limit checks, this one also re-enables add when the total drops
                // below the limit.
                if (lastCount >= this.product.getLimitcount()) {
                    addButton.setEnabled(false);
                } else {
                    addButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onStatusChanged(Status status) {
        // An OPEN slide layout shows the header title and swaps the two status texts; any other
        // status reverses them.
        if (status == Status.OPEN) {
            headerTitleLayout.setVisibility(View.VISIBLE);
            changeStatusTwoText.setVisibility(View.VISIBLE);
            changeStatusText.setVisibility(View.GONE);
        } else {
            headerTitleLayout.setVisibility(View.GONE);
            changeStatusTwoText.setVisibility(View.GONE);
            changeStatusText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A posted product id equal to this screen's product triggers a quiet reload.
     */
    public void onEventMainThread(String pid) {
        if (pid.equals(product.getPid())) {
            loadProduct(false);
        }
    }

    /**
     * Same quiet reload when the product id appears in a posted list.
     */
    public void onEventMainThread(List<String> pids) {
        if (pids.contains(product.getPid())) {
            loadProduct(false);
        }
    }

    /**
     * 接口调用，加载商品信息
     */
    public void loadProduct(final boolean fromInitData) {
        // fromInitData decides what a failure does: true closes the screen with a toast, false
        // leaves the current display as it is.
        ApiClient.getInstance().getProductDetail(product.getPid(), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                if (fromInitData) {
                    ColorToast.showLong("获取数据失败");
                    finish();
                }
            }

            /**
             * 这里处理成功后逻辑
             */
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String succ = obj.optString("succ");
                    String msg = obj.optString("msg");
                    // Data is used only when succ is "0" and result.code is 1.
                    if ("0".equals(succ)) {
                        JSONObject result = obj.optJSONObject("result");

                        if (result != null) {
                            int code = result.optInt("code");
                            if (code == 1) {
                                Gson gson = new Gson();
                                // The server copy replaces the shared product, so every later
                                // click, event and activity result works on it.
                                product = gson.fromJson(result.optString("product"), Shopping.class);
                                price.setText(NumberFormatUtils.formatCentsTwoDecimals(product.getPrice()));
                                detail.setText(product.getPdetail());
                                productName.setText(product.getPname());
                                // A non-empty detail list enables the slide-out panel and loads
                                // the HTML viewer. An empty or null list keeps the panel hidden
                                // and sliding off.
                                if (product.getDetails() != null && product.getDetails().size() > 0) {
                                    detailLayout.setVisibility(View.VISIBLE);
                                    slideLayout.setEnabled(true);
                                    WebSettings detailSettings = detailWebView.getSettings();
                                    detailSettings.setJavaScriptEnabled(true);
                                    detailSettings.setSupportZoom(true);
                                    detailSettings.setBuiltInZoomControls(true);
                                    detailSettings.setDisplayZoomControls(false);
                                    detailSettings.setUseWideViewPort(true);
                                    detailSettings.setDomStorageEnabled(true);
                                    // Links are loaded inside the same WebView; returning true
                                    // marks the navigation as handled.
                                    detailWebView.setWebViewClient(new WebViewClient() {
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            view.loadUrl(url);
                                            return true;
                                        }
                                    });
                                    if (Build.VERSION.SDK_INT >= 7) {
                                        // 缩放至屏幕的大小
                                        new WebSettingsHelper(detailSettings).setOverviewMode(true);
                                    }
                                    detailSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

                                    // imgShow is defined by this asset page, so the script only
                                    // works after the page has loaded. The one-second delay below
                                    // gives it that time.
                                    detailWebView.loadUrl("file:///android_asset/imgShow/index.html");
                                    detailWebView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The image URLs are joined with commas and passed as
                                            // one JSON-quoted string. For example, ["a.jpg",
                                            // "b.jpg"] becomes imgShow("a.jpg,b.jpg").
                                            String imgs = "";
                                            for (int i = 0; i < product.getDetails().size(); i++) {
                                                if (i == 0) {
                                                    imgs = product.getDetails().get(i);
                                                } else {
                                                    imgs += "," + product.getDetails().get(i);
                                                }
                                            }
                                            String script = "imgShow(" + JSONObject.quote(imgs) + ")";
                                            // API 19 and above run the script directly. Older
                                            // versions go through a javascript: URL, which is
                                            // percent-decoded, so each literal % is escaped as %25
                                            // first.
                                            if (Build.VERSION.SDK_INT >= 19) {
                                                detailWebView.evaluateJavascript(script, null);
                                            } else {
                                                detailWebView.loadUrl("javascript:" + script.replace("%", "%25"));
                                            }
                                        }
                                    }, 1000);
                                } else {
                                    detailLayout.setVisibility(View.GONE);
                                    slideLayout.setEnabled(false);
                                }
                                // The main image is always first and the detail images follow. The
                                // page indicator shows only when detail images exist.
                                List<String> imgs = new ArrayList<String>();
                                imgs.add(product.getPimg());
                                if (!StringUtils.isBlank(product.getPdetailimgs())) {
                                    imgs.addAll(StringUtils.splitToList(product.getPdetailimgs()));
                                    pageIndicator.setVisibility(View.VISIBLE);
                                } else {
                                    pageIndicator.setVisibility(View.GONE);
                                }
                                // The indicator may have no pager bound yet on first load, so an
                                // exception from this call is ignored and loading continues.
                                try {
                                    pageIndicator.setCurrentItem(0);
                                } catch (Exception e) {
                                }
                                imageViewPager.setAdapter(new ProductImgAdapter(ProductDetailActivity.this, imgs));
                                pageIndicator.setViewPager(imageViewPager);
                                if (product.getItem() != null) {
                                    specLayout.setVisibility(View.VISIBLE);
                                    String display = "";
                                    if (!StringUtils.isBlank(product.getDefaultcombinename())) {
                                        // Groups are split on "#|#" and each group on "&|&", and
                                        // the second field of each is shown, joined by full-width
                                        // commas. For example, "c&|&Red#|#s&|&L" shows "Red，L". A
                                        // group without "&|&" throws, which the outer catch logs.
                                        String[] itemDetailValues = product.getDefaultcombinename().split("#\\|#");
                                        if (itemDetailValues != null && itemDetailValues.length > 0) {
                                            boolean flag = false;
                                            for (String itemDetail : itemDetailValues) {
                                                String[] itemDetailItems = itemDetail.split("&\\|&");
                                                if (!flag) {
                                                    display = itemDetailItems[1];
                                                    flag = true;
                                                } else {
                                                    display += "，" + itemDetailItems[1];
                                                }
                                            }
                                        }
                                    }
                                    specText.setText(display);
                                    // The spec picker returns its choice through onActivityResult
                                    // with request code 200.
                                    specLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(ProductDetailActivity.this, SelectSpecActivity.class);
                                            intent.putExtra("product", product);
                                            startActivityForResult(intent, 200);
                                        }
                                    });
                                } else {
                                    specLayout.setVisibility(View.GONE);
                                }
                                // Same three notice modes as in bindData, also clearing the
                                // notice's click listener in the discount-active modes.
                                if (product.getReduceprice() != null && product.getReduceprice() != 0) {
                                    if (product.getReduceflag() == 1) {
                                        if (product.getPurchasedflag() == 0) {
                                            //当前使用优惠价购买
                                            videoNameText.setVisibility(View.GONE);
                                            reduceTipsText.setText("(原价：");
                                            discountPriceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(product.getPrice()));
                                            discountPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                            discountPriceText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                                            discountPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                            price.setText(NumberFormatUtils.formatCentsTwoDecimals(product.getReduceprice()));
                                            videoNameText.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                                            String text = "当前使用福利价购买，限购" + product.getLimitcount() + "件";
                                            SpannableString msp = new SpannableString(text);
                                            msp.setSpan(new RedUnderlineSpan(), 10, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            videoNameText.setText(msp);
                                            videoNameText.setOnClickListener(null);
                                            videoNameText.setVisibility(View.VISIBLE);
                                            // Each cart entry with the same pid takes the server's
                                            // purchase limit.
                                            for (Shopping shopping : ShoppingCart.getInstance().getCartProductlist()) {
                                                if (product.getPid().equals(shopping.getPid())) {
                                                    shopping.setLimitcount(product.getLimitcount());
                                                }
                                            }
                                        } else {
                                            //当前使用市场价购买
                                            videoNameText.setVisibility(View.GONE);
                                            reduceTipsText.setText("(福利价：");
                                            discountPriceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(product.getReduceprice()));
                                            discountPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                            discountPriceText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                                            discountPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                            price.setText(NumberFormatUtils.formatCentsTwoDecimals(product.getPrice()));
                                            videoNameText.setText("已享受过福利价购物");
                                            videoNameText.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                                            videoNameText.setOnClickListener(null);
                                            videoNameText.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        discountLayout.setVisibility(View.VISIBLE);
                                        reduceTipsText.setText("(福利价：");
                                        discountPriceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(product.getReduceprice()));
                                        discountPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                                        discountPriceText.setTextColor(Color.rgb(0xff, 0x5b, 0x3b));
                                        discountPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                                        String text = "观看视频《" + product.getVideoname() + "》后可使用福利价购买";
                                        videoNameText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                                        SpannableString msp = new SpannableString(text);
                                        msp.setSpan(new BlueUnderlineSpan(), 4, product.getVideoname().length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        videoNameText.setText(msp);
                                        videoNameText.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(ProductDetailActivity.this, VideoDetailActivity.class);
                                                intent.putExtra("videoid", product.getVideoid());
                                                startActivity(intent);
                                            }
                                        });
                                        videoNameText.setVisibility(View.VISIBLE);
                                        videoNameText.setMovementMethod(LinkMovementMethod.getInstance());
                                    }
                                    // In discount-active, unused mode a quantity at or over the
                                    // limit is clamped. For example, 5 on screen with a limit of 3
                                    // shows 3 and disables add.
                                    Shopping product1 = ShoppingCart.getInstance().getProById(product.getPid());
                                    if (product.getReduceflag() == 1 && product.getPurchasedflag() == 0) {
                                        int currentCount = Integer.parseInt(countText.getText().toString());
                                        if (currentCount >= product.getLimitcount()) {
                                            addButton.setEnabled(false);
                                            countText.setText("" + product.getLimitcount());
                                        }
                                        // The cart entry takes the server's discount flags and
                                        // limit. If getNumById exceeds the limit, the entry is cut
                                        // to the limit and the product is posted so the badge and
                                        // buttons refresh.
                                        if (product1 != null) {
                                            product1.setReduceflag(product.getReduceflag());
                                            product1.setPurchasedflag(product.getPurchasedflag());
                                            product1.setLimitcount(product.getLimitcount());
                                            if (ShoppingCart.getInstance().getNumById(product.getPid()) > product.getLimitcount()) {
                                                product1.setNum(product.getLimitcount());
                                                EventBus.getDefault().post(product);
                                            }
                                        }
                                    }
                                } else {
                                    discountLayout.setVisibility(View.GONE);
                                    videoNameText.setVisibility(View.GONE);
                                }
                                // The cart entry's name is updated to the server's name.
                                Shopping product1 = ShoppingCart.getInstance().getProById(product.getPid());
                                if (product1 != null) {
                                    product1.setPname(product.getPname());
                                }
                                // Only the pid-only start path draws the header and sets the
                                // cart-dependent buttons here. The intent path already did this in
                                // bindData.
                                if (fromInitData) {
                                    price.setText(NumberFormatUtils.formatCentsTwoDecimals(product.getPrice()));
                                    detail.setText(product.getPdetail());
                                    productName.setText(product.getPname());
                                    TextView headerText = (TextView) findViewById(R.id.tv_header_text);
                                    headerText.setText(product.getPname());
                                    if (ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()) > 0) {
                                        if (ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()) == 1) {
                                            minusButton.setEnabled(false);
                                        }
                                        cartButton.setEnabled(false);
                                        cartButton.setText("已加入购物车");
                                        countText.setText("" + ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()));
                                    } else {
                                        minusButton.setEnabled(false);
                                    }

                                    if (product.getReduceflag() == 1 && product.getPurchasedflag() == 0) {
                                        int currentCount = Integer.parseInt(countText.getText().toString());
                                        if (!StringUtils.isBlank(product.getDefaultcombineid())) {
                                            if (currentCount - ShoppingCart.getInstance().getNumByIdAndCombineid(product.getPid(), product.getDefaultcombineid()) +
                                                    ShoppingCart.getInstance().getNumById(product.getPid())
                                                    >= product.getLimitcount()) {
                                                addButton.setEnabled(false);
                                            }
                                        } else {
                                            if (currentCount >= product.getLimitcount()) {
                                                addButton.setEnabled(false);
                                            }
                                        }
                                    }
                                }
                                // Success returns here, so the failure handling below runs only
                                // when success is not reached.
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse and view errors are logged and then handled like a rejected answer
                    // below.
                    Log.i("QIQI", e.toString());
                }
                // Any other answer, or a parse or view error, closes a screen opened by pid alone,
                // as a failed request does; a background refresh keeps the current display.
                if (fromInitData) {
                    ColorToast.showLong("获取数据失败");
                    finish();
                }
            }

            // Nothing happens on this callback.
            @Override
            public void onTokenRemove() {
            }
        });
    }
}
