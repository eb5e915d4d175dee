/*
 * Holds an integer status code with an optional message; the one-argument constructor leaves the
 * message null.
 */
package cn.telneno.angus999;

public class StatusMessage {
    private int code;
    private String message;

    public StatusMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }


    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public StatusMessage(int code) {
        this.code = code;
    }
}
