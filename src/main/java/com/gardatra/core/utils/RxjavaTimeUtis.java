package com.gardatra.core.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * A repeating tick on the main thread (polling, countdowns) until cancel().
 */
public class RxjavaTimeUtis {

    public interface IRxNext {
        void doNext(long number);
    }

    private Disposable disposable;

    /** Calls next every period ms (the first time after one period), with the tick count from 0. */
    public void interval(long period, final IRxNext next) {
        cancel();
        disposable = Observable.interval(period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }
                });
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }
}
