// Stand-in for the Facebook SDK's exception (not served here).
package com.facebook;

public class FacebookException extends RuntimeException {
}
