// Stand-in for the Facebook SDK's login result (not served here); no login succeeds, so none is made.
package com.facebook.login;

public class LoginResult {
}
