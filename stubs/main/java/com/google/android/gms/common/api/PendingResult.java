// Stand-in for Google Play services' pending result (not served as a jar): it holds a result
// that is already there and hands it to the callback on the main looper, as the service does.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        // This can be called repeatedly here; the real class allows only one callback.
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
