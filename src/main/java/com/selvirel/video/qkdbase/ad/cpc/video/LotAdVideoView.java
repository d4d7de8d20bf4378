/*
 * Adapts a QkdPlayer built around a QkmPlayerView to the AbsTrdPlayerProxyView contract, so that a
 * caller can drive playback through startPlayback, pause, resume, seekTo, stopPlayback and
 * recycle. Player events come back to this same object through the IQkmPlayer info and error
 * listeners. Most lifecycle calls and callbacks pass a stage name string to the CpcAdPlayerManager
 * singleton, and some of them forward an event to the registered TrdPlayerViewEventListener when
 * one is set. The view keeps the video path and a saved position between calls, so setVideoPath
 * must come before startPlayback or seekTo. Error and play-data callbacks build ReportInfo records
 * and send them through ReportUtil, and evaluateCommand maps string commands onto player calls.
 */
package com.selvirel.video.qkdbase.ad.cpc.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.lotks.bridge.view.AbsTrdPlayerProxyView;

import com.qukan.media.player.QkmPlayData;
import com.qukan.media.player.QkmPlayOption;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.video.qkdbase.config.OS;
import com.selvirel.video.qkdbase.video.QkdPlayer;

import statistic.report.ReportUtil;

/**
 * The class implements both listener interfaces, so init registers this one object twice and uses
 * casts to pick each registration overload.
 */
public class LotAdVideoView extends AbsTrdPlayerProxyView implements IQkmPlayer.OnErrorListener, IQkmPlayer.OnInfoListener {

    public static final String TAG = "LotAdVideoView";

    /**
     * Created in init; every public method checks it for null and then does nothing or returns a
     * neutral value such as false, 0 or null.
     */
    private QkdPlayer mPlayer;
    private QkmPlayOption mPlayOption;
    private String mVideoPath;
    /**
     * Saved by stopPlayback and pause and used as the start time when startPlayback opens the
     * path. onPlayerRecycle resets it to 0, and seekTo does not change it.
     */
    private long currentPosition;
    private TrdPlayerViewEventListener mTrdListener;

    /**
     * A one-shot guard so that recycle and onDetachedFromWindow together release the player at
     * most once; nothing shown here sets it back to false.
     */
    private boolean mIsRecycle = false;

    public static final String QKM_SET_VERISON = "QkmSetVerion";

    // 构造函数

    public LotAdVideoView(@NonNull Context context) {
        super(context);
        CpcAdPlayerManager.getInstance().b();
    }

    @Override
    protected void init(@NonNull Context context) {
        Log.e(TAG,"init");
        // Only the first call builds the player and registers the listeners. Later calls reuse
        // that player but still run the manager registration, option and layout steps below.
        if (mPlayer == null){
            mPlayer = new QkdPlayer(new QkmPlayerView(context), false, true, false);
            mPlayer.b(true);
            mPlayer.a((IQkmPlayer.OnInfoListener) this);
            mPlayer.a((IQkmPlayer.OnErrorListener) this);
        }
        CpcAdPlayerManager.getInstance().a("init");
        CpcAdPlayerManager.getInstance().a(mPlayer);
        CpcAdPlayerManager.getInstance().a(this);
        mPlayOption = new QkmPlayOption();
        // The player's view fills the proxy in both directions and is made non-focusable, so it
        // does not take key focus.
        addView(mPlayer.k(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPlayer.k().setFocusable(false);
    }

    /**
     * 开始播放
     */
    @Override
    public void startPlayback() {
        if (mPlayer == null || TextUtils.isEmpty(mVideoPath)){
            return;
        }
        if (mPlayOption == null){
            mPlayOption = new QkmPlayOption();
        }
        // A paused player is continued with the same call that resume uses, which keeps its
        // position. From any other state the path is opened with startTime set to currentPosition,
        // for example 5000 if an earlier stop or pause saved 5000.
        if (mPlayer.i() == IQkmPlayer.PlayState.STATE_PAUSED) {
            mPlayer.h();
        } else {
            mPlayOption.startTime = currentPosition;
            // The page name is the fixed string "10012", the same value seekTo uses.
            mPlayOption.pageName = String.valueOf(10012);
            mPlayer.a(mVideoPath, mPlayOption);
        }
        CpcAdPlayerManager.getInstance().a("startPlayback");
        // mVideoPath is non-empty here because of the early return above.
        Log.e(TAG,"startPlayback Thread = "+Thread.currentThread().getName()+"， this = "+this+"， https = "+mVideoPath.contains("https"));
        // Without a listener, the manager call and the log above have still run; only the callback
        // is skipped.
        if (mTrdListener == null){
            return;
        }
        mTrdListener.onStartsPlayback(this,new Bundle());
    }

    @Override
    public void stopPlayback() {
        if (mPlayer == null){
            return;
        }
        // Saved before the player call so that a later startPlayback that takes the non-paused
        // branch starts from this position.
        currentPosition = getCurrentPosition();
        mPlayer.a();
        // Unlike startPlayback, the manager call and the log come after this check, so without a
        // listener only the position save and the player call run.
        if (mTrdListener == null){
            return;
        }
        CpcAdPlayerManager.getInstance().a("stopPlayback");
        Log.e(TAG,"onStopPlayback Thread = "+Thread.currentThread().getName()+"， this = "+this);
        mTrdListener.onStopPlayback(this,new Bundle());
    }

    @Override
    public void setVolume(int i) {
        if (mPlayer == null){
            return;
        }
        // The int is passed through a plain cast with no scaling, so a volume of 1 becomes 1.0f.
        mPlayer.a((float)i);
    }

    @Override
    public void seekTo(long startTime) {
        if (mPlayer == null || TextUtils.isEmpty(mVideoPath)){
            return;
        }
        if (mPlayOption == null){
            mPlayOption = new QkmPlayOption();
        }
        // The option fields are updated, but the seek itself goes through mPlayer.a(startTime);
        // startPlayback later overwrites startTime with currentPosition.
        mPlayOption.startTime = startTime;
        mPlayOption.pageName = String.valueOf(10012);
        CpcAdPlayerManager.getInstance().a("seekTo");
        Log.e(TAG,"seekTo startTime = "+startTime+", Thread = "+Thread.currentThread().getName()+"， this = "+this+"， https = "+mVideoPath.contains("https"));
        mPlayer.a(startTime);
    }

    @Override
    public void recycle() {
        // Notifies the manager first, then releases through the same guarded path that detaching
        // uses.
        CpcAdPlayerManager.getInstance().c();
        onPlayerRecycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CpcAdPlayerManager.getInstance().a("onDetachedFromWindow");
        // Releases through the guard and then drops the listener, so callbacks that arrive later
        // skip every listener call.
        onPlayerRecycle();
        Log.e(TAG,"onDetachedFromWindow");
        mTrdListener = null;
    }

    private void onPlayerRecycle() {
        if (mIsRecycle){
            return;
        }
        // The flag is set before the null check, so a recycle with no player still marks the view
        // as recycled.
        mIsRecycle = true;
        if (mPlayer == null){
            return;
        }
        mPlayer.t();
        currentPosition = 0;
    }

    @Override
    public void setVideoPath(String mp4URL) {
        mVideoPath = mp4URL;
        // The path is stored as given, even when null or empty; startPlayback and seekTo then
        // return early.
        CpcAdPlayerManager.getInstance().b(mp4URL);
    }

    @Override
    public void setTrdPlayerViewEventListener(TrdPlayerViewEventListener trdPlayerViewEventListener) {
        Log.e(TAG,"setTrdPlayerViewEventListener");
        mTrdListener = trdPlayerViewEventListener;
    }

    @Override
    public void pause() {
        if (mPlayer == null){
            return;
        }
        CpcAdPlayerManager.getInstance().a("pause");
        Log.e(TAG,"pause this = "+this);
        // Saves the position in the same way as stopPlayback before the player call.
        currentPosition = getCurrentPosition();
        mPlayer.f();
    }

    @Override
    public void resume() {
        if (mPlayer == null){
            return;
        }
        CpcAdPlayerManager.getInstance().a("resume");
        Log.e(TAG,"resume");
        // Called without a state check, unlike the paused branch in startPlayback.
        mPlayer.h();
    }

    @Override
    public boolean isPlaying() {
        if (mPlayer == null){
            return false;
        }
        return mPlayer.c();
    }

    @Override
    public long getDuration() {
        if (mPlayer == null){
            return 0;
        }
        return mPlayer.q();
    }

    @Override
    public long getCurrentPosition() {
        if (mPlayer == null){
            return 0;
        }
        return mPlayer.r();
    }

    /**
     * Each command constant's value equals its own name, and evaluateCommand switches on these
     * values.
     */
    public static final String QKM_SET_AUTO_AUDIO_FOCUS = "QKM_SET_AUTO_AUDIO_FOCUS";
    public static final String QKM_GET_IS_AUTO_AUDIO_FOCUS = "QKM_GET_IS_AUTO_AUDIO_FOCUS";
    public static final String QKM_REQUEST_AUDIO_FOCUS = "QKM_REQUEST_AUDIO_FOCUS";
    public static final String QKM_RELEASE_AUDIO_FOCUS = "QKM_RELEASE_AUDIO_FOCUS";
    public static final String QKM_MUTE = "QKM_MUTE";
    public static final String QKM_UNMUTE = "QKM_UNMUTE";
    public static final String QKM_GET_PLAY_DATA = "QKM_GET_PLAY_DATA";
    public static final String QKM_GET_SDK_REPORT = "QKM_GET_SDK_REPORT";
    public static final String QKM_SET_RINGUP_DURATION = "QKM_SET_RINGUP_DURATION";
    public static final String QKM_GET_RINGUP_DURATION = "QKM_GET_RINGUP_DURATION";

    @Override
    public Object evaluateCommand(String cmdName, Object... objects) {
        // A null or empty name returns null, and an unknown name falls out of the switch and also
        // returns null. Getter commands return the player's value, setter commands return null,
        // and with no player every command breaks and returns null.
        if (TextUtils.isEmpty(cmdName)){
            return null;
        }
        // Logs only when OS.b is true.
        if (OS.b) {
            Log.e(TAG, "evaluateCommand tag = " + cmdName);
        }
        switch (cmdName){
            case QKM_SET_AUTO_AUDIO_FOCUS:
                if (mPlayer == null){
                    break;
                }
                // The command needs a non-empty array whose first element is a Boolean. A call
                // passing the String "true" fails the instanceof test, is logged when OS.b is set,
                // and changes nothing.
                if (objects == null || objects.length <= 0) {
                    if (OS.b) {
                        Log.e(TAG, "QKM_SET_AUTO_AUDIO_FOCUS  error,the array is null");
                    }
                } else if (objects[0] == null || !(objects[0] instanceof Boolean)) {
                    if (OS.b) {
                        Log.e(TAG, "QKM_SET_AUTO_AUDIO_FOCUS  error,the first bit of the array is not boolean");
                    }
                } else {
                    mPlayer.d((Boolean) objects[0]);
                }
                break;
            case QKM_GET_IS_AUTO_AUDIO_FOCUS:
                if (mPlayer == null){
                    break;
                }
                return mPlayer.l();
            case QKM_REQUEST_AUDIO_FOCUS:
                if (mPlayer == null){
                    break;
                }
                mPlayer.n();
                break;
            case QKM_RELEASE_AUDIO_FOCUS:
                if (mPlayer == null){
                    break;
                }
                mPlayer.o();
                break;
            case QKM_MUTE:
                if (mPlayer == null){
                    break;
                }
                mPlayer.c(true);
                break;
            case QKM_UNMUTE:
                if (mPlayer == null){
                    break;
                }
                mPlayer.c(false);
                break;
            case QKM_GET_PLAY_DATA:
                if (mPlayer == null){
                    break;
                }
                return mPlayer.s();
            case QKM_GET_SDK_REPORT:
                if (mPlayer == null){
                    break;
                }
                return mPlayer.p();
            case QKM_SET_RINGUP_DURATION:
                if (mPlayer == null){
                    break;
                }
                // Only a non-null Integer first element is applied, so a Long such as 3000L is
                // ignored without a log. The (int) cast unboxes the Integer.
                if (objects != null && objects.length > 0
                        && objects[0] != null && objects[0] instanceof Integer) {
                    mPlayer.a((int) objects[0]);
                }
                break;
            case QKM_GET_RINGUP_DURATION:
                if (mPlayer == null){
                    break;
                }
                return mPlayer.m();
        }
        return null;
    }

    /**
     * 错误回调，参数errorCode表示错误码
     * @param errorCode
     */
    @Override
    public void onError(int errorCode) {
        Log.e(TAG,"onError errorCode = "+errorCode);
        CpcAdPlayerManager.getInstance().a("onError");
        if (mPlayer != null){
            // The report carries the error code as a string, "1" or "0" depending on whether
            // hardware AVC decoding was used, and the from value "3".
            QkmPlayData playData = mPlayer.s();
            ReportUtil.reportPlayerError(ReportInfo.newInstance().setPlayerVersion(mPlayer.b()).setVideoUrl(mVideoPath).setConnectIp(playData.mConnectIpAddr).setErrorCode(String.valueOf(errorCode)).setAvchw(playData.mUsingAVCHWDec ? "1" : "0").setFrom("3"),playData.mExtMap);
        }
        // This manager call runs whether or not a player exists, before the listener check.
        CpcAdPlayerManager.getInstance().a();
        if (mTrdListener == null){
            return;
        }
        // The listener receives the code as text, so -1004 arrives as "-1004".
        mTrdListener.onErrorPlayback(this,String.valueOf(errorCode),new Bundle());
    }

    /**
     * 图像渲染开始
     */
    @Override
    public void onRenderStart() {
        // Render start and completion are the only player events forwarded to the listener.
        // Prepared only notifies the manager, and the buffering and seek callbacks only log.
        CpcAdPlayerManager.getInstance().a("onRenderStart");
        Log.e(TAG,"onRenderStart ");
        if (mTrdListener == null){
            return;
        }
        mTrdListener.onMediaRenderingStart(this,new Bundle());
    }

    @Override
    public void onPrepared() {
        CpcAdPlayerManager.getInstance().a("onPrepared");
        Log.e(TAG,"onPrepared ");
    }

    /**
     * 缓冲数据进度，参数percent已经缓冲的百分比
     * @param percent
     */
    @Override
    public void onBufferingUpdate(int percent) {

    }

    /**
     * 开始缓冲数据
     * @param percent
     */
    @Override
    public void onBufferingStart(int percent) {
        Log.e(TAG,"onBufferingStart ");
    }

    /**
     * 缓冲数据结束
     * @param percent
     */
    @Override
    public void onBufferingEnd(int percent) {
        Log.e(TAG,"onBufferingEnd ");
    }

    /**
     * seek操作开始，参数percent跳转的时间位置
     * @param percent
     */
    @Override
    public void onSeekStart(int percent) {
        Log.e(TAG,"onSeekStart ");
    }

    /**
     * seek操作对应的数据加载完成，参数percent跳转的时间位置
     * @param percent
     */
    @Override
    public void onSeekLoadComplete(int percent) {
        Log.e(TAG,"onSeekLoadComplete ");
    }

    /**
     * 视频显示区域变化
     * @param width
     * @param height
     * @param Sarnum
     * @param Sardem
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int Sarnum, int Sardem) {

    }

    /**
     * 播放信息，参数种类直接用int区分
     * @param percent
     */
    @Override
    public void onInfo(int percent) {

    }

    /**
     * 播放完成通知
     * @param isLooping
     * @param errorCode
     */
    @Override
    public void onCompletion(boolean isLooping, int errorCode) {
        // isLooping and errorCode are ignored, so every completion is forwarded in the same way.
        CpcAdPlayerManager.getInstance().a("onCompletion");
        if (mTrdListener == null){
            return;
        }
        mTrdListener.onCompletePlayback(this,new Bundle());
    }

    @Override
    public void onReplay(boolean isLooping) {

    }

    /**
     * 主动上报数据
     * @param data
     */
    @Override
    public void onReportPlayData(QkmPlayData data) {
        CpcAdPlayerManager.getInstance().a("onReportPlayData");
        // A null player or null data skips the report, though the manager has already been
        // notified.
        if (mPlayer == null || data == null){
            return;
        }
        // Each timing field reads mCost1 from its nested stage record, and stall and seek figures
        // read mTimes and mCostTm. All values are sent as strings with the same avchw encoding and
        // from value as the error report.
        ReportUtil.reportPlayerPlay(ReportInfo.newInstance().setPlayerVersion(mPlayer.b()).setVideoUrl(mVideoPath).setConnectIp(data.mConnectIpAddr)
                .setDuration(String.valueOf(data.mPlayedTime)).setDnsParser(String.valueOf(data.mDnsParser.mCost1))
                .setConnectTime(String.valueOf(data.mConnect.mCost1)).setFirstPkgRcv(String.valueOf(data.mFirstPkgRcv.mCost1))
                .setFirstVidRcv(String.valueOf(data.mFirstVidRcv.mCost1)).setFirstVidRender(String.valueOf(data.mFirstVidRender.mCost1))
                .setBlockNum(String.valueOf(data.mCaton.mTimes)).setBlockTime(String.valueOf(data.mCaton.mCostTm))
                .setSeekNum(String.valueOf(data.mSeek.mTimes)).setSeekTime(String.valueOf(data.mSeek.mCostTm))
                .setAvchw(data.mUsingAVCHWDec ? "1" : "0")
                .setFrom("3"),data.mExtMap);
    }

    /**
     * 是否使用播放器进度条
     * @param isFullScreen
     * @return
     */
    @Override
    public boolean toggleProgressController(boolean isFullScreen) {
        // Returns false whatever isFullScreen is.
        return false;
    }

    @Override
    public void onAudioFocusChanged(int i) {
        // Only permanent and transient focus loss are handled. Gain and duck events fall through.
        // The player call needs both isCpcVideoPauseOnFocusLoss() and a player.
        switch (i) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                if (AbTestManager.getInstance().isCpcVideoPauseOnFocusLoss() && mPlayer != null) {
                    // This is the same player call that stopPlayback makes, but here the position
                    // is not saved and no listener callback is sent.
                    mPlayer.a();
                }
                break;
        }
    }

}
