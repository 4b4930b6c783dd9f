/*
 * Shows a popup ad carousel over the caller, filled from a StudyADBean passed in the intent or,
 * when none is passed, from an ad.ashx request whose JSON reply the handler reads. The same
 * handler drives auto-scrolling: each MSG_SWITCH_PAGE advances the pager one page, wrapping to the
 * first, and posts the next one; touches, page changes and lifecycle callbacks cancel or restart
 * that timer. The flagType extra chooses between the "study" and "course" cases, including which
 * preference key stores the flags of ads already shown. Closing appends the current flag to that
 * key, and a later load whose flag is already stored finishes at once.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.miteren.adapter.AdPagerAdapter;
import cn.miteren.bean.StudyADBean;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpRequestTask;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.SpUtils;

import com.google.gson.Gson;
import com.huazhike.topicsstudy.R;

import java.util.ArrayList;
import java.util.List;

public class MainGuanggaoActivity extends Activity implements View.OnClickListener {

    private ViewPager adViewPager;
    private LinearLayout indicatorLayout;
    private ImageView closeButton;

    private AdPagerAdapter adapter;
    /**
     * The two message ids share one handler; MSG_SWITCH_PAGE is the auto-scroll tick and
     * MSG_LOAD_DATA carries the ad response string in msg.obj.
     */
    private final int MSG_SWITCH_PAGE = 1;
    private final int MSG_LOAD_DATA = 2;

    /**
     * Delay in milliseconds between automatic page changes, also used to restart the timer after
     * touches and manual page changes.
     */
    private long switchIntervalMs = 3000L;
    private boolean autoScroll = true;
    /**
     * Index of the indicator currently highlighted; onPageSelected un-highlights this index before
     * highlighting the new page.
     */
    private int currentPage = 0;

    private List<ImageView> indicatorViews = new ArrayList<>();

    private String flagType;
    private String flagValue;
    private String sign;
    /**
     * Comma-joined flags read from the "mainFlag" or "kechengFlag" preference, used to tell
     * whether the loaded ad was already shown and closed.
     */
    private String savedFlag;

    private StudyADBean studyADBean;
    private LinearLayout adContainer;
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //窗口外的触摸事件传给后面的窗口
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        //接收窗口外的触摸事件(ACTION_OUTSIDE)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.activity_main_guanggao);

        adViewPager = (ViewPager) findViewById(R.id.main_guanggao);
        indicatorLayout = (LinearLayout) findViewById(R.id.main_guanggao_ll);
        closeButton = (ImageView) findViewById(R.id.main_guanggao_colse);
        adContainer = (LinearLayout) findViewById(R.id.guanggao_ll);
        // Kept hidden until there is ad data to show, so a failed or skipped load never shows an
        // empty popup.
        adContainer.setVisibility(View.GONE);

        adapter = new AdPagerAdapter(this);
        adViewPager.setAdapter(adapter);

        closeButton.setOnClickListener(this);

        intent = getIntent();
        flagType = intent.getStringExtra("flagType");
        studyADBean = (StudyADBean) intent.getSerializableExtra("studyADBean");

        // Called with size 0 to clear the indicator layout before any data is known.
        initIndicators(indicatorLayout, 0, indicatorViews);

        // Must run after the pager is found, because the listeners are attached to it.
        setupListeners();

        // Without a bean in the intent the ads are loaded from the server. Only "study" and
        // "course" fill the pager from the bean passed in the intent. Any other value leaves the
        // container hidden and the pager empty.
        if (studyADBean == null) {
            loadAd();
        } else if (flagType.equals("study")) {
            adContainer.setVisibility(View.VISIBLE);
            flagValue = "" + studyADBean.flag;
            initIndicators(indicatorLayout, studyADBean.Data.size(), indicatorViews);
            adapter.setData(studyADBean.Data, flagType, flagValue);
            adapter.notifyDataSetChanged();
        } else if (flagType.equals("course")) {
            adContainer.setVisibility(View.VISIBLE);
            flagValue = "" + studyADBean.flag;
            initIndicators(indicatorLayout, studyADBean.Data.size(), indicatorViews);
            adapter.setData(studyADBean.Data, flagType, flagValue);
            adapter.notifyDataSetChanged();
        }

        // Removing first keeps a single pending tick; onResume runs right after and does the same,
        // so the timer is never doubled.
        handler.removeMessages(MSG_SWITCH_PAGE);
        handler.sendEmptyMessageDelayed(MSG_SWITCH_PAGE, switchIntervalMs);
    }

    private void loadAd() {

        // The stored sign defaults to the empty string when none has been saved.
        sign = (String) SpUtils.get(AppUtils.getContext(), "sign", "");
        String url = ApiConfig.BASE_URL + "ad.ashx";
        com.f.a.p map = new com.f.a.p();
        map.a("sign", sign);
        // Only "study" gets the first ad type id; every other flagType, "course" included, sends
        // the second.
        if (flagType.equals("study")) {
            map.a("adtypeid", "20161210101834710");
        } else {
            map.a("adtypeid", "20161210101843602");
        }
        map.a("key", AppUtils.getKey());

        // The task gets this handler and MSG_LOAD_DATA, and handleMessage treats msg.obj under
        // that id as the response text.
        HttpRequestTask ht = new HttpRequestTask(AppUtils.getContext(), handler, url, MSG_LOAD_DATA);
        ht.execute(map.a());
    }

    /**
     * Runs on the thread that created the activity, so both the pager updates and the ad display
     * happen on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SWITCH_PAGE:
                    int currentItem = adViewPager.getCurrentItem();
                    // Wraps around at the end: with 3 pages and page 2 showing, 2 + 1 >= 3 so the
                    // pager returns to page 0; otherwise it moves one page on.
                    if (currentItem + 1 >= adViewPager.getAdapter().getCount()) {
                        adViewPager.setCurrentItem(0, true);
                    } else {
                        adViewPager.setCurrentItem(currentItem + 1, true);
                    }
                    // Each tick schedules the next, so scrolling continues until a removeMessages
                    // call breaks the chain.
                    handler.sendEmptyMessageDelayed(MSG_SWITCH_PAGE, switchIntervalMs);
                    break;
                case MSG_LOAD_DATA:
                    String response = (String) msg.obj;
                    LogUtils.log("首页广告"+response);
                    try {
                        // Any parse failure or a null reply throws and is caught below, which
                        // closes the popup.
                        StudyADBean adBean = new Gson().fromJson(response, StudyADBean.class);
                        // A State other than 1 or a missing Data list closes the popup without
                        // showing anything.
                        if (adBean.State == 1 && adBean.Data != null) {
                            if (flagType.equals("study")) {
                                savedFlag = (String) SpUtils.get(AppUtils.getContext(), "mainFlag", "");
                                LogUtils.log("首界面flag:" + savedFlag);
                                // The check is a substring test on the stored string: if stored is
                                // ",5" plus the suffix and the new flag is 5, the ad counts as
                                // shown and the activity finishes.
                                if (!savedFlag.contains(adBean.flag + "")) {
                                    //弹框区域以外的背景变暗
                                    Window window = getWindow();
                                    WindowManager.LayoutParams windowParams = window.getAttributes();
                                    // Dims the caller behind the popup to half strength before the
                                    // container is made visible.
                                    windowParams.dimAmount = 0.5f;
                                    window.setAttributes(windowParams);
                                    adContainer.setVisibility(View.VISIBLE);
                                    flagValue = "" + adBean.flag;
                                    initIndicators(indicatorLayout, adBean.Data.size(), indicatorViews);
                                    adapter.setData(adBean.Data, flagType, flagValue);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    finish();
                                }
                            } else if (flagType.equals("course")) {
                                savedFlag = (String) SpUtils.get(AppUtils.getContext(), "kechengFlag", "");
                                LogUtils.log("课程flag:" + savedFlag);
                                if (!savedFlag.contains(adBean.flag + "")) {
                                    //弹框区域以外的背景变暗
                                    Window window = getWindow();
                                    WindowManager.LayoutParams windowParams = window.getAttributes();
                                    windowParams.dimAmount = 0.5f;
                                    window.setAttributes(windowParams);
                                    adContainer.setVisibility(View.VISIBLE);
                                    flagValue = "" + adBean.flag;
                                    initIndicators(indicatorLayout, adBean.Data.size(), indicatorViews);
                                    adapter.setData(adBean.Data, flagType, flagValue);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    finish();
                                }
                            }
                        } else {
                            finish();
                        }
                    } catch (Exception e) {
                        finish();
                    }
                    break;
            }
        }
    };


    /**
     * Rebuilds the dot indicators: the layout is emptied, then one ImageView per ad is added, the
     * first tinted as selected and the rest drawn plain.
     */
    private void initIndicators(LinearLayout indicatorLayout, int size, List<ImageView> indicatorViews) {
        indicatorLayout.removeAllViews();

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);

            indicatorViews.add(imageView);

            // Index 0 starts highlighted to match the pager, which opens on its first page.
            if (i == 0) {
                indicatorViews.get(i).setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.navigationIcon), com.star.masklibrary.R.anim.abc_slide_in_bottom));
            } else {
                indicatorViews.get(i).setImageDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.navigationContentDescription));
            }

            indicatorLayout.addView(indicatorViews.get(i));
        }
    }

    private void setupListeners() {
        adViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing stops auto-scroll so the pager does not jump while the user holds or
                // drags it; lifting schedules a fresh full-interval tick.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (autoScroll)
                            handler.removeMessages(MSG_SWITCH_PAGE);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (autoScroll)
                            handler.sendEmptyMessageDelayed(MSG_SWITCH_PAGE, switchIntervalMs);
                        break;
                }
                // Returning false lets the ViewPager still handle the touch, so swiping keeps
                // working.
                return false;
            }
        });

        adViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only reacts when the page really changes; it swaps the highlight from the old
                // dot to the new one and restarts the timer so the user gets a full interval on
                // the page.
                if (currentPage != position) {
                    indicatorViews.get(currentPage).setImageDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.navigationContentDescription));
                    indicatorViews.get(position).setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.navigationIcon), com.star.masklibrary.R.anim.abc_slide_in_bottom));

                    currentPage = position;
                    handler.removeMessages(MSG_SWITCH_PAGE);
                    handler.sendEmptyMessageDelayed(MSG_SWITCH_PAGE, switchIntervalMs);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts scrolling after the activity returns to the foreground; onPause removes the
        // tick so nothing scrolls while it is hidden.
        if (autoScroll) {
            handler.removeMessages(MSG_SWITCH_PAGE);
            handler.sendEmptyMessageDelayed(MSG_SWITCH_PAGE, switchIntervalMs);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (autoScroll) {
            handler.removeMessages(MSG_SWITCH_PAGE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending tick and message so nothing reaches the pager after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_guanggao_colse:
                finish();
                // finish only schedules the close, so recording the flag afterwards still runs in
                // this call.
                recordShownFlag();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE only arrives because onCreate sets FLAG_WATCH_OUTSIDE_TOUCH. A tap
        // outside the popup then dismisses it and records the flag, just like the close button.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            LogUtils.log("选择空白处");
            finish();
            recordShownFlag();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            recordShownFlag();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Appends "," plus flagValue plus the suffix from AppUtils to the preference for the current
     * flagType, so the handler's contains check finds it on the next load; other flagType values
     * record nothing.
     */
    public void recordShownFlag() {
        if (flagType.equals("study")) {
            savedFlag = (String) SpUtils.get(AppUtils.getContext(), "mainFlag", "");
            // The old string is kept and extended, so the preference grows by one entry on each
            // close.
            SpUtils.put(AppUtils.getContext(), "mainFlag", savedFlag + "," + flagValue + AppUtils.getFlagSuffix());
            LogUtils.log("首界面flag:" + savedFlag);
        } else if (flagType.equals("course")) {
            savedFlag = (String) SpUtils.get(AppUtils.getContext(), "kechengFlag", "");
            SpUtils.put(AppUtils.getContext(), "kechengFlag", savedFlag + "," + flagValue + AppUtils.getFlagSuffix());
        }
    }
}
