// Stand-in for the Realm model marker interface (not served here).
package io.realm;

public interface RealmModel {
}
