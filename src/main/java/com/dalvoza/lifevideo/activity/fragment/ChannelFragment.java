/*
 * Shows the channel screen: once the views are bound, it asks the server for channels for the city
 * and province held in HomeFragment, builds one ChannelPage per channel and shows them in a
 * ViewPager with a tab strip. The titles, channels and pages lists share pager positions, so index
 * i in each refers to the same channel. Only the page at currentIndex runs its banner, and a page
 * switch stops the old banner and starts the new one. A Login event triggers a fresh load, and a
 * RefreashVideo event is passed to pages that have a view. Network failures and an empty channel
 * list replace the pager with an empty view.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Channel2;
import com.dalvoza.lifevideo.bean.ChannelResult;
import com.dalvoza.lifevideo.bean.Login;
import com.dalvoza.lifevideo.bean.RefreashVideo;
import com.dalvoza.lifevideo.bean.VideoItem;
import com.dalvoza.lifevideo.channel.ChannelPage;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DisplayUtils;
import com.dalvoza.lifevideo.util.NetworkUtils;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import viewpagerindicator.TabPageIndicator;

/**
 * 频道页
 */
public class ChannelFragment extends BaseFragment {

    ViewPager viewPager;

    TabPageIndicator tabIndicator;

    /**
     * 频道标题列表
     */
    List<String> titles;

    /**
     * 频道列表
     */
    List<Channel2> channels;

    List<VideoItem> videos;

    /**
     * 频道载入数据
     */
    ChannelResult channelResult;

    private TextView titleText;

    private LinearLayout backView;

    public static ImageView slideLine;

    LinearLayout emptyView;

    /**
     * 控制是否获取提示文字的标志位
     */
    public boolean userVisible;

    private TextView refreshText;

    /**
     * Pager position of the page whose banner is running; reset to 0 on each successful load,
     * because the banner is then started on page 0.
     */
    int currentIndex;

    /**
     * 上下文进度条
     */
    Dialog progressDialog = null;

    /**
     * 频道页的列表集合
     */
    List<ChannelPage> pages = new ArrayList<ChannelPage>();

    /**
     * Channel id, not a pager position, to select after the next successful load. It stays 0
     * unless selectChannel is called before channels arrive, and it is not cleared after use, so
     * later reloads select it again.
     */
    private int pendingIndex = 0;

    private boolean hasLoaded = false;

    /**
     * Binds views from the inflated layout, so getView() must already be non-null;
     * onActivityCreated calls this after onCreateView. It also creates the titles list, which
     * requestChannels later clears and fills.
     */
    public void initViews() {
        viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        tabIndicator = (TabPageIndicator) getView().findViewById(
                R.id.indicator);
        // Keeps the tab strip at least one screen wide, even when there are only a few tabs.
        tabIndicator.setMinimumWidth(DisplayUtils.getScreenWidth(getActivity()));
        slideLine = (ImageView) getView().findViewById(R.id.iv_slide_line);
        titleText = (TextView) getView().findViewById(R.id.tv_head_title);
        refreshText = (TextView) getView().findViewById(R.id.tv_refreash);
        backView = (LinearLayout) getView().findViewById(R.id.iv_back);
        emptyView = (LinearLayout) getView().findViewById(R.id.rl_no_channel);
        titles = new ArrayList<>();

        titleText.setText("频道");
        backView.setVisibility(View.GONE);
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the refresh text repeats the whole channel request and reuses the same
                // loading dialog.
                requestChannels();
            }
        });

    }

    /**
     * 设置当前显示的是编号为channelId的频道
     *
     * @param channelId
     */
    public void selectChannel(int channelId) {
        // Maps a channel id to its pager position; an unknown id, or a list with no matching
        // entry, leaves the current page unchanged. Before the first successful load the id is
        // kept in pendingIndex and selected once the channels arrive.
        if (channels == null) {
            pendingIndex = channelId;
            return;
        }
        // Matches channel ids, not positions: with channels whose ids are 7 and 9,
        // selectChannel(9) moves the pager to position 1.
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getChannelid() == channelId) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * 初始化出大体界面之后进行网络数据请求
     */
    public void reload() {
        // Called from onActivityCreated and on each Login event; it only repeats the channel
        // request.
        requestChannels();
    }

    /**
     * 进行频道相关联网数据的请求
     */
    public void requestChannels() {
        // The dialog is created once and reused by later requests. Being cancelable lets the back
        // key close it, but a touch outside does not.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context, "");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Without a network no request is sent: a toast shows, the dialog closes and the empty
        // view replaces the pager.
        if (NetworkUtils.isNetworkAvailable(context)) {
            // City and province are read from static fields of HomeFragment, so the location they
            // hold at call time decides which channels come back.
            ApiClient.getInstance().getChannelData(HomeFragment.cityName, HomeFragment.provinceName,
                    new RequestCallBack<String>() {
                        @Override
                        public void onTokenRemove() {
                        }

                        @Override
                        public void onFailure(HttpException e, String msg) {
                            String errorMsg = "";
                            // Any code from 404 up, such as 500, shows the maintenance message,
                            // and code 0 shows the lost-connection message. Codes 1 to 403 show no
                            // toast but still switch to the empty view below.
                            if (e.getExceptionCode() >= 404) {
                                errorMsg = "程序猿小哥儿正在维护服务器呢，一会再来吧";
                                ColorToast.showLong(errorMsg);
                            } else if (e.getExceptionCode() == 0) {
                                errorMsg = "哎呀，与服务器失联了，检查一下网络，重新试试吧";
                                ColorToast.showLong(errorMsg);
                            }
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            emptyView.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            JSONObject object;
                            try {
                                object = new JSONObject(responseInfo.result);
                                // The server reports success as the string "0" in succ. Any other
                                // value leaves the current channels, pages and views as they were;
                                // only the dialog is dismissed at the end.
                                String resultCode = object.optString("succ");
                                object.optString("msg");
                                if ("0".equals(resultCode)) {
                                    Gson gson = new Gson();
                                    channelResult = gson.fromJson(object.toString(), ChannelResult.class);
                                    channels = channelResult.getResult()
                                            .channel;
                                    videos = channelResult.getResult().getVideo();
                                    // The lists are cleared before rebuilding so a reload does not
                                    // append a second set of tabs and pages. currentIndex goes
                                    // back to 0 to match the new first page.
                                    titles.clear();
                                    pages.clear();
                                    currentIndex = 0;
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // Adds one title and one ChannelPage per channel in server
                                    // order, so list positions match pager positions. Each page
                                    // gets the whole result plus its own channel id.
                                    for (int i = 0; i < channelResult.getResult()
                                            .getChannel().size(); i++) {
                                        titles.add(channels.get(i)
                                                .getChanneltitle());
                                        pages.add(new ChannelPage(context, channelResult,
                                                channels.get(i).getChannelid()));
                                    }

                                    if (titles.size() == 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                        viewPager.setVisibility(View.GONE);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                        viewPager.setVisibility(View.VISIBLE);
                                        // The adapter is set and the indicator attached before
                                        // selectChannel runs, because selectChannel moves the
                                        // pager to a position the adapter must already provide.
                                        viewPager.setAdapter(new ChannelPagerAdapter(
                                                ChannelFragment.this, channelResult));
                                        tabIndicator.setViewPager(viewPager, 0);
                                        selectChannel(pendingIndex);
                                        // The offscreen limit equals the channel count, so with 5
                                        // channels the limit is 5 and every page stays built while
                                        // swiping.
                                        viewPager.setOffscreenPageLimit(channelResult
                                                .getResult().getChannel().size());
                                        // Only the banner on page 0 is started here; the listener
                                        // below then keeps only the selected page's banner
                                        // running.
                                        pages.get(0).startBanner();
                                        tabIndicator
                                                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                    @Override
                                                    public void onPageScrollStateChanged(int arg0) {
                                                    }

                                                    @Override
                                                    public void onPageScrolled(int arg0, float arg1,
                                                                               int arg2) {
                                                    }

                                                    @Override
                                                    public void onPageSelected(int arg0) {

                                                        // Example: moving from position 0 to 2 stops the
                                                        // banner on pages[0], sets currentIndex to 2, starts
                                                        // the banner on pages[2] and, if the fragment is
                                                        // visible, updates that page's tips.
                                                        pages.get(currentIndex)
                                                                .stopBanner();
                                                        currentIndex = arg0;
                                                        pages.get(
                                                                currentIndex)
                                                                .startBanner();
                                                        if (userVisible) {
                                                            pages.get(arg0)
                                                                    .updateTips(
                                                                            userVisible);
                                                        }
                                                    }
                                                });
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed body is only logged; the views keep their previous
                                // state, and the dialog is still dismissed below.
                                e.printStackTrace();
                            }
                            // Closes the dialog on the paths that skip the dismiss inside the
                            // branch, such as a succ other than "0" or a parse error.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
        } else {
            ColorToast.showLong("亲，网络情况不太好噢，重新打开网络试试");
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            emptyView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }
    }

    /*
     * 通知频道列表刷新
     */
    public void notifyPages() {
        // Asks every channel page to load its first page again.
        for (ChannelPage page : pages) {
            page.loadPage(1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        reload();
        // Registers for events after the first request has started; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without a parent, so the container's layout parameters are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_channel, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers Login events here on the main thread, and each one reloads the channels.
     */
    public void onEventMainThread(Login login) {
        reload();
    }

    public void onEventMainThread(RefreashVideo refreash) {
        // Only pages whose view already exists get the watched video id, so pages that are not yet
        // built are skipped.
        for (ChannelPage page : pages) {
            if (page.getView() != null) {
                page.markWatched(refreash.getVideoid());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // This hint can arrive before any channels are loaded; the size check avoids indexing an
        // empty pages list.
        if (pages.size() > 0) {
            pages.get(currentIndex).updateTips(userVisible);
        }
    }
}
