package com.pellerel.base.rx;

import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Event bus: a value posted under an event name reaches, on the main thread, every consumer
 * registered under that name for the value's type. Registrations are kept in one list in the
 * order they were made.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();
    private static final List<Disposable> sDisposables = Collections.synchronizedList(new ArrayList<Disposable>());

    /**
     * Serialized so posts from several threads reach subscribers one at a time.
     */
    private final Subject<Object[]> mBus = PublishSubject.<Object[]>create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(String event, Object value) {
        // Name and value travel as a two-element array, read back as pair[0] and pair[1].
        mBus.onNext(new Object[]{event, value});
    }

    public <T> Disposable register(final String event, final Class<T> type, Consumer<T> consumer) {
        // A value of another type is skipped, not an error; subtypes match, as isInstance is used.
        // A consumer that throws is logged and its subscription ends.
        Disposable disposable = mBus
                .filter(pair -> event.equals(pair[0]) && type.isInstance(pair[1]))
                .map(pair -> type.cast(pair[1]))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, e -> Log.e("RxBus", "consumer of " + event + " failed", e));
        // Held until removeDisposable is called.
        sDisposables.add(disposable);
        return disposable;
    }

    public static void removeDisposable(Disposable disposable) {
        sDisposables.remove(disposable);
        // Disposing is what stops delivery; removing from the list alone would not.
        disposable.dispose();
    }
}
