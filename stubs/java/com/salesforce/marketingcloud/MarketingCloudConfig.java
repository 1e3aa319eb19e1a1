// Stand-in for the Marketing Cloud SDK's config (not served here): holds the values it is built with.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

public final class MarketingCloudConfig {

    final String applicationId;
    final String accessToken;
    final String senderId;
    final String mid;
    final String marketingCloudServerUrl;
    final NotificationCustomizationOptions notificationCustomizationOptions;
    final boolean analyticsEnabled;
    final UrlHandler urlHandler;

    private MarketingCloudConfig(Builder builder) {
        applicationId = builder.applicationId;
        accessToken = builder.accessToken;
        senderId = builder.senderId;
        mid = builder.mid;
        marketingCloudServerUrl = builder.marketingCloudServerUrl;
        notificationCustomizationOptions = builder.notificationCustomizationOptions;
        analyticsEnabled = builder.analyticsEnabled;
        urlHandler = builder.urlHandler;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String applicationId;
        private String accessToken;
        private String senderId;
        private String mid;
        private String marketingCloudServerUrl;
        private NotificationCustomizationOptions notificationCustomizationOptions;
        private boolean analyticsEnabled;
        private UrlHandler urlHandler;

        private Builder() {
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setSenderId(String senderId) {
            this.senderId = senderId;
            return this;
        }

        public Builder setMid(String mid) {
            this.mid = mid;
            return this;
        }

        public Builder setMarketingCloudServerUrl(String marketingCloudServerUrl) {
            this.marketingCloudServerUrl = marketingCloudServerUrl;
            return this;
        }

        public Builder setNotificationCustomizationOptions(NotificationCustomizationOptions options) {
            this.notificationCustomizationOptions = options;
            return this;
        }

        public Builder setAnalyticsEnabled(boolean analyticsEnabled) {
            this.analyticsEnabled = analyticsEnabled;
            return this;
        }

        public Builder setUrlHandler(UrlHandler urlHandler) {
            this.urlHandler = urlHandler;
            return this;
        }

        /**
         * The context is ignored and nothing is checked here; the SDK's builder refuses a config
         * that lacks required values such as the application ID or access token.
         */
        public MarketingCloudConfig build(Context context) {
            return new MarketingCloudConfig(this);
        }
    }
}
