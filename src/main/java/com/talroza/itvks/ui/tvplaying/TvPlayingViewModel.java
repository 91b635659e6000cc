/*
 * Turns repeated rewind or forward presses into a growing offset of one minute per press. Each
 * press publishes the running total at once to rewindUI or forwardUI, and pushes it into a
 * BehaviorSubject whose debounced subscriber publishes it to rewindData or forwardData after one
 * quiet second, then resets the total. Rewind and forward keep separate totals and pipelines.
 * Because the subjects are BehaviorSubjects, a subscription made after presses still receives the
 * latest total.
 */
package com.talroza.itvks.ui.tvplaying;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

public class TvPlayingViewModel extends ViewModel {
    private final BehaviorSubject<Integer> rewindSubject = BehaviorSubject.create();
    private final BehaviorSubject<Integer> forwardSubject = BehaviorSubject.create();
    /**
     * Running rewind total in ms: three quick presses give 180000.
     */
    private int currentRewind = 0;
    private int currentForward = 0;
    /**
     * Added per press; also used for forward.
     */
    private final int REWIND_FORWARD_DURATION = 1000 * 60; // one minute in ms

    public MutableLiveData<Integer> rewindData;
    public MutableLiveData<Integer> rewindUI;
    public MutableLiveData<Integer> forwardUI;

    /**
     * Quiet time in ms after the last press before the total is published.
     */
    private final int DEBOUNCE_DURATION = 1000; // 1s

    public MutableLiveData<Integer> forwardData;

    public TvPlayingViewModel() {
        rewindData = new MutableLiveData<>();
        rewindUI = new MutableLiveData<>();
        forwardUI = new MutableLiveData<>();
        forwardData = new MutableLiveData<>();
    }


    /**
     * Each call adds another subscription, and the Disposable is not kept. debounce emits on the
     * main thread, where the presses arrive, so the reset below never races a press.
     */
    public void initRewindObserver() {
        rewindSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .debounce(DEBOUNCE_DURATION, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //do nothing
                    }

                    @Override
                    public void onNext(Integer time) {
                        Log.d("alex", time.toString());
                        // Starts the next burst of presses from one minute again.
                        currentRewind = 0;
                        // postValue delivers on the main thread, where LiveData observers run.
                        rewindData.postValue(time);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("alex", e.toString());
                    }

                    @Override
                    public void onComplete() {
                        //do nothing.
                    }
                });
    }

    public void emitRewindValue() {
        currentRewind += REWIND_FORWARD_DURATION;
        Log.d("alex", "currentRewind = " + currentRewind);
        // Each new value restarts the one-second debounce window.
        rewindSubject.onNext(currentRewind);
        rewindUI.postValue(currentRewind);
    }

    /**
     * Mirrors initRewindObserver for forward presses, with the same rules.
     */
    public void initForwardObserver() {
        forwardSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .debounce(DEBOUNCE_DURATION, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //do nothing
                    }

                    @Override
                    public void onNext(Integer time) {
                        Log.d("alex", time.toString());
                        // Resets the forward total so the next burst starts from one minute.
                        currentForward = 0;
                        forwardData.postValue(time);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("alex", e.toString());
                    }

                    @Override
                    public void onComplete() {
                        //do nothing.
                    }
                });
    }

    /**
     * forwardUI is updated on every press. forwardData is updated only after one quiet second.
     */
    public void emitForwardValue() {
        // Example: two quick presses post 60000 and then 120000 to forwardUI.
        currentForward += REWIND_FORWARD_DURATION;
        Log.d("alex", "currentForward = " + currentForward);
        forwardSubject.onNext(currentForward);
        forwardUI.postValue(currentForward);
    }
}
