package com.mirino.sdk.login;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

class SaveBitmapRunnable implements Runnable {

    final GuestLoginFragment fragment;

    final String folder;

    final String fileName;

    final Bitmap[] bitmaps;

    SaveBitmapRunnable(GuestLoginFragment fragment, String folder, String fileName, Bitmap[] bitmaps) {
        this.fragment = fragment;
        this.folder = folder;
        this.fileName = fileName;
        this.bitmaps = bitmaps;
    }

    @Override
    public void run() {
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
