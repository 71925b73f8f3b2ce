/*
 * Creates and upgrades the app's SQLite schema, taking the database name, version and the CREATE
 * statements for seven tables from BookMyBusDatabase. SQLiteOpenHelper calls onCreate the first
 * time the database is opened and onUpgrade when databaseVersion is raised above the stored
 * version.
 */
package com.velvero.bookmybus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
	
	public DatabaseHelper(Context context) {
		super(context, BookMyBusDatabase.databaseName, null, BookMyBusDatabase.databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(BookMyBusDatabase.createStationsTableSql);
		db.execSQL(BookMyBusDatabase.createUserProfileTableSql);
		db.execSQL(BookMyBusDatabase.createBookingsTableSql);
		db.execSQL(BookMyBusDatabase.createSearchBusesTableSql);
		db.execSQL(BookMyBusDatabase.createPassengersTableSql);
		db.execSQL(BookMyBusDatabase.createFilterTableSql);
		db.execSQL(BookMyBusDatabase.createRecentSearchesTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table is dropped rather than migrated, so all stored rows are lost on an upgrade;
		// IF EXISTS keeps a table that was never created from aborting the statements after it.
		db.execSQL("DROP TABLE IF EXISTS " + BookMyBusDatabase.stationsTable);
		db.execSQL("DROP TABLE IF EXISTS " + BookMyBusDatabase.userProfileTable);
		db.execSQL("DROP TABLE IF EXISTS " + BookMyBusDatabase.bookingsTable);
		db.execSQL("DROP TABLE IF EXISTS " + BookMyBusDatabase.searchBusesTable);
		db.execSQL("DROP TABLE IF EXISTS " + BookMyBusDatabase.passengersTable);
		db.execSQL("DROP TABLE IF EXISTS " + BookMyBusDatabase.filterTable);
		db.execSQL("DROP TABLE IF EXISTS " + BookMyBusDatabase.recentSearchesTable);
		// Rebuilding through onCreate keeps an upgraded schema identical to a fresh install.
		onCreate(db);
	}

}
