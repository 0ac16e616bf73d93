package com.mirino.sdk.login;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

class SaveScreenshotRunnable implements Runnable {

    final GuestLoginFragment fragment;

    final Bitmap[] bitmaps;

    final String folder;

    final String fileName;

    SaveScreenshotRunnable(GuestLoginFragment fragment, Bitmap[] bitmaps, String folder, String fileName) {
        this.fragment = fragment;
        this.bitmaps = bitmaps;
        this.folder = folder;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        View view = fragment.activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        bitmaps[0] = view.getDrawingCache();
        if (bitmaps[0] != null) {
            if (new File(folder).exists()) {
                File pictureFile = new File(folder + File.separator + fileName + ".png");
                try (FileOutputStream out = new FileOutputStream(pictureFile)) {
                    bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
