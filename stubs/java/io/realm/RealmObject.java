// Stand-in for the Realm object base class (not served here).
package io.realm;

public abstract class RealmObject implements RealmModel {
    public RealmObject() {
    }
}
