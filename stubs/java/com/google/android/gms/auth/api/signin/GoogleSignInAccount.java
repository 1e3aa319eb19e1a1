// Stand-in for the Google Sign-In account (not served here); no sign-in succeeds, so none is made.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
