// Stand-in for Facebook's SDK: only what the project calls. Not the real library.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
