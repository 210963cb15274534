// Small replacement for KJFrame 2.x's HttpCallBack: what an HTTP call hands its answer to, on the main thread.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {
    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }
}
