package com.pellerel.base.api;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Base of an app's API helper: the server addresses and token come from the subclass, and
 * {@link a_3} builds the Retrofit services (text replies, RxJava 2 calls).
 */
public abstract class a_2 {

    protected abstract String getBaseUrl();

    protected abstract String getBaseTokenUrl();

    protected abstract String getBaseUpLoadUrl();

    protected abstract String getToken();

    /**
     * Services on the token address; every request carries the token header.
     */
    protected a_3 withToken() {
        return new a_3(getBaseTokenUrl())
                .a(chain -> chain.proceed(chain.request().newBuilder().header("token", getToken()).build()))
                .a();
    }

    /**
     * Services on the upload address.
     */
    protected a_3 upLoadAPI() {
        return new a_3(getBaseUpLoadUrl()).a();
    }

    /**
     * Builder: a(interceptor) adds an interceptor, a() builds, a(Service.class) makes the service.
     */
    public static class a_3 {
        private final String mBaseUrl;
        private final OkHttpClient.Builder mClient = new OkHttpClient.Builder();
        private Retrofit mRetrofit;

        public a_3(String baseUrl) {
            mBaseUrl = baseUrl;
        }

        public a_3 a(Interceptor interceptor) {
            mClient.addInterceptor(interceptor);
            return this;
        }

        public a_3 a() {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(mBaseUrl)
                    .client(mClient.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            return this;
        }

        public <S> S a(Class<S> service) {
            return mRetrofit.create(service);
        }
    }
}
