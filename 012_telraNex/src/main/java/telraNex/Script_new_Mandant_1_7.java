package telraNex;

import java.util.stream.Stream;

import valtaVan.Script_new_Mandant_1_6;

/**
 * Creation script of a new mandant database, model version 1.7: the 1.6 creation script
 * brought to 1.7 by the 1.6 to 1.7 restructuring, with the person names no longer unique.
 */
public interface Script_new_Mandant_1_7
{
	public static final String SCR_NEW_MANDANT_1_7[] = Stream.concat(Stream.of(Script_new_Mandant_1_6.SCR_NEW_MANDANT_1_6), Stream.of(
		//1. Constraint fuer eindeutige Personennamen entfernen (in einer neuen Datenbank SYS_CT_1)
		"ALTER TABLE Person DROP CONSTRAINT SYS_CT_1",
		//2. Tabellen fuer Persondaten und Schlossnotiz anlegen
		"CREATE TABLE Person_Abteilung(" +
		"Person_ID INT PRIMARY KEY," +
		"Abteilung VARCHAR(128) NOT NULL," +
		"FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE" +
		")",
		"CREATE TABLE Person_Kostenstelle(" +
		"Person_ID INT PRIMARY KEY," +
		"KStelle VARCHAR(32) NOT NULL," +
		"FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE" +
		")",
		"CREATE TABLE Person_PLZ(" +
		"Person_ID INT PRIMARY KEY," +
		"PLZ VARCHAR(16) NOT NULL," +
		"FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE" +
		")",
		"CREATE TABLE Person_Ort(" +
		"Person_ID INT PRIMARY KEY," +
		"Ort VARCHAR(128) NOT NULL," +
		"FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE" +
		")",
		"CREATE TABLE Person_Telefon(" +
		"Person_ID INT PRIMARY KEY," +
		"Telefon VARCHAR(128) NOT NULL," +
		"FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE" +
		")",
		"CREATE TABLE Person_Email(" +
		"Person_ID INT PRIMARY KEY," +
		"Email VARCHAR(128) NOT NULL," +
		"FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE" +
		")",
		"CREATE TABLE Person_Notiz(" +
		"Person_ID INT PRIMARY KEY," +
		"Notiz VARCHAR(512) NOT NULL," +
		"FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE" +
		")",
		"CREATE TABLE Schloss_Notiz(" +
		"Schloss_ID INT PRIMARY KEY," +
		"Notiz VARCHAR(512) NOT NULL," +
		"FOREIGN KEY (Schloss_ID) REFERENCES Schloss(ID) ON DELETE CASCADE" +
		")",
		"COMMIT;",
		"CHECKPOINT;"
	)).toArray(String[]::new);
}
