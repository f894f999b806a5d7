/*
 * Stand-in for RxEasyHttp's CustomRequest (com.zhouyou:rxeasyhttp is served by no registry): builds a
 * Retrofit (RxJava2 call adapter, the given converters) on EasyHttp's base URL and OkHttp client, makes
 * the app's service from it, and runs service calls: off the main thread, retried on network failures
 * as EasyHttp's retry settings say, with the result delivered on the main thread.
 */
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class CustomRequest {
    private final List<Converter.Factory> converterFactories = new ArrayList<>();
    // whether a signing or time-stamping interceptor should act on these requests; the app adds none
    private boolean sign;
    private boolean timeStamp;
    private Retrofit retrofit;

    public CustomRequest addConverterFactory(Converter.Factory factory) {
        converterFactories.add(factory);
        return this;
    }

    public CustomRequest sign(boolean sign) {
        this.sign = sign;
        return this;
    }

    public CustomRequest timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public CustomRequest build() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(EasyHttp.getBaseUrl())
                .client(EasyHttp.getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        for (Converter.Factory factory : converterFactories) {
            builder.addConverterFactory(factory);
        }
        retrofit = builder.build();
        return this;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /** Runs a call of the service: on an IO thread, retried after network failures, answered on the main thread. */
    public <T> Observable<T> call(Observable<T> observable) {
        final int retryCount = EasyHttp.getRetryCount();
        final int retryDelay = EasyHttp.getRetryDelay();
        final int retryIncreaseDelay = EasyHttp.getRetryIncreaseDelay();
        return observable
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> errors) {
                        final int[] tries = {0};
                        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable e) {
                                if (e instanceof IOException && tries[0] < retryCount) {
                                    long wait = retryDelay + (long) tries[0] * retryIncreaseDelay;
                                    tries[0]++;
                                    return Observable.timer(wait, TimeUnit.MILLISECONDS);
                                }
                                return Observable.error(e);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
