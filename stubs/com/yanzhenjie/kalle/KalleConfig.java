// Stand-in for the Kalle HTTP client's configuration (see Kalle.java): only the interceptors it logs through.
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;

import java.util.ArrayList;
import java.util.List;

public class KalleConfig {
    final List<LoggerInterceptor> interceptors;

    private KalleConfig(List<LoggerInterceptor> interceptors) {
        this.interceptors = interceptors;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final List<LoggerInterceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(LoggerInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public KalleConfig build() {
            return new KalleConfig(interceptors);
        }
    }
}
