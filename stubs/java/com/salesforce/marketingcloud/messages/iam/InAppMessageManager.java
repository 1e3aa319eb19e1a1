// Stand-in for the Marketing Cloud SDK's in-app message manager (not served here): keeps its listener, colour and typeface.
package com.salesforce.marketingcloud.messages.iam;

import android.graphics.Typeface;

/**
 * Settings are stored only; no message is ever shown, so the listener is never called.
 */
public class InAppMessageManager {

    private volatile int statusBarColor;
    private volatile Typeface typeface;
    private volatile EventListener listener;

    public void setStatusBarColor(int color) {
        statusBarColor = color;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setInAppMessageListener(EventListener listener) {
        this.listener = listener;
    }

    public EventListener getInAppMessageListener() {
        return listener;
    }

    public interface EventListener {
        boolean shouldShowMessage(InAppMessage message);

        void didShowMessage(InAppMessage message);

        void didCloseMessage(InAppMessage message);
    }
}
