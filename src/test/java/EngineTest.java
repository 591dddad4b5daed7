import static org.junit.Assert.*;

import BellaTra.BellaTraDocList;
import BellaTra.BellaTraEngine;
import BellaTra.BellaTraGlobalStatics;
import BellaTra.BellaTraSIDDocList;
import BellaTra.BellaTraScript;
import BellaTra.JPixPart;

import GalvoDor.BellaTraGalvoDor;

import Interface.Trend;
import Interface.TrendDialog;
import Interface.login;
import Interface.sidpw;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Compatibility;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import dk.pelbefen.iscwebclient.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The engine's lists, value texts, security levels, the script language, the trend and the login dialog. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest
{
	private Plant plant;

	@After
	public void stop()
	{
		plant.stop();
		// Compatibility is static, and the trend tests set it. Resetting it keeps the next test
		// from inheriting their target SDK.
		Compatibility.setTargetSdkVersion(0);
	}

	// Loading: connecting builds every list from the server, with units and Danish for version 9
	@Test
	public void connectingLoadsDocumentsVariablesMenuTagsUnitsAndLanguage() throws Exception
	{
		plant = new Plant().connect();
		BellaTraEngine e = plant.engine();
		BellaTraDocList docs = e.getDocList();
		assertEquals(4, docs.getDocCount());
		assertEquals("Secure", docs.getDoc(2).getName());
		assertEquals(3, docs.getDoc(2).getLevel());
		// Element counts of the four documents, in list order.
		int[] elements = { 24, 3, 1, 0 };
		for (int i = 0; i < 4; i++)
			assertEquals(elements[i], docs.getDoc(i).getPixList().size());
		Object part = field(docs.getDoc(0).getPixList().get(14), JPixPart.class, "sb");
		// p can be longer than its used count, so only its first Number entries are compared.
		assertArrayEquals(new int[] { 9, 6 }, Arrays.copyOf((int[]) field(part, part.getClass(), "p"), (int) field(part, part.getClass(), "Number")));
		assertEquals(-20.0, plant.var("Outdoor").getPlotLimitLow(), 0);
		assertEquals(22, plant.var("Mode").getCalcType());
		// The value and the logged flag come from the update thread, so they are polled for rather
		// than read once.
		Plant.waitFor(() -> plant.var("Outdoor").getVarValue() == 7.4 && plant.var("Outdoor").isLogged());
		assertEquals(8, e.getMenuList().getDocCount());
		assertEquals("MODE", e.getMenuList().getDoc(6).getGalvoDor());
		assertEquals("Test plant", e.getTagList().getStringValue("SiteName"));
		assertEquals(10, e.getTagList().getIntValue("Interval"));
		assertEquals("Manuel", e.getUnitList().findText("DRIFT", 2));
		assertEquals("Lavest", BellaTraGlobalStatics.getLangEntry("Lowest"));
		assertEquals(9, e.getServerVersion());
		assertEquals(2000, e.getServerPlatform());
	}

	// Loading: a Server header without ':' leaves version 0, no units and English
	@Test
	public void serverHeaderWithoutVersionGivesNoUnitsAndEnglish() throws Exception
	{
		plant = new Plant();
		// "ISC2000" has no ':', so the version stays 0 while the platform is still read as 2000.
		plant.server.setServerHeader("ISC2000");
		plant.connect();
		assertEquals(0, plant.engine().getServerVersion());
		assertEquals(2000, plant.engine().getServerPlatform());
		assertNull(plant.engine().getUnitList());
		assertEquals("Lowest", BellaTraGlobalStatics.getLangEntry("Lowest"));
	}

	// Value text: text lists, server units, built-in units, format strings, time and date ranges
	@Test
	public void valueTextFollowsListsUnitsAndFormats() throws Exception
	{
		plant = new Plant().connect();
		assertEquals("On", BellaTraGalvoDor.GetVariableRepresentation("Off|On", 1));
		// TextCount is the number of texts in the list: "Off|On" gives 2, and the server's MODE
		// unit gives 3.
		assertEquals(2, BellaTraGalvoDor.TextCount);
		assertEquals("Manuel", BellaTraGalvoDor.GetVariableRepresentation("MODE", 2));
		assertEquals(3, BellaTraGalvoDor.TextCount);
		assertEquals("Åbent", BellaTraGalvoDor.GetVariableRepresentation("VALVE", 1));
		assertEquals("50 %", BellaTraGalvoDor.GetVariableRepresentation("%.0f %", 50));
		// An empty format rounds to one decimal: 21.46 shows as "21.5".
		assertEquals("21.5", BellaTraGalvoDor.GetVariableRepresentation("", 21.46));
		assertEquals("Passiv", BellaTraGalvoDor.GetVariableRepresentation("HHMM.HHMM", 2400.24));
		assertEquals(-2, BellaTraGalvoDor.VarType);
		// 0.2359 reads as 00:00 to 23:59, which is shown as the whole day.
		assertEquals("Hele døgnet", BellaTraGalvoDor.GetVariableRepresentation("HHMM.HHMM", 0.2359));
		// The integer part gives the first date and the fraction the second: 501.093 shows "01/05
		// til 30/09".
		assertEquals("01/05 til 30/09", BellaTraGalvoDor.GetVariableRepresentation("DDMM.DDMM", 501.093));
		assertEquals(-1, BellaTraGalvoDor.VarType);
		assertEquals("Passiv", BellaTraGalvoDor.GetVariableRepresentation("DDMM.DDMM", 0));
		assertEquals("5.0", BellaTraGalvoDor.GetVariableRepresentation("%d", 5));
	}

	// Loading: a unit row with a bad number ends the unit table but keeps its earlier rows, and a bad language row keeps English
	@Test
	public void badUnitAndLanguageRowsKeepTheRest() throws Exception
	{
		// The first DOOR row has an empty number field, so DOOR is never added, while both ON rows
		// are kept. "x;da" is not a usable language row.
		plant = new Plant("units.txt", "ON;0;;;;3;2;Off\nON;1;;;;3;2;On\nDOOR;0;;;;;2;Closed\nDOOR;1;;;;0;2;Open", "language.txt", "x;da");
		plant.connect();
		assertEquals("On", plant.engine().getUnitList().findText("ON", 1));
		assertNull(plant.engine().getUnitList().findDoc("DOOR"));
		assertEquals("Lowest", BellaTraGlobalStatics.getLangEntry("Lowest"));
	}

	// Security: a level-3 document needs a password of level 3 or more, the level lapses, and the user list is read and saved
	@Test
	public void secureDocumentOpensOnlyForAHighEnoughPassword() throws Exception
	{
		plant = new Plant().connect();
		BellaTraSIDDocList sids = plant.engine().getSIDList();
		// The user list arrives from the update thread.
		Plant.waitFor(() -> sids.getDocCount() == 2);
		assertEquals("low", sids.getDoc(0).getUsername());
		assertEquals(1, sids.getDoc(0).getSIDlevel());
		assertEquals(5, sids.getDoc(1).getSIDlevel());
		assertFalse(BellaTraGlobalStatics.changeDocument("Secure"));
		enterPassword("high5");
		// A password alone does not switch document. The user stays on Main until the next
		// changeDocument.
		assertEquals("Main", plant.engine().getDocList().getActiveDocument().getName());
		assertTrue(BellaTraGlobalStatics.changeDocument("Secure"));
		assertEquals("ISC Web Client [Secure]", plant.activity.getTitle().toString());
		BellaTraGlobalStatics.invalidateSIDs();
		assertFalse(BellaTraGlobalStatics.changeDocument("Secure"));
		enterPassword("low1");
		// low1 has level 1, below the document's 3, so the password dialog is shown again.
		assertFalse(BellaTraGlobalStatics.changeDocument("Secure"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof sidpw);
		sids.forceSave();
		// Each user is saved as name;password; in its own SIDn parameter.
		Plant.waitFor(() -> plant.server.getRequests().stream().anyMatch(r -> r.contains("set_sid.aspx?SID0=low;low1;") && r.contains("&SID1=high;high5;")));
		// A password holding the query's own separators is saved as it is and read back
		BellaTra.BellaTraSIDDoc low = sids.getDoc(0);
		low.setPassword("a&b=c d");
		sids.forceSave();
		// A reload puts new objects in the list. The identity check proves the password came back
		// from the server and not from the old object.
		Plant.waitFor(() -> sids.getDoc(0) != low && "a&b=c d".equals(sids.getDoc(0).getPassword()));
		assertEquals(2, sids.getDocCount());
	}

	// The script language: assignment, operators, comments, IF/ELSE, FOR/NEXT, GOSUB/RETURN, labels, line ends, picturechange, errors and the hang guard
	@Test
	public void scriptsRunTheirStatements() throws Exception
	{
		plant = new Plant().connect();
		// Worked: S = 1+2+3+4 = 10, the first IF doubles it to 20, the second adds 1 to make 21,
		// and the GOSUB adds 100 to give 121. END keeps the LABEL block from running a second
		// time.
		script("S = 0", "FOR I = 1 TO 4", "S = S + I", "NEXT", "IF S = 10 THEN", "S = S * 2", "ELSE", "S = 0", "ENDIF",
			"IF S < 5 THEN", "S = 0", "ELSE", "S = S + 1", "ENDIF", "GOSUB ADDMORE", "@Setpoint@ = S", "END",
			"LABEL ADDMORE", "S = S + 100", "RETURN").Run();
		assertEquals(121, plant.var("Setpoint").getVarValue(), 0);
		// An unquoted name neither switches the picture nor lets the script go on: Setpoint stays
		// 5 and the title stays Main.
		script("@Setpoint@ = 5", "picturechange Second", "@Setpoint@ = 7").Run();
		assertEquals(5, plant.var("Setpoint").getVarValue(), 0);
		assertEquals("ISC Web Client [Main]", plant.activity.getTitle().toString());
		script("@Setpoint@ = 8", "picturechange \"Second\"").Run();
		assertEquals(8, plant.var("Setpoint").getVarValue(), 0);
		assertEquals("ISC Web Client [Second]", plant.activity.getTitle().toString());
		// Run on a thread with a 5 s join, so a hang fails the assertion instead of blocking the
		// run. A value of 9 shows the script stopped at "#".
		Thread hang = new Thread(script("@Setpoint@ = 9", "#", "@Setpoint@ = 10")::Run);
		hang.start();
		hang.join(5000);
		assertFalse(hang.isAlive());
		assertEquals(9, plant.var("Setpoint").getVarValue(), 0);
		// The push button's own script, as the pixel parser builds it: its last line ends the buffer.
		script("' set the setpoint", "@Setpoint@ = 22.5").Run();
		assertEquals(22.5, plant.var("Setpoint").getVarValue(), 0);
		// Comments in a skipped block and after a statement, signs without spaces, & | !, LF line ends, a label on line two
		Thread skip = new Thread(script("S = 1", "IF 0 THEN", "' not this", "S = 2", "ENDIF", "@Setpoint@ = S ' set it")::Run);
		skip.start();
		skip.join(5000);
		assertFalse(skip.isAlive());
		assertEquals(1, plant.var("Setpoint").getVarValue(), 0);
		script("S=3", "IF S>2 THEN", "@Setpoint@=S*2", "ENDIF").Run();
		assertEquals(6, plant.var("Setpoint").getVarValue(), 0);
		// (1 & 0 | 1) + !0 = 1 + 1 = 2.
		script("@Setpoint@ = (1 & 0 | 1) + !0").Run();
		assertEquals(2, plant.var("Setpoint").getVarValue(), 0);
		// A bare LF inside one line has to split statements as CRLF does.
		script("S = 2\n@Setpoint@ = S * 4").Run();
		assertEquals(8, plant.var("Setpoint").getVarValue(), 0);
		// S starts at 0 in a new script, so the loop runs 3, 6, 9 and stops when S < 9 fails.
		script("", "LABEL TOP", "S = S + 3", "IF S < 9 THEN", "GOTO TOP", "ENDIF", "@Setpoint@ = S").Run();
		assertEquals(9, plant.var("Setpoint").getVarValue(), 0);
	}

	// Trend: the dialog loads the history, draws the curve, pinch and drag change the visible time range; a tap may outlive it
	@Test
	public void trendLoadsDrawsZoomsAndPans() throws Exception
	{
		plant = new Plant().connect();
		TrendDialog dialog = new TrendDialog(plant.activity, new ArrayList<>(Arrays.asList("Outdoor")));
		dialog.show();
		Plant.idle();
		assertTrue(plant.server.getRequests().stream().anyMatch(r -> r.startsWith("/isc/get_trend.aspx?Outdoor&trendbegin=")));
		Trend trend = (Trend) dialog.findViewById(R.id.trend_view);
		// The initial visible range is 3420000 ms, which is 57 minutes.
		assertEquals(3420000, trend.getVisibleTimeRange_ms());
		trend.layout(0, 0, 800, 600);
		// Canvas rules of the app's target SDK, as Android's ActivityThread sets them (Robolectric does not).
		Compatibility.setTargetSdkVersion(plant.activity.getApplicationInfo().targetSdkVersion);
		ArrayList<float[]> red = new ArrayList<>();
		trend.onDraw(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888))
		{
			@Override
			public void drawLine(float x0, float y0, float x1, float y1, Paint p)
			{
				if (p.getColor() == Color.RED)
					red.add(new float[] { x0, y0, x1, y1 });
				super.drawLine(x0, y0, x1, y1, p);
			}
		});
		// 19 red segments. The first starts lower on screen than the last ends, and y grows
		// downward, so the curve rises.
		assertEquals(19, red.size());
		assertTrue(red.get(0)[1] > red.get(18)[3]);
		long end = trend.getVisibleEndTimeStamp_ms();
		Plant.pinch(dialog::onTouchEvent, SystemClock.uptimeMillis(), 200, 300, 400, 600);
		// The pinch halves the range to 1710000 ms and pulls the end back by a quarter, 855000 ms.
		// A 2 ms rounding is allowed.
		assertEquals(3420000 / 2, trend.getVisibleTimeRange_ms(), 2.0);
		assertEquals(end - 3420000 / 4, trend.getVisibleEndTimeStamp_ms(), 2.0);
		long begin = trend.getVisibleBeginTimeStamp_ms(), range = trend.getVisibleTimeRange_ms();
		long t = SystemClock.uptimeMillis();
		dialog.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		dialog.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 300, 0));
		dialog.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 300, 0));
		// A 100 px drag to the left moves the begin later by range × 100 / width, and the range is
		// unchanged.
		assertEquals(begin + range * 100 / trend.getWidth(), trend.getVisibleBeginTimeStamp_ms(), 2.0);
		assertEquals(range, trend.getVisibleTimeRange_ms());
		Plant.pinch(dialog::onTouchEvent, SystemClock.uptimeMillis(), 200, 300, 1500, 7500, 37500);
		// A very wide pinch stops at a 60000 ms range, allowing 1 ms of rounding.
		assertTrue(trend.getVisibleTimeRange_ms() >= 60000 && trend.getVisibleTimeRange_ms() <= 60001);
		// A tap, then the dialog closed before the tap is confirmed
		t = SystemClock.uptimeMillis();
		dialog.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		dialog.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 400, 300, 0));
		dialog.dismiss();
		// Idling the main looper lets the pending single-tap callback fire after dismiss. The test
		// only requires that nothing throws.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	// Login dialog: hands name, password and domain to its listener; Cancel hands false
	@Test
	public void loginHandsItsFieldsToTheListener() throws Exception
	{
		plant = new Plant();
		plant.start();
		ArrayList<String> got = new ArrayList<>();
		login.ReadyListener listener = (ok, name, pwd, domain) -> got.addAll(Arrays.asList("" + ok, name, pwd, domain));
		login l = new login(plant.activity, listener);
		l.show();
		((EditText) l.findViewById(R.id.name_text)).setText("anne");
		((EditText) l.findViewById(R.id.password_text)).setText("secret");
		((EditText) l.findViewById(R.id.domain_text)).setText("plant");
		l.findViewById(R.id.button_login).performClick();
		assertEquals(Arrays.asList("true", "anne", "secret", "plant"), got);
		assertFalse(l.isShowing());
		got.clear();
		l = new login(plant.activity, listener);
		l.show();
		l.findViewById(R.id.button_cancel).performClick();
		// Cancel hands empty strings, not the field contents.
		assertEquals(Arrays.asList("false", "", "", ""), got);
		assertFalse(l.isShowing());
	}

	/** A script of the given lines joined by CRLF, for the Level element, as the pixel parser makes it. */
	private BellaTraScript script(String... lines)
	{
		// Element 0 of document 0 owns the script, and Level is its variable.
		return new BellaTraScript(plant.engine().getDocList().getDoc(0).getPixList().get(0), plant.canvas(), plant.var("Level"),
			plant.engine().getVarList(), String.join("\r\n", lines));
	}

	private void enterPassword(String password)
	{
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof sidpw && d.isShowing());
		((EditText) d.findViewById(R.id.login_password)).setText(password);
		d.findViewById(R.id.button_login).performClick();
		Plant.idle();
	}

	private static Object field(Object o, Class<?> c, String name) throws Exception
	{
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	// Trend: a variable missing from the variable list is left out; points the update thread adds while a frame is drawn are drawn
	@Test
	public void trendSkipsAMissingVariableAndDrawsPointsAddedDuringAFrame() throws Exception
	{
		plant = new Plant().connect();
		TrendDialog dialog = new TrendDialog(plant.activity, new ArrayList<>(Arrays.asList("Outdoor", "Nowhere")));
		dialog.show();
		Plant.idle();
		// A name missing from the variable list gets no history request.
		assertFalse(plant.server.getRequests().stream().anyMatch(r -> r.contains("get_trend.aspx?Nowhere")));
		Trend trend = (Trend) dialog.findViewById(R.id.trend_view);
		trend.layout(0, 0, 800, 600);
		Compatibility.setTargetSdkVersion(plant.activity.getApplicationInfo().targetSdkVersion);
		// Nowhere was skipped, so curve 0 is Outdoor.
		Object curve = ((ArrayList<?>) field(trend, Trend.class, "m_TrendCurves")).get(0);
		java.lang.reflect.Method add = curve.getClass().getDeclaredMethod("addTrendData", long.class, double.class);
		add.setAccessible(true);
		long begin = trend.getVisibleBeginTimeStamp_ms();
		int[] red = { 0 };
		trend.onDraw(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888))
		{
			@Override
			public void translate(float dx, float dy)
			{
				// After the point array is sized: a thousand new points, as the server's log size
				try
				{
					for (int i = 1; i <= 1000; i++)
						add.invoke(curve, begin + i * 1000L + 500, 5.0);
				}
				catch (ReflectiveOperationException e)
				{
					throw new AssertionError(e);
				}
				super.translate(dx, dy);
			}

			@Override
			public void drawLine(float x0, float y0, float x1, float y1, Paint p)
			{
				if (p.getColor() == Color.RED)
					red[0]++;
				super.drawLine(x0, y0, x1, y1, p);
			}
		});
		// 1019 = the 19 segments drawn before plus one for each of the 1000 added points.
		assertEquals(1019, red[0]);
		dialog.dismiss();
	}
}
