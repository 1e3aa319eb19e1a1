// Stand-in for the Marketing Cloud SDK's registration manager (not served here): keeps the contact key and attributes in memory.
package com.salesforce.marketingcloud.registration;

import com.salesforce.marketingcloud.messages.push.PushMessageManager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RegistrationManager {

    private final PushMessageManager pushMessageManager;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private String contactKey;

    public RegistrationManager(PushMessageManager pushMessageManager) {
        this.pushMessageManager = pushMessageManager;
    }

    /** The push token the SDK was given, or null before one arrives. */
    public String getSystemToken() {
        return pushMessageManager.getPushToken();
    }

    public synchronized String getContactKey() {
        return contactKey;
    }

    public synchronized Map<String, String> getAttributes() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
    }

    public Editor edit() {
        return new Editor();
    }

    /** Changes are held until commit. */
    public class Editor {
        private final Map<String, String> pendingAttributes = new LinkedHashMap<>();
        private String pendingContactKey;

        private Editor() {
        }

        public Editor setAttribute(String key, String value) {
            pendingAttributes.put(key, value);
            return this;
        }

        public Editor setContactKey(String contactKey) {
            pendingContactKey = contactKey;
            return this;
        }

        public boolean commit() {
            synchronized (RegistrationManager.this) {
                attributes.putAll(pendingAttributes);
                if (pendingContactKey != null) {
                    contactKey = pendingContactKey;
                }
            }
            return true;
        }
    }
}
