/*
 * Adapter for a list of wallpaper entries mixed with ad items. Each DataContainerWallpaper row
 * shows an image loaded from a local file path, a date and a detail line. Ad positions have their
 * own view type and are drawn by AdPlacement. Record rows keep their three views in a ViewHolder
 * stored as the row's tag, so a recycled row skips the findViewById calls. Images go through the
 * shared ImageLoader, which the constructor initialises.
 */
package com.torvoLin;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DataContainers.DataContainerWallpaper;
import com.five.task.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.task.nativads.AdPlacement;

import java.util.ArrayList;

public class CustomListWallpaper extends ArrayAdapter<Object> {
    public final ArrayList<Object> li;
    private Activity context;
    /**
     * ImageLoader is a process-wide singleton; the constructor gives it GetOption's configuration
     * before any row asks for an image.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    String iv;

    public CustomListWallpaper(Activity context, int textViewResourceId, ArrayList<Object> li) {
        super(context, textViewResourceId, li);
        this.context = context;
        this.li = li;
        imageLoader.init(GetOption.getConfig(context));
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 for ad items and 1 for wallpaper records; ListView hands back recycled views
        // only of the same type, so a recycled row reaching the else branch carries a ViewHolder.
        return li.get(position) instanceof AdPlacement ? 0 : 1;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        View row = v;
        ViewHolder holder = null;

        if (getItemViewType(position) == 0) {
            AdPlacement adPlacement = (AdPlacement) li.get(position);
            return adPlacement.getView(v, parent);
        } else {


            // Only a freshly inflated row gets a new holder; a recycled row returns its holder
            // through getTag.
            if (row == null) {
                LayoutInflater inflater = context.getLayoutInflater();
                row = inflater.inflate(R.layout.list_raw_wallpaper, parent, false);
                holder = new ViewHolder();
                holder.tvdate = (TextView) row.findViewById(R.id.tvdate);
                holder.tvfest = (TextView) row.findViewById(R.id.tvfest);
                holder.ivWallpaper = (ImageView) row.findViewById(R.id.ivWallpaper);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            DataContainerWallpaper data = (DataContainerWallpaper) li.get(position);

            iv = "file://" + data.imagepath_dc;
            imageLoader.displayImage(iv, holder.ivWallpaper);
            String selecteddate = "" + data.datewp_dc;
            SpannableString spannedDate = new SpannableString(selecteddate);
            // Enlarges the first two characters of the date text, so the text needs at least two
            // characters.
            spannedDate.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0);
            holder.tvdate.setText(spannedDate);

            holder.tvfest.setText("" + data.detailwp_dc);
            return row;
        }
    }

    /**
     * Holds the three views of one wallpaper row, attached with setTag, so each view is looked up
     * only once per inflated row.
     */
    public class ViewHolder {
        TextView tvdate, tvfest;
        ImageView ivWallpaper;
    }
}
