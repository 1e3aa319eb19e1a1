// Stand-in for the Marketing Cloud SDK's push manager (not served here): keeps the push token.
package com.salesforce.marketingcloud.messages.push;

public class PushMessageManager {

    private volatile String pushToken;

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }
}
