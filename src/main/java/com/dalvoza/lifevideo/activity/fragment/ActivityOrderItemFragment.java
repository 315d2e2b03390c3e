/*
 * Shows one activity's ranking chart inside a fragment. The host calls initData before the view
 * exists. onCreateView and onViewCreated then inflate the layout and wire the integral-detail and
 * more links. onActivityCreated attaches an ActivityOrderItemAdapter, switches between the list
 * and an empty-state panel, and wires the rank and invite taps. bindRankData repeats that display
 * step when new rank data arrives later, and computeTotalHeight reports the content height in
 * pixels; all of these share the fields below, and rankType 0 or 1 picks which headers and tips
 * appear.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.ActivityOrderActivity;
import com.dalvoza.lifevideo.activity.LoginActivity;
import com.dalvoza.lifevideo.activity.VideoActivityDetailActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.view.IntegralDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityOrderItemFragment extends BaseFragment {
    private ListView orderListView;
    private LinearLayout noDataLayout;
    private TextView tipsText;
    private TextView inviteText;
    private LinearLayout headLayout;
    private LinearLayout listHeadLayout;
    private TextView myRankText;
    private TextView myRankLabel;
    private LinearLayout moreLayout;
    private TextView myIntegralText;
    private View divider;
    TextView integralText;
    /**
     * Rows for the adapter. initData and bindRankData replace a null argument with an empty list,
     * so the size checks elsewhere rely on one of them having run first.
     */
    List<ActivityDetail.Chart> chartList;
    String actionId;
    int myRank;
    private int myIntegral;
    /**
     * Compared with chartList.size() to decide whether the more footer shows, and with myRank to
     * decide where a rank tap leads.
     */
    int totalCount;
    /**
     * Expected to be 0 or 1; any other value matches no switch case and leaves the header, tips
     * and invite link as they were.
     */
    int rankType;
    /**
     * Page index handed to the host's scrollToPager when the user's rank is within totalCount.
     */
    int targetPosition;
    private int inviteState;
    private List<Goods> goodsList;
    /**
     * Last computed content height in pixels; each path that measures rebuilds it from the list
     * height rather than adding to an old value.
     */
    private int headerHeight;
    DisplayImageOptions imageOptions;

    /**
     * Maps a zero-based rank (goods rank minus one) to that goods entry's index in goodsList, and
     * travels to ActivityOrderActivity as the map extra.
     */
    HashMap<Integer, Integer> positionMap = new HashMap<Integer, Integer>();

    View rootView;

    /**
     * Read once in onCreateView; an empty value counts as not logged in when deciding whether to
     * show the own-rank header.
     */
    String userId;

    /**
     * Takes no arguments, so data arrives only through initData, which must run before
     * onActivityCreated reads chartList.
     */
    public static ActivityOrderItemFragment newInstance() {
        ActivityOrderItemFragment fragment = new ActivityOrderItemFragment();
        return fragment;
    }

    /**
     * 计算显示列表的高度，并赋值给ListView
     * @param listView 需要计算的ListView
     */
    public int measureListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return 0;
        }

        // Each row is inflated afresh and measured with unspecified width and height, so the sum
        // is the rows' natural height, whatever the ListView's own size.
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three 100px rows with 2px dividers give 300
        // + 2 * 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // When totalCount equals the list size, the more footer is shown and the padding removed;
        // otherwise the footer is hidden and the list gets 8dp bottom padding.
        if (totalCount == chartList.size()) {
            moreLayout.setVisibility(View.VISIBLE);
            listView.setPadding(0, 0, 0, 0);
        } else {
            moreLayout.setVisibility(View.GONE);
            listView.setPadding(0, 0, 0, DensityUtils2.dip2px(getActivity(), 8.0f));
        }
        // The padding is read back after being set, so the height covers it: 0 in the footer case,
        // 8dp in pixels otherwise.
        params.height += listView.getPaddingBottom();
        listView.setLayoutParams(params);
        // The 49dp for the visible footer goes only into the returned value, not into the
        // ListView's layout params.
        if (totalCount == chartList.size()) {
            return params.height + DensityUtils2.dip2px(getActivity(), 49.0f);
        }
        return params.height;
    }

    /**
     * Refreshes the display once the views exist, mirroring the display half of onActivityCreated.
     * It keeps the earlier rankType, actionId, goodsList, positionMap and click listeners.
     */
    public void bindRankData(final List<ActivityDetail.Chart> chartList, int myRank, int myIntegral, int totalCount, int inteState) {
        this.chartList = chartList;
        this.myRank = myRank;
        this.myIntegral = myIntegral;
        this.totalCount = totalCount;
        this.inviteState = inteState;
        // The check looks at the argument after the field was assigned, so a null argument leaves
        // an empty list in the field.
        if (chartList == null) {
            this.chartList = new ArrayList<ActivityDetail.Chart>();
        }
        myIntegralText.setText("" + myIntegral);
        // A fresh adapter is set before measuring, because measureListViewHeight reads its rows
        // through the adapter.
        orderListView.setAdapter(new ActivityOrderItemAdapter(ActivityOrderItemFragment.this));

        headerHeight = measureListViewHeight(orderListView);
        myRankText.setText("" + myRank);
        if (this.chartList.size() != 0) {
            divider.setVisibility(View.VISIBLE);
            // The non-empty layout adds 42.5dp to the measured list, then the list header's
            // current height.
            headerHeight += DensityUtils2.dip2px(getActivity(), 42.5f);
            noDataLayout.setVisibility(View.GONE);
            orderListView.setVisibility(View.VISIBLE);
            listHeadLayout.setVisibility(View.VISIBLE);
            // getHeight gives the last laid-out height, so a header that has not been laid out yet
            // adds 0.
            headerHeight += listHeadLayout.getHeight();
            switch (rankType) {
                case 0: {
                    // Type 0 shows the user's own rank header only when a user id is stored and
                    // the integral is non-zero, and only then counts its height.
                    if (TextUtils.isEmpty(userId) || myIntegral == 0) {
                        headLayout.setVisibility(View.GONE);
                    } else {
                        headLayout.setVisibility(View.VISIBLE);
                        headerHeight += headLayout.getHeight();
                    }
                    break;
                }
                case 1: {
                    headLayout.setVisibility(View.GONE);
                    break;
                }
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            orderListView.setVisibility(View.GONE);
            listHeadLayout.setVisibility(View.GONE);
            headLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            switch (rankType) {
                case 0:
                    tipsText.setText("暂无排名，英雄快来打榜！");
                    inviteText.setVisibility(View.GONE);
                    break;
                case 1:
                    tipsText.setText("邀请好友，积分到手！");
                    // The invite link appears only for type 1 with inviteState 1.
                    if (inviteState == 1) {
                        inviteText.setVisibility(View.VISIBLE);
                    } else {
                        inviteText.setVisibility(View.GONE);
                    }
                    break;
            }
            // In the empty state, the no-data panel's height replaces the measured list height
            // rather than adding to it.
            headerHeight = noDataLayout.getHeight();
        }
    }

    /**
     * Stores all data before the views exist; goodsList must be non-null. If two goods share a
     * rank, the later index wins in positionMap.
     */
    public void initData(final List<ActivityDetail.Chart> chartList, int type, String actionId, int myRank, int myIntegral, int totalCount, int inviteState, List<Goods> goodsList) {
        this.chartList = chartList;
        this.actionId = actionId;
        this.myRank = myRank;
        this.myIntegral = myIntegral;
        this.totalCount = totalCount;
        this.inviteState = inviteState;
        this.goodsList = goodsList;

        for (int i = 0; i < goodsList.size(); i++) {
            Goods goods = goodsList.get(i);
            // Example: index 0 with rank 3 and index 1 with rank 1 give {2: 0, 0: 1}.
            positionMap.put(goods.getRank() - 1, i);
        }
        if (chartList == null) {
            this.chartList = new ArrayList<ActivityDetail.Chart>();
        }
        this.rankType = type;
    }

    /**
     * Recomputes the height with the same additions as bindRankData, but changes no visibility
     * apart from the footer and padding set by measureListViewHeight. It returns 0 before
     * onViewCreated has found the list.
     */
    public int computeTotalHeight() {
        if (orderListView == null) {
            return 0;
        } else {
            headerHeight = measureListViewHeight(orderListView);
            if (chartList.size() == 0) {
                headerHeight = noDataLayout.getHeight();
            } else {
                headerHeight += DensityUtils2.dip2px(getActivity(), 42.5f);
                headerHeight += listHeadLayout.getHeight();
                if (rankType == 0) {
                    if (!TextUtils.isEmpty(userId) && myIntegral != 0) {
                        headerHeight += headLayout.getHeight();
                    }
                }
            }
            return headerHeight;
        }
    }


    /**
     * Runs after onViewCreated, so every view field is set; chartList must already hold a list
     * from initData or bindRankData.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        orderListView.setAdapter(new ActivityOrderItemAdapter(ActivityOrderItemFragment.this));
        headerHeight = measureListViewHeight(orderListView);
        if (chartList.size() != 0) {
            divider.setVisibility(View.VISIBLE);
            headerHeight += DensityUtils2.dip2px(getActivity(), 42.5f);
            noDataLayout.setVisibility(View.GONE);
            orderListView.setVisibility(View.VISIBLE);
            listHeadLayout.setVisibility(View.VISIBLE);
            headerHeight += listHeadLayout.getHeight();
            switch (rankType) {
                case 0: {
                    if (TextUtils.isEmpty(userId) || myIntegral == 0) {
                        headLayout.setVisibility(View.GONE);
                    } else {
                        headLayout.setVisibility(View.VISIBLE);
                        headerHeight += headLayout.getHeight();
                    }
                    break;
                }
                case 1: {
                    headLayout.setVisibility(View.GONE);
                    break;
                }
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            orderListView.setVisibility(View.GONE);
            listHeadLayout.setVisibility(View.GONE);
            headLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            switch (rankType) {
                case 0:
                    tipsText.setText("暂无排名，英雄快来打榜！");
                    inviteText.setVisibility(View.GONE);
                    break;
                case 1:
                    tipsText.setText("邀请好友，积分到手！");
                    if (inviteState == 1) {
                        inviteText.setVisibility(View.VISIBLE);
                    } else {
                        inviteText.setVisibility(View.GONE);
                    }
                    break;
            }
            headerHeight = noDataLayout.getHeight();
        }
        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked in preferences on each tap rather than through userId, so a
                // login made after the view was created still counts. The host is cast to
                // VideoActivityDetailActivity to share.
                if (TextUtils.isEmpty((String) PrefsUtil.get(getActivity(), "userid", ""))) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    ((VideoActivityDetailActivity) getActivity()).share();
                }
            }
        });
        myRankText.setText("" + myRank);
        myIntegralText.setText("" + myIntegral);

        myRankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With totalCount 20: rank 35 opens ActivityOrderActivity as type 0 with isgoto
                // set, rank 10 scrolls the host pager to targetPosition, and rank 150 does
                // nothing.
                if (myRank > totalCount && myRank <= 120) {
                    Intent intent = new Intent(getActivity(), ActivityOrderActivity.class);
                    intent.putExtra("isgoto", true);
                    intent.putExtra("type", 0);
                    intent.putExtra("actionid", actionId);
                    intent.putExtra("map", positionMap);
                    startActivity(intent);
                } else {
                    if (myRank <= totalCount) {
                        ((VideoActivityDetailActivity) getActivity()).scrollToPager(targetPosition);
                    }
                }
            }
        });

        // The label repeats the rank text's tap logic, so either view responds the same way.
        myRankLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myRank > totalCount && myRank <= 120) {
                    Intent intent = new Intent(getActivity(), ActivityOrderActivity.class);
                    intent.putExtra("isgoto", true);
                    intent.putExtra("type", 0);
                    intent.putExtra("actionid", actionId);
                    intent.putExtra("map", positionMap);
                    startActivity(intent);
                } else {
                    if (myRank <= totalCount) {
                        ((VideoActivityDetailActivity) getActivity()).scrollToPager(targetPosition);
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Uses one placeholder while loading, on failure and for an empty URI, and caches images
        // in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.zwt_tx70)
                .showImageOnFail(R.drawable.zwt_tx70)
                .showImageForEmptyUri(R.drawable.zwt_tx70)
                .build();

        userId = (String) PrefsUtil.get(getActivity(), "userid", "");
        // With a null parent, the layout's root layout params are not applied from any container.
        rootView = inflater.inflate(R.layout.item_activity_order, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orderListView = (ListView) view.findViewById(R.id.lv_order);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_no);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);
        inviteText = (TextView) view.findViewById(R.id.tv_invint);
        headLayout = (LinearLayout) view.findViewById(R.id.ll_head);
        listHeadLayout = (LinearLayout) view.findViewById(R.id.ll_list_head);
        myRankText = (TextView) view.findViewById(R.id.tv_myrank);
        myRankLabel = (TextView) view.findViewById(R.id.tv_myrank_text);
        moreLayout = (LinearLayout) view.findViewById(R.id.tv_more);
        TextView moreText = (TextView) view.findViewById(R.id.tv_more_text);
        // setFlags replaces all paint flags, so anti-aliasing is set again together with the
        // underline; the integral link below does the same.
        moreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        divider = view.findViewById(R.id.view);
        myRankText.setText("" + myRank);

        myIntegralText = (TextView) view.findViewById(R.id.tv_myintegral);
        myIntegralText.setText("" + myIntegral);

        integralText = (TextView) view.findViewById(R.id.tv_integral);
        integralText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        integralText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link stays disabled until a callback fires, so repeated taps cannot send
                // overlapping requests; each of the four callbacks enables it again.
                integralText.setEnabled(false);
                ApiClient.getInstance().getActionIntegralDetail(actionId, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        integralText.setEnabled(true);
                        Gson gson = new Gson();
                        Result<ActivityDetail> result = gson.fromJson(responseInfo.result, new TypeToken<Result<ActivityDetail>>() {
                        }.getType());
                        // Result code "1" opens the integral dialog with the detail and total; any
                        // other code shows the response message as a long toast.
                        if (result.getResult().getCode().equals("1")) {
                            // The response can arrive after the fragment has left its activity, so
                            // the dialog is skipped when there is no activity or it is finishing.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            IntegralDialog dialog = new IntegralDialog(getActivity());
                            dialog.setIntegrals(result.getResult().getDetail(), result.getResult().getTotal());
                            dialog.show();
                        } else {
                            ColorToast.showLong(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        integralText.setEnabled(true);
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        integralText.setEnabled(true);
                    }

                    @Override
                    public void onTokenRemove() {
                        integralText.setEnabled(true);
                    }
                });
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goIntent = new Intent(getActivity(), ActivityOrderActivity.class);
                // Unlike the rank taps, which always send type 0 with isgoto, this sends the
                // current rankType and no isgoto flag.
                goIntent.putExtra("type", rankType);
                goIntent.putExtra("actionid", actionId);
                goIntent.putExtra("map", positionMap);
                startActivity(goIntent);
            }
        });
    }
}
