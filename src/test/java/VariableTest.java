import static org.junit.Assert.*;

import BellaTra.BellaTraGlobalStatics;
import BellaTra.JVarIODoc;
import BellaTra.JVarRequest;
import BellaTra.PIXELCONSTANTS;

import Miscellaneous.GLqueueEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The variable jobs: polling, values set by the user, alarm reset and bulk requests. */
@RunWith(RobolectricTestRunner.class)
public class VariableTest
{
	private Plant plant;

	@After
	public void stop()
	{
		plant.stop();
	}

	/** How many requests the server got that contain part. */
	private int requests(String part)
	{
		int n = 0;
		for (String r : plant.server.getRequests())
			if (r.contains(part))
				n++;
		return n;
	}

	// Values, states and unknown values polled from the server reach the variables.
	@Test
	public void polledValuesStatesAndUnknownValuesReachTheVariables() throws Exception
	{
		plant = new Plant().connect();
		Plant.waitFor(() -> plant.var("Outdoor").getVarValue() == 7.4);
		assertTrue(plant.var("Outdoor").isLogged());
		assertFalse(plant.var("Level").isLogged());
		assertEquals(PIXELCONSTANTS.ALARMSTATE_HIGH, plant.var("Boiler").getAlarmState());
		assertEquals(PIXELCONSTANTS.ALARMSTATE_TRANSERROR, plant.var("Return").getAlarmState());

		plant.server.setValue("Outdoor", -3.5);
		plant.server.setValue("Return", 40);
		plant.server.setState("Level", 8);
		Plant.waitFor(() -> plant.var("Outdoor").getVarValue() == -3.5 && plant.var("Return").getVarValue() == 40
				&& plant.var("Level").getAlarmState() == PIXELCONSTANTS.ALARMSTATE_HIGH);
		// A value arriving for Return clears its transmission error.
		assertEquals(PIXELCONSTANTS.ALARMSTATE_OK, plant.var("Return").getAlarmState());
	}

	// A value the user sets reaches the server and is read back; the same value again is sent only when forced.
	@Test
	public void userSetValueReachesTheServerOnlyWhenChangedOrForced() throws Exception
	{
		plant = new Plant().connect();
		Plant.waitFor(() -> plant.var("Level").getVarValue() == 65);
		plant.var("Level").userset(42);
		Plant.waitFor(() -> Double.valueOf(42).equals(plant.server.getValue("Level")));
		// Exactly one set request went out, with the value written as 42.0 and followed by a
		// comma.
		assertEquals(1, requests("/isc/set_var.aspx?Level=42.0,"));
		int polls = requests("get_var.aspx");
		// More than one poll after the set means at least one full poll has read the value back.
		Plant.waitFor(() -> requests("get_var.aspx") > polls + 1);
		assertEquals(42, plant.var("Level").getVarValue(), 0);

		plant.var("Level").userset(42);
		int polls2 = requests("get_var.aspx");
		Plant.waitFor(() -> requests("get_var.aspx") > polls2 + 1);
		// Setting the same value again sends nothing.
		assertEquals(1, requests("set_var.aspx"));
		plant.var("Level").userforceset(42);
		Plant.waitFor(() -> requests("set_var.aspx") == 2);
	}

	// A value set while the server cannot be reached is sent once it can be.
	@Test
	public void valueSetWhileTheServerIsUnreachableIsSentLater() throws Exception
	{
		plant = new Plant().connect();
		Plant.waitFor(() -> plant.var("Level").getVarValue() == 65);
		// Starting and stopping a server leaves an address where nothing listens.
		IscServer gone = new IscServer(0, new File("stubs/data"));
		String address = gone.getAddress();
		gone.start();
		gone.stop();
		BellaTraGlobalStatics.setServer(address);
		plant.var("Level").userset(42);
		// 2.5 s covers at least two of the update thread's one-second rounds while the server
		// cannot be reached.
		Plant.sleep(2500);
		BellaTraGlobalStatics.setServer(plant.server.getAddress());
		Plant.waitFor(() -> Double.valueOf(42).equals(plant.server.getValue("Level")));
	}

	// ALARMRESET in a push button's script acknowledges the alarms on the server and in the variables.
	@Test
	public void alarmResetAcknowledgesTheAlarms() throws Exception
	{
		plant = new Plant().connect();
		Plant.waitFor(() -> plant.var("Boiler").getAlarmState() == PIXELCONSTANTS.ALARMSTATE_HIGH);
		plant.engine().psqGL.add(new GLqueueEntry(2, 500, 535));
		plant.frame();
		int state = plant.var("Boiler").getAlarmState();
		List<String> log = plant.server.getRequests();
		int ack = log.indexOf("/isc/ack_alarms.aspx");
		assertTrue(ack >= 0);
		// The acknowledge sets Boiler's state on the server to 4.
		assertEquals(4, plant.server.getState("Boiler"));
		// Until a poll follows the acknowledge the variable must show it.
		if (log.subList(ack, log.size()).stream().noneMatch(r -> r.contains("get_var")))
			assertEquals(PIXELCONSTANTS.ALARMSTATE_ACK, state);
		Plant.waitFor(() -> plant.var("Boiler").getAlarmState() == PIXELCONSTANTS.ALARMSTATE_OK);
	}

	// JVarRequest reads several named values in one call (unknown names stay unset) and writes several in one.
	@Test
	public void bulkRequestReadsAndWritesSeveralValuesInOneCall() throws Exception
	{
		plant = new Plant().connect();
		ArrayList<JVarIODoc> io = new ArrayList<JVarIODoc>(Arrays.asList(new JVarIODoc("Outdoor", 0),
				new JVarIODoc("Boiler", 0), new JVarIODoc("Nope", 0)));
		new JVarRequest(io, true);
		// The unknown name is still sent, within the same single request.
		assertEquals(1, requests("Nope="));
		assertTrue(io.get(0).Success);
		assertEquals(7.4, io.get(0).VarValue, 0);
		assertEquals(1, io.get(0).InputFlag);
		assertTrue(io.get(1).Success);
		assertEquals(95, io.get(1).VarValue, 0);
		assertEquals(12, io.get(1).InputFlag);
		// An unknown name leaves Success false.
		assertFalse(io.get(2).Success);

		new JVarRequest(new ArrayList<JVarIODoc>(Arrays.asList(new JVarIODoc("Level", 33), new JVarIODoc("Wind", 90))), false);
		// Both values go in one request, joined with &.
		assertEquals(1, requests("/isc/set_var.aspx?Level=33.0&Wind=90.0"));
		assertEquals(Double.valueOf(33), plant.server.getValue("Level"));
		assertEquals(Double.valueOf(90), plant.server.getValue("Wind"));
	}
}
