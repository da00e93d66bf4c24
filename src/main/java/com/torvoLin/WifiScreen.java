/*
 * Supplies the hooks ListScreen needs for wifi_table: a title, the schema, a CustomListWifi
 * adapter, a reader for seven columns, and the add and edit screens. ListScreen calls them when it
 * builds the list and again on every resume.
 */
package com.torvoLin;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import com.DataContainers.DataContainerWifi;
import com.five.task.R;

import java.util.ArrayList;

/**
 * Lists the schedules stored in wifi_table. The add button opens WifiSelectedScreen and a row tap
 * opens UpdateWifiScreen.
 */
public class WifiScreen extends ListScreen {

	@Override
	String title() {
		return "Wi-Fi Schedules";
	}

	@Override
	String createTable() {
		// The column order here fixes the indices readRow uses under SELECT *.
		return "CREATE TABLE IF NOT EXISTS wifi_table(_IDwifi INTEGER PRIMARY KEY,Datewifi VARCHAR,Timeon VARCHAR,wifi_on_mili INTEGER,bool_on INTEGER,bool_off INTEGER,bool_rptoff INTEGER );";
	}

	@Override
	String table() {
		return "wifi_table";
	}

	@Override
	ArrayAdapter<Object> adapter(ArrayList<Object> li) {
		return new CustomListWifi(getActivity(), R.layout.list_raw_wifi, li);
	}

	@Override
	Object readRow(Cursor c) {
		DataContainerWifi dataContainer = new DataContainerWifi();
		dataContainer.id_wifi = c.getString(0);
		dataContainer.date_wifi = c.getString(1);
		dataContainer.timeon_wifi = c.getString(2);
		dataContainer.mili_on_dc = c.getLong(3);
		// The three flags are stored as INTEGER and read with getInt.
		dataContainer.bool_on_dc = c.getInt(4);
		dataContainer.bool_off_dc = c.getInt(5);
		dataContainer.bool_rptoff_dc = c.getInt(6);
		return dataContainer;
	}

	@Override
	Fragment addScreen() {
		return new WifiSelectedScreen();
	}

	@Override
	Fragment editScreen() {
		return new UpdateWifiScreen();
	}
}
