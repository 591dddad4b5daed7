/*
 * Supplies the Danish display texts that JLanguage uses for the code "da", as key and text pairs.
 */
package Language;

import java.util.ListResourceBundle;

class daResources extends ListResourceBundle {
	protected Object[][] getContents() {
		// Each inner array is a lookup key followed by its displayed text. The keys mirror those
		// in enResources, so both languages answer the same lookups. A key added to only one of
		// the two bundles makes the other language show the raw key through JLanguage.getString's
		// fallback.
		return new Object[][] {
				{"Ok","OK"},
				{"Cancel","Afbryd"},
				{"Close","Luk"},
				{"Version","Version"},
				{"Time","Tid"},
				{"Level","Niveau"},
				{"Value","Værdi"},
				{"Variable","Variabel"},
				{"Description","Beskrivelse"},
				{"AlarmLog","Alarmer"},
				{"Configuration","Konfiguration"},
				{"Automatic","Automatisk"},
				{"User selected","Bruger valgt"},
				{"Print","Udskriv"},
				{"Update","Opdatér"},
				{"Lowest","Lavest"},
				{"None","Ingen"},
				{"Administrator","Administrator"},
				{"About","Om"},
				{"Alarm Reset","Nulstil alarm"},
				{"EventLog","Hændelser"},
				{"Menu","Menu"},
				{"Logged","Logget"},
				{"State","Tilstand"},
				{"Alarm","Alarm"},
				{"Sensor error","Følerfejl"},
				{"Error","Fejl"},
				{"Invalid password","Ugyldigt password"},
				{"Documents","Dokumenter"},
				{"Setup","Opsætning"},
				{"Users and security","Brugere og opsætning"},
				{"Y Limits","Y grænser"},
				{"Translate","Forskyd"},
				{"Increment","Ændring"},
				{"Nightlowering","Ønsket sænkning"},
				{"Fulllowering","Fuld sænkning"},
				{"LoweringOff","Sænkning passive"}
				};
	}
}
