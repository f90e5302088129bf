/*
 * A local data model that keeps a mandant's data in an HSQLDB database and adds version-1.2
 * features: automatic week and lock-day profiles per lock, and a stored digest for the protocol
 * password. open_mandant reads the file header, hands 1.0 and 1.1 files to the older model classes
 * and then restructures their schema up to 1.2, and rejects files that are newer than this model.
 * Files already in this format are decrypted and unzipped into a temporary directory, then opened.
 * The lock, profile and password methods all work on that opened database through dbloha, commit
 * each change and set have_changes.
 */
package ralmeNia;

import exceptions.ModelException;

import interfaces.Modelable_1_2;
import interfaces.container.Lock;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import bririMex.HSQLDB_Local_Model;
import bririMex.HSQLDB_Local_Model_Exception;

import norneVo.HSQLDB_Local_Model_1_1;
import norneVo.HSQLDB_Local_Model_Exception_1_1;

/**
 * lokales Model, das HSQLDB für die Persistierung der Daten verwendet, 
 * implementiert das Modelable_1_2 Interface
 * 
 */
public class HSQLDB_Local_Model_1_2 extends HSQLDB_Local_Model_1_1 implements Modelable_1_2, Script_new_Mandant_1_2 {
	
	public static final String ID = "$Id: HSQLDB_Local_Model_1_2.java 282 2012-07-25 18:45:37Z devuser $";	
	public static final String HEAD_URL = "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/com/example/SKM/lib/ralmeNia/ralmeNia/HSQLDB_Local_Model_1_2.java $";	
	public static final String REVISION = "$Rev: 282 $";	
	
	/**
	 * Parsed by open_mandant into major 1 and minor 2 and compared with the version stored in a
	 * file's header, so raising it changes which files are accepted.
	 */
	public static final String VERSION = "1.2";

	// Skript zur Umstrukturierung der Datenbank von Mandant 1.1 nach 1.2
	private static final String[] SCR_RESTRUCT_DB_FROM_1_1_to_1_2 = { 
		"DROP TABLE AutoZeitFunktions_WP;",
		"CREATE TABLE AutoZeitFunktions_WP(" +
			"Schloss_ID INT PRIMARY KEY," +
			"WP_ID INT NOT NULL," + 
			"FOREIGN KEY (Schloss_ID) REFERENCES Schloesser_mit_ZF(ID) ON DELETE CASCADE," + 
			"FOREIGN KEY (WP_ID) REFERENCES Wochenprofil(ID) ON DELETE CASCADE);",      
		"CREATE TABLE AutoZeitFunktions_SP(" +
			"Schloss_ID INT PRIMARY KEY," +
			"SP_ID INT NOT NULL," +                
			"FOREIGN KEY (Schloss_ID) REFERENCES Schloesser_mit_ZF(ID) ON DELETE CASCADE," + 
			"FOREIGN KEY (SP_ID) REFERENCES Sperrtagesprofil(ID) ON DELETE CASCADE);",                      
		"CREATE TABLE Protokollpasswort(Prueffsumme BINARY(20));",
		"COMMIT;",
		"CHECKPOINT;"
	};	
	
	/**
	 * Konstruktor und Methoden
	 * 
	 */
	
	/**
	 * Defaultkonstruktor, erzeugt eine Instanz dieser Klasse 
	 * 
	 */
	public HSQLDB_Local_Model_1_2()throws RuntimeException, MalformedURLException, ModelException {
		// Setup is left entirely to HSQLDB_Local_Model_1_1; the two versions differ only in the
		// methods overridden below.
		super();
	}
	
	
    /**
     * liefert die Version dieses Models
     * 
     * @see Modelable
     * 
     */
	public String get_model_version(){
		// Returns the VERSION constant; open_mandant tokenizes this string on '.' to get the major
		// and minor numbers, so it must keep the form "major.minor".
		return VERSION;
	}
	

		
	/**
	 * Mandant
	 * 
	 */	
	
	/**
     * alternative Methode um einen Mandat zu erstellen
     * 
     * @see Modelable
     * 
     */
	public void open_new_mandant(String name) throws ModelException {
		// Uses the shared creation routine with the 1.2 creation script, so new mandants get the
		// AutoZeitFunktions and Protokollpasswort tables straight away.
		_open_new_mandant(name, SCR_NEW_MANDANT_1_2);
	}
	

    /**
     * Implementation vgl. super
     * 
     * @see Modelable#open_mandant(File f, String username, String password, String file_password)
     * 
     * If mandant_creator_version[2] < 1 Mandanten können nicht mehr
     * importiert werden
     * 
     * If mandant_creator_version[2] == 1 and mandant_creator_version[3] == 0
     * erzeuge Instanz von HSQLDB_Local_Model, dieses übernimmt dann die Prüfung, 
     * das Einlesen von Mandant 1.0 und (falls erfolgreich) die Übernahme in eigene Datenstrukturen
     * 
     * If mandant_creator_version[2] == 1 and mandant_creator_version[3] == 1
     * erzeuge Instanz von HSQLDB_Local_Model_1_1, dieses übernimmt dann die Prüfung, 
     * das Einlesen von Mandant 1.1 und (falls erfolgreich) die Übernahme in eigene Datenstrukturen
     * 
     * sonst verfahre wie üblich
     * 
     */
	public int open_mandant(	File f,
								String username,
								String password,
								String file_password)
	throws ModelException {
	    // The three required arguments are checked before close_mandant runs, so a bad call leaves
	    // the mandant that is currently open untouched; file_password may be null and is only
	    // checked later, once the header shows whether it is needed.
	    if (f == null) {
        	throw new HSQLDB_Local_Model_Exception_1_2("problem_by_open_mandant", new Exception("f must be != null"));
	    }
	    
	    if (username == null) {
        	throw new HSQLDB_Local_Model_Exception_1_2("problem_by_open_mandant", new Exception("username must be != null"));
	    }
	    
	    if (password == null) {
        	throw new HSQLDB_Local_Model_Exception_1_2("problem_by_open_mandant", new Exception("password must be != null"));
	    }
	    
	    // schliesse Mandanten der vorher verworden wurde
	    close_mandant();
	    dbfile = f;
	    this.file_password = file_password;
	    // buffer receives the header and is later handed to decrypt_files; pfad is the temporary
	    // directory path that make_tmp_dir uses when a current-format file is unpacked.
	    byte[] buffer = new byte[4096];  
	    long readed=0;
	    String pfad=  get_temp_path()+sep;
	    if (_DEBUG_) System.out.println(f.getAbsolutePath());
	    check_file_format(f, buffer);
	    
	    FileInputStream finp_stream;
		try {
		    finp_stream = new FileInputStream(f);
		    // The header is read after a 3-byte skip: 81 bytes, of which bytes 0-28 are the
		    // creator engine name as ASCII and bytes 29-48 are five 4-byte ints decoded by
		    // bytearr_to_int into mandant_creator_version[0..4].
		    finp_stream.skip(3);
			finp_stream.read(buffer, 0, 81);
			String creator_engine = new String(buffer, 0, 29, "US-ASCII");
			byte[] tmp_byte = new byte[4];
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer, 29, 20);
			for (int i=0; i<5; i++) {
				bais.read(tmp_byte);
				mandant_creator_version[i] = bytearr_to_int(tmp_byte);
			}			
			bais.close();

			// Versionscheck
			
			// mandant_creator_version[2] < 1 --> kein Import mehr moeglich
			if( mandant_creator_version[2] < 1 ) {
		        finp_stream.close();
		        Object messageArguments[] = {    
	                    mandant_creator_version[0] + "." + mandant_creator_version[1] + "." +
	                    mandant_creator_version[2] + "." + mandant_creator_version[3] +
	                    " (Build " + mandant_creator_version[4] + ") "};                       
			    ResourceBundle rb = ResourceBundle.getBundle("norneVo/HSQLDB_Local_Model_1_1");
		        MessageFormat formatter = new MessageFormat("");
			    Locale locale = new Locale(my_controll.getSKMProperty("language", System.getProperty("user.language", "de")));
			    formatter.setLocale(locale);

			    throw new HSQLDB_Local_Model_Exception_1_1("problem_by_open_mandant", 
                        new Exception( MessageFormat.format(rb.getString("exception.no_import_implemented.text"), messageArguments)));
			}

			// mandant_creator_version[2] == 1 and mandant_creator_version[3] == 0
			// --> MajorVersion ist 1 und subMajorVersion ist 0
			// --> Mandant von Version 1.0
			if( mandant_creator_version[2] == 1 && mandant_creator_version[3] == 0 ){
		        finp_stream.close();
				HSQLDB_Local_Model hlm = new HSQLDB_Local_Model( this );
				int ret_value = hlm.open_mandant(f, username, password, file_password);
				if( ret_value == 0 ) {
					// es gab keinen Fehler, also uebernehme die Infos aus der Mandant 1.0 Instanz
					locks_to_readress = hlm.handle_multiple_lockadress_usage();
					init( hlm );
					// jetzt noch das Restrukturieren
					restruct_DB_from_1_0_to_1_1();
					// Runs after the 1.0-to-1.1 step because the 1.1-to-1.2 script drops and
					// recreates AutoZeitFunktions_WP, so it needs the 1.1 layout to be in place
					// first.
					restruct_DB_from_1_1_to_1_2();
				}
				return ret_value;
			}

			// ab Mandant 1.1 braucht "handle_multiple_lockadress_usage" nicht aufgerufen werden
			locks_to_readress = null;
			
			// mandant_creator_version[2] == 1 and mandant_creator_version[3] == 1
			// --> MajorVersion ist 1 und subMajorVersion ist 1
			// --> Mandant von Version 1.1
			if( mandant_creator_version[2] == 1 && mandant_creator_version[3] == 1 ){
		        finp_stream.close();
				// Same delegation for a 1.1 file, but only the single 1.1-to-1.2 restructure is
				// needed after init.
				HSQLDB_Local_Model_1_1 hlm = new HSQLDB_Local_Model_1_1( this );
				int ret_value = hlm.open_mandant(f, username, password, file_password);
				if( ret_value == 0 ) {
					// es gab keinen Fehler, also uebernehme die Infos aus der Mandant 1.1 Instanz
					locks_to_readress = null;
					init( hlm );
					// jetzt noch das Restrukturieren
					restruct_DB_from_1_1_to_1_2();
				}
				return ret_value;
			}

			// Vergleich der Mandantenversion mit der Version dieses Models
			StringTokenizer st = new StringTokenizer( get_model_version(), "." );
			// Only files whose version is newer than this model are rejected here. With VERSION
			// "1.2": file 1.3 gives 1==1 and 2<3, so it is rejected; file 2.0 gives 1<2, so it is
			// rejected; file 1.2 passes and is opened as the current format below.
			int major = Integer.parseInt( st.nextToken() );
			int minor = Integer.parseInt( st.nextToken() );
			// Mandanten einer neueren Version werden von diesem Model nicht unterstuetzt
			if( major < mandant_creator_version[2]
				 || ( major==mandant_creator_version[2] && minor < mandant_creator_version[3])
	     ) {
				finp_stream.close();

				// The creator engine name is split on spaces and rejoined with single spaces and a
				// trailing blank, e.g. "A   B  " becomes "A B "; the value "Base Edition " is
				// dropped so that it does not appear in the message.
				st = new StringTokenizer(creator_engine," ",false);
				String truncated_ce = "";
				while (st.hasMoreTokens()) {
					truncated_ce = truncated_ce + st.nextToken() + " ";
				}
				if (truncated_ce.equals("Base Edition ")) {
					truncated_ce = "";
				}
				throw new ModelException("mandants_version_is_newer_as_model", new Exception(" Example Key Manager " + truncated_ce + " " +
						mandant_creator_version[0] + "." +
						mandant_creator_version[1] + "." +
						mandant_creator_version[2] + "." +
						mandant_creator_version[3] +
						" (Build " + mandant_creator_version[4] + ") "));
			}		    
		} catch (Exception e) {
			// Model exceptions raised inside the try, including the version rejections above,
			// propagate unchanged; any other exception, such as an I/O error while reading the
			// header, is wrapped as a 1.1 open failure.
			if( e instanceof HSQLDB_Local_Model_Exception ) {
				throw (HSQLDB_Local_Model_Exception)e;
			} else if( e instanceof ModelException ) {
				throw (ModelException)e;
			} else {
				throw new HSQLDB_Local_Model_Exception_1_1("problem_by_open_mandant", e);
			}
		}				
	    
		// ab hier Mandant im Format dieses Models
	    	    
	    // pruefe ob ein Dateipasswort benötigt wird und ob eins angegeben wurde
	    byte decrypted = buffer[49];
	    
	    if (decrypted > 0) {
	    	if (file_password == null) {
		    	return 2;
	    	}
	    }
	    
	    //entpacken
	    make_tmp_dir(pfad);
	    // The encrypted payload is first written to a temporary "dat" file inside
	    // mandant_temp_dir, which must exist when this runs, hence the make_tmp_dir call just
	    // before.
	    File temp_zipped_file=null;
	    try {
	    	temp_zipped_file = File.createTempFile("dat",null,new File(mandant_temp_dir.getAbsolutePath()));
	    } catch (Exception e) {
	        throw make_exception("problem_by_open_mandant", e);
	    }	    
	    // finp_stream is still positioned just past the header bytes read above, so decrypt_files
	    // continues from there; any nonzero result is returned as the open result.
	    int ret_val = decrypt_files(buffer, finp_stream, temp_zipped_file);
	    if (ret_val != 0) return ret_val;
	    try {    
	    	// The zipped intermediate file is deleted only after a successful unzip; on failure
	    	// the error is wrapped as an inflating problem.
	    	unzip_files(temp_zipped_file);
	    	temp_zipped_file.delete();
	    } catch (Exception ex1) {
	        throw make_exception("problem_by_mandant_inflating",ex1);
	    }
	    
	    //arbeite mit temporärer Datenbank
	    ret_val = _open_mandant();
	    if (ret_val == 0) {
	    	// Files written by a build below 187 get their sa relation counters recalculated; if
	    	// that fails the mandant is closed before rethrowing, so no half-opened mandant stays
	    	// active.
	    	if( mandant_creator_version[4] < 187 ) {
	    		try {
					recalculate_sa_relations_counters();
	    		} catch( ModelException me ) {
	    			close_mandant();
	    			throw me;
	    		}
	    	}
	    }
	    return ret_val;
	}

	


	/**
	 * Gibt ein Lock-Objekt zurück zu gegebener Lock ID
	 * Wird diese ID nicht gefunden wird null zurück gegeben
	 * @param lock_id
	 * @return Lock
	 * 
	 */
	public Lock get_lock(int lock_id) throws ModelException {
		
		// IDs below 1 are rejected; a valid ID that has no row yields null, as does a mandant
		// without any locks.
		if (lock_id < 1) {
        	throw new HSQLDB_Local_Model_Exception_1_2("problem_by_get_lock", new Exception("lock_id must be > 0"));
		}
		
        if (mandant_have_locks() > 0) {
            // Schloss is inner-joined with Schloss_Speicher on the memory size, so a lock whose
            // Speichergroesse has no matching Groesse row is not found. The left joins add time
            // function, automatic profile and programming key data where present.
            String query_str = "SELECT " +
					"S.ID, S.Nummer, S.Bezeichnung, SP.Groesse, S.hat_Verknuepfungen, " +
					"SZF.ID, SZF.hat_Wochenprofile, SZF.hat_Sperrtagesprofile, " +
					"AZF_WP.WP_ID, AZF_SP.SP_ID, S.ist_EMA_kompatibel, PSS.Schluessel_ID, S.Multirow, " +
					"S.initialized, S.datas_are_modified, S.datas_are_loaded " +
					"FROM Schloss AS S, Schloss_Speicher AS SP " +
					"LEFT JOIN ProgrammierSchluessel_Schloss AS PSS ON S.ID=PSS.Schloss_ID " +
					"LEFT JOIN Schloesser_mit_ZF AS SZF ON S.ID=SZF.ID " +
					"LEFT JOIN AutoZeitFunktions_WP AS AZF_WP ON S.ID=AZF_WP.Schloss_ID " +
					"LEFT JOIN AutoZeitFunktions_SP AS AZF_SP ON S.ID=AZF_SP.Schloss_ID " +                
					"WHERE S.Speichergroesse=SP.Groesse " +
					"AND S.ID=" + lock_id;

            if (_DEBUG_) System.out.println(query_str);
            try {
				// hole Daten
				ResultSet rs = dbloha.query(query_str);

				//Vorbereitung
            	int Schloss_ID = 1;
            	// These column indexes follow the order of the SELECT list (1 to 16); adding or
            	// moving a selected column requires renumbering them here and in
            	// get_list_of_locks.
            	int Schloss_Nr = 2;
            	int Bezeichnung = 3;
            	int MemGroesse = 4;
            	int hat_Verknuepfungen = 5;
            	int SZF_ID = 6;
            	int hat_Wochenprofile = 7;
            	int hat_Sperrtagesprofile = 8;
            	int AZF_WP_ID = 9;
            	int AZF_SP_ID = 10;
            	int ist_EMA_kompatibel = 11;
            	int Prg_Schluessel = 12;
              	int Multirow = 13;
              	int initialized = 14;
				int datas_are_modified = 15;
				int datas_are_loaded = 16;
				
				// ist Resultatset leer
				if (rs.next()) {
					// Hole Resultset Informationen
					return new Lock(rs.getInt(Schloss_ID),
					   				rs.getBytes(Schloss_Nr),
					   				rs.getString(Bezeichnung),
					   				rs.getInt(MemGroesse),
					   				rs.getInt(hat_Verknuepfungen),
									rs.getInt(SZF_ID) > 0,
									rs.getInt(hat_Wochenprofile),
									rs.getInt(hat_Sperrtagesprofile),
									rs.getInt(AZF_WP_ID),
									rs.getInt(AZF_SP_ID),
									rs.getBoolean(ist_EMA_kompatibel),
									rs.getInt(Prg_Schluessel),
					   				rs.getBoolean(Multirow),
					   				rs.getBoolean(initialized),
									rs.getBoolean(datas_are_modified),
									rs.getBoolean(datas_are_loaded));
				}
				return null;
            } catch (Exception e) {
				throw new HSQLDB_Local_Model_Exception_1_2("problem_by_get_lock", e);
            }
		}
        return null;
    }
    
    
	/**
	 * Gibt eine Liste aller konfigurierten Schlösser zurück. 
	 * @return Liste von Lock-Objekten 
	 * 
	 */
	public ArrayList get_list_of_locks(final boolean changes_first)
	throws ModelException {
		// An empty list, never null, is returned when the mandant has no locks or no row matches.
		ArrayList locks = new ArrayList();
        
        if (mandant_have_locks() > 0) {
            
            // lock_filter is added in parentheses after " AND".
            String query_str = "SELECT " +
					 "S.ID, S.Nummer, S.Bezeichnung, SP.Groesse, S.hat_Verknuepfungen, " +
					 "SZF.ID, SZF.hat_Wochenprofile, SZF.hat_Sperrtagesprofile, " +
					 "AZF_WP.WP_ID, AZF_SP.SP_ID, S.ist_EMA_kompatibel, PSS.Schluessel_ID, S.Multirow, " +
					 "S.initialized, S.datas_are_modified, S.datas_are_loaded " +
					 "FROM Schloss AS S, Schloss_Speicher AS SP " +
					 "LEFT JOIN ProgrammierSchluessel_Schloss AS PSS ON S.ID=PSS.Schloss_ID " +
					 "LEFT JOIN Schloesser_mit_ZF AS SZF ON S.ID=SZF.ID " +
					 "LEFT JOIN AutoZeitFunktions_WP AS AZF_WP ON S.ID=AZF_WP.Schloss_ID " +
					 "LEFT JOIN AutoZeitFunktions_SP AS AZF_SP ON S.ID=AZF_SP.Schloss_ID " +                
					 "WHERE S.Speichergroesse=SP.Groesse " +
					(lock_filter != null ? " AND (" + lock_filter + ") " : "") +
             		 "ORDER BY ";
					 
            // Ordering by NOT datas_are_modified puts modified locks first, since false sorts
            // before true; ties and the plain case are ordered by Bezeichnung.
            if (changes_first) {
				query_str += "NOT S.datas_are_modified, ";
            } 
            query_str += "S.Bezeichnung";
            
            if (_DEBUG_) System.out.println(query_str);
            try {
				// hole Daten
				ResultSet rs = dbloha.query(query_str);

				//Vorbereitung
            	int Schloss_ID = 1;
            	int Schloss_Nr = 2;
            	int Bezeichnung = 3;
            	int MemGroesse = 4;
            	int hat_Verknuepfungen = 5;
            	int SZF_ID = 6;
            	int hat_Wochenprofile = 7;
            	int hat_Sperrtagesprofile = 8;
            	int AZF_WP_ID = 9;
            	int AZF_SP_ID = 10;
            	int ist_EMA_kompatibel = 11;
            	int Prg_Schluessel = 12;
              	int Multirow = 13;
              	int initialized = 14;
				int datas_are_modified = 15;
				int datas_are_loaded = 16;
								
				// Rows map to Lock objects exactly as in get_lock, so NULLs from the left joins
				// again become 0.
				while (rs.next()) {
					// Hole Resultset Informationen
					locks.add(new Lock(	rs.getInt(Schloss_ID), 
					    				rs.getBytes(Schloss_Nr), 
					    				rs.getString(Bezeichnung),
					    				rs.getInt(MemGroesse),
					    				rs.getInt(hat_Verknuepfungen),
										rs.getInt(SZF_ID) > 0, 
										rs.getInt(hat_Wochenprofile),
										rs.getInt(hat_Sperrtagesprofile),
										rs.getInt(AZF_WP_ID),
										rs.getInt(AZF_SP_ID),
										rs.getBoolean(ist_EMA_kompatibel),
										rs.getInt(Prg_Schluessel),
					    				rs.getBoolean(Multirow),
					    				rs.getBoolean(initialized),
										rs.getBoolean(datas_are_modified),
										rs.getBoolean(datas_are_loaded)));
				}
				// Debug output only; prints each loaded lock followed by a separator line.
				if (_DEBUG_)
				{
				    Iterator itlocks = locks.iterator();
					while (itlocks.hasNext()) {
						System.out.println(itlocks.next());
					}
				}
            	} catch (Exception e) {
				throw new HSQLDB_Local_Model_Exception_1_2("problem_by_get_list_of_locks", e);
            	}     		      
        }
        if (_DEBUG_) System.out.println("****************");

        return locks;
    }

	
	
    /**
     * verwendet zum erzeugen eines Locks
     * 
     * @see Modelable#insert_lock(String name, int amount_memory, boolean have_time_funktions, boolean is_ema_kompatible, boolean multirow)
     * 
     * @throws ModelException
     */
    public void insert_lock(
    		String name, 
			int amount_memory, 
			boolean have_time_funktions, 
			boolean is_ema_kompatible,
			boolean multirow) throws ModelException {

        // Always throws, so callers must use the overload that takes the automatic profile IDs.
        throw new ModelException("Depricated", null);
    }


    /**
     * verwendet zum erzeugen eines Locks mit optionalen Wochenprofil und Sperrtagesprofil
     * Wenn ein optionales Profil nicht festgelegt werden soll ist der Parameter auf 0 zu setzen
     * 
     * @see Modelable#insert_lock(String, int, boolean, int, int, boolean, boolean)
     * 
     * TODO: evtl. noch Datentypen anpassen
     * 
     * @throws ModelException
     */
    public void insert_lock(
    		String name, 
			int amount_memory, 
			boolean have_time_funktions,
			int auto_week_profile_id,
			int auto_lockdays_profile_id,			
			boolean is_ema_kompatible,
			boolean multirow) throws ModelException {
		
		// The name must be 1 to 64 characters and the memory 255, 511 or 2000; a profile ID of 0
		// means "no automatic profile", and negative IDs are rejected.
		if (name == null) {
		    throw new HSQLDB_Local_Model_Exception_1_2("problem_by_insert_new_lock", new Exception("name must be != null"));
		}
		
		if ( name.length()==0 || name.length()>64 ) {
		    throw new HSQLDB_Local_Model_Exception_1_2("problem_by_insert_new_lock", new Exception("name.length()=" + name.length() + "; must be > 0 and <= 64"));
		}

        if (amount_memory != 255 && amount_memory != 511 && amount_memory != 2000) {		    
		    throw new HSQLDB_Local_Model_Exception_1_2("problem_by_insert_new_lock", new Exception("amount_memory=" + amount_memory + "; must be 255, 511 or 2000"));		    
		}
		
		if (auto_week_profile_id < 0) {
		    throw new HSQLDB_Local_Model_Exception_1_2("problem_by_insert_new_lock", new Exception("auto_week_profile_id=" + auto_week_profile_id + " ;must be >= 0"));
		}

		if (auto_lockdays_profile_id < 0) {
		    throw new HSQLDB_Local_Model_Exception_1_2("problem_by_insert_new_lock", new Exception("auto_lockdays_profile_id=" + auto_lockdays_profile_id + " ;must be >= 0"));
		}

		// Built in advance so every failed step reports the full argument list; when it is thrown
		// inside the try it is caught and wrapped once more below.
		ModelException my_exception = new HSQLDB_Local_Model_Exception_1_2("problem_by_insert_new_lock",
									new Exception("HSQLDB_Local_Model.insert_lock(" +
													"name:" + name +
													", amount_memory:" + amount_memory +
													", have_time_funktions:" + have_time_funktions +
													", auto_week_profile_id:" + auto_week_profile_id +
													", auto_lockdays_profile_id: " + auto_lockdays_profile_id +		
													", is_ema_kompatible:" + is_ema_kompatible +
													", multirow:" + multirow +
													")"));
			
			// Hochkommas im Namen fuer das SQL-Literal verdoppeln
			String insert_lock = "INSERT INTO Schloss VALUES(null, '0000', '" + name.replace("'", "''") +
				                 "', " + amount_memory + ", 0, " + is_ema_kompatible +
				                 ", " + multirow + ", false, false, false)";
			// IDENTITY() yields the ID just generated for the new Schloss row, so these child rows
			// attach to that lock. Example: name O'Brien is inserted as the literal 'O''Brien'
			// with number '0000' and all state flags false.
			String lock_have_tf = "INSERT INTO Schloesser_mit_ZF VALUES(IDENTITY(), 0, 0)";
			String set_auto_wp = "INSERT INTO AutoZeitFunktions_WP VALUES(IDENTITY(), " + auto_week_profile_id + ")";
			String set_auto_lp = "INSERT INTO AutoZeitFunktions_SP VALUES(IDENTITY(), " + auto_lockdays_profile_id + ")";

			try {
				int ret = dbloha.update(insert_lock);
				
				if (ret == -1) {
					throw my_exception;
				}
				
				// Profile rows are written only for a lock with time functions and only after its
				// Schloesser_mit_ZF row, because the AutoZeitFunktions tables reference
				// Schloesser_mit_ZF(ID) by foreign key.
				if (have_time_funktions) {	    						    					
				    ret = dbloha.update(lock_have_tf);
					
					if(ret == -1){
						dbloha.update("ROLLBACK");
						throw my_exception;
					}

					if (auto_week_profile_id > 0) {
						ret = dbloha.update(set_auto_wp);
						
						if(ret == -1){
							dbloha.update("ROLLBACK");
							throw my_exception;
						}
					}
					
					if (auto_lockdays_profile_id > 0) {
						ret = dbloha.update(set_auto_lp);
						
						if(ret == -1){
							dbloha.update("ROLLBACK");
							throw my_exception;
						}
					}
					
					// A lock created with an automatic profile is flagged as modified; this relies
					// on IDENTITY() still returning the new lock's ID after the child inserts.
					if (auto_week_profile_id > 0 || auto_lockdays_profile_id > 0) {
						// unschoen, aber ...
						ret = dbloha.update("UPDATE Schloss SET datas_are_modified=true WHERE ID=IDENTITY()");
						
						if(ret == -1) {
							dbloha.update("ROLLBACK");
							throw my_exception;
						}
					}
				}
				
				// Everything above is committed together; have_changes is set only after the
				// commit succeeds.
				dbloha.update("COMMIT");
				have_changes = true;
			} catch (Exception e) {
				// On any failure, including the explicit throws above, a rollback is attempted; if
				// the rollback itself fails, that error is reported instead of the original one.
				try {
					dbloha.update("ROLLBACK");
				} catch (Exception ee) {
					throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lock", ee);
				}
				throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lock", e);
			}
    }

    
    /**
     * verwendet zum Updaten eines oder mehrerer Eigenschaften (ausser des Namens)
     * Wenn ein Parameter nicht geändert werden soll, so ist der entsprechende
     *  Parameter (den Objekte mit null referenzieren) auf null zu setzen
     * 
     * @see Modelable#update_lock_properties(int, Integer, Boolean, Boolean, Boolean) 
     * 
     * @throws ModelException
     */
    public void update_lock_properties(	int lock_id,
										Integer amount_memory,
										Boolean EMA_kompatible,
										Boolean have_timefunktions,
										Boolean multirow) throws ModelException {
    	
    	// Always throws; the overload with the automatic profile IDs replaces it.
    	throw new ModelException("Depricated", null);
    }
    
    
    /**
     * verwendet zum Updaten eines oder mehrerer Eigenschaften (ausser des Namens)
     * Wenn ein Parameter nicht geändert werden soll, so ist der entsprechende
     *  Parameter (den Objekte mit null referenzieren) auf null zu setzen
     * 
     * @see Modelable#update_lock_properties(int, Integer, Boolean, Boolean, Integer, Integer, Boolean) 
     * 
     * @throws ModelException
     */
    public void update_lock_properties(	int lock_id,
										Integer amount_memory,
										Boolean EMA_kompatible,
										Boolean have_timefunktions,
										Integer auto_week_profile_id,
										Integer auto_lockdays_profile_id,
										Boolean multirow) throws ModelException {
    	// Null arguments mean "leave unchanged"; a non-null memory size must be 255, 511 or 2000.
    	if (lock_id < 1) {
			throw new HSQLDB_Local_Model_Exception(	"problem_by_update_lock_properties",
													new Exception("lock_id=" + lock_id + "; must be > 0"));
    	}
    	
    	//		prüfen, ob amount_memory erlaubter Wert    	
    	if ((amount_memory != null) &&
    	(amount_memory.intValue() != 255 ) && (amount_memory.intValue() != 511 ) && (amount_memory.intValue() != 2000 ) ) {
    		throw new HSQLDB_Local_Model_Exception(	"problem_by_update_lock_properties", 
													new Exception("amount_memory =" + amount_memory + "; must be null, 255, 511 or 2000"));
    	}
    
    	
    	// Checked only when assertions are enabled; otherwise a call with every optional argument
    	// null still reads the lock but writes nothing.
    	assert(amount_memory != null ||
    		EMA_kompatible != null ||
			have_timefunktions != null ||
			multirow != null ||
			auto_week_profile_id != null ||
			auto_lockdays_profile_id != null);

		// Each variable holds one optional SQL statement. The branches below decide which are set,
		// and the execution phase runs the non-null ones in a fixed order, each with its own
		// COMMIT.
		String expression = null;
		String time_funktions = null;
		String delete_ema_bindings = null;
		String delete_wp_bindings = null;
		String delete_ld_bindings = null;
		String set_auto_wp = null;
		String delete_auto_wp = null;
		String set_auto_lp = null;
		String delete_auto_lp = null;

		// Shared by the debug output and by every failure message below.
		String exception_str = "HSQLDB_Local_Model.update_lock_properties(lock_id:" + lock_id +
									", amount_memory:" + (amount_memory!=null ? amount_memory.toString() : "<null>")	+						
									", EMA_kompatible:" + (EMA_kompatible!=null ? EMA_kompatible.toString() : "<null>") +
									", have_timefunktions:" + (have_timefunktions!=null ? have_timefunktions.toString() : "<null>") +
									", auto_week_profile_id:" + (auto_week_profile_id!=null ? auto_week_profile_id.toString() : "<null>") +
									", auto_lockdays_profile_id:" + (auto_lockdays_profile_id!=null ? auto_lockdays_profile_id.toString() : "<null>") +
									", multirow:" + (multirow!=null ? multirow.toString() : "<null>") + ")";
									
		if (_DEBUG_) System.out.println(exception_str);

    	// Example: amount_memory 511, EMA_kompatible false, multirow null gives "UPDATE Schloss
    	// SET Speichergroesse=511, ist_EMA_kompatibel=false WHERE ID=<lock_id>".
    	if (amount_memory != null || EMA_kompatible != null || multirow != null) {
			if(amount_memory != null) {
				expression = "Speichergroesse=" + amount_memory.intValue();
			}
			
			if (EMA_kompatible != null) {
				if (expression != null) {
					expression += ", ";
				} else {
					expression = "";
				}
				expression +=  "ist_EMA_kompatibel=" + EMA_kompatible.booleanValue();
			}

			if (multirow != null) {
				if (expression != null) {
					expression += ", ";
				} else {
					expression = "";
				}
				expression +=  "MultiRow=" + multirow.booleanValue();				
			}
						
			expression = "UPDATE Schloss SET " + expression + " WHERE ID=" + lock_id;				
		}
		
		// Turning EMA compatibility off also removes the lock's Schloss_AE_Zuordnung rows; turning
		// it on removes nothing.
		if (EMA_kompatible != null && !EMA_kompatible.booleanValue()) {
			delete_ema_bindings = "DELETE FROM Schloss_AE_Zuordnung WHERE Schloss_ID=" + lock_id;
		}

		// An explicit time function flag decides the statements on its own. Enabling inserts the
		// Schloesser_mit_ZF row plus any positive profile IDs; disabling deletes that row, the
		// person week and lock-day profile bindings for the lock, and its automatic profile rows.
		if (have_timefunktions != null) {
			if (have_timefunktions.booleanValue()) {
				time_funktions = "INSERT INTO Schloesser_mit_ZF VALUES(" + lock_id + ", 0, 0)";

				if (auto_week_profile_id != null && auto_week_profile_id.intValue() > 0) {
					set_auto_wp = "INSERT INTO AutoZeitFunktions_WP VALUES(" + lock_id + ", " + auto_week_profile_id.intValue() + ")";
				}

				if (auto_lockdays_profile_id != null && auto_lockdays_profile_id.intValue() > 0) {
					set_auto_lp = "INSERT INTO AutoZeitFunktions_SP VALUES(" + lock_id + ", " + auto_lockdays_profile_id.intValue() + ")";
				}
			} else {
				time_funktions = "DELETE FROM Schloesser_mit_ZF WHERE ID=" + lock_id;
				delete_wp_bindings = "DELETE FROM Person_Schloss_Wochenprofil WHERE Person_Schloss_ID IN " +
							         "(SELECT ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID=" + lock_id + ")";
				delete_ld_bindings = "DELETE FROM Person_Schloss_Sperrtagesprofil WHERE Person_Schloss_ID IN " +
				                     "(SELECT ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID=" + lock_id + ")";
				delete_auto_wp = "DELETE FROM AutoZeitFunktions_WP WHERE Schloss_ID=" + lock_id;
				delete_auto_lp = "DELETE FROM AutoZeitFunktions_SP WHERE Schloss_ID=" + lock_id;
			}
		} else {
			// With the time function flag unchanged, the current lock is read, and profile
			// arguments count only if it already has time functions. In that case a positive ID
			// replaces an existing profile or adds a missing one, and 0 removes an existing one.
			Lock l = get_lock(lock_id);

			if (l.has_timefunktions()) {
				if (auto_week_profile_id != null) {
					if (l.get_auto_week_profile_id() > 0) {
						if (auto_week_profile_id.intValue() > 0) {
							// Because Schloss_ID is the primary key of AutoZeitFunktions_WP,
							// replacing a profile needs the delete first; the execution phase runs
							// deletes before inserts for this reason.
							delete_auto_wp = "DELETE FROM AutoZeitFunktions_WP WHERE Schloss_ID=" + lock_id;
							
							set_auto_wp = "INSERT INTO AutoZeitFunktions_WP VALUES(" + lock_id + ", " + auto_week_profile_id.intValue() + ")";
						} else {
							delete_auto_wp = "DELETE FROM AutoZeitFunktions_WP WHERE Schloss_ID=" + lock_id;
						}
					} else {
						if (auto_week_profile_id.intValue() > 0) {
							set_auto_wp = "INSERT INTO AutoZeitFunktions_WP VALUES(" + lock_id + ", " + auto_week_profile_id.intValue() + ")";
						}
					}
				}
				
				if (auto_lockdays_profile_id != null) {
					if (l.get_auto_lockdays_profile_id() > 0) {
						if (auto_lockdays_profile_id.intValue() > 0) {
							delete_auto_lp = "DELETE FROM AutoZeitFunktions_SP WHERE Schloss_ID=" + lock_id;
							
							set_auto_lp = "INSERT INTO AutoZeitFunktions_SP VALUES(" + lock_id + ", " + auto_lockdays_profile_id.intValue() + ")";
						} else {
							delete_auto_lp = "DELETE FROM AutoZeitFunktions_SP WHERE Schloss_ID=" + lock_id;
						}
					} else {
						if (auto_lockdays_profile_id.intValue() > 0) {
							set_auto_lp = "INSERT INTO AutoZeitFunktions_SP VALUES(" + lock_id + ", " + auto_lockdays_profile_id.intValue() + ")";
						}
					}
				}
			}
		}

		// NACH ANPASSUNG IN DER DATENBANK
		if (expression != null) {
			try {
				int ret = dbloha.update(expression);
				
				if (ret == -1) {
					throw new HSQLDB_Local_Model_Exception(	"problem_by_update_lock_properties",
															new Exception(exception_str));
				}
				
				dbloha.update("COMMIT");
				have_changes = true;
			} catch(Exception e) {
				throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
			}
		}

		if (delete_ema_bindings != null) {
			try {
				int ret = dbloha.update(delete_ema_bindings);
				
				if (ret == -1) {
					throw new HSQLDB_Local_Model_Exception(	"problem_by_update_lock_properties",
															new Exception(exception_str));
				}
				
				dbloha.update("COMMIT");
				have_changes = true;
			} catch(Exception e) {
				throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
			}
		}

		if (time_funktions != null) {
			try {
				int ret = dbloha.update(time_funktions);
				
				if (ret == -1) {
					throw new HSQLDB_Local_Model_Exception(	"problem_by_update_lock_properties",
															new Exception(exception_str));
				}
								
				dbloha.update("COMMIT");
				have_changes = true;
			} catch(Exception e) {
				throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
			}
		}

		// Both person binding deletes are set together in the disabling branch, so
		// delete_ld_bindings is never null here.
		if (delete_wp_bindings != null) {
			try {
				int ret = dbloha.update(delete_wp_bindings);
				
				if (ret == -1) {
					throw new HSQLDB_Local_Model_Exception(	"problem_by_update_lock_properties",
															new Exception(exception_str));
				}
				
				ret = dbloha.update(delete_ld_bindings);
				
				if (ret == -1) {
					throw new HSQLDB_Local_Model_Exception(	"problem_by_update_lock_properties",
															new Exception(exception_str));
				}
								
				dbloha.update("COMMIT");
				have_changes = true;
			} catch(Exception e) {
				throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
			}
		}

		if (delete_auto_wp != null) {
			try {
				int ret = dbloha.update(delete_auto_wp);
				
				if (ret == -1) {
					throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties",
															new Exception(exception_str));
				}
				
				dbloha.update("COMMIT");
				have_changes = true;
			} catch (Exception e) {
				throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
			}
		}

		if (delete_auto_lp != null) {
			try {
				int ret = dbloha.update(delete_auto_lp);
				
				if (ret == -1) {
					throw new HSQLDB_Local_Model_Exception(	"problem_by_update_lock_properties",
															new Exception(exception_str));
				}

				dbloha.update("COMMIT");				
				have_changes = true;
			} catch (Exception e) {
				throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
			}
		}

		if (set_auto_wp != null) {
			try {
				int ret = dbloha.update(set_auto_wp);
				
				if (ret == -1) {
					throw new HSQLDB_Local_Model_Exception(	"problem_by_update_lock_properties",
															new Exception(exception_str));
				}

				dbloha.update("COMMIT");
				have_changes = true;
			}
			catch(Exception e) {
				throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
			}
		}
		
		if (set_auto_lp != null) {
			try {
				int ret = dbloha.update(set_auto_lp);
				
				if (ret == -1) {
					throw new HSQLDB_Local_Model_Exception(	"problem_by_update_lock_properties",
															new Exception(exception_str));
				}

				dbloha.update("COMMIT");				
				have_changes = true;
			}
			catch(Exception e) {
				throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
			}
		}
		
		// Any change to an automatic profile marks the lock's data as modified and not loaded, via
		// set_state_of_locks_data.
		if (delete_auto_wp != null || delete_auto_lp != null || set_auto_wp != null || set_auto_lp != null) {
			// unschoen, aber ...
			set_state_of_locks_data(lock_id, true, false);
		}
	}
	
	/**
     * 
     * @see Modelable_1_2#set_state_of_locks_data(int lock_id, boolean modified, boolean loaded)
     * 
	 * @throws ModelException
     */
    public void set_state_of_locks_data(int lock_id, boolean modified, boolean loaded) throws ModelException {
		// Writes both state flags of one lock in a single UPDATE and commits. A failed update or
		// commit is rolled back, and if the rollback also fails its error is reported instead.
		if( lock_id < 1 )
			throw new HSQLDB_Local_Model_Exception_1_2( "problem_by_set_locks_data_is_loaded", new Exception("lock_id=" + lock_id + "; must be > 0"));
        try {
            int ret = dbloha.update("UPDATE Schloss SET datas_are_loaded=" + loaded + ", datas_are_modified=" + modified + " WHERE ID=" + lock_id );
            if( ret == -1 )
                throw new HSQLDB_Local_Model_Exception( "problem_by_set_locks_data_is_loaded", new Exception("HSQLDB_Local_Model.set_locks_data_is_loaded(" +
                        "lock_id: "+ lock_id + ")"));
            dbloha.update( "COMMIT" );
            have_changes = true;
        }
        catch( Exception e ) {
            try{
                dbloha.update("ROLLBACK");
            } catch(Exception ee) {
                throw new HSQLDB_Local_Model_Exception_1_2("problem_by_set_locks_data_is_loaded", ee);
            }
            throw new HSQLDB_Local_Model_Exception_1_2("problem_by_set_locks_data_is_loaded", e);
        }     		      
	}

    
    /**
     * 
     * @see Modelable_1_2#get_md_for_protocols_password()
     * 
     * @throws ModelException
     */	
	public byte[] get_md_for_protocols_password() throws ModelException {
		// Returns the first column of the first Protokollpasswort row, or null when the table is
		// empty, meaning no protocol password digest is stored.
		byte[] md=null;
        String query_str = "SELECT * FROM Protokollpasswort";
        
        try {
            // hole Daten
            ResultSet rs = dbloha.query( query_str );
            if ( rs.next() ) {
                md = rs.getBytes(1);
            }        
        }
        catch( Exception e ) {
            throw new HSQLDB_Local_Model_Exception_1_2("problem_by_get_md_for_protocols_password", e);
        }
		return md;
	}
	
	
    /**
     * 
     * @see Modelable_1_2#set_protocols_password_md(byte[] passwords_md)
     * 
     * @throws ModelException
     */		
	public void set_protocols_password_md(byte[] passwords_md) throws ModelException {
		// The digest must be exactly 20 bytes, matching the BINARY(20) column; null is allowed and
		// clears the stored digest.
		if( passwords_md != null && passwords_md.length!=20 )
			throw new HSQLDB_Local_Model_Exception_1_2( "problem_by_set_protocols_password_md", 
													    new Exception("passwords_md.length=" + passwords_md.length + "; must be 20"));
		try {
			// The table is emptied first so it holds at most one row; the new digest is written as
			// a literal produced by bytes_to_string, and the delete and insert are committed
			// together.
			int ret = dbloha.update( "DELETE FROM Protokollpasswort" );
			if( ret == -1 )
				throw new HSQLDB_Local_Model_Exception_1_2( "problem_by_set_protocols_password_md", new Exception("problem by deleting old password for protocols"));
			
			if( passwords_md != null) {
				ret = dbloha.update( "INSERT INTO Protokollpasswort VALUES('" + bytes_to_string(passwords_md) + "')" );
				if( ret == -1 )
					throw new HSQLDB_Local_Model_Exception_1_2( "problem_by_set_protocols_password_md", new Exception("problem by insert new password for protocols"));
			}
			dbloha.update( "COMMIT" );
			have_changes = true;
		}
		catch( Exception e ) {
			try{
				dbloha.update("ROLLBACK");
			} catch(Exception ee) {
				throw new HSQLDB_Local_Model_Exception_1_2("problem_by_set_protocols_password_md", ee);
			}
			throw new HSQLDB_Local_Model_Exception_1_2("problem_by_set_protocols_password_md", e);
		}
	}

	
	/**
	 * strukturiert die Datenbank eines Mandanten 1.1 in das Format 1.2 um
	 * 
	 * @throws ModelException
	 */
	protected void restruct_DB_from_1_1_to_1_2() throws ModelException {
		// The script replaces AutoZeitFunktions_WP with a version keyed by Schloss_ID, adds
		// AutoZeitFunktions_SP and Protokollpasswort, then commits and checkpoints.
		try {
			dbloha.runScript(SCR_RESTRUCT_DB_FROM_1_1_to_1_2);
		} catch( Exception ex2 ) {
			try {
				dbloha.update("ROLLBACK");
			} catch(Exception ee) {
				throw new HSQLDB_Local_Model_Exception_1_2("problem_by_restruct_db_from_1_1_to_1_2", ee);
			}
			// After a failed script the mandant is closed, so callers never keep working on a
			// partly migrated database.
			close_mandant();
			throw new HSQLDB_Local_Model_Exception_1_2("problem_by_restruct_db_from_1_1_to_1_2", ex2);
		}
		// A successful restructure sets have_changes and isNew, both inherited flags.
		have_changes = true;
		isNew = true;
	}
	
	
	// liefert eine Exception dieses Models
	private ModelException make_exception(String kind_of_exception,	Exception caused_by) {
		// Wraps a cause in this model's 1.2 exception type under the given message key; used for
		// the temporary file and unzip failures in open_mandant.
		return new HSQLDB_Local_Model_Exception_1_2(kind_of_exception, caused_by);
	}


}
