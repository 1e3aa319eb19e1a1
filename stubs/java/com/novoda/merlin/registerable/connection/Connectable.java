// Stand-in for Merlin's connection callback (not served here).
package com.novoda.merlin.registerable.connection;

public interface Connectable {
    void onConnect();
}
