/*
 * Supplies the hooks ListScreen needs for wallpaper_table: a title, the schema, a
 * CustomListWallpaper adapter, a reader for five columns, and the add and edit screens. ListScreen
 * calls them when it builds the list and again on every resume.
 */
package com.torvoLin;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import com.DataContainers.DataContainerWallpaper;
import com.five.task.R;

import java.util.ArrayList;

/**
 * Lists the dated wallpapers stored in wallpaper_table, created here with DeviceBootReceiver's
 * schema. The add button opens AddSelectedDayWallpaper and a row tap opens SelectedDayWallpaper.
 */
public class WallpaperScreen extends ListScreen {

	@Override
	String title() {
		return "Wallpapers";
	}

	@Override
	String createTable() {
		// This must stay identical to AddSelectedDayWallpaper's statement, since either screen may
		// create the table.
		return "CREATE TABLE IF NOT EXISTS wallpaper_table(_IDwallpaper INTEGER PRIMARY KEY,imagepath VARCHAR,datewp VARCHAR,detailwp VARCHAR,wp_milis_s INTEGER);";
	}

	@Override
	String table() {
		return "wallpaper_table";
	}

	@Override
	ArrayAdapter<Object> adapter(ArrayList<Object> li) {
		return new CustomListWallpaper(getActivity(), R.layout.list_raw_wallpaper, li);
	}

	@Override
	Object readRow(Cursor c) {
		DataContainerWallpaper dataContainer = new DataContainerWallpaper();
		// The indices follow the schema: _IDwallpaper is 0 and wp_milis_s, read as a long, is 4.
		dataContainer.id_wallpaper_dc = c.getString(0);
		dataContainer.imagepath_dc = c.getString(1);
		dataContainer.datewp_dc = c.getString(2);
		dataContainer.detailwp_dc = c.getString(3);
		dataContainer.wp_milis_s_dc = c.getLong(4);
		return dataContainer;
	}

	@Override
	Fragment addScreen() {
		return new AddSelectedDayWallpaper();
	}

	@Override
	Fragment editScreen() {
		return new SelectedDayWallpaper();
	}
}
