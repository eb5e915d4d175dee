package library.common.util.request.callback;

/**
 * Same two methods as library.common.util.request.Callback. RequestRunnable and CallbackHandler in
 * this package use this one.
 */
public interface Callback {

    //请求成功
    void onSuccess(String response);

    //请求失败
    void onFailure(Exception e);

}
