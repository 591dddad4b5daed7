import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import BellaTra.BellaTraGlobalStatics;
import BellaTra.PIXELCONSTANTS;

import Miscellaneous.GLqueueEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawing jobs: the document drawn element by element, colours, taps and what they open. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest
{
	/** The element boxes of document Main (x1, y1, x2, y2), in the order of their records. */
	private static final int[][] MAIN = { { 20, 20, 180, 100 }, { 220, 20, 380, 100 }, { 420, 20, 580, 100 },
			{ 620, 20, 780, 100 }, { 20, 115, 180, 195 }, { 220, 115, 380, 195 }, { 420, 115, 580, 195 },
			{ 620, 115, 780, 195 }, { 20, 210, 180, 290 }, { 220, 210, 380, 290 }, { 420, 210, 580, 290 },
			{ 620, 210, 780, 290 }, { 20, 305, 180, 385 }, { 220, 305, 380, 385 }, { 420, 305, 580, 385 },
			{ 620, 305, 780, 385 }, { 20, 400, 180, 480 }, { 220, 400, 380, 480 }, { 420, 400, 580, 480 },
			{ 620, 400, 780, 480 }, { 20, 495, 180, 575 }, { 220, 495, 380, 575 }, { 420, 495, 580, 575 },
			{ 620, 495, 780, 575 } };

	private Plant plant;

	@After
	public void stop()
	{
		plant.stop();
	}

	/** The draws of the last frame lying wholly in the box, give or take the border's 3 pixels. */
	private List<GlStandIn.Drawn> drawnIn(int[] box)
	{
		List<GlStandIn.Drawn> in = new ArrayList<GlStandIn.Drawn>();
		for (GlStandIn.Drawn d : plant.gl.drawn())
		{
			boolean inside = true;
			// A draw counts only if every x, y pair of its vertices is inside the box; one stray
			// vertex puts the whole draw out.
			for (int i = 0; i < d.xy.length; i += 2)
				inside &= d.xy[i] >= box[0] - 3 && d.xy[i] <= box[2] + 3 && d.xy[i + 1] >= box[1] - 3 && d.xy[i + 1] <= box[3] + 3;
			if (inside)
				in.add(d);
		}
		return in;
	}

	/**
	 * The colours drawn in the box as a set, so the tests check which colours appear, not how
	 * often.
	 */
	private Set<Integer> coloursIn(int... box)
	{
		Set<Integer> colours = new HashSet<Integer>();
		for (GlStandIn.Drawn d : drawnIn(box))
			colours.add(d.color);
		return colours;
	}

	/**
	 * Type 2 is the single tap and type 1 the double tap, as the tests use them. The canvas takes
	 * the queued entry on the next frame.
	 */
	private void tap(int type, int x, int y)
	{
		plant.engine().psqGL.add(new GLqueueEntry(type, x, y));
		plant.frame();
	}

	// A document is drawn element by element where its records say; an empty one shows the red error text.
	@Test
	public void everyElementDrawsInItsBoxAndAnEmptyDocumentShowsTheErrorText() throws Exception
	{
		plant = new Plant().connect();
		plant.frame();
		List<String> missing = new ArrayList<String>();
		for (int[] box : MAIN)
			if (drawnIn(box).isEmpty())
				missing.add(Arrays.toString(box));
		// Comparing the list as text names every empty box in the failure message, not just the
		// first.
		assertEquals("elements that drew nothing in their box", "[]", missing.toString());

		assertTrue(BellaTraGlobalStatics.changeDocument("Empty"));
		plant.frame();
		boolean errorText = false;
		for (GlStandIn.Drawn d : plant.gl.drawn())
			errorText |= d.texture != 0 && d.color == 0xFFFF0000;
		assertTrue(errorText);
	}

	// A meter whose connector is none of the four sides draws its text box; a polygon draws its level and upright edges.
	@Test
	public void meterWithoutConnectorAndPolygonEdgesDraw() throws Exception
	{
		plant = new Plant().connect();
		List<BellaTra.JPixelEntry> pixels = plant.engine().getDocList().getDoc(0).getPixList();
		// Seven is none of the four side connectors, so the meter falls back to drawing its text
		// box.
		pixels.get(8).SetConnectorType(7);
		// With the polygon's last point at (380, 290), these points give one level edge and one
		// upright edge. The assertion below expects exactly those vertex arrays.
		pixels.get(9).AddPoint(220, 290);
		pixels.get(9).AddPoint(220, 210);
		plant.frame();
		assertTrue(drawnIn(MAIN[8]).stream().anyMatch(d -> d.texture != 0));
		List<String> lines = new ArrayList<String>();
		for (GlStandIn.Drawn d : drawnIn(MAIN[9]))
			lines.add(Arrays.toString(d.xy));
		assertTrue(lines.toString(), lines.contains("[380.0, 290.0, 220.0, 290.0]") && lines.contains("[220.0, 290.0, 220.0, 210.0]"));
	}

	// An element's colours follow its variable: limit steps, alarm and transmission error.
	@Test
	public void coloursFollowLimitStepsAlarmAndTransmissionError() throws Exception
	{
		plant = new Plant().connect();
		// Both the polled level and the transmission error must have arrived before the frame, or
		// the frame would show the startup colours.
		Plant.waitFor(() -> plant.var("Level").getVarValue() == 65 && plant.var("Return").getAlarmState() == PIXELCONSTANTS.ALARMSTATE_TRANSERROR);
		plant.frame();
		// The whole colour set of each box is compared, so an extra colour fails the test as
		// surely as a missing one.
		assertEquals(new HashSet<Integer>(Arrays.asList(0xFF008000)), coloursIn(620, 115, 780, 195));
		assertEquals(new HashSet<Integer>(Arrays.asList(0xFFFF0000, 0xFFFF00FF)), coloursIn(420, 20, 580, 100));
		assertEquals(new HashSet<Integer>(Arrays.asList(0xFFFF0000)), coloursIn(420, 115, 580, 195));
		assertTrue(coloursIn(20, 115, 180, 195).contains(0xFFC0C0C0));

		plant.server.setValue("Level", 10);
		Plant.waitFor(() -> plant.var("Level").getVarValue() == 10);
		plant.frame();
		// A level of 10 falls in another limit step, so the same box now draws in a different
		// colour.
		assertEquals(new HashSet<Integer>(Arrays.asList(0xFF0000FF)), coloursIn(620, 115, 780, 195));
	}

	// A single tap on a push button runs its script.
	@Test
	public void singleTapOnPushButtonRunsItsScript() throws Exception
	{
		plant = new Plant().connect();
		tap(2, 700, 440);
		// Waiting on the server's value, not on the variable, shows that the script ran and wrote
		// 22.5.
		Plant.waitFor(() -> Double.valueOf(22.5).equals(plant.server.getValue("Setpoint")));
	}

	// A double tap toggles the switch and the check box, and follows a picture link.
	@Test
	public void doubleTapTogglesSwitchAndCheckBoxAndFollowsPictureLink() throws Exception
	{
		plant = new Plant().connect();
		// Pump must read 1 first, so the toggle starts from a known state.
		Plant.waitFor(() -> plant.var("Pump").getVarValue() == 1);
		tap(1, 300, 345);
		// Both the server and the polled variable must show the toggled value.
		Plant.waitFor(() -> Double.valueOf(0).equals(plant.server.getValue("Pump")) && plant.var("Pump").getVarValue() == 0);
		tap(1, 300, 440);
		Plant.waitFor(() -> Double.valueOf(1).equals(plant.server.getValue("Pump")));
		tap(1, 700, 250);
		Plant.waitFor(() -> "ISC Web Client [Second]".equals(String.valueOf(plant.activity.getTitle())));
	}

	// A double tap opens the value entry of an in/out variable and the trend of a logged one, else nothing.
	@Test
	public void doubleTapOpensValueEntryOrTrend() throws Exception
	{
		plant = new Plant().connect();
		Plant.waitFor(() -> plant.var("Outdoor").isLogged());
		// The dialog count before the tap shows that the element at (500, 155) opens nothing.
		int shown = ShadowDialog.getShownDialogs().size();
		tap(1, 500, 155);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		tap(1, 700, 60);
		assertTrue(ShadowDialog.getLatestDialog() instanceof Interface.DoubleEntry);
		tap(1, 100, 250);
		Plant.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Interface.TrendDialog);
		// One tap on two elements, from a GL thread as the app has it: the value entry of the first, the trend of the second
		plant.server.setState("Level", 1);
		Plant.waitFor(() -> plant.var("Level").isLogged());
		// The added point stretches element 9 over (700, 60), so one tap lands on two elements.
		plant.engine().getDocList().getDoc(0).getPixList().get(9).AddPoint(700, 60);
		plant.engine().psqGL.add(new GLqueueEntry(1, 700, 60));
		// The frame runs on its own thread, as the GL thread would. Whatever it opens must reach
		// the main looper, which is then idled.
		Thread gl = new Thread(() -> plant.canvas().onDrawFrame(plant.gl.gl()));
		gl.start();
		gl.join();
		Plant.idle();
		// Only the first element's value entry is expected; its title names the variable.
		assertEquals("[Setpoint]", shadowOf(Plant.showing(Interface.DoubleEntry.class)).getTitle().toString());
	}
}
