package com.garrolia.market.config;

import android.text.TextUtils;

import com.garrolia.market.auth.AuthManager;
import com.quanevik.appshelf.components.AppInfo2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every API request carries: the client version, its channel and, once known,
 * the auth token.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header("ver_code", String.valueOf(AppInfo2.versionCode));
        if (AppInfo2.channel != null) {
            builder.header("channel_id", AppInfo2.channel);
        }
        String token = AuthManager.getInstance().getCachedToken();
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        return chain.proceed(builder.build());
    }
}
