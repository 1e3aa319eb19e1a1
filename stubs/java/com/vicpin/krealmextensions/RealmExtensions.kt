// Stand-in for the krealm extensions (not served here): queries the default in-memory Realm stand-in.
package com.vicpin.krealmextensions

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmQuery

/** Every stored object of this object's class. */
fun <T : RealmModel> T.queryAll(): List<T> =
    Realm.getDefaultInstance().where(javaClass).findAll()

/** The first stored object of this object's class that matches the query, or null. */
fun <T : RealmModel> T.queryFirst(query: RealmQuery<T>.() -> Unit): T? =
    Realm.getDefaultInstance().where(javaClass).apply(query).findFirst()

/** Deletes every stored object of this object's class that matches the query. */
fun <T : RealmModel> T.delete(query: RealmQuery<T>.() -> Unit) {
    Realm.getDefaultInstance().where(javaClass).apply(query).findAll().deleteAllFromRealm()
}
