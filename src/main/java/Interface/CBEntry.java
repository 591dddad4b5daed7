package Interface;

import BellaTra.BellaTraVariable;

import GalvoDor.BellaTraGalvoDor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import dk.pelbefen.iscwebclient.R;

/**
 * A getter and setter for CB or NMR variables. The spinner will contain the values 0..max whith
 * an optional variable header text displayed as string
 *
 */
public class CBEntry extends Dialog {

	/**
	 * Private internal generic Listener class for the Cancel button
	 *
	 */
	private class CancelListener implements android.view.View.OnClickListener {

		/**
		 * Defined as empty; just closes the dialog
		 */
		public void onClick(View v)
		{
			dismiss();	// will close the dialog or activity
		}

	}

	/**
	 * Private internal generic Listener class for the Save button
	 *
	 */
	private class SetListener implements android.view.View.OnClickListener {

		/**
		 * Defined as to retrieve the desired choice and send it to the variable object
		 */
		public void onClick(View v)
		{
			// The spinner position is used directly as the variable value, so entries must stay in
			// order 0..maxChoice-1.
			int Value = m_spinner.getSelectedItemPosition(); 	// -1 if nothing is selected
			if (Value != -1)
			{
				m_jev.userforceset(Value);
				dismiss();
			}
			else
				Toast.makeText(m_context,"A selection must be made, please try again", Toast.LENGTH_LONG).show();
		}

	}

	private Context m_context;
	private Spinner m_spinner;
	private ArrayAdapter<String> m_adapter;

	private String[] m_values;
	private BellaTraVariable m_jev;

	private String m_headertext;	// a valid UTF-String saved in Master
	private String m_galvodor;		// galvodor to be used in BellaTraGalvoDor

	private int m_maxchoice;		// number of choices = max value
	private int m_currentchoice;


	/**
	 * Constructor of the Cancel/Save entry for scalars and NMR's: A Dialog with spinner preconfigured with selectable values
	 *
	 * @param context			Context of the activity
	 * @param jev				BellaTraVariable to operate on
	 * @param currentChoice		Choice selected initially
	 * @param maxChoice			Number of choices
	 * @param HeaderText		Ustring saved in master to be used as header text
	 * @param GalvoDor			BellaTraGalvoDor of the selected values
	 */
	public CBEntry(Context context, BellaTraVariable jev, int currentChoice, int maxChoice, String HeaderText, String GalvoDor) {

		super(context);

		m_context 	= context;
		m_jev = jev;
		// Holds one display string per choice, filled in onCreate; the spinner index is the value
		// sent.
		m_values = new String[maxChoice];
		m_headertext = HeaderText;
		m_galvodor = GalvoDor;
		m_maxchoice = maxChoice;
		m_currentchoice = currentChoice;

	}



	/**
	 * Builds the view
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.cbentry);	 // cb entry: cbentry.xml
		// With no header text the variable name in brackets becomes the title; a null header text
		// would throw here.
		if (m_headertext.isEmpty())
			setTitle("[" + m_jev.getVarname() + "]");
		else
			setTitle(m_headertext);			 // set the header text for the dialog
		setCancelable(true);

		// Each index is formatted with the variable format, so the spinner shows text while the
		// stored value stays the index.
		for (int i=0; i < m_maxchoice; i++)
			m_values[i] = BellaTraGalvoDor.GetVariableRepresentation(m_galvodor, i);

		m_spinner = (Spinner)findViewById(R.id.spinner_value);

		m_adapter = new ArrayAdapter<String>(
        		m_context,
        		android.R.layout.simple_spinner_item,
        		m_values);

		m_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_spinner.setAdapter(m_adapter);

		// currentChoice must lie within 0..maxChoice-1 to match a spinner item.
		m_spinner.setSelection(m_currentchoice); //will highlight the selection in the spinner

        // check the buttons and set the actions
        Button btnSet = (Button)findViewById(R.id.button_ok);
        btnSet.setOnClickListener(new SetListener());

        Button btnCancel = (Button)findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(new CancelListener());

	}

}
