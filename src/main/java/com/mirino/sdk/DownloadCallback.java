/*
 * Saves an HTTP response body into the given file for SdkManager. It signals the start, copies the
 * body in chunks of up to 8 KB while reporting progress, and calls onDownloadComplete when the
 * copy ends. A request failure or any I/O error goes to postDownloadFailed instead, and both
 * streams are closed in finally whatever the outcome.
 */
package com.mirino.sdk;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DownloadCallback implements Callback {

    final SdkManager manager;
    final SdkManager.ProgressListener listener;
    final File file;

    DownloadCallback(SdkManager sdkManager, SdkManager.ProgressListener progressListener, File file) {

        this.manager = sdkManager;
        this.listener = progressListener;
        this.file = file;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

        Log.e(manager.logTag, "");
        e.printStackTrace();

        manager.postDownloadFailed();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {

        Log.i(manager.logTag, "");

        // notifyStart runs for every response, even one that then fails the HTTP status check.
        manager.notifyStart(listener);

        InputStream is = null;

        int len = 0;
        FileOutputStream fos = null;
        byte[] buf = new byte[8 * 1024];

        try {

            // OkHttp gives -1 here when the length is unknown, and that value is passed on as the
            // total.
            long total = response.body().contentLength();
            is = response.body().byteStream();
            // an error reply (404, 500 ...) is no package: it fails like a broken connection
            if (!response.isSuccessful()) {
                // The throw happens before the file is opened, so an existing file at that path is
                // left unchanged.
                throw new IOException("HTTP " + response.code());
            }
            fos = new FileOutputStream(file);

            long sum = 0;

            int index = 0;

            while ((len = is.read(buf)) != -1) {

                sum += len;

                fos.write(buf, 0, len);

                // report progress on every 1000th chunk
                if (index++ % 1000 == 0) {
                    // index starts at 0, so the first chunk reports at once, then chunks 1000,
                    // 2000 and so on; with reads of up to 8 KB, that is at most one report per
                    // about 8 MB.
                    manager.notifyProgress(total, sum, listener);
                }
            }

            // The completion call runs after this flush but before finally closes the stream.
            fos.flush();

            manager.onDownloadComplete(file);
        } catch (IOException e) {
            e.printStackTrace();
            manager.postDownloadFailed();
        } finally {
            try {
                if (is != null) {

                    is.close();
                }

                if (fos != null) {

                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
