package Interface;

import BellaTra.BellaTraVariable;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import dk.pelbefen.iscwebclient.R;

/**
 * A getter and setter for double variables
 *
 */
public class DoubleEntry extends Dialog {

	private class CancelListener implements android.view.View.OnClickListener {

		/**
		 * Defined as empty; just closes the dialog
		 */
		public void onClick(View v)
		{
			dismiss();	// will close the dialog or activity
		}

	}

	private class SetListener implements android.view.View.OnClickListener {

		/**
		 * Defined as to retrieve the desired value and send it to the variable object
		 */

		public void onClick(View v)
		{
    		// Value may have been changed by user. Read it out, cut it at the first non-numeric character.
			String temp = String.valueOf(m_DoubleEntry.getText()).trim().replace(',', '.');

			// Keeps only the leading part made of digits, '.' and '-', e.g. "12.5 kW" gives
			// "12.5".
			for (int i=0; i < temp.length();i++)
				if (!isnum(temp.charAt(i)))
				  {
					temp=temp.substring(0,i);
					break;
				  }

			// The result of trim is discarded; temp already has no leading or trailing spaces from
			// the first trim.
			temp.trim();

			Double Value;
			try {
				// An empty or malformed prefix such as "-" or "1.2.3" throws and shows the toast;
				// the dialog stays open.
				Value = Double.parseDouble(temp);
				m_jev.userforceset(Value);
				dismiss();		// will close the dialog or activity
			} catch (NumberFormatException e) {
				Toast.makeText(m_context, "Invalid numeric value, please try again", Toast.LENGTH_LONG).show();
			}
		}
	}





	private EditText m_DoubleEntry;
	private Context m_context;
	private BellaTraVariable m_jev;



	/**
	 * Constructor of the double entry: A Dialog with Save button, Cancel button. Save will operate on the BellaTraVariable upon press
	 *
	 * @param context			Activity context
	 * @param jev				BellaTraVariable to operate on
	 */
	public DoubleEntry(Context context, BellaTraVariable jev) {

		super(context);

		m_context 	= context;
		m_jev = jev;

	}


	@Override
	public void onCreate(Bundle savedInstanceState)	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.doubleentry);	 // double entry: doubleentry.xml
		setTitle("[" + m_jev.getVarname() + "]");
		setCancelable(true);

		m_DoubleEntry = (EditText) findViewById(R.id.Value);
		m_DoubleEntry.setText(m_jev.get().trim());

		// check the buttons and set the actions
        Button btnSet = (Button)findViewById(R.id.button_ok);
        btnSet.setOnClickListener(new SetListener());

        Button btnCancel = (Button)findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(new CancelListener());

	}

	private boolean isnum(char c)
	{
		// Only '.', '-' and digits count; '+' and exponent letters end the number.
		return ( (c >= '0'  && c <= '9') || c =='.' || c == '-');

	}

}
