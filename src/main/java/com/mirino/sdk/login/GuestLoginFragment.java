package com.mirino.sdk.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mirino.sdk.BSSDK;
import com.mirino.sdk.activity.BSSDKShowActivity;
import com.mirino.sdk.base.BaseFragment;
import com.mirino.sdk.http.HttpClient;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.SharedPrefUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GuestLoginFragment extends BaseFragment implements View.OnClickListener {
    private Button bindPhoneButton;
    private Button guestButton;
    TextView accountText;
    TextView passwordText;
    TextView warningText;

    boolean screenshotTaken = false;
    String packageName;

    public static GuestLoginFragment newInstance() {
        return new GuestLoginFragment();
    }

    private void loadAccount() {
        packageName = activity.getPackageName();
        if (BSSDK.getInstance().getSdkManager().hasGuestAccount()) {
            accountText.setText(SharedPrefUtils.getString("id_gen"));
            passwordText.setText(SharedPrefUtils.getString("pass_gen"));
            // already saved and logged in: no screenshots to wait for
            screenshotTaken = true;
        } else {
            Map<String, String> post = new HashMap<>();
            post.put("register_type", "3");
            HttpClient.getInstance()
                    .url("https://sdkapi.example/ucentersdk/register.html")
                    .params(post)
                    .execute(new GuestLoginCallback(this));
        }
    }

    private void bindListeners() {
        bindPhoneButton.setOnClickListener(this);
        guestButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "bssdk_fragment_login_as_guest");
    }

    @Override
    protected void findViews() {
        bindPhoneButton = findViewByName("btn_set_login_phone");
        guestButton = findViewByName("btn_not_set_login_phone");
        accountText = findViewByName("tv_login_account_gen");
        passwordText = findViewByName("tv_login_password_gen");
        warningText = findViewByName("tv_warning");
    }

    @Override
    public void onClick(View v) {
        if (bindPhoneButton != null && v.getId() == bindPhoneButton.getId()) {
            showFragment(BindPhoneFragment.newInstance(), "fl_sdk_parent");
        } else if (guestButton != null && v.getId() == guestButton.getId()) {
            if (screenshotTaken) {
                BSSDKShowActivity.instance.finish();
            } else {
                Toast.makeText(activity, "截图中，请稍后", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        findViews();
        bindListeners();
        loadAccount();
    }

    // Saves screenshots of the credentials to the photo folders and, if enabled, sends them to the host.
    void saveAccount(String id, String password) {
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        String dateTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
        String dcimImagePath = sdPath + File.separator + "DCIM" + File.separator + "Camera";
        String picturesPath = sdPath + File.separator + "Pictures";
        Bitmap[] bitmaps = new Bitmap[1];

        new Handler(Looper.getMainLooper()).postDelayed(new SaveScreenshotRunnable(this, bitmaps, dcimImagePath, dateTime), 200);
        new Handler().postDelayed(new SaveBitmapRunnable(this, picturesPath, dateTime, bitmaps), 400);
        new Handler().postDelayed(new SaveBitmapToRootRunnable(this, sdPath, dateTime, bitmaps), 600);

        if (SharedPrefUtils.getBooleanWithDefault("bs_login_flag", false)) {
            new Handler().post(new SaveAccountRunnable(this, id, password));
        }
    }
}
