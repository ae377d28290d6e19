// Stand-in for the HTTP library's CancelableRequest (its library is not in the build): the
// handle of a request that can be cancelled; WeatherEdge keeps a list of them and cancels each.
package com.network.http.request;

public interface CancelableRequest {
    void cancel();
}
