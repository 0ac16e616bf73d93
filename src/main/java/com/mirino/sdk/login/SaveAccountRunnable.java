package com.mirino.sdk.login;

import com.mirino.sdk.http.HttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class SaveAccountRunnable implements Runnable {

    final GuestLoginFragment fragment;

    final String id;

    final String password;

    SaveAccountRunnable(GuestLoginFragment fragment, String id, String password) {
        this.fragment = fragment;
        this.id = id;
        this.password = password;
    }

    @Override
    public void run() {
        Map<String, String> post = new HashMap<>();
        post.put("id", id);
        post.put("pass", password);
        post.put("pkgname", fragment.packageName);
        try {
            HttpClient.getInstance()
                    .url("http://10.0.2.2:2881/sdk_save_account")
                    .rawParams(post)
                    .execute();
            fragment.warningText.setText("您的账号密码已保存到桌面，绑定手机可以通过手机号登录及找回密码，为了您的账号安全，请尽快绑定手机。");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
