/*
 * Shows one knowledge-point section and reads its HTML content aloud with the iFlytek speech
 * synthesizer. The section is its course title, chapter and section titles, and content. The first
 * section comes from the launching intent's "readData" extra. Later sections are requested by
 * showNextSection; the JSON reply comes back through the handler, replaces sectionData and calls
 * refreshContent, which redraws the views and starts speech again. Two popups share the one
 * synthesizer: the settings popup opens an option list whose rows set the voice, speed or volume
 * and then replay the content. Prev/next clicks branch on a server status to load a section, open
 * an evaluation dialog, offer to join the course (which adds the product to the cart), or show a
 * toast.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.miteren.adapter.VoiceSettingAdapter;
import cn.miteren.bean.AddCartNewBean;
import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.CartStatusBean;
import cn.miteren.bean.SelfSectionBean;
import cn.miteren.titlebar.TitleBarBuilder;
import cn.miteren.interf.OnLiveRecyclerViewItemClickListener;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.EvaluateDialog;
import cn.miteren.utils.HttpRequestTask;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.ModuleActionUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.ToastUtil;
import cn.miteren.view.CustomDialog;

import com.google.gson.Gson;
import com.huazhike.topicsstudy.R;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.Date;

public class SelfReadContentActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView productTitleView;
    private TextView chapterTitleView;
    private WebView webView;
    /**
     * The section currently shown and spoken. It is replaced on each successful detail reply and
     * read by every replay and by prev/next navigation, so it must be non-null before
     * refreshContent or any click that speaks.
     */
    private SelfSectionBean.Data sectionData;
    /**
     * Product id from the intent's "productID" extra. It is sent with every section and cart
     * request and passed on to SelfContentActivity.
     */
    private String productId;
    private LoadingDialog loadingDialog;
    private ToastUtil toastUtil;
    private PopupWindow settingPopup;
    private PopupWindow voicePopup;
    /**
     * The single synthesizer used by all playback controls and option lists. Parameters set on it
     * stay in force across sections until initSpeechParams resets them.
     */
    private SpeechSynthesizer speechSynthesizer;
    private ImageView playImageView;
    private VoiceSettingAdapter voiceAdapter;
    private CustomDialog dialog;

    /**
     * Each row holds a display label and the value given to the synthesizer. The last, one-element
     * row is the cancel entry: the list click handler recognises it by index length-1 and never
     * reads its index 1, so it must stay last.
     */
    private String[][] voiceOptions = new String[][]{{"普通话(女)", "xiaoqi"}, {"普通话(男)", "vixf"},
            {"粤语(女)", "xiaomei"}, {"台湾普通话(女)", "xiaolin"},
            {"四川话(女)", "xiaorong"}, {"东北话(女)", "xiaoqian"},
            {"河南话(男)", "xiaokun"}, {"湖南话(男)", "xiaoqiang"},
            {"陕西话(女)", "vixying"}, {"取消"}};

    /**
     * Speed values are passed as strings to the "speed" parameter; the middle row "50" matches the
     * default set in initSpeechParams.
     */
    private String[][] speedOptions = new String[][]{{"快", "80"}, {"正常", "50"}, {"慢", "30"}, {"取消"}};

    /**
     * Volume rows, built like the speed rows; "80" matches the default in initSpeechParams.
     */
    private String[][] volumeOptions = new String[][]{{"小", "50"}, {"正常", "80"}, {"大", "100"}, {"取消"}};

    private TextView settingText;
    /**
     * Tells running from paused playback. The listener sets it on begin and on completion, and the
     * play button flips it when it pauses or resumes.
     */
    private boolean isSpeaking = false;
    /**
     * Message codes that route HttpRequestTask replies in handleMessage: section details and cart
     * replies here, shareWhat below.
     */
    private final int sectionDetailWhat = 1;
    private final int cartWhat = 2;
    private final int shareWhat = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selof_read_content);
        loadingDialog = new LoadingDialog(this);
        toastUtil = new ToastUtil(this);
        // The synthesizer must exist before initSpeechParams and refreshContent, which both call
        // into it.
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, null);

        // The intent is expected to carry readData, because refreshContent reads sectionData's
        // fields directly.
        if (getIntent() != null) {
            sectionData = (SelfSectionBean.Data) getIntent().getSerializableExtra("readData");
            productId = getIntent().getStringExtra("productID");
        }
        // Popups and views are built before refreshContent, which writes to the title views and
        // webView and, through speak, dismisses voicePopup.
        initSettingPopup();
        initViews();
        initSpeechParams();
        refreshContent();
        initCustomDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing unless EvaluateDialog.showTime, a shared static timestamp, holds a positive
        // value.
        if (EvaluateDialog.showTime <= 0) return;
        else {
            // Elapsed milliseconds since showTime, checked in whole seconds. For example, 15000 ms
            // gives 15 > 10, so the evaluation is submitted; 10999 ms gives 10, which counts as
            // too short, so the toast shows and the section id is cleared.
            long interval = new Date().getTime() - EvaluateDialog.showTime;
            if (interval / 1000 > 10)
                ModuleActionUtils.submitEvaluate(EvaluateDialog.sectionId, 6, 2, handler);
            else {
                toastUtil.show("啊哦，时间太短，没收到您的好评哦~");
                EvaluateDialog.sectionId = "";
            }
            // Reset to -1 in both branches so each timestamp is handled only once.
            EvaluateDialog.showTime = -1;
        }
    }

    /**
     * 参加课程弹窗
     */
    private void initCustomDialog() {
        // Builds the join-course confirmation once. Both buttons go to onClick as login_cancel and
        // login_submit, and submit adds the product to the cart.
        View inflate = AppUtils.inflate(R.layout.login_dialog);
        dialog = new CustomDialog(SelfReadContentActivity.this, R.style.customDialog, inflate);
        TextView content = (TextView) inflate.findViewById(R.id.login_dialog_content);
        View cancelImageView = inflate.findViewById(R.id.login_dialog_cancel);
        // The close icon is hidden so the user answers with one of the two buttons.
        cancelImageView.setVisibility(View.GONE);
        TextView cancelView = (TextView) inflate.findViewById(R.id.login_cancel);
        TextView submitView = (TextView) inflate.findViewById(R.id.login_submit);
        content.setText("参加课程就能学习全部知识点，是否现在参加?");
        cancelView.setText("暂不参加");
        submitView.setText("参加课程");
        cancelView.setOnClickListener(SelfReadContentActivity.this);
        submitView.setOnClickListener(SelfReadContentActivity.this);

    }

    /**
     * 初始化弹窗
     */
    private void initSettingPopup() {
        View settingView = AppUtils.inflate(R.layout.popup_self_read_setting);
        // Both popups fill the screen. Tapping the root of the settings popup or the list popup's
        // item_popup_self_list_rll view closes it via onClick.
        settingPopup = new PopupWindow(settingView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        settingView.findViewById(R.id.self_read_pop_rootview).setOnClickListener(this);
        settingView.findViewById(R.id.xunfei_setting_people).setOnClickListener(this);
        settingView.findViewById(R.id.xunfei_setting_speed).setOnClickListener(this);
        settingView.findViewById(R.id.xunfei_setting_voice).setOnClickListener(this);
        settingView.findViewById(R.id.xunfei_setting_default).setOnClickListener(this);

        View voiceListView = AppUtils.inflate(R.layout.popup_self_read_list);
        voicePopup = new PopupWindow(voiceListView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        RecyclerView settingList = (RecyclerView) voiceListView.findViewById(R.id.xunfei_setting_list);
        voiceListView.findViewById(R.id.item_popup_self_list_rll).setOnClickListener(this);
        settingList.setLayoutManager(new LinearLayoutManager(this));
        // One adapter serves all three option lists. showOptions swaps in the array and a type
        // code (0 voice, 1 speed, 2 volume), which comes back here as viewType.
        voiceAdapter = new VoiceSettingAdapter(this);
        settingList.setAdapter(voiceAdapter);
        settingList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a one-dip gap under each row as a divider.
                outRect.bottom = AppUtils.dip2px(1.0);
            }
        });
        voiceAdapter.setOnItemClickListener(new OnLiveRecyclerViewItemClickListener() {
            @Override
            public void onLiveItemClick(View view, Object itemData, int viewType) {
                // The adapter reports the clicked row index as itemData. In the four-row speed
                // list, index 3 equals length-1 and only closes the popup; index 0 sets speed "80"
                // and speaks the current section again, which also closes the popup through speak.
                int position = (Integer) itemData;
                try {
                    if (viewType == 0) {
                        if (position == voiceOptions.length - 1) dismissPopup(voicePopup);
                        else {
                            speechSynthesizer.setParameter("voice_name", voiceOptions[position][1]);
                            speak(sectionData.Content + "");
                        }
                    } else if (viewType == 1) {
                        if (position == speedOptions.length - 1) dismissPopup(voicePopup);
                        else {
                            speechSynthesizer.setParameter("speed", speedOptions[position][1]);
                            speak(sectionData.Content + "");
                        }
                    } else if (viewType == 2) {
                        if (position == volumeOptions.length - 1) dismissPopup(voicePopup);
                        else {
                            speechSynthesizer.setParameter("volume", volumeOptions[position][1]);
                            speak(sectionData.Content + "");
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the cast or the synthesizer calls are only printed, so a
                    // failed click leaves the list open.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Default voice, speed and volume, also used by the restore-defaults row, so keep them in step
     * with the option arrays.
     */
    private void initSpeechParams() {
        speechSynthesizer.setParameter("voice_name", "xiaoqi");
        speechSynthesizer.setParameter("speed", "50");
        speechSynthesizer.setParameter("volume", "80");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent for this running activity loads the section named by its SectionId extra
        // through the network request; readData is not read again.
        super.onNewIntent(intent);
        if (intent != null) {
            LogUtils.log("SelfReadContentActivity intent:" + intent.toString());
            showNextSection(intent.getStringExtra("SectionId"));
        }
    }

    private void refreshContent() {
        // Appending "" turns a null field into the text "null" instead of throwing.
        productTitleView.setText(sectionData.CourseTitle + "");
        // Chapter and section titles are joined as HTML with line breaks and end with an answer
        // label; Html.fromHtml renders the breaks.
        chapterTitleView.setText(Html.fromHtml(sectionData.ChapterTile + "<br/>" + sectionData.SectionTile + "<br>答案:"));
        // Content is loaded as an HTML string with no base URL.
        webView.loadDataWithBaseURL(null, sectionData.Content, "text/html", "UTF-8", null);
        LogUtils.log("webview文本内容:" + webView.getUrl());
        // Each refresh starts reading the new content, so loading a section also begins playback.
        speak(sectionData.Content + "");
    }

    private void initViews() {
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(SelfReadContentActivity.this);
        titleBarBuilder.setTitle("知识点朗读");
        View leftView = titleBarBuilder.getLeftView();
        leftView.setOnClickListener(this);
        // The title bar's right view becomes the settings button; onClick opens settingPopup from
        // it.
        settingText = titleBarBuilder.getRightView();
        settingText.setText("设置");
        settingText.setTextColor(Color.parseColor("#ffffff"));
        settingText.setOnClickListener(this);
        productTitleView = (TextView) findViewById(R.id.read_productttitle);
        chapterTitleView = (TextView) findViewById(R.id.read_chapterandsectiontitle);
        webView = (WebView) findViewById(R.id.read_content_section);
        webView.getSettings().setJavaScriptEnabled(true);
        playImageView = (ImageView) findViewById(R.id.read_self_play_iv);
        playImageView.setOnClickListener(this);
        findViewById(R.id.read_content_tv).setOnClickListener(this);
        findViewById(R.id.read_pre_content_tv).setOnClickListener(this);
        findViewById(R.id.read_next_content_tv).setOnClickListener(this);
        findViewById(R.id.self_read_restart).setOnClickListener(this);

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses on the web content, so the default
                // long-press handling does not run.
                return true;
            }
        });
    }

    /**
     * status comes from the section's Prev or Next entry. 0 loads that section, 1 and 2 open an
     * EvaluateDialog with a different second argument, 3 asks to join the course, 4 reports no
     * more points, and any other value does nothing.
     */
    private void handlePrevNext(String sysClassId, int status) {
        if (status == 0) {
            showNextSection(sysClassId);
        } else if (status == 1) {
            EvaluateDialog dialog = new EvaluateDialog(SelfReadContentActivity.this, 2, 4, handler, sysClassId);
            dialog.show();
        } else if (status == 2) {
            EvaluateDialog dialog = new EvaluateDialog(SelfReadContentActivity.this, 1, 4, handler, sysClassId);
            dialog.show();
        } else if (status == 3) {
            //弹窗询问参加课程
            dialog.show();
        } else if (status == 4) {
            toastUtil.show("没有更多知识点了~~");
        }
    }

    /**
     * Posts the comma-separated ids as an array with the action code and stored username; "12,34"
     * becomes ["12","34"]. The reply arrives as cartWhat, which opens the buy list on success. The
     * join dialog calls this with productId and action 1.
     */
    private void addToCart(String productsIds, int pay) {
        loadingDialog.show();
        String username = (String) SpUtils.get(AppUtils.getContext(), "username", "");
        AddCartNewBean cartNewBean = new AddCartNewBean();
        cartNewBean.Action = pay;
        cartNewBean.ProductsIds = productsIds.split(",");
        cartNewBean.username = username;
        String url = ApiConfig.BASE_URL + "Course/ProductsCarts";
        new HttpRequestTask(AppUtils.getContext(), handler, url, new Gson().toJson(cartNewBean), cartWhat).execute();
    }

    /**
     * 加载showNextSection
     */
    public void showNextSection(String sysClassId) {
        // The loading dialog is dismissed in the sectionDetailWhat branch of the handler.
        loadingDialog.show();

        // Username from shared preferences, or an empty string if none is saved.
        String username = (String) SpUtils.get(AppUtils.getContext(), "username", "");
        String url = ApiConfig.BASE_URL + "STExams/GetSTExamsSectionDetail";
        com.f.a.p params = new com.f.a.p();
        params.a("ProductsId", productId);
        params.a("SectionId", sysClassId);
        params.a("username", username);
        params.a("SysClassId", AppUtils.getSysClassId());
        params.a("key", AppUtils.getKey());
        // The reply comes back on handler with what = sectionDetailWhat.
        new HttpRequestTask(AppUtils.getContext(), handler, url, sectionDetailWhat).execute(params.a());

    }

    public void speak(String text) {
        // Text passes through AppUtils.filterText before synthesis; the HTML content is filtered
        // the same way for the log and for speech.
        LogUtils.log("知识点详情文本:" + AppUtils.filterText(text));
        speechSynthesizer.startSpeaking(AppUtils.filterText(text), listener);
        // Closing the option list here means every option choice both applies and closes the list.
        dismissPopup(voicePopup);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.self_read_restart:
                if (null != speechSynthesizer)
                    speak(sectionData.Content + "");
                break;
            case R.id.read_self_play_iv:
                LogUtils.log("点击！！！");
                if (null == speechSynthesizer) {
                    LogUtils.log("啊哦，你好像为空了");
                    return;
                }
                // While the synthesizer is active, isSpeaking tells running from paused: running
                // pauses and paused resumes. When it is idle, finished or never started, the whole
                // section starts again.
                if (speechSynthesizer.isSpeaking()) {
                    if (isSpeaking) {
                        speechSynthesizer.pauseSpeaking();
                        isSpeaking = false;
                        playImageView.setImageResource(com.star.masklibrary.R.attr.singleChoiceItemLayout);
                    } else {
                        speechSynthesizer.resumeSpeaking();
                        isSpeaking = true;
                        playImageView.setImageResource(com.star.masklibrary.R.attr.switchTextAppearance);
                    }
                } else {
                    speak(sectionData.Content + "");
                }
                break;
            case R.id.read_pre_content_tv:   //前一个知识点
                // Prev and Next must be present on sectionData; their Status drives
                // handlePrevNext.
                handlePrevNext(sectionData.Prev.SysClassId, sectionData.Prev.Status);
                break;
            case R.id.read_next_content_tv:
                handlePrevNext(sectionData.Next.SysClassId, sectionData.Next.Status);
                break;
            case R.id.read_content_tv:
                // Opens SelfContentActivity for this product with type 1.
                Intent intent = new Intent(AppUtils.getContext(), SelfContentActivity.class);
                intent.putExtra("ProductsId", productId);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.login_cancel://取消
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.login_submit:
                // The dialog is dismissed first, then a cart request with action 1 is sent for the
                // current product.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                addToCart(productId, 1);
                break;
            case R.id.item_popup_self_list_rll:
                dismissPopup(voicePopup);
                break;
            case R.id.self_read_pop_rootview:
                dismissPopup(settingPopup);
                break;
            // Each setting row closes the settings popup and opens the option list with the type
            // code the adapter click handler checks.
            case R.id.xunfei_setting_people:
                dismissPopup(settingPopup);
                showOptions(voiceOptions, 0);
                break;
            case R.id.xunfei_setting_speed:
                dismissPopup(settingPopup);
                showOptions(speedOptions, 1);
                break;
            case R.id.xunfei_setting_voice:
                dismissPopup(settingPopup);
                showOptions(volumeOptions, 2);
                break;
            // Resets the synthesizer to defaults and replays so the change is heard at once.
            case R.id.xunfei_setting_default:
                dismissPopup(settingPopup);
                initSpeechParams();
                speak(sectionData.Content + "");
                toastUtil.show("已恢复默认设置");
                break;
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.textview_title_right:
                showPopup(settingPopup);
                break;
        }
    }

    private void showOptions(String[][] options, int type) {
        // Besides the rows and the type code, the adapter also receives the synthesizer.
        voiceAdapter.setData(options, speechSynthesizer, type);
        voiceAdapter.notifyDataSetChanged();
        showPopup(voicePopup);
    }

    private void dismissPopup(PopupWindow popup) {
        // Null popups and popups that are not showing are ignored, so callers need no check.
        if (null != popup && popup.isShowing()) popup.dismiss();
    }

    private void showPopup(PopupWindow popup) {
        // The translucent background is set and the popup anchored below the title view. Focus and
        // outside touch are set after showing, and update() applies them to the visible window.
        popup.setBackgroundDrawable(new ColorDrawable(0xb0f7f7f7));
        popup.showAsDropDown(findViewById(R.id.self_read_title));
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.update();
    }


    /**
     * Synthesizer callbacks keep the play icon and isSpeaking in line with playback. Begin marks
     * it running, pause and resume only swap the icon, and completion marks it stopped; the play
     * button sets isSpeaking itself when it pauses or resumes.
     */
    private SynthesizerListener listener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            LogUtils.log("SelfReadContentActivity播放开始");
            playImageView.setImageResource(com.star.masklibrary.R.attr.switchTextAppearance);
            isSpeaking = true;
        }

        @Override
        public void onSpeakPaused() {
            LogUtils.log("SelfReadContentActivity播放暂停");
            playImageView.setImageResource(com.star.masklibrary.R.attr.singleChoiceItemLayout);
        }

        @Override
        public void onSpeakResumed() {
            playImageView.setImageResource(com.star.masklibrary.R.attr.switchTextAppearance);
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError speechError) {
            LogUtils.log("SelfReadContentActivity播放结束");
            // Runs at the end of playback; speechError is not inspected, so the icon and flag are
            // reset either way.
            playImageView.setImageResource(com.star.masklibrary.R.attr.singleChoiceItemLayout);
            isSpeaking = false;
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            LogUtils.log("SelfReadContentActivity播放onEvent：arg0：" + eventType + ";arg1:" + arg1 + ";arg2:" + arg2 + ";arg3:");
        }
    };

    /**
     * 请求返回的handler
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            String result;
            switch (msg.what) {
                case sectionDetailWhat:
                    AppUtils.dismissLoading(loadingDialog);
                    result = (String) msg.obj;
                    LogUtils.log("知识点详情SelfExamSectionDEtailActivity:" + result);
                    try {
                        // Parse failures are caught and printed; the loading dialog was already
                        // dismissed above.
                        SelfSectionBean bean = new Gson().fromJson(result, SelfSectionBean.class);
                        // ResultCode 0 means success; any other code shows the server's Message.
                        if (bean.ResultCode == 0) {
                            SelfReadContentActivity.this.sectionData = bean.Data;
                            refreshContent();
                        } else {
                            toastUtil.show(bean.Message + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case cartWhat:
                    AppUtils.dismissLoading(loadingDialog);
                    result = (String) msg.obj;
                    LogUtils.log("返回购物车信息:" + result);
                    try {
                        CartStatusBean cartStatusBean = new Gson().fromJson(result, CartStatusBean.class);
                        if (cartStatusBean.ResultCode == 0) {
                            Intent intent = new Intent(AppUtils.getContext(), Activity_buy_list.class);
                            startActivity(intent);
                        } else {
                            toastUtil.show(cartStatusBean.Message + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case shareWhat:
                    // On a zero ResultCode, the section saved in EvaluateDialog.sectionId is
                    // loaded and the static id cleared, so a later success does not reload it.
                    result = (String) msg.obj;
                    LogUtils.log("分享结果：" + result);
                    try {
                        AppointmentInfo info = new Gson().fromJson(result, AppointmentInfo.class);
                        if (info.ResultCode == 0) {
                            showNextSection(EvaluateDialog.sectionId);
                            EvaluateDialog.sectionId = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };

    /**
     * 销毁Speaking
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the synthesizer, then blanks and destroys the WebView.
        speechSynthesizer.pauseSpeaking();
        speechSynthesizer.destroy();
        webView.loadUrl("about:blank");
        webView.destroy();
    }

}
