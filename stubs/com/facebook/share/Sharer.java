// Stand-in for Facebook's SDK: only what the project calls. Not the real library.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
