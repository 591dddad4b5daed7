/*
 * Supplies the English display texts that JLanguage uses for every code other than "da".
 */
package Language;

import java.util.ListResourceBundle;

class enResources extends ListResourceBundle {
	protected Object[][] getContents() {
		// Keys are identifiers, not display text: "AlarmLog" shows as "Alarm Log" and
		// "Nightlowering" as "Desired lowering". Keep these keys matched with daResources, because
		// a key found in only one bundle makes JLanguage return the bare key for the other
		// language.
		return new Object[][] {
				{"Ok","Ok"},
				{"Cancel","Cancel"},
				{"Close","Close"},
				{"Version","Version"},
				{"Time","Time"},
				{"Level","Level"},
				{"Value","Value"},
				{"Variable","Variable"},
				{"Description","Description"},
				{"AlarmLog","Alarm Log"},
				{"Configuration","Configuration"},
				{"Automatic","Automatic"},
				{"User selected","User selected"},
				{"Print","Print"},
				{"Update","Update"},
				{"Lowest","Lowest"},
				{"None","None"},
				{"Administrator","Administrator"},
				{"About","About"},
				{"Alarm Reset","Alarm Reset"},
				{"EventLog","Event Log"},
				{"Menu","Menu"},
				{"Logged","Logged"},
				{"State","State"},
				{"Alarm","Alarm"},
				{"Sensor error","Sensor error"},
				{"Error","Error"},
				{"Invalid password","Invalid password"},
				{"Documents","Documents"},
				{"Setup","Setup"},
				{"Users and security","Users and security"},
				{"Y Limits","Y Limits"},
				{"Translate","Translate"},
				{"Increment","Increment"},
				{"Nightlowering","Desired lowering"},
				{"Fulllowering","Full lowering"},
				{"LoweringOff","Lowering inactive"}
				};
	}
}
