// The start of the app on its host here: Robolectric plays Android and this launcher plays the
// host's part and no more. It starts the ISC stand-in on a free loopback port, builds the
// activity, enters the stand-in's address in the phonebook and picks it as a user would, then
// plays the GL thread on the GL stand-in for a few seconds while the main looper runs, and prints
// the title and what was drawn. Run it by name: mvn -q test -Dtest=StartApp
import BellaTra.JPixelEntry;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void run() throws Exception
	{
		Plant plant = new Plant();
		plant.connect();
		System.out.println("ISC stand-in on " + plant.server.getAddress());
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end)
		{
			plant.frame();
			Plant.sleep(40);
		}
		System.out.println("Title: " + plant.activity.getTitle());
		for (JPixelEntry pe : plant.engine().getDocList().getActiveDocument().getPixList())
			System.out.println("Element " + pe.getClass().getSimpleName()
				+ (pe.GetVar() != null ? " " + pe.GetVar().getVarname() + " = " + pe.GetVar().get() : ""));
		Map<String, Integer> count = new TreeMap<String, Integer>();
		for (GlStandIn.Drawn d : plant.gl.drawn())
			count.merge(String.format("mode %d colour %08X%s", d.mode, d.color, d.texture != 0 ? " text" : ""), 1, Integer::sum);
		System.out.println("Last frame: " + plant.gl.drawn().size() + " draws");
		for (Map.Entry<String, Integer> e : count.entrySet())
			System.out.println("  " + e.getValue() + " x " + e.getKey());
		plant.stop();
	}
}
