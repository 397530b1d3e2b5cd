package com.pellerel.base.api;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Base of an app's API helper: the server addresses and token come from the subclass, and
 * {@link Builder} builds the Retrofit services (text replies, RxJava 2 calls).
 */
public abstract class BaseApiUtil {

    protected abstract String getBaseUrl();

    protected abstract String getBaseTokenUrl();

    protected abstract String getBaseUpLoadUrl();

    protected abstract String getToken();

    /**
     * Services on the token address; every request carries the token header.
     */
    protected Builder withToken() {
        // getToken is read on every request, so a new token applies to the next request without a
        // rebuild. header replaces any token header the request already has.
        return new Builder(getBaseTokenUrl())
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("token", getToken()).build()))
                .build();
    }

    /**
     * Services on the upload address.
     */
    protected Builder upLoadAPI() {
        // No interceptors, so upload requests carry no token header.
        return new Builder(getBaseUpLoadUrl()).build();
    }

    /**
     * Makes Retrofit services for one address: add interceptors, build, then create each service.
     */
    public static class Builder {
        private final String mBaseUrl;
        private final OkHttpClient.Builder mClient = new OkHttpClient.Builder();
        private Retrofit mRetrofit;

        /**
         * Retrofit requires the base address to end in a slash and rejects it at build otherwise.
         */
        public Builder(String baseUrl) {
            mBaseUrl = baseUrl;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            mClient.addInterceptor(interceptor);
            return this;
        }

        /**
         * Add interceptors before this. Each call makes a new client and Retrofit, and
         * interceptors added later reach only the next build.
         */
        public Builder build() {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(mBaseUrl)
                    .client(mClient.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            return this;
        }

        public <S> S create(Class<S> service) {
            // Needs build first; until then mRetrofit is null.
            return mRetrofit.create(service);
        }
    }
}
