/*
 * Fetches remote app configuration from the Bmob BabyConfig table and acts on it for one Activity:
 * ad parameters, recommendations, dialog settings and version updates. Each query runs
 * asynchronously and reports through its own callback interface, and recommendation and dialog
 * results are also persisted through BabySpUtils. checkUpdate fills the fields that startUpdate
 * and okCallback later read, so it has to find a newer version before startUpdate can show server
 * text and have a download URL. okCallback either opens an app market or downloads the APK with
 * OkGo, moving the same UpdateDialog through progress, error and install states.
 */
package com.minolor.onekey.babybase.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.minolor.onekey.babybase.bmob.BabyConfig;
import com.minolor.onekey.babybase.bmob.RecommendData;
import com.minolor.onekey.babybase.cache.DialogBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.pichs.common.base.utils.ApkUtils;
import com.pichs.common.base.utils.AppUtils;
import com.pichs.common.base.utils.OsUtils;
import com.pichs.common.log.XLog;
import com.pichs.common.widget.UpdateDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Updater {
    // dialog
    private UpdateDialog mUpdateDialog;
    // update
    private boolean isToMarket = false;

    /**
     * These fields and isToMarket are set by checkUpdate only when a newer version is found; until
     * then they keep their defaults, and startUpdate falls back to its built-in title and message.
     */
    private String mVersion, mUpdateUrl, marketPackageName, appPackageName, title, message;
    private boolean isForceUpdate;
    private Activity mActivity;

    public Updater(Activity activity) {
        this.mActivity = activity;
    }
    /** *************检查是否配置广告显示 ad*************** */

    public interface ADParamsCallBack {
        /**
         * show is false only when the query fails or matches no row; ad is the raw adparams
         * string, or null when the matched row has none.
         */
        void onCallback(boolean show, String ad);
    }

    public void checkIsShowAD(ADParamsCallBack adParamsCallBack) {
        List<BmobQuery<BabyConfig>> list = new ArrayList<>();
        BmobQuery<BabyConfig> query = new BmobQuery<>();
        BmobQuery<BabyConfig> channelQuery = new BmobQuery<>();
        query.addWhereEqualTo("packageName", mActivity.getPackageName());
        XLog.d("VV==adparams  ---> packageName: " + mActivity.getPackageName());
        String channel = AppUtils.getMetaDataString(mActivity, "BABY_CHANNEL_NAME", BabyConstants.CHANNEL_HUAWEI);
        XLog.d("VV==adparams  ---> BABY_CHANNEL_NAME: " + channel);
        channelQuery.addWhereEqualTo("channel", channel);
        list.add(query);
        list.add(channelQuery);
        BmobQuery<BabyConfig> mainQuery = new BmobQuery<>();
        // The two conditions are ANDed, so only a row matching both this app's package name and
        // its channel counts; the channel comes from the BABY_CHANNEL_NAME manifest meta-data,
        // with a BabyConstants value as default.
        mainQuery.and(list);
        mainQuery.setLimit(1);
        // Only the adparams column is loaded.
        mainQuery.addQueryKeys("adparams");
        mainQuery.findObjects(new FindListener<BabyConfig>() {
            @Override
            public void done(List<BabyConfig> list, BmobException e) {
                XLog.d("VV==adparams  ---> e: " + e);
                if (e == null && list != null && !list.isEmpty()) {
                    String adparams = list.get(0).getAdparams();
                    XLog.d("VV==adparams: " + adparams);
                    if (!TextUtils.isEmpty(adparams)) {
                        // No parsing happens here, so the catch only covers a JsonSyntaxException
                        // thrown from inside the callback.
                        try {
                            adParamsCallBack.onCallback(true, adparams);
                        } catch (JsonSyntaxException exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        // 不显示广告
                        adParamsCallBack.onCallback(true, null);
                    }
                } else {
                    //关闭广告功能
                    adParamsCallBack.onCallback(false, null);
                }
            }
        });
    }

    /** *************推荐信息（文章:图片 ）***************** */
    public interface OnRecommendCallback {
        void onCallback(RecommendData recommendData);

        // 音频点击要显示
        void onAudioDataCallback(RecommendData.AudioBean data);
    }

    public void getRecommendData(OnRecommendCallback callback) {
        BmobQuery<BabyConfig> query = new BmobQuery<>();
        // There is no where clause: the first BabyConfig row returned supplies the data, with only
        // the two named columns loaded.
        query.setLimit(1);
        query.addQueryKeys("audioToday,recommend");
        query.findObjects(new FindListener<BabyConfig>() {
            @Override
            public void done(List<BabyConfig> list, BmobException e) {
                if (e == null && list != null && !list.isEmpty()) {
                    String recommend = list.get(0).getRecommend();
                    String audioToday = list.get(0).getAudioToday();
                    XLog.d("VV==recommend: " + recommend);
                    if (!TextUtils.isEmpty(recommend)) {
                        try {
                            RecommendData recommendData = new Gson().fromJson(recommend, RecommendData.class);
                            // A set audioToday value wins; when it parses to null, one entry is
                            // picked at random from the recommendation's audio list, e.g. a list
                            // of 3 gives index 0, 1 or 2.
                            RecommendData.AudioBean audioBean =
                                new Gson().fromJson(audioToday, RecommendData.AudioBean.class);
                            if (audioBean == null && recommendData.getAudio() != null && !recommendData.getAudio().isEmpty()) {
                                audioBean = recommendData
                                    .getAudio()
                                    .get(new Random().nextInt(recommendData.getAudio().size()));
                            }
                            // The parsed data is saved before the callback runs, so
                            // BabySpUtils.getRecommendData reflects it even when the callback is
                            // null.
                            BabySpUtils.getInstance(mActivity).saveRecommendData(recommendData);
                            if (callback != null) {
                                callback.onCallback(recommendData);
                                callback.onAudioDataCallback(audioBean);
                            }
                        } catch (Exception exception) {
                            // A parse failure is only logged and no callback follows; the callback
                            // is likewise skipped when the query fails or recommend is empty.
                            exception.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /** **************dialog config弹框配置信息 ***************** */
    public interface OnDialogConfigCallback {
        void onCallback(DialogBean data);
    }

    /**
     * Same pattern as getRecommendData: first row, dialog column only, parsed, cached through
     * BabySpUtils and then handed to the callback, while errors and empty values end without a
     * callback.
     */
    public void getDialogData(OnDialogConfigCallback callback) {
        BmobQuery<BabyConfig> query = new BmobQuery<>();
        query.setLimit(1);
        query.addQueryKeys("dialog");
        query.findObjects(new FindListener<BabyConfig>() {
            @Override
            public void done(List<BabyConfig> list, BmobException e) {
                if (e == null && list != null && !list.isEmpty()) {
                    String dialog = list.get(0).getDialog();
                    XLog.d("VV==dialog: " + dialog);
                    if (!TextUtils.isEmpty(dialog)) {
                        try {
                            DialogBean dialogBean = new Gson().fromJson(dialog, DialogBean.class);
                            BabySpUtils.getInstance(mActivity).saveDialogData(dialogBean);
                            if (callback != null) {
                                callback.onCallback(dialogBean);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /** *****************版本更新相关***************** */
    public interface OnUpdateListener {
        void onNeedNotUpdate();

        void onNeedUpdate(
            String newVersion, boolean isForceUpdate, boolean updateToMarket, String marketPackageName,
            String updateUrl);
    }

    public void checkUpdate(OnUpdateListener callBack) {
        // 检查版本
        BmobQuery<BabyConfig> query = new BmobQuery<>();
        query.setLimit(1);
        query.addQueryKeys(
            "title,message,version,updateUrl,marketPackageName,updateToMarket,forceUpdate,packageName,qqCustomService,versionCode");
        query.findObjects(new FindListener<BabyConfig>() {
            @Override
            public void done(List<BabyConfig> list, BmobException e) {
                if (e == null && list != null && !list.isEmpty()) {
                    BabyConfig config = list.get(0);
                    // 服务器配置版本
                    mVersion = config.getVersion();
                    XLog.d("VV==NewVersion: " + mVersion);
                    XLog.d("VV==CurVersion: " + OsUtils.getVersionName(mActivity));
                    // The server version is compared with the installed versionName, and every
                    // other config field is read only when the server one is newer.
                    if (isNeedUpdate(mVersion, OsUtils.getVersionName(mActivity))) {
                        isForceUpdate = config.isForceUpdate();
                        // 更新版本
                        mUpdateUrl = config.getUpdateUrl();
                        appPackageName = config.getPackageName();
                        marketPackageName = config.getMarketPackageName();
                        isToMarket = config.isUpdateToMarket();
                        // The support contact is saved only on this branch, so it is refreshed
                        // only when an update is offered.
                        BabySpUtils.getInstance(mActivity).saveQQCustomService(config.getQqCustomService());
                        title = config.getTitle();
                        message = config.getMessage();
                        if (callBack != null) {
                            callBack.onNeedUpdate(mVersion, isForceUpdate, isToMarket, marketPackageName, mUpdateUrl);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onNeedNotUpdate();
                        }
                    }
                } else {
                    // A failed query or a missing row is reported as no update needed.
                    if (callBack != null) {
                        callBack.onNeedNotUpdate();
                    }
                }
            }
        });
    }

    /**
     * Compares dotted versions part by part as integers, walking the server version's parts: the
     * first differing part decides, a server version with more parts wins once the shared parts
     * are equal, and anything unparsable gives false. E.g. "1.2.10" vs "1.2.9": 10 > 9, true;
     * "1.3.1" vs "1.3": the current version runs out at the third part, true; "1.3" vs "1.3.1":
     * the loop ends with all parts equal, false.
     */
    private boolean isNeedUpdate(String newVersion, String curVersion) {
        if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(curVersion)) {
            return false;
        }
        String[] newVersionParts = newVersion.split("\\.");
        String[] curVersionParts = curVersion.split("\\.");
        // split drops trailing empty strings, so an input such as "." yields no parts at all.
        if (newVersionParts.length == 0 || curVersionParts.length == 0) {
            return false;
        }
        try {
            for (int i = 0; i < newVersionParts.length; i++) {
                if (curVersionParts.length < i + 1) {
                    return true;
                }
                String strNewVer = newVersionParts[i];
                if (TextUtils.isEmpty(strNewVer.trim())) {
                    return false;
                }
                String strCurVer = curVersionParts[i];
                if (TextUtils.isEmpty(strNewVer.trim())) {
                    return false;
                }
                int newVer = Integer.parseInt(strNewVer);
                int curVer = Integer.parseInt(strCurVer);
                if (newVer < curVer) {
                    return false;
                } else if (newVer > curVer) {
                    return true;
                }
                //newVer == curVer continue
            }
        } catch (Exception e) {
            // Catches NumberFormatException from parts such as "2a", which then count as no
            // update.
            return false;
        }
        return false;
    }

    /**
     * Builds the dialog from the fields checkUpdate set; it is neither cancelable nor closed by
     * outside touches, so with hideCancelButton true only the update button remains.
     */
    public void startUpdate(boolean hideCancelButton) {
        mUpdateDialog = new UpdateDialog(mActivity)
            .setTitle(TextUtils.isEmpty(title) ? "更新提示" : title)
            .setMessage(TextUtils.isEmpty(message) ? "发现新版本，是否更新？" : message)
            .cancelable(false)
            .canceledOnTouchOutside(false);
        if (hideCancelButton) {
            mUpdateDialog.setShowCancelBtn(false);
        } else {
            mUpdateDialog.setShowCancelBtn(true);
            mUpdateDialog.setCancelBtn(
                "稍后", new UpdateDialog.OnBtnClickCallback() {
                    @Override
                    public void onClick(UpdateDialog dialog, View v) {
                        dialog.dismiss();
                    }
                });
        }
        mUpdateDialog.setOkBtn("更新", okCallback);
        mUpdateDialog.show();
    }

    /**
     * Held in a field so the error branch can attach it again as the retry action, which restarts
     * the whole OK flow.
     */
    private final UpdateDialog.OnBtnClickCallback okCallback = new UpdateDialog.OnBtnClickCallback() {
        @Override
        public void onClick(UpdateDialog dialog, View v) {
            // The market branch uses this app's own package when the server gave none, and passes
            // a null market package when none was configured.
            if (isToMarket) {
                // 跳转应用商店安装
                String packageName =
                    TextUtils.isEmpty(appPackageName) ? mActivity.getPackageName() : appPackageName;
                String marketPackName = null;
                if (!TextUtils.isEmpty(marketPackageName)) {
                    marketPackName = marketPackageName;
                }
                // 不配置商店的包名，则系统自动跳应用市场自动选择一个应用商店
                ApkUtils.toMarket(mActivity, packageName, marketPackName);
                return;
            }
            // The dialog switches to progress mode and hides its buttons before the request
            // starts.
            mUpdateDialog
                .setTitle("正在下载")
                .setMessage("下载进度：0%")
                .setShowProgressBar(true)
                .setShowBtnLayout(false)
                .setProgress(0);
            /** ***使用第三方*** */
            OkGo.<File>get(mUpdateUrl)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        // Each download callback returns early once onDestroy has cleared the
                        // dialog, so a download that ends after the Activity is gone changes no UI
                        // and starts no install.
                        if (mUpdateDialog == null) {
                            return;
                        }
                        mUpdateDialog
                            .setShowBtnLayout(true)
                            .setShowCancelBtn(false)
                            .setMessage("下载进度：100%")
                            .setProgress(100)
                            .setOkBtn("安装", new UpdateDialog.OnBtnClickCallback() {
                                @Override
                                public void onClick(UpdateDialog dialog, View v) {
                                    ApkUtils.installApk(
                                        mActivity, response.body().getAbsolutePath());
                                }
                            });
                        // Installation starts at once on success; the OK button is also rebound to
                        // install, so the install can be started again from the dialog.
                        ApkUtils.installApk(mActivity, response.body().getAbsolutePath());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        if (mUpdateDialog == null) {
                            return;
                        }
                        // The button row comes back with OK as a retry that runs okCallback again,
                        // market check included.
                        mUpdateDialog
                            .setTitle("温馨提示")
                            .setShowBtnLayout(true)
                            .setShowCancelBtn(false)
                            .setShowProgressBar(false)
                            .setMessage("下载出错了")
                            .setOkBtn("重试", okCallback);
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        if (mUpdateDialog == null) {
                            return;
                        }
                        mUpdateDialog
                            .setTitle("下载中...")
                            .setShowBtnLayout(false)
                            .setShowProgressBar(true)
                            .setMessage("下载进度：0%");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // An unknown or zero total size would leave the percentage undefined, so
                        // such updates are skipped.
                        if (mUpdateDialog == null || progress.totalSize <= 0) {
                            return;
                        }
                        float downloadLength = progress.currentSize; //已经下载字节数
                        float allLength = progress.totalSize; //总字节长度
                        float percent = downloadLength * 100f / allLength;
                        // Truncated, not rounded: 1000 of 3000 bytes gives 33.33, shown as 33%.
                        int result = (int) percent;
                        mUpdateDialog.setMessage("下载进度：" + result + "%").setProgress(result);
                    }
                });
        }
    };

    /**
     * Clearing the dialog reference makes pending download callbacks return early; call it when
     * the Activity is destroyed.
     */
    public void onDestroy() {
        mActivity = null;
        mUpdateDialog = null;
    }
}
