// Stand-in for the Marketing Cloud SDK's init result (not served here).
package com.salesforce.marketingcloud;

public final class InitializationStatus {

    private final Status status;
    private final boolean locationsError;
    private final int playServicesStatus;
    private final Throwable unrecoverableException;

    InitializationStatus(Status status, boolean locationsError, int playServicesStatus,
                         Throwable unrecoverableException) {
        this.status = status;
        this.locationsError = locationsError;
        this.playServicesStatus = playServicesStatus;
        this.unrecoverableException = unrecoverableException;
    }

    public Status status() {
        return status;
    }

    public boolean locationsError() {
        return locationsError;
    }

    public int playServicesStatus() {
        return playServicesStatus;
    }

    public Throwable unrecoverableException() {
        return unrecoverableException;
    }

    public enum Status {
        SUCCESS,
        COMPLETED_WITH_DEGRADED_FUNCTIONALITY,
        FAILED
    }
}
