import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Interface.CBEntry;
import Interface.DoubleEntry;
import Interface.FlatMenu;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import dk.pelbefen.iscwebclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The menu: displayobject opens FlatMenu, its rows open DoubleEntry and CBEntry. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	private Plant plant;

	@After
	public void stop()
	{
		// Each test starts its own Plant, and it is stopped here.
		plant.stop();
	}

	// displayobject @var@ shows the rows of the variable's level under its HEADER, with their values
	@Test
	public void displayObjectShowsTheLevelsRowsWithValues() throws Exception
	{
		plant = new Plant();
		ListView list = plant.openMenu();
		assertEquals("Heating", String.valueOf(shadowOf(Plant.showing(FlatMenu.class)).getTitle()));
		String[] items = { "Heat mode", "Room setpoint", "Day time", "Heating season", "Week timer", "Operating mode", "Special days" };
		String[] values = { "On", "21.0", "08/00 til 16/00", "01/05 til 30/09", "Tændt", "Auto", "Tændt" };
		assertEquals(items.length, list.getAdapter().getCount());
		for (int i = 0; i < items.length; i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(items[i], Plant.text(row, R.id.flatmenu_header));
			assertEquals(values[i], Plant.text(row, R.id.flatmenu_var));
		}
	}

	// A number row opens DoubleEntry: an empty field is refused, "12.5 kW" is sent as 12.5 and shown in the row
	@Test
	public void numberRowOpensDoubleEntryWhichTakesTheLeadingNumber() throws Exception
	{
		plant = new Plant();
		ListView list = plant.openMenu();
		Plant.click(list, 1);
		DoubleEntry de = Plant.showing(DoubleEntry.class);
		// A frame of the menu while the entry is open
		shadowOf(list).populateItems();
		assertNotNull(de);
		EditText field = (EditText) de.findViewById(R.id.Value);
		field.setText("");
		de.findViewById(R.id.button_ok).performClick();
		Plant.idle();
		assertEquals("Invalid numeric value, please try again", ShadowToast.getTextOfLatestToast());
		// An empty field shows a toast and leaves the dialog open for another try.
		assertTrue(de.isShowing());
		// Only the leading number is taken: "12.5 kW" sends 12.5.
		field.setText("12.5 kW");
		de.findViewById(R.id.button_ok).performClick();
		Plant.idle();
		assertFalse(de.isShowing());
		// The value reaches the server asynchronously, so it is polled.
		Plant.waitFor(() -> Double.valueOf(12.5).equals(plant.server.getValue("Setpoint")));
		// Rows are rebuilt to show the value that was sent.
		shadowOf(list).populateItems();
		assertEquals("12.5", Plant.text(list.getChildAt(1), R.id.flatmenu_var));
	}

	// A row with texts (Off|On) opens CBEntry: choosing "Off" sends 0
	@Test
	public void textRowOpensCBEntryWhichSendsTheChosenIndex() throws Exception
	{
		plant = new Plant();
		Plant.click(plant.openMenu(), 0);
		CBEntry cb = Plant.showing(CBEntry.class);
		assertNotNull(cb);
		Spinner spinner = (Spinner) cb.findViewById(R.id.spinner_value);
		// The spinner opens on the current value. Index 0 is "Off", and that index is what gets
		// sent.
		assertEquals("On", spinner.getSelectedItem());
		spinner.setSelection(0);
		assertEquals("Off", spinner.getSelectedItem());
		cb.findViewById(R.id.button_ok).performClick();
		Plant.idle();
		assertFalse(cb.isShowing());
		Plant.waitFor(() -> Double.valueOf(0).equals(plant.server.getValue("HeatMode")));
	}
}
