/*
 * Implements the SDK entry points: init attaches a floating window, loads config and starts a
 * background thread. autoLogin and verifyToken choose between opening the login screen and
 * checking the saved token with the server, while pay routes to the pay or login screen. The
 * upgrade flow does a blocking check in checkUpgrade, posts a dialog to the main thread, downloads
 * the package with OkHttp, posts success or failure back, and installApk launches the installer.
 * init must run first because every upgrade step reads the activity field.
 */
package com.mirino.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.mirino.sdk.activity.BSSDKShowActivity;
import com.mirino.sdk.env.SdkEnvironment;
import com.mirino.sdk.even.EventTracker;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.openbean.BaseResponse;
import com.mirino.sdk.openbean.CheckTokenEntity;
import com.mirino.sdk.payment.ActivityResultDispatcher;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.ConfigParser;
import com.mirino.sdk.utils.Md5Utils;
import com.mirino.sdk.utils.SharedPrefUtils;
import com.mirino.sdk.widget.SlidingViewController;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager implements SdkCallback {

    private static final String API_UPGRADE_URL = "http://app.vendor.example/bs/sdk_upgrade";
    private static final String API_VERIFY_TOKEN_URL = "https://api.vendor.example/ucentersdk/check_token.html";
    ProgressListener progressListener = new NotificationProgressListener(this);
    String logTag = "sdk_upgrade";
    // 校验token的响应结果
    public BaseResponse<CheckTokenEntity> checkTokenResponse;
    /**
     * One instance per manager, handed out unchanged by getLoginListener.
     */
    private final LoginListener loginListener = new LoginListener(this);

    Activity activity;
    SlidingViewController floatWindow;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    private Handler mainHandler;
    /**
     * downloadUrl and packageSize are set only by a successful checkUpgrade and are read later by
     * showUpgradeDialog and startDownload; before that they are null.
     */
    private String downloadUrl;
    private String packageSize;


    /**
     * Reads the installed version code, sends a signed GET and posts the upgrade dialog when the
     * server reports a newer version. It does blocking network I/O through httpGet, so it must run
     * off the main thread.
     */
    final void checkUpgrade() {

        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo;

        try {
            // Below API 24 the older GET_UNINSTALLED_PACKAGES flag is used; from API 24 on,
            // MATCH_UNINSTALLED_PACKAGES is used. Both variants look up this app's own package.
            if (android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.N){
                packageInfo = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
            }else {
                packageInfo = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.MATCH_UNINSTALLED_PACKAGES);
            }
            Log.i(logTag,"versionCode : "+packageInfo.versionCode+"    versionName : "+packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
            Log.e(logTag, "获取不到包信息：NameNotFoundException");
            // Without package info there is no version code to compare, so no request is sent.
            return;
        }

        // Bound to the main looper so that worker-thread code can post UI work. postDownloadFailed
        // and onDownloadComplete rely on this field being set here.
        mainHandler = new Handler(Looper.getMainLooper());

        // TreeMap keeps the keys sorted, and buildSignedQuery depends on that order for both the
        // signature and the query string.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("partner", SdkConstants.REGION);
        params.put("package_name",activity.getPackageName());
        params.put("version_code", String.valueOf(packageInfo.versionCode));
        String query = buildSignedQuery(params);
        final String url = API_UPGRADE_URL +"?"+ query;

        // httpGet returns "" on any failure, and the isEmpty check below treats that as no
        // upgrade.
        String result = httpGet(url);

        Log.i(logTag,"request : "+url);
        Log.i(logTag,"response : "+result);

        if(!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The expected reply looks like
                // {"success":true,"result":{"download_url":..,"package_size":..,"version_code":".."}}.
                // If success is missing, getBoolean throws a JSONException, which is caught below.
                if (jsonObject.getBoolean("success") && jsonObject.has("result")) {
                    JSONObject object = jsonObject.getJSONObject("result");
                    if (object.has("download_url")) {
                        downloadUrl = object.getString("download_url");
                        packageSize = object.getString("package_size");
                        // An upgrade is offered only when the URL is non-empty and the server's
                        // version_code is strictly greater than the installed one. For example,
                        // installed 33 with server "34" shows the dialog, but server "33" does
                        // not.
                        if(!downloadUrl.isEmpty() && Integer.parseInt(object.getString("version_code")) > packageInfo.versionCode) {
                            mainHandler.post(new ShowUpgradeDialogRunnable(this));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    final void postDownloadFailed() {
        // Called from the download callback thread; the Runnable runs on the main thread through
        // the handler created in checkUpgrade.
        mainHandler.post(new DownloadFailedRunnable(this));
    }

    /**
     * Builds a dialog that cannot be dismissed with back: the negative button goes to
     * ExitClickListener and the positive button to DownloadDialogClickListener. packageSize is
     * shown exactly as the server sent it, followed by "MB".
     */
    final void showUpgradeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Add the buttons
        builder.setNegativeButton("以后再说", new ExitClickListener(this))
            .setPositiveButton("立即更新", new DownloadDialogClickListener(this))
            .setMessage("必须更新到新版本才能继续游戏\n大小:"+packageSize+"MB  (建议使用WIFI下载)")
            .setTitle("发现新版本")
            .setCancelable(false);

        Dialog dialog = builder.create();
        // requestWindowFeature only takes effect before the window content is installed, so it has
        // to run before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    @Override
    public void init(Activity activity, Map<String, String> params) {
        // Stored for the upgrade, download and install steps, which all read this field.
        this.activity = activity;
        floatWindow = new SlidingViewController();
        floatWindow.attach(activity);
        ConfigParser.getInstance().init(activity);

        /*外部版本更新逻辑*/
        new Thread(new UpdateTaskRunnable(this)).start();

        // Event 1 is posted right away, while the upgrade thread is still running.
        EventTracker.getInstance().post(1,"初始化成功");
    }

    final void installApk(String path) {
        Log.i(logTag, "开始安装");
        PackageInfo archiveInfo = activity.getPackageManager().getPackageArchiveInfo(path, 0);
        // Refuses an archive that cannot be parsed (null) or whose package name differs from this
        // app, so only a build of the running app reaches the installer.
        if (archiveInfo == null || !activity.getPackageName().equals(archiveInfo.packageName)) {
            Log.e(logTag, "安装包与当前应用不一致，取消安装");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

    /**
     * Writes the package to <appDirectoryPath>/<packageName>.apk. enqueue returns at once, and
     * DownloadCallback receives the listener and the target file on OkHttp's threads; downloadUrl
     * passes through SdkEnvironment.resolve first.
     */
    void startDownload(String appDirectoryPath, ProgressListener listener) {
        Log.i(logTag, "开始下载");
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        final File file = new File(appDirectoryPath, activity.getPackageName() + ".apk");
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
            .url(SdkEnvironment.resolve(downloadUrl))
            .build();

        Call call = client.newCall(request);
        call.enqueue(new DownloadCallback(this,listener, file));
    }

    /**
     * Returns true only when the state is MEDIA_MOUNTED; in every other state it shows a toast and
     * returns false.
     */
    final boolean isExternalStorageReady() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            Toast.makeText(activity, "外存储器状态不可写入", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public void logout(Activity activity, Map<String, String> params) {
        // Resets the remembered pay type choice so the next pay screen starts at the first option.
        BSSDKShowActivity.lastPayTypePosition = 0;
        // 退出登录清理本地信息
        AccountUtils.clearUserInfo();
        // 关闭自动登录
        SharedPrefUtils.putBoolean("bs_auto_login",false);
        // 退出登录清理栈底
        if (floatWindow != null) {
            // Clears the window's back stack, tears the window down and re-attaches it to the
            // activity passed to logout, which may differ from the one stored by init.
            floatWindow.popAllBackStack();
            floatWindow.destroy();
            floatWindow.hideFloatBall();
            // 恢复浮标
            floatWindow.attach(activity);

        }
        EventTracker.getInstance().post(13);
    }

    void onDownloadComplete(File file) {
        Log.i(logTag, "下载成功");
        // Hands the finished file to DownloadSuccessRunnable on the main thread.
        mainHandler.post(new DownloadSuccessRunnable(this,file));
    }

    void notifyStart(ProgressListener listener) {
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Logs every call, then forwards total before current to a non-null listener.
     */
    final void notifyProgress(long total, long current, ProgressListener listener) {
        Log.i(logTag, "current : "+current+"    total : "+total);
        if (listener != null) {
            listener.onProgress(total, current);
        }
    }

    /**
     * Signs only the key names: the sorted keys are concatenated and the timestamp is appended.
     * For example, package_name, partner and version_code with time T give
     * MD5("package_namepartnerversion_code"+T), stored in lower case. The final query lists all
     * entries in sorted key order as key=value joined by '&'.
     */
    private String buildSignedQuery(TreeMap<String, String> params) {
        long timestamp = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            sb.append(key);
        }
        sb.append(timestamp);
        String signature = Md5Utils.md5(sb.toString());
        params.put("signature", signature.toLowerCase());
        params.put("timestamp", String.valueOf(timestamp));

        sb = new StringBuilder();
        for (Map.Entry<String, String> entry: params.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }
        // Drops the trailing '&'; the map always holds at least signature and timestamp, so the
        // builder is never empty here.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
    /***
     * 本地是否保存了登录token
     */
    public boolean isLoggedIn(){
        // Only checks locally that a token exists; it does not check whether the server still
        // accepts it.
        if (TextUtils.isEmpty(AccountUtils.getToken())) {
            return false;
        }else {
            return true;
        }
    }

    /**
     * The manager calls onStart through notifyStart and onProgress(total, current) through
     * notifyProgress; both skip a null listener.
     */
    public interface ProgressListener {
        void onStart();
        void onProgress(long total, long current);
    }
    /**
     * 开启自动登录时先向模拟器查询登录信息，否则直接校验本地token
     */
    @Override
    public void autoLogin(Activity activity, Map<String, String> params) {
        // Defaults to true when the key was never written, so a first run goes through
        // UserInfoTask; logout writes false.
        boolean autoLogin = SharedPrefUtils.getBooleanWithDefault("bs_auto_login", true);
        if (autoLogin) {
            // The request in UserInfoTask runs on its own thread, and the result comes back to
            // verifyToken through LoginStatusTask on the UI thread.
            new Thread(new UserInfoTask(this, activity)).start();
        }else {
            verifyToken(activity);
        }
    }

    /**
     * Resolves the path through SdkEnvironment and uses 500 ms connect and read timeouts. It joins
     * the body lines without separators and returns "" on any exception; getInputStream also
     * throws for HTTP error statuses.
     */
    String httpGet(String path) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            url = new URL(SdkEnvironment.resolve(path));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(500);
            urlConnection.setConnectTimeout(500);
            inputStreamReader = new InputStreamReader(urlConnection.getInputStream());
            bufferedReader = new BufferedReader(inputStreamReader);

            StringBuilder sb = new StringBuilder();
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                sb.append(str);
            }
            return sb.toString();
        } catch (Exception e) {
            // 请求失败时返回空字符串
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    void verifyToken(final Activity activity) {
        // If either the token or the guid is missing, any partial state is cleared and the login
        // screen opens. Otherwise both are sent to the check endpoint, and CheckTokenCallback
        // handles the reply.
        if (TextUtils.isEmpty(AccountUtils.getToken()) || TextUtils.isEmpty(AccountUtils.getGuid())) {
            AccountUtils.clearUserInfo();
            BSSDKShowActivity.start(activity, BSSDKShowActivity.LOGIN, "");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("bs_token", AccountUtils.getToken());
            params.put("bs_guid", AccountUtils.getGuid());
            HttpClient.getInstance().url(API_VERIFY_TOKEN_URL).params(params).execute(new CheckTokenCallback(this,activity));
        }
    }

    @Override
    public void pay(Activity activity, HashMap<String, String> params) {
        // Only the token is checked here; a missing guid does not block the pay screen.
        if(TextUtils.isEmpty(AccountUtils.getToken())){
            BSSDKShowActivity.start(activity, BSSDKShowActivity.LOGIN, "");
        }else {
            BSSDKShowActivity.start(activity, BSSDKShowActivity.PAY, params);
        }
    }

    @Override
    public void switchAccount(Activity activity, Map<String, String> params) {

    }

    @Override
    public void exit(final Activity activity, Map<String, String> params) {
        // The confirm and cancel buttons are handled by ExitConfirmListener and
        // ExitCancelListener.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("是否真的要退出游戏")
                .setPositiveButton("确定", new ExitConfirmListener(this,activity))
                .setNegativeButton("取消", new ExitCancelListener(this))
                .show();
    }

    @Override
    public void onDestroy(Activity activity, Map<String, String> params) {

    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    /** The guest account saved on this device (id_gen, pass_gen) is the one logged in here now. */
    public boolean hasGuestAccount() {
        String guest = SharedPrefUtils.getString("id_gen");
        // All four conditions must hold; isEmpty rejects a null guest id before equals is reached.
        return !TextUtils.isEmpty(guest) && !TextUtils.isEmpty(SharedPrefUtils.getString("pass_gen"))
                && guest.equals(AccountUtils.getUserName()) && !TextUtils.isEmpty(AccountUtils.getToken());
    }

    public SlidingViewController getFloatWindow() {
        return floatWindow;
    }

    void onActivityResult(Activity requester, int requestCode, int resultCode, Intent data) {
        // Forwards the result unchanged, along with the activity that made the request.
        ActivityResultDispatcher.dispatch(requester, requestCode, resultCode, data);
    }
}
