// Stand-in for the Innotech push SDK (no registry serves it), written from the app's calls.
package com.innotech.innotechpush.callback;

/** The answer to an alias or tag registration. */
public interface RequestCallback {

    void onSuccess(String msg);

    void onFail(String msg);
}
