// Stand-in for room-rxjava2's RxRoom (its served versions don't fit room-runtime 2.2.5): the one method the DAOs call.
package androidx.room;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxRoom {

    /**
     * Emits the query's result now and again whenever the InvalidationTracker reports that one of the tables changed.
     * A null result (no row) emits nothing.
     */
    public static <T> Observable<T> createObservable(RoomDatabase database, boolean inTransaction, String[] tableNames,
                                                     Callable<T> callable) {
        return Observable.create(source -> {
            ObservableEmitter<T> emitter = source.serialize();
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    emit(database, inTransaction, callable, emitter);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            emit(database, inTransaction, callable, emitter);
        });
    }

    private static <T> void emit(RoomDatabase database, boolean inTransaction, Callable<T> callable, ObservableEmitter<T> emitter) {
        if (emitter.isDisposed()) return;
        try {
            T result = inTransaction ? database.runInTransaction(callable) : callable.call();
            if (result != null) emitter.onNext(result);
        } catch (Exception e) {
            emitter.tryOnError(e);
        }
    }
}
