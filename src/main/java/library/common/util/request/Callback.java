package library.common.util.request;

/**
 * Results reach the main thread through CallbackHandler, and at most one of these runs per
 * request.
 */
public interface Callback {

    //请求成功
    void onSuccess(String response);

    //请求失败
    void onFailure(Exception e);

}
