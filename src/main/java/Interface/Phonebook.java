/*
 * Shows a dialog that lists saved name and DNS-address pairs from a local SQLite table, sorted by
 * name. A tap reports the row through ReadyListener and closes the dialog. A long press offers
 * select, create, edit or delete. Create, edit and delete open a form built by Build, and
 * confirming it writes the table and requeries the list. The one shared cursor carries the clicked
 * row into Build, so its position must not change between the click and the form.
 */
package Interface;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import dk.pelbefen.iscwebclient.R;

public class Phonebook extends Dialog implements DialogInterface.OnDismissListener
	{
	/**
	 * Order matters: index 0 is the display and sort column, index 1 the DNS address, index 2 the
	 * row key. SimpleCursorAdapter needs a column named _id in its cursor.
	 */
	private final static String[] fields = { "EntryName", "DNSaddress", "_id" };

	private final String m_TableName = "Phonebook";

	private SQLiteDatabase m_database;
	private EditText m_EntryNameEditor;
	private EditText m_DNSaddressEditor;
	private Cursor m_Cursor;
	private CursorAdapter m_dataSource;
	private Context m_context;
	private ReadyListener m_readyListener;

	/**
	 * The codes equal the item indexes of the long-press menu, so the picked index can be passed
	 * straight to Build.
	 */
	private int m_AlertOperation = 0; //0 = nothing, 1 = create, 2=edit, 3=delete
	/**
	 * String resource used as the label of the form's positive button.
	 */
	private int m_AlertKeyText = R.string.phonebook_create;
	/**
	 * _id of the row being edited or deleted, read from the cursor in Build.
	 */
	private Integer m_AlertOriginalID = -1;
	private View m_entryView;


	public Phonebook(Context context, ReadyListener readyListener)
		{
		super(context);
		m_context = context;
		m_readyListener = readyListener;
		}


	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonebook);
		setTitle(m_context.getString(R.string.appheader) + " " + m_context.getString(R.string.phonebook));
		setCancelable(true);

		PhonebookDatabaseHelper helper = new PhonebookDatabaseHelper(m_context);
		m_database = helper.getWritableDatabase();

		// Queries every row, ordered by EntryName. The cursor stays open for the adapter and is
		// closed in onDismiss.
		m_Cursor = m_database.query(m_TableName, fields, null, null, null, null, fields[0]);
		// Only the first two columns are shown, mapped in order to the name and DNS views of each
		// list row.
		m_dataSource = new SimpleCursorAdapter(
		                m_context,
		                R.layout.phonebooklist,
		                m_Cursor,
		                fields,
		                new int[] {R.id.phonebookentryname, R.id.phonebookdns});

		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(m_dataSource);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		Button btnCreate = (Button) findViewById(R.id.create_button);
		btnCreate.setOnClickListener( new CreateListener() );

		// Select by clicking on the listview -> will exit the dialog
		//----------------------------------------------------------
		listView.setOnItemClickListener(
		new AdapterView.OnItemClickListener()
			{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
				// Moves the shared cursor to the tapped row before reading it, because the adapter
				// may have left it on another row.
				m_Cursor.moveToPosition(position);
				final String EntryName = m_Cursor.getString(m_Cursor.getColumnIndex(fields[0]));
				final String DNSaddress = m_Cursor.getString(m_Cursor.getColumnIndex(fields[1]));
				m_readyListener.ready(true, DNSaddress, EntryName);
				dismiss();
				}
			});

		// Modify entry by long press on listview (popup menu will present with select/create+clone/edit/delete)
		//-------------------------------------------------------------------------------------------------------
		listView.setOnItemLongClickListener(
		new AdapterView.OnItemLongClickListener()
			{
			private int m_selection = 0;
			private String EntryName = "";
			private String DNSaddress = "";

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
				{
				// Leaves the cursor on the pressed row. For edit and delete, Build reads the id
				// and texts from this position.
				m_Cursor.moveToPosition(position);
				EntryName = m_Cursor.getString(m_Cursor.getColumnIndex(fields[0]));
				DNSaddress = m_Cursor.getString(m_Cursor.getColumnIndex(fields[1]));
				String[] Choices = {
				   m_context.getString(R.string.phonebook_select),
				   m_context.getString(R.string.phonebook_create),
				   m_context.getString(R.string.phonebook_edit),
				   m_context.getString(R.string.phonebook_delete) };
				android.app.Dialog dialog = new AlertDialog.Builder(m_context)
				        .setTitle(m_context.getString(R.string.phonebook_choice))
				        .setItems(Choices, new DialogInterface.OnClickListener()
				                    {
				                    public void onClick(DialogInterface dialog, int whichButton)
				                        {
				                        // Index 0 selects. Indexes 1 to 3 are the create, edit and
				                        // delete codes used by Build.
				                        m_selection = whichButton;

				                        if (m_selection == 0)
				                            {
				                            m_readyListener.ready(true, DNSaddress, EntryName);
				                            dismiss();
				                            }
				                        else
				                            {
				                            AlertDialog ad = Phonebook.this.Build(m_selection);
				                            ad.show();
				                            }
				                        } //onClick
				                    }) // setItems callback
				        .setNegativeButton(m_context.getString(R.string.cancel),
				                           new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int whichButton) { }})
				        .create();
				dialog.show();
				return true;
				} //onItemLongClick
			});
		} //onCreate


	/**
	 * Closes the database and cursor opened in onCreate. After this, neither the list nor Build
	 * can read rows.
	 */
	public void onDismiss(DialogInterface dlg)
		{
		m_database.close();
		m_Cursor.close();
		}


	private AlertDialog Build(int Operation)
		{
		AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
		// A fresh form view is inflated on each call, so the editor fields always point at the
		// newest form.
		m_entryView = getLayoutInflater().inflate(R.layout.phonebookentry, null);
		builder.setView(m_entryView);
		m_EntryNameEditor = (EditText) m_entryView.findViewById(R.id.EntryName);
		m_DNSaddressEditor = (EditText) m_entryView.findViewById(R.id.DNSaddress);

		m_AlertOperation = Operation;
		switch (m_AlertOperation)
			{
			// Create only sets the label, so the form starts with empty fields.
			case 1:
				m_AlertKeyText = R.string.phonebook_create;
				break;
			// Delete falls through into the edit case to load the row. The check below keeps the
			// delete label from being replaced by the edit one.
			case 3:
				m_AlertKeyText = R.string.phonebook_delete; // sneaky trick...
				m_EntryNameEditor.setEnabled(false); //grayscale fields
				m_DNSaddressEditor.setEnabled(false);
			case 2:
				if (m_AlertOperation != 3) m_AlertKeyText = R.string.phonebook_edit;
				// Takes the row from the cursor's current position, which is the last clicked row.
				m_AlertOriginalID = m_Cursor.getInt(m_Cursor.getColumnIndex(fields[2]));
				m_EntryNameEditor.setText(m_Cursor.getString(m_Cursor.getColumnIndex(fields[0])));
				m_DNSaddressEditor.setText(m_Cursor.getString(m_Cursor.getColumnIndex(fields[1])));
				break;
			default:
				break;
			}

		builder.setPositiveButton(m_AlertKeyText, new DialogInterface.OnClickListener()
			{
			public void onClick(DialogInterface dialog, int which)
				{
				// Closing first means the form is gone even if the database call below fails.
				dialog.dismiss();
				ContentValues values = new ContentValues();
				// The keys come from string resources and must equal the table's column names, or
				// the insert and update will not reach EntryName and DNSaddress.
				values.put(m_context.getString(R.string.entry_name), m_EntryNameEditor.getText().toString());
				values.put(m_context.getString(R.string.entry_dns), m_DNSaddressEditor.getText().toString());
				switch (m_AlertOperation)
					{
					case 1:
						m_database.insert(m_TableName, null, values);
						break;
					case 2:
						// Matches by _id with a bound argument. For example, id 7 gives WHERE
						// _id=? with "7" and changes only that row.
						m_database.update(m_TableName, values, fields[2] + "=?", new String[] {m_AlertOriginalID.toString()});
						break;
					case 3:
						m_database.delete(m_TableName, fields[2] + "=?", new String[] {m_AlertOriginalID.toString()});
						break;
					default:
						break;
					}
				// Reloads the adapter's cursor so the list shows the change, and the new row order
				// by name.
				m_dataSource.getCursor().requery();
				} //onClick
			}); //setPositiveButton

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
			public void onClick(DialogInterface dialog, int which) { dialog.cancel(); }
			});
		return builder.create();
		}


	/**
	 * The dialog's own create button, opening an empty create form.
	 */
	private class CreateListener implements View.OnClickListener
		{
		public void onClick(View v)
			{
			AlertDialog ad = Build(1);
			ad.show();
			} //onClick
		} //CreateListener


	/**
	 * Callback for the chosen entry. Every call shown passes true for selected.
	 */
	public interface ReadyListener
		{
		void ready(boolean selected, String DNSaddress, String EntryName);
		}
	} //Phonebook
