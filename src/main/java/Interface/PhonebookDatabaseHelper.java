/*
 * Opens or creates the SQLite database named Phonebook at version 1, creating its single table on
 * first use.
 */
package Interface;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PhonebookDatabaseHelper extends SQLiteOpenHelper
	{

	public PhonebookDatabaseHelper(Context context)
		{
		super(context, "Phonebook", null, 1);
		}


	@Override
	public void onCreate(SQLiteDatabase db)
		{
		// Autoincrement _id gives the row key that the list adapter and the edit and delete
		// statements rely on.
		String SqlCreate = "CREATE TABLE IF NOT EXISTS Phonebook (_id INTEGER PRIMARY KEY AUTOINCREMENT, EntryName VARCHAR, DNSaddress VARCHAR)";
		db.execSQL(SqlCreate);
		}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
	} //PhonebookDatabaseHelper
