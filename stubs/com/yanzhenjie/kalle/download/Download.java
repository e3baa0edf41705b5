// Stand-in for the Kalle HTTP client's file download (see Kalle.java): saves the answer's body to
// directory/fileName, reporting progress as it goes, on the main looper.
package com.yanzhenjie.kalle.download;

import com.yanzhenjie.kalle.Kalle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class Download {
    public interface ProgressBar {
        void onProgress(int progress, long byteCount, long speed);
    }

    private final String url;
    private String directory;
    private String fileName;
    private ProgressBar progressBar;

    public Download(String url) {
        this.url = url;
    }

    public Download directory(String directory) {
        this.directory = directory;
        return this;
    }

    public Download fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public Download onProgress(ProgressBar progressBar) {
        this.progressBar = progressBar;
        return this;
    }

    public void perform(final Callback callback) {
        Kalle.post(callback::onStart);
        Kalle.execute(() -> {
            try {
                HttpURLConnection connection = Kalle.open(url);
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
                }
                long total = connection.getContentLengthLong();
                File file = new File(directory, fileName);
                file.getParentFile().mkdirs();
                long begin = System.currentTimeMillis();
                long count = 0;
                int reported = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        count += n;
                        int progress = total > 0 ? (int) (count * 100 / total) : 0;
                        if (progress != reported && progressBar != null) {
                            reported = progress;
                            long byteCount = count;
                            long speed = count * 1000 / Math.max(1, System.currentTimeMillis() - begin);
                            Kalle.post(() -> progressBar.onProgress(progress, byteCount, speed));
                        }
                    }
                }
                Kalle.post(() -> callback.onFinish(file.getPath()));
            } catch (IOException e) {
                Kalle.post(() -> callback.onException(e));
            }
            Kalle.post(callback::onEnd);
        });
    }
}
