// Stand-in for the native ad glue: it fetches nothing.
package com.task.nativads;

import java.io.Serializable;

public class ContentAdFetcher implements Serializable {
    final String adUnitId;

    public ContentAdFetcher(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
