// Stand-in for the Google Sign-In client (not served here): hands out the sign-in intent only.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .setPackage(PLAY_SERVICES_PACKAGE)
                .putExtra("requestEmail", options.requestsEmail());
    }
}
