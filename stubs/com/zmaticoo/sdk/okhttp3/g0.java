// Stand-in for a class of an ad SDK's repackaged OkHttp (the type only).
package com.zmaticoo.sdk.okhttp3;

public class g0 {
}
