// Stand-in for the Marketing Cloud SDK's in-app message (not served here).
package com.salesforce.marketingcloud.messages.iam;

public class InAppMessage {

    private final String id;

    public InAppMessage(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
