/*
 * Only onResponse must be written, while onError and onFinished do nothing unless overridden.
 */
package com.mobile.androidapprecharge;

public interface ResponseCallback {

    void onResponse(String responseData);

    default void onError() {
    }

    default void onFinished() {
    }
}
