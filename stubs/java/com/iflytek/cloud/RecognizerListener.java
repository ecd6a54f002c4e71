// Stand-in for the iFlytek speech SDK (not served by any registry): receives recognition results.
package com.iflytek.cloud;

public interface RecognizerListener {
}
