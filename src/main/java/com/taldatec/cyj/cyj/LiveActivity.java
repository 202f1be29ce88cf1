/*
 * Plays either a broadcast whose live window contains the current time or, failing that, the
 * nearest upcoming preview in a VideoView, with three swipeable tab pages below that receive the
 * playing video's details. onCreate wires the tabs, the player and the buttons, then sends two
 * asynchronous HTTP requests. Each response arrives in setBackResult, which stores its list and
 * reruns initLive. initLive picks the video by comparing start and end times with the clock, and
 * fillData hands it to the tabs and starts playback. While resumed, a one-second poll (checkLive)
 * switches to a broadcast once its window opens, and the completion listener reselects after a
 * live ends or loops the preview.
 */
package com.taldatec.cyj.cyj;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.PageViewAdapter;
import com.taldatec.cyj.cyj.Entity.Video;
import com.taldatec.cyj.cyj.Entity.VideoEntity;
import com.taldatec.cyj.cyj.Entity.VideoGroud;
import com.taldatec.cyj.cyj.MyView.PageView;
import com.taldatec.cyj.cyj.fragment.PlayAtyChatFrg;
import com.taldatec.cyj.cyj.fragment.PlayAtyOneFrg;
import com.taldatec.cyj.cyj.fragment.PlayAtyThreeFrg;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiveActivity extends Activity implements View.OnClickListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
        RadioGroup.OnCheckedChangeListener, HttpNet.OnBackResultDataListener, MyHttpNet.OnBackDataListener {
    private static final Logger logger = LoggerFactory.getLogger(LiveActivity.class);
    private RadioGroup radioGroupLive;
    private RadioButton radioButtonLive0;
    private RadioButton radioButtonLive1;
    private RadioButton radioButtonLive2;

    /**
     * Shows the three tab pages, kept in step with the radio group in both directions.
     */
    private ViewPager viewPager; // android-support-v4中的滑动组件
    private PlayAtyOneFrg tab1;
    private PlayAtyChatFrg tab2;
    private PlayAtyThreeFrg tab3;
    TextView title;


    private VideoView videoView;
    private View backBtn;
    private LinearLayout contentLive;

    private Button changeOrientationBtn;
    private List<Video> liveVideos;
    private List<Video> yugaoVideos;

    /**
     * Preview chosen by the latest initLive; the completion listener replays its address when
     * playback ends outside a live.
     */
    Video yugaovideo = null;
    /**
     * True between onResume and onPause; the polling runnable checks it and stops rescheduling
     * itself once it is false.
     */
    boolean isTop;
    /**
     * Whether a live window is being played; decides what the completion listener does and lets
     * checkLive skip its scan while already live.
     */
    boolean isLive = false;
    /**
     * Start offset in milliseconds passed to seekTo, so a live joins at the point the broadcast
     * has reached; zero for previews.
     */
    long seek = 0;
    Handler handler = new Handler();

    /**
     * When non-null, these replace the address of the chosen live or preview video before it is
     * played.
     */
    String testLiveUrl = null;
    String testYugaoUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        // Order matters: initContent creates the tabs and initView finds the VideoView and title,
        // all of which fillData uses once the requests in getData answer.
        initContent();
        initView();
        getData();

    }

    private void initContent() {

        radioGroupLive = (RadioGroup) findViewById(R.id.radioGroup);
        radioButtonLive0 = (RadioButton) findViewById(R.id.radioButton0);
        radioButtonLive1 = (RadioButton) findViewById(R.id.radioButton1);
        radioButtonLive2 = (RadioButton) findViewById(R.id.radioButton2);
        viewPager = (ViewPager) findViewById(R.id.frgmnetcontent);

        // Tab页面列表
        List<PageView> listViews = new ArrayList<PageView>();

        // 创建第一个Tab页面
        tab1 = new PlayAtyOneFrg(this);

        // 创建第二个Tab页面
        tab2 = new PlayAtyChatFrg(this);

        // 创建第三个Tab页面
        tab3 = new PlayAtyThreeFrg(this);

        // 将要分页显示的View装入数组中
        listViews.add(tab1);
        listViews.add(tab2);
        listViews.add(tab3);

        // 创建ViewPager适配器
        viewPager.setAdapter(new PageViewAdapter(listViews));
        // Pages are indexed in the order added: 0 = tab1, 1 = tab2, 2 = tab3, matching
        // radioButton0..2.
        viewPager.setCurrentItem(0);

        // 为ViewPager添加页改变监听
        viewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {
                        // 切换动画时的回调动作
                    }

                    // 页选择发生改变时的回调动作
                    @Override
                    public void onPageSelected(int position) {
                        // Swiping checks the matching radio button, which fires the group's
                        // listener and sets the same page again, so both controls stay in step;
                        // any unknown position falls back to the first tab.
                        switch (position) {
                            case 1:
                                radioButtonLive1.setChecked(true);
                                break;
                            case 2:
                                radioButtonLive2.setChecked(true);
                                break;
                            case 0:
                            default:
                                radioButtonLive0.setChecked(true);
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

        radioGroupLive
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int index) {
                        moveTaskToBack(false);
                        // 切换选中的rdio会调用此方法
                        switch (index) {
                            case R.id.radioButton0:
                                viewPager.setCurrentItem(0);
                                break;
                            case R.id.radioButton1:
                                // Tabs two and three are started lazily, only the first time their
                                // button is chosen.
                                if (!tab2.isStarted()) {
                                    tab2.startNow();
                                }
                                viewPager.setCurrentItem(1);
                                break;
                            case R.id.radioButton2:
                                if (!tab3.isStarted()) {
                                    tab3.startNow();
                                }
                                viewPager.setCurrentItem(2);
                                break;
                        }
                    }
                });
    }

    private void initView() {

        backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(clickListener);

        videoView = (VideoView) findViewById(R.id.surface_view);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // After a live ends, initLive reselects, which may start another running broadcast
                // or fall back to the next preview; a preview that ends is simply restarted from
                // its address.
                if (isLive) {
                    logger.debug("直播结束");
                    isLive = false;
                    initLive();
                } else {
                    videoView.setVideoURI(Uri.parse(HttpUrl.rootPhpUrl + yugaovideo.getLong_address()));
                    videoView.start();
                    logger.debug("预告结束 继续重复播放");
                }
            }
        });
        changeOrientationBtn = (Button) findViewById(R.id.changeOrienhatoin);
        changeOrientationBtn.setOnClickListener(clickListener);
        contentLive = (LinearLayout) findViewById(R.id.content);
        title = (TextView) findViewById(R.id.one);
    }

    private void getData() {
        // Cleared first so initLive, run after each response, never mixes these results with lists
        // from an earlier load.
        liveVideos = null;
        yugaoVideos = null;

        HttpNet httpNet = new HttpNet();
        httpNet.setOnBackResultDataListener(this);
        // Both requests share one HttpNet and listener; the first argument is echoed back to
        // setBackResult to tell the two responses apart.
        httpNet.getAsyBackResult(LIVES_DATA_INDEX, null, HttpUrl.homeLive(), this);

        httpNet.getAsyBackResult(YUGAO_DATA_INDEX, null, HttpUrl.homeYugao(), this);
    }

    /**
     * Copies the video's fields into one VideoEntity shared by all three tabs; only tab1 is asked
     * to rebuild from it here. Playback then starts using the current value of seek, so callers
     * must set seek before calling this.
     */
    private void fillData(Video video) {

        VideoEntity videoEntity = new VideoEntity();
        videoEntity.setVideoId(video.getId());
        videoEntity.setVideoTitile(video.getTitle());
        videoEntity.setVideoType(video.getVoideotype());
        videoEntity.setBussType(video.getBusstype());
        videoEntity.setWriter(video.getWriter());
        videoEntity.setDesciption(video.getDescription());
        videoEntity.setTypeid(video.getTypeid());
        tab1.setVideoEntity(videoEntity);
        tab1.initEntity();
        tab2.setVideoEntity(videoEntity);
        tab3.setVideoEntity(videoEntity);
        play(video.getLong_address());
        title.setText(video.getTitle());
    }

    private void play(String mp4Url) {
        // A null or empty address leaves whatever is already playing untouched.
        if (mp4Url == null || "".equals(mp4Url)) {
            return;
        }
        // Addresses are relative and get HttpUrl.rootPhpUrl prefixed. Example: a live that began
        // 90 s ago has seek = 90000, so playback starts 90 s in.
        videoView.setVideoURI(Uri.parse(HttpUrl.rootPhpUrl + mp4Url));
        videoView.seekTo((int) seek);
        videoView.start();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.changeOrienhatoin:
                    changeView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Toggles by the orientation currently requested: landscape goes to portrait with the
     * full-screen flags cleared, portrait goes to landscape in full screen. If nothing has been
     * requested (UNSPECIFIED), only a toast is shown.
     */
    protected void changeView() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            // 没有屏幕旋转
            Toast.makeText(this, "无法旋转屏幕", Toast.LENGTH_LONG).show();
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            full(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            full(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // 设置看屏幕大小
    private void full(boolean enable) {
        if (enable) {
            // 全屏
            contentLive.setVisibility(View.GONE);
            changeOrientationBtn
                    .setBackgroundResource(R.drawable.player_btn_changesmall_normal);
            setFullScreen();
        } else {
            // 小屏幕
            contentLive.setVisibility(View.VISIBLE);
            changeOrientationBtn
                    .setBackgroundResource(R.drawable.play_btn_tolandscape);
            quitFullScreen();
        }
    }

    /**
     * Apart from the two HttpNet callbacks, the activity is not registered as any of these
     * listeners in this class; the player's completion and the buttons use the anonymous listeners
     * set up above.
     */
    @Override
    public void onClick(View v) {


    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onResume() {
        super.onResume();
        isTop = true;
        // The runnable schedules its next run one second ahead before calling checkLive, so it
        // keeps polling every second until onPause clears isTop.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isTop) {
                    handler.postDelayed(this, 1000);
                    checkLive();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        isTop = false;
    }

    private void quitFullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the full-screen bit, keeping the other window flags, then also drops
        // FLAG_LAYOUT_NO_LIMITS.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setBackData(int index, String data) {


    }

    /**
     * Request tags passed to getAsyBackResult and matched in setBackResult.
     */
    private static final int LIVES_DATA_INDEX = 0;
    private static final int YUGAO_DATA_INDEX = 1;

    @Override
    public void setBackResult(int index, String data) {

        // Each response replaces its list only when it holds at least one video; otherwise the
        // previous value, null after getData, is kept. initLive then runs after each response, so
        // the choice is made once with one list and again once both have arrived. A JSONException
        // is printed and initLive is skipped for that response.
        switch (index) {
            case LIVES_DATA_INDEX:
                try {
                    VideoGroud liveGroud = VideoGroud.getByJson(jsonToEntity.getObjectData(data).toString());
                    if (liveGroud != null
                            && liveGroud.getSubArchivesList() != null
                            && liveGroud.getSubArchivesList().size() > 0) {
                        liveVideos = liveGroud.getSubArchivesList();
                    }
                    initLive();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case YUGAO_DATA_INDEX:
                try {
                    VideoGroud yugaoGroud = VideoGroud.getByJson(jsonToEntity.getObjectData(data).toString());
                    if (yugaoGroud != null
                            && yugaoGroud.getSubArchivesList() != null
                            && yugaoGroud.getSubArchivesList().size() > 0) {
                        yugaoVideos = yugaoGroud.getSubArchivesList();
                    }
                    initLive();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void initLive() {
        logger.debug("initLive");
        // Resetting first means a pass that finds nothing leaves the activity in non-live mode
        // with seek 0.
        isLive = false;
        seek = 0;
        Video livevideo = null;
        if (liveVideos != null && liveVideos.size() > 0) {
            logger.debug("liveVideos!=null && liveVideos.size()>0");
            for (Video item : liveVideos) {
                // Start and end times are treated as seconds and converted to milliseconds. Bounds
                // are strict, and when several windows contain now, the last one in the list wins.
                // Example: start 1000, end 2000, now 1500000 ms is live.
                long startTimeL = item.getLivestarttime() * 1000L;
                long endTimeL = item.getLiveendtime() * 1000L;
                if (System.currentTimeMillis() > startTimeL && System.currentTimeMillis() < endTimeL) {
                    //直播
                    livevideo = item;
                }
            }
        }
            if (livevideo != null) {
                logger.debug("livevideo!=null");
                isLive = true;
                // Example: start 1000 s and now 1090000 ms give seek = 1090000 - 1000000 = 90000
                // ms.
                seek = System.currentTimeMillis() - livevideo.getLivestarttime() * 1000L;
                livevideo.setLong_address(testLiveUrl != null ? testLiveUrl : livevideo.getLong_address());
                fillData(livevideo);
            } else {
                logger.debug("livevideo==null");
                isLive = false;
                seek = 0;
                yugaovideo = null;
                if (yugaoVideos != null && yugaoVideos.size() > 0) {
                    logger.debug("yugaoVideos!=null && yugaoVideos.size()>0");
                    // Among previews whose start is still in the future, the one starting soonest
                    // is kept; a tie keeps the earlier item in the list.
                    for (Video item : yugaoVideos) {
                        long startTimeL = item.getLivestarttime() * 1000L;
                        if (System.currentTimeMillis() < startTimeL) {
                            if (yugaovideo == null || startTimeL < yugaovideo.getLivestarttime() * 1000L) {
                                yugaovideo = item;
                            }
                        }
                    }
                }
                // If no live and no future preview are found, nothing new is played and the title
                // and tabs are left as they were.
                if (yugaovideo != null) {
                    logger.debug("yugaovideo!=null");
                    isLive = false;
                    seek = 0;
                    yugaovideo.setLong_address(testYugaoUrl != null ? testYugaoUrl : yugaovideo.getLong_address());
                    fillData(yugaovideo);
                }
            }
    }

    private void checkLive() {
        // Only scans while not live, so it switches from preview to a broadcast as soon as a
        // window opens; the end of a live is handled by the completion listener instead. It uses
        // the same selection and seek rule as initLive.
        if (!isLive && liveVideos != null && liveVideos.size() > 0) {
            Video livevideo = null;
            for (Video item : liveVideos) {
                long startTimeL = item.getLivestarttime() * 1000L;
                long endTimeL = item.getLiveendtime() * 1000L;
                if (System.currentTimeMillis() > startTimeL && System.currentTimeMillis() < endTimeL) {
                    //直播
                    livevideo = item;
                }
            }
            if (livevideo != null) {
                isLive = true;
                seek = System.currentTimeMillis() - livevideo.getLivestarttime() * 1000L;
                livevideo.setLong_address(testLiveUrl != null ? testLiveUrl : livevideo.getLong_address());
                fillData(livevideo);
            }
        }

    }
}
