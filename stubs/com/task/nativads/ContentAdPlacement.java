// Stand-in for the native ad glue: it shows no ad, only an empty row so the list still draws.
package com.task.nativads;

import android.view.View;
import android.view.ViewGroup;

public class ContentAdPlacement implements AdPlacement {
    final ContentAdFetcher fetcher;

    public ContentAdPlacement(ContentAdFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(parent.getContext());
    }
}
