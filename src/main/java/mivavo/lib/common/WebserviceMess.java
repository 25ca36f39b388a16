package mivavo.lib.common;

/**
 * One request or reply passed between a screen and a background task: the message id picks the
 * request, data carries its argument or result, and the error code reports how it went.
 */
public class WebserviceMess {
    private int messId;
    private Object data;
    private int errorCode;

    public int getMessId() {
        return messId;
    }

    public void setMessId(int messId) {
        this.messId = messId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
