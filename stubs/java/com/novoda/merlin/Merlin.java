// Stand-in for the Merlin network monitor (not served here): on bind, tells the registered connectables when the platform reports a connection.
package com.novoda.merlin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.novoda.merlin.registerable.connection.Connectable;

import java.util.ArrayList;
import java.util.List;

public class Merlin {

    private final Context context;
    private final boolean connectableCallbacks;
    private final List<Connectable> connectables = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable connectionCheck = this::notifyIfConnected;

    private Merlin(Context context, boolean connectableCallbacks) {
        this.context = context;
        this.connectableCallbacks = connectableCallbacks;
    }

    /**
     * Checks the connection on the main thread once the current work there is done, so that
     * connectables registered right after bind are told too.
     */
    public void bind() {
        mainHandler.removeCallbacks(connectionCheck);
        mainHandler.post(connectionCheck);
    }

    /** Like the library, unbinding also drops the registered connectables. */
    public void unbind() {
        mainHandler.removeCallbacks(connectionCheck);
        synchronized (connectables) {
            connectables.clear();
        }
    }

    public void registerConnectable(Connectable connectable) {
        if (!connectableCallbacks) {
            throw new IllegalStateException("You must call withConnectableCallbacks() on the Merlin Builder");
        }
        synchronized (connectables) {
            if (!connectables.contains(connectable)) {
                connectables.add(connectable);
            }
        }
    }

    private void notifyIfConnected() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return;
        }
        List<Connectable> registered;
        synchronized (connectables) {
            registered = new ArrayList<>(connectables);
        }
        for (Connectable connectable : registered) {
            connectable.onConnect();
        }
    }

    public static class Builder {
        private boolean connectableCallbacks;

        public Builder withConnectableCallbacks() {
            connectableCallbacks = true;
            return this;
        }

        public Merlin build(Context context) {
            return new Merlin(context.getApplicationContext(), connectableCallbacks);
        }
    }
}
