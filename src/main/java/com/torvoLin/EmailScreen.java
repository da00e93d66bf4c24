/*
 * Supplies the e-mail specifics that ListScreen needs: a title, the mail_table schema, a
 * CustomListMail adapter, a row reader and the two screens to open. ListScreen calls these hooks
 * while it builds and refreshes the list. mailRow is static so that HomeScreen can build the same
 * container for a single row without a list.
 */
package com.torvoLin;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import com.DataContainers.DataContainerMAIL;
import com.five.task.R;

import java.util.ArrayList;

/**
 * Lists the e-mail schedules stored in mail_table. The add button opens AddEmailSchedule and a
 * row tap opens UpdateEmailSchedule.
 */
public class EmailScreen extends ListScreen {

	@Override
	String title() {
		return "E-mail Schedules";
	}

	@Override
	String createTable() {
		// The same statement appears in AddEmailSchedule and HomeScreen, so the first of them to
		// run creates the table and the others do nothing.
		return "CREATE TABLE IF NOT EXISTS mail_table(_ID INTEGER PRIMARY KEY,rec VARCHAR,sub VARCHAR,body VARCHAR,time VARCHAR,date VARCHAR,mail_mili INTEGER);";
	}

	@Override
	String table() {
		return "mail_table";
	}

	@Override
	ArrayAdapter<Object> adapter(ArrayList<Object> li) {
		return new CustomListMail(getActivity(), R.layout.list_raw_mail, li);
	}

	@Override
	Object readRow(Cursor c) {
		return mailRow(c);
	}

	/** Reads the cursor's current mail_table row; HomeScreen reads the notification's row so too. */
	static DataContainerMAIL mailRow(Cursor c) {
		DataContainerMAIL dataContainer = new DataContainerMAIL();
		// The indices follow the CREATE TABLE order under SELECT *: _ID is 0 and mail_mili, read
		// as a long, is 6.
		dataContainer.id_mail_dc = c.getString(0);
		dataContainer.recepient_dc = c.getString(1);
		dataContainer.subject_dc = c.getString(2);
		dataContainer.body_dc = c.getString(3);
		dataContainer.time_dc = c.getString(4);
		dataContainer.date_dc = c.getString(5);
		dataContainer.mail_mili_dc = c.getLong(6);
		return dataContainer;
	}

	@Override
	Fragment addScreen() {
		return new AddEmailSchedule();
	}

	@Override
	Fragment editScreen() {
		return new UpdateEmailSchedule();
	}
}
