package callback;

/**
 * Use-case callback: onNext hands the value to onSuccess, onError hands the error to onError2.
 * All four do nothing else by default, so subclasses override only what they need.
 */
public class Callback2<T> {

    public void onNext(T value) {
        onSuccess(value);
    }

    public void onError(Throwable e) {
        onError2(e);
    }

    public void onSuccess(T value) {
    }

    public void onError2(Throwable e) {
    }
}
