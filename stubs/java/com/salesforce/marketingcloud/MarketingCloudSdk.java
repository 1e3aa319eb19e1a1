// Stand-in for the Marketing Cloud SDK (not served here): initialises at once and keeps its managers' state in memory.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.messages.iam.InAppMessageManager;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MarketingCloudSdk {

    /** Play services status code for "available"; this stand-in does not depend on Play services. */
    private static final int PLAY_SERVICES_SUCCESS = 0;

    private static MarketingCloudSdk instance;
    private static final List<WhenReadyListener> PENDING = new ArrayList<>();

    private MarketingCloudConfig config;
    private final PushMessageManager pushMessageManager = new PushMessageManager();
    private final RegistrationManager registrationManager = new RegistrationManager(pushMessageManager);
    private final InAppMessageManager inAppMessageManager = new InAppMessageManager();

    private MarketingCloudSdk(MarketingCloudConfig config) {
        this.config = config;
    }

    /**
     * The first call creates the SDK; later calls keep its state and take the new config. The
     * listener, then every waiting requestSdk listener, is called before this returns.
     */
    public static void init(Context context, MarketingCloudConfig config, InitializationListener listener) {
        MarketingCloudSdk sdk;
        List<WhenReadyListener> waiting;
        synchronized (MarketingCloudSdk.class) {
            if (instance == null) {
                instance = new MarketingCloudSdk(config);
            } else {
                instance.config = config;
            }
            sdk = instance;
            waiting = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        if (listener != null) {
            // The status is always SUCCESS and reaches the listener on the calling thread before
            // init returns, whereas the SDK initialises in the background and reports later.
            listener.complete(new InitializationStatus(
                    InitializationStatus.Status.SUCCESS, false, PLAY_SERVICES_SUCCESS, null));
        }
        for (WhenReadyListener ready : waiting) {
            ready.ready(sdk);
        }
    }

    /** Calls back at once when initialised, otherwise when init completes. */
    public static void requestSdk(WhenReadyListener listener) {
        MarketingCloudSdk sdk;
        synchronized (MarketingCloudSdk.class) {
            sdk = instance;
            if (sdk == null) {
                PENDING.add(listener);
                return;
            }
        }
        listener.ready(sdk);
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }

    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }

    public InAppMessageManager getInAppMessageManager() {
        return inAppMessageManager;
    }

    /** The config (without its access token) and the managers' current state. */
    public JSONObject getSdkState() {
        try {
            JSONObject initConfig = new JSONObject()
                    .put("applicationId", config.applicationId)
                    .put("mid", config.mid)
                    .put("senderId", config.senderId)
                    .put("marketingCloudServerUrl", config.marketingCloudServerUrl)
                    .put("analyticsEnabled", config.analyticsEnabled)
                    .put("notificationSmallIconResId", config.notificationCustomizationOptions == null
                            ? JSONObject.NULL : config.notificationCustomizationOptions.smallIconResId)
                    .put("urlHandler", config.urlHandler != null);
            JSONObject registration = new JSONObject()
                    .put("contactKey", registrationManager.getContactKey())
                    .put("attributes", new JSONObject(registrationManager.getAttributes()))
                    .put("systemToken", registrationManager.getSystemToken());
            JSONObject push = new JSONObject()
                    .put("pushToken", pushMessageManager.getPushToken());
            JSONObject inApp = new JSONObject()
                    .put("statusBarColor", inAppMessageManager.getStatusBarColor())
                    .put("typeface", inAppMessageManager.getTypeface() != null)
                    .put("eventListener", inAppMessageManager.getInAppMessageListener() != null);
            return new JSONObject()
                    .put("initConfig", initConfig)
                    .put("registration", registration)
                    .put("push", push)
                    .put("inAppMessages", inApp);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface InitializationListener {
        void complete(InitializationStatus status);
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }
}
