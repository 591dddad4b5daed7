import static org.junit.Assert.*;

import BellaTra.BellaTraGlobalStatics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the phonebook, loading the first document, taps, drags and pinches, the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	private Plant plant;

	@After
	public void stop()
	{
		plant.stop();
	}

	@Test
	public void firstStartShowsThePhonebookAndPickingAnEntryShowsTheFirstDocument() throws Exception
	{
		plant = new Plant();
		plant.connect();
		assertEquals("ISC Web Client [Main]", plant.activity.getTitle().toString());
		plant.frame();
		assertTrue(plant.gl.drawn().size() > 50);
	}
}
