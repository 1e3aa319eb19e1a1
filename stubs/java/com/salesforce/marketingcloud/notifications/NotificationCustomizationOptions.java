// Stand-in for the Marketing Cloud SDK's notification options (not served here): holds the small icon.
package com.salesforce.marketingcloud.notifications;

public final class NotificationCustomizationOptions {

    public final int smallIconResId;

    private NotificationCustomizationOptions(int smallIconResId) {
        this.smallIconResId = smallIconResId;
    }

    public static NotificationCustomizationOptions create(int smallIconResId) {
        return new NotificationCustomizationOptions(smallIconResId);
    }
}
