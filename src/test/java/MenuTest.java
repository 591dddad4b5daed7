import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Interface.CBEntry;
import Interface.DoubleEntry;
import Interface.FlatMenu;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import dk.pelbefen.iscwebclient.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu: displayobject opens FlatMenu, its rows open DoubleEntry and CBEntry. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	private Plant plant;

	@After
	public void stop()
	{
		plant.stop();
	}

	/** The shown dialog of that class opened last, null when none is showing. */
	static <T extends Dialog> T showing(Class<T> type)
	{
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (type.isInstance(shown.get(i)) && shown.get(i).isShowing())
				return type.cast(shown.get(i));
		return null;
	}

	/** Connects and taps the "Heat mode" push button once (script: displayobject @HeatMode@). */
	static ListView openMenu(Plant plant) throws Exception
	{
		plant.connect();
		Plant.waitFor(() -> plant.var("Setpoint").getVarValue() == 21);
		plant.engine().psqGL.add(new Miscellaneous.GLqueueEntry(2, 300, 535));
		plant.frame();
		FlatMenu menu = showing(FlatMenu.class);
		assertNotNull(menu);
		return (ListView) menu.findViewById(R.id.list);
	}

	static void click(ListView list, int position)
	{
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
		Plant.idle();
	}

	static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString().trim();
	}

	// displayobject @var@ shows the rows of the variable's level under its HEADER, with their values
	@Test
	public void displayObjectShowsTheLevelsRowsWithValues() throws Exception
	{
		plant = new Plant();
		ListView list = openMenu(plant);
		assertEquals("Heating", String.valueOf(shadowOf(showing(FlatMenu.class)).getTitle()));
		String[] items = { "Heat mode", "Room setpoint", "Day time", "Heating season", "Week timer", "Operating mode" };
		String[] values = { "On", "21.0", "08/00 til 16/00", "01/05 til 30/09", "Tændt", "Auto" };
		assertEquals(items.length, list.getAdapter().getCount());
		for (int i = 0; i < items.length; i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(items[i], text(row, R.id.flatmenu_header));
			assertEquals(values[i], text(row, R.id.flatmenu_var));
		}
	}

	// A number row opens DoubleEntry: an empty field is refused, "12.5 kW" is sent as 12.5
	@Test
	public void numberRowOpensDoubleEntryWhichTakesTheLeadingNumber() throws Exception
	{
		plant = new Plant();
		click(openMenu(plant), 1);
		DoubleEntry de = showing(DoubleEntry.class);
		assertNotNull(de);
		EditText field = (EditText) de.findViewById(R.id.Value);
		field.setText("");
		de.findViewById(R.id.button_ok).performClick();
		Plant.idle();
		assertEquals("Invalid numeric value, please try again", ShadowToast.getTextOfLatestToast());
		assertTrue(de.isShowing());
		field.setText("12.5 kW");
		de.findViewById(R.id.button_ok).performClick();
		Plant.idle();
		assertFalse(de.isShowing());
		Plant.waitFor(() -> Double.valueOf(12.5).equals(plant.server.getValue("Setpoint")));
	}

	// A row with texts (Off|On) opens CBEntry: choosing "Off" sends 0
	@Test
	public void textRowOpensCBEntryWhichSendsTheChosenIndex() throws Exception
	{
		plant = new Plant();
		click(openMenu(plant), 0);
		CBEntry cb = showing(CBEntry.class);
		assertNotNull(cb);
		Spinner spinner = (Spinner) cb.findViewById(R.id.spinner_value);
		assertEquals("On", spinner.getSelectedItem());
		spinner.setSelection(0);
		assertEquals("Off", spinner.getSelectedItem());
		cb.findViewById(R.id.button_ok).performClick();
		Plant.idle();
		assertFalse(cb.isShowing());
		Plant.waitFor(() -> Double.valueOf(0).equals(plant.server.getValue("HeatMode")));
	}
}
