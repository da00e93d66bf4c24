// Stand-in for the native ad glue: an ad's place in a list.
package com.task.nativads;

import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

public interface AdPlacement extends Serializable {

    /** Builds the ad's row, or reuses the recycled one. */
    View getView(View convertView, ViewGroup parent);
}
