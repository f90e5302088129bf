package bririMex;

import AbstractModel.AbstractModel_2;

import exceptions.ModelException;
import interfaces.container.Lock;
import interfaces.container.Person_Lock_Permission;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.security.AlgorithmParameters;
import java.security.DigestOutputStream;
import java.security.Key;
import java.security.MessageDigest;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

public class HSQLDB_Local_Model extends AbstractModel_2 implements Script_new_Mandant
{
	/** Setzen Sie _DEBUG_ auf true für Debugmeldungen auf der Konsole. */
	public static boolean _DEBUG_  = false;

	protected File          mandant_temp_dir;

	// model _intern Eigenschaften
	protected HSQLDB_Local_Handler dbloha;
	
	protected boolean       have_changes;
	protected boolean       isNew;     //ist eine Neuanlage, ist nur dann true, wenn der Mandant erzeugt wird
	
	protected String        dbname, username, password;
	protected String        sep;
	

    public void  update_person_lock_permission(Person_Lock_Permission permission)  throws ModelException 
    {
    	assert(permission != null);
    	assert(permission.get_id() > 0);
    	
    	HSQLDB_Local_Model_Exception my_exception = new HSQLDB_Local_Model_Exception("problem_by_updating_person_lock_permission", 
    												new Exception("HSQLDB_Local_Model.update_person_lock_permission(permission:"+permission+")"));
    	try
		{
			// Schloss als geändert markieren
			String notify_lock = "UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false WHERE ID=" +  permission.get_lock_id();
			int ret = dbloha.update(notify_lock);
			if(ret  == -1)  throw my_exception;
			
			//in der Zuordnungstabelle permanent setzen
			String set_permanent = "UPDATE Person_Schloss_Zuordnung SET Permanent=" + permission.is_permanennt() + " WHERE ID=" +  permission.get_id();
			ret = dbloha.update(set_permanent);
			if(ret  == -1)  throw my_exception;
			
			if(permission.have_timeFunctions())
			{
				int old_wp = 0;
				String find_old_wp = "SELECT Wochenprofil_ID FROM Person_Schloss_Wochenprofil WHERE Person_Schloss_ID=" +  permission.get_id();
				ResultSet rs = dbloha.query(find_old_wp);
				if(rs.next())  
					old_wp = rs.getInt(1);
				
				boolean wp_changed = false;
						
				if(old_wp < 1  &&  permission.get_week_profile_id() > 0)
				{
					String set_wp = "INSERT INTO Person_Schloss_Wochenprofil VALUES(" +  permission.get_id() + ", " + permission.get_week_profile_id() + ")";
					ret = dbloha.update(set_wp);
					if(ret  == -1)  throw my_exception;
					wp_changed = true;
				}
				else 
				if(old_wp > 0   &&   permission.get_week_profile_id() < 1)
				{
					String del_wp = "DELETE FROM Person_Schloss_Wochenprofil WHERE Person_Schloss_ID=" +  permission.get_id();
					ret = dbloha.update(del_wp);
					if(ret  == -1)  throw my_exception;
					wp_changed = true;
				}
				else 
				//Profile unterscheiden sich
				if( old_wp != permission.get_week_profile_id() )
				{
					String upd_wp = "UPDATE Person_Schloss_Wochenprofil SET Wochenprofil_ID=" + permission.get_week_profile_id() + " WHERE Person_Schloss_ID=" +  permission.get_id();
					ret = dbloha.update(upd_wp);
					if(ret  == -1)  throw my_exception;
					wp_changed = true;
				}
				
				if(wp_changed)
				{
					// die Anzahl der unterschiedlichen Wochprofile auf dem Schloss ermitteln
					String set_lock_wp_counter = "UPDATE Schloesser_mit_ZF SET hat_Wochenprofile = "+
													 "(SELECT COUNT(DISTINCT Wochenprofil_ID) FROM Person_Schloss_Wochenprofil"+
													   " WHERE Person_Schloss_ID IN "+
													    "(SELECT ID FROM Person_Schloss_Zuordnung"+
													     " WHERE Schloss_ID=" + permission.get_lock_id() +") )" +
													 " WHERE ID=" + permission.get_lock_id();
					ret = dbloha.update(set_lock_wp_counter);
					if(ret  == -1)  throw my_exception;
				}
				
				int old_jp = 0;
				String find_old_jp = "SELECT Sperrtagesprofil_ID FROM Person_Schloss_Sperrtagesprofil WHERE Person_Schloss_ID=" +  permission.get_id();
				rs = dbloha.query(find_old_jp);
				if(rs.next())  
					old_jp = rs.getInt(1);

				boolean jp_changed = false;
				if(old_jp < 1  &&  permission.get_lockdays_profile_id() > 0)
				{
					String set_jp = "INSERT INTO Person_Schloss_Sperrtagesprofil VALUES(" +  permission.get_id() + ", " + permission.get_lockdays_profile_id() + ")";
					ret = dbloha.update(set_jp);
					if(ret  == -1)  throw my_exception;
					jp_changed = true;
				}
				else 
				if(old_jp > 0   &&   permission.get_lockdays_profile_id() < 1)
				{
					String del_jp = "DELETE FROM Person_Schloss_Sperrtagesprofil WHERE Person_Schloss_ID=" +  permission.get_id();
					ret = dbloha.update(del_jp);
					if(ret  == -1)  throw my_exception;
					jp_changed = true;
				}
				else 
				//Profile unterscheiden sich
				if( old_jp != permission.get_lockdays_profile_id() )
				{
					String upd_jp = "UPDATE Person_Schloss_Sperrtagesprofil SET Sperrtagesprofil_ID=" + permission.get_lockdays_profile_id() + " WHERE Person_Schloss_ID=" +  permission.get_id();
					ret = dbloha.update(upd_jp);
					if(ret  == -1)  throw my_exception;
					jp_changed = true;
				}
				
				if(jp_changed)
				{
					// die Anzahl der unterschiedlichen Sperrtagesprofile auf dem Schloss ermitteln
					String set_lock_jp_counter = "UPDATE Schloesser_mit_ZF SET hat_Sperrtagesprofile = "+
													 "(SELECT COUNT(DISTINCT Sperrtagesprofil_ID) FROM Person_Schloss_Sperrtagesprofil"+
													   " WHERE Person_Schloss_ID IN "+
													    "(SELECT ID FROM Person_Schloss_Zuordnung"+
													     " WHERE Schloss_ID=" + permission.get_lock_id() +") )" +
													 " WHERE ID=" + permission.get_lock_id();
					ret = dbloha.update(set_lock_jp_counter);
					if(ret  == -1)  throw my_exception;
				}
			}
			
			ret = dbloha.update("COMMIT");
			if(ret  == -1)  throw my_exception;
			
			have_changes = true;
		}
		catch(Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch(Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_updating_person_lock_permission", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_updating_person_lock_permission", e);
		}
    }
    
    
	public Lock get_lock(int lock_id) throws ModelException
	{
		//ist im Mandant überhaupt ein Schloss verfügbar?, wenn ja kann ein Schloss zurückgegeben werden
		if(mandant_have_locks() > 0)
		{
			//alle Daten, die zur Zeit gebraucht werden,  IMMER hinten dran hängen, wg. ladezeiten !
			String query_str = "SELECT S.ID, S.Nummer, S.Bezeichnung, SP.Groesse, S.hat_Verknuepfungen,"+
								" SZF.ID, SZF.hat_Wochenprofile, SZF.hat_Sperrtagesprofile, S.ist_EMA_kompatibel,"+
								" PSS.Schluessel_ID, S.Multirow, S.initialized, S.datas_are_modified, S.datas_are_loaded"+
								" FROM Schloss AS S,"+
								" Schloss_Speicher AS SP"+
								" LEFT JOIN ProgrammierSchluessel_Schloss AS PSS ON S.ID=PSS.Schloss_ID"+
								" LEFT JOIN Schloesser_mit_ZF AS SZF ON S.ID=SZF.ID"+
								" WHERE S.Speichergroesse=SP.Groesse AND S.ID=" + lock_id;
			if(_DEBUG_)  System.out.println(query_str);
			try
			{
				ResultSet rs = dbloha.query(query_str);
				
				//ints für alle Spalten reservieren, um lesbaren Code zu bekommen
				int Schloss_ID=1, Schloss_Nr=2, Bezeichnung=3, MemGroesse=4, hat_Verknuepfungen=5,
					SZF_ID=6,  hat_Wochenprofile=7, hat_Sperrtagesprofile=8, ist_EMA_kompatibel=9,
					Prg_Schluessel=10, Multirow=11, initialized=12, datas_are_modified=13, datas_are_loaded=14;
				
				if(rs.next())
				{
					return new Lock( rs.getInt(Schloss_ID), rs.getBytes(Schloss_Nr), rs.getString(Bezeichnung),
									 rs.getInt(MemGroesse), rs.getInt(hat_Verknuepfungen),
									(rs.getInt(SZF_ID) > 0),
									 rs.getInt(hat_Wochenprofile), rs.getInt(hat_Sperrtagesprofile),
									 rs.getBoolean(ist_EMA_kompatibel), rs.getInt(Prg_Schluessel),
									 rs.getBoolean(Multirow), rs.getBoolean(initialized),
									 rs.getBoolean(datas_are_modified), rs.getBoolean(datas_are_loaded)
									);
				}
				else return null;
			}
			catch(Exception e)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_get_lock", e);
			}
		}
		return null;
	}
    
    
    public void  delete_person_lock_permission(Person_Lock_Permission permission)  throws ModelException  
    {
    	assert(permission != null);
    	assert(permission.get_id() > 0);
    	
    	HSQLDB_Local_Model_Exception my_exception = new HSQLDB_Local_Model_Exception("problem_by_delete_person_lock_permission", 
    												new Exception("HSQLDB_Local_Model.delete_person_lock_permission(permission:"+permission+")"));
    	try
    	{
			//Zuordnung löschen
			String del_permission = "DELETE FROM Person_Schloss_Zuordnung WHERE ID=" + permission.get_id();
			int ret = dbloha.update(del_permission);
			if(ret  == -1)  throw my_exception;
	
			//Zähler im Schloss aktualisieren
			String dec_permissions_counter = "UPDATE Schloss SET hat_Verknuepfungen = hat_Verknuepfungen - 1, datas_are_modified=true, datas_are_loaded=false WHERE ID=" + permission.get_lock_id();
			ret = dbloha.update(dec_permissions_counter);
			if(ret  == -1)  throw my_exception;
			
			
			if(permission.have_timeFunctions())
			{
				//Person Schloss - Wochenprofil Zuordnung löschen
				String del_wp_binding = "DELETE FROM Person_Schloss_Wochenprofil WHERE Person_Schloss_ID=" + permission.get_id();
				ret = dbloha.update(del_wp_binding);
				if(ret  == -1)  throw my_exception;
				
				
				// die Anzahl der unterschiedlichen Wochprofile auf dem Schloss ermitteln und Feld in Schloesser_mit_ZF updaten
				String set_lock_wp_counter = "UPDATE Schloesser_mit_ZF SET hat_Wochenprofile = "+
												 "(SELECT COUNT(DISTINCT Wochenprofil_ID) FROM Person_Schloss_Wochenprofil"+
												   " WHERE Person_Schloss_ID IN "+
												    "(SELECT ID FROM Person_Schloss_Zuordnung"+
												     " WHERE Schloss_ID=" + permission.get_lock_id() +") )" +
												 " WHERE ID=" + permission.get_lock_id();
				ret = dbloha.update(set_lock_wp_counter);
				if(ret  == -1)  throw my_exception;
				
				//Person Schloss - Sperrtagesprofil Zuordnung löschen
				String del_jp_binding = "DELETE FROM Person_Schloss_Sperrtagesprofil WHERE Person_Schloss_ID=" + permission.get_id();
				ret = dbloha.update(del_jp_binding);
				if(ret  == -1)  throw my_exception;
		
				
				// die Anzahl der unterschiedlichen sperrtagesprofile auf dem Schloss ermitteln und Feld in Schloesser_mit_ZF updaten
				String set_lock_jp_counter = "UPDATE Schloesser_mit_ZF SET hat_Sperrtagesprofile = "+
												 "(SELECT COUNT(DISTINCT Sperrtagesprofil_ID) FROM Person_Schloss_Sperrtagesprofil"+
												   " WHERE Person_Schloss_ID IN "+
												    "(SELECT ID FROM Person_Schloss_Zuordnung"+
												     " WHERE Schloss_ID=" + permission.get_lock_id() +") )" +
												 " WHERE ID=" + permission.get_lock_id();
				ret = dbloha.update(set_lock_jp_counter);
				if(ret  == -1)  throw my_exception;
			}

			ret = dbloha.update("COMMIT");
			if(ret  == -1)  throw my_exception;
			
			have_changes = true;
    	}
    	catch(Exception e)
    	{
    		try
			{
				dbloha.update("ROLLBACK");
			}
			catch(Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_delete_person_lock_permission", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_delete_person_lock_permission", e);
    	}
    }
    
    
    
    public ArrayList  handle_multiple_lockadress_usage()  throws ModelException  
    {
		String query_str = "SELECT Nummer, ID FROM Schloss WHERE Nummer<>'0000' ORDER BY Nummer";
		
		//Schlösser zurücksetzen, deren Nummer mehrfach vergeben ist
		String reject_str  = "UPDATE Schloss SET Nummer='0000', initialized=false, datas_are_modified=true, datas_are_loaded=false WHERE ID=";
		String reject_str2 = "DELETE FROM ProgrammierSchluessel_Schloss WHERE Schloss_ID=";
		
		Hashtable ht = new Hashtable();
		
		ArrayList locks_to_reject  = new ArrayList();
		ArrayList list_to_return   = new ArrayList();
		
		try
		{
			ResultSet rs = dbloha.query(query_str);
			
			
			while(rs.next())
			{
				//Schlossnummer lesen
				byte nr[] = rs.getBytes(1);
				
				//schauen,ob diese schon drin ist 
				Object o = ht.get( bytes_to_string(nr) );
				
				if(_DEBUG_) {System.out.println(bytes_to_string(nr) + " " + rs.getInt(2));}
				
				// wenn nicht, dein mit 1 Element anlegen
				if(o == null)
				{
					ArrayList list = new ArrayList();
					list.add(new Integer(rs.getInt(2)) );
					ht.put(bytes_to_string(nr), list);
				}
				//wenn schon drin, ArrayList mit ID's rauslesen
				else
				{
					ArrayList   list = (ArrayList)o;
					list.add(new Integer(rs.getInt(2)));
				}
			}
			
			Enumeration e = ht.keys();
			//Hashtable gescannt, Schlösser ermitteln, die abgelehnt werden müssen
			while(e.hasMoreElements())
			{
				ArrayList   list = (ArrayList)ht.get(e.nextElement());
				//wenn mehr als ein Element in der Arraylist ist, werden alle Elemente ausser dem 1. in 'zu Ablehnen' - Liste aufgenommen
				if(list.size() > 1)
				{
					Collections.sort(list); //sortieren, sodass die kleinste ID unbeachtet bleibt
					for(int i=1; i< list.size(); i++)
					{
						locks_to_reject.add(list.get(i));
					}
				}
			}
			//wenn welche übrig bleiben, werden diese laut der IDs zurückgesetzt
			if(locks_to_reject.size() > 0)
			{
				for(int i=0; i<locks_to_reject.size(); i++)
				{
					int lock_id = ((Integer)locks_to_reject.get(i)).intValue();
					int ret = dbloha.update(reject_str + lock_id);
					if(ret  == -1)  throw new HSQLDB_Local_Model_Exception("problem_by_handle_multiple_lockadress_usage", null);
					ret = dbloha.update(reject_str2 + lock_id);
					if(ret  == -1)  throw new HSQLDB_Local_Model_Exception("problem_by_handle_multiple_lockadress_usage", null);
					list_to_return.add( get_lock(lock_id).get_name() );
				}
			}
		}
		catch(Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch(Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_handle_multiple_lockadress_usage", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_handle_multiple_lockadress_usage", e);
		}
		
		//list_to_return nach der Schlossbezeichnung sortieren
		if(list_to_return.size() > 1)
			Collections.sort(list_to_return);
		
		return list_to_return;
    }
    
    
    
    //übernimmt die Einstellungen eines anderen Modells
    protected void init(HSQLDB_Local_Model model)
    {
    	my_controll     = model.my_controll;
    	stammpfad       = model.stammpfad;

    	_init(model);
    }
    
    
	//Mandant wird als Zip ausgegeben, d.h. komprimiert, so wird er verschlüsselt
	protected void pack_mandant() throws ModelException
	{
		assert(dbfile != null);
		try
		{
			
			FileOutputStream    mandant_file  =  new FileOutputStream(dbfile);
			
			//Buffer zum Umkopieren
			byte[] buffer = new byte[4096];
			
			//Zip - Datei anlegen, um diese später zu schreiben
			File        temp_zipped_file = File.createTempFile("dat", null, new File(mandant_temp_dir.getAbsolutePath()));
			FileOutputStream    fout_stream    = new FileOutputStream(temp_zipped_file);
			//Zip - Datei deflaten mit  MessageDigest   "SHA"
			DigestOutputStream  digout_stream  = new DigestOutputStream(fout_stream, MessageDigest.getInstance("SHA"));
			 ZipOutputStream             out  = new     ZipOutputStream(digout_stream);
			
			//den Vorspann zusammenbauen einschliesslich des Verzeichnisnamens
			String file_name_vorspann = mandant_temp_dir + sep + "mandant_db.";
			
			// adde alle Dateien, die der Mandant benötigt, die Reihenfolge der Felder in ends bestimmt die Reihenfolge der Zipdateien innherhalb der Zip-Datei
			
			 for (int i=0; i<ends.length; i++)
			 {
				File file_to_zip = new File(file_name_vorspann+ends[i]);
				if (file_to_zip.exists())
			    {
	           FileInputStream in      = new FileInputStream(file_to_zip);
	           out.putNextEntry(new ZipEntry(file_to_zip.getName()));
	           int len;
	           // solange lesen und schreiben bis einem der Puffer ausgeht
	           while ((len = in.read(buffer)) > 0)
	           {
	               out.write(buffer, 0, len);
	           }
	           //um den nächsten Zip-Eintrag vorzubereiten, Fenster schliessen
	           out.closeEntry();
	           //Eingabestream wieder schliessen
	           in.close();
			   }
			}
			 
			File file_to_zip = new File(mandant_temp_dir + sep + "mandant.properties");
			if (file_to_zip.exists())
			{
				FileInputStream in      = new FileInputStream(file_to_zip);
		        out.putNextEntry(new ZipEntry(file_to_zip.getName()));
		        int len;
		        // solange lesen und schreiben bis einem der Puffer ausgeht
		        while ((len = in.read(buffer)) > 0)
		        {
		            out.write(buffer, 0, len);
		        }
		        //um den nächsten Zip-Eintrag vorzubereiten, Fenster schliessen
		        out.closeEntry();
		        //Eingabestream wieder schliessen
		        in.close();
			}
			
			
			// Datendateien, die schon gezippt wurden, schliessen
			out.close();
	
			byte[]  zipped_data_digest = digout_stream.getMessageDigest().digest();
			if(_DEBUG_)  System.out.println("zipped_data_digest: "+bytes_to_string(zipped_data_digest));
			digout_stream.close();
			fout_stream.close();
			
			//MessageDigest zum Bilden der digest - werte
			MessageDigest  my_Message_Digest = MessageDigest.getInstance("SHA");
			digout_stream = new DigestOutputStream(mandant_file, my_Message_Digest);
			
			//Dateiheader mit Informationen über den Mandant schreiben
			digout_stream.write("SKMBase Edition                 ".getBytes("US-ASCII"));
			//Current Version, Datenmodell Version, Current Revision  schreiben
			StringTokenizer   strtok = new StringTokenizer(my_controll.get_application_version() +"."+get_model_version()+"."+my_controll.get_application_revision(), ".", false);
			byte[]  bytearr = new byte[4];
			for(int i=0; i<5; i++)
			{
				String  tmpstr = strtok.nextToken();
				int  versionspart = Integer.parseInt(tmpstr);
				int_to_bytearr(versionspart, bytearr);
				digout_stream.write(bytearr);
			}
			
			//Marker schreiben: 1 = eigenes Passwort, 0 = Standardpasswort
			digout_stream.write((file_password == null ? 0 : 1));
			
			digout_stream.flush();
			//Platz für den SHA-Digest (20 Bytes) mit Nullen ausfüllen
			for(int i=0; i<20; i++)
			{
				mandant_file.write(0);
			}
			mandant_file.flush();   // direkt in die Datei, am Digest vorbei
			
			//CipherOperation erzeugen
			String password = file_password == null ? "default password" : file_password;
			Key myKey = new SecretKeySpec(password.getBytes(), "PBEWithMD5AndDES");
			Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
			
			cipher.init(Cipher.ENCRYPT_MODE, myKey);
			if(_DEBUG_) {System.out.println(cipher);}
			
			AlgorithmParameters algParams = cipher.getParameters();
		    byte[] encodedAlgParams = algParams.getEncoded();
		    //AlgorithmParameters müssen geschickt werden
		    digout_stream.write(encodedAlgParams, 4, 11);
			
			//CipherOutputStream anlegen
			CipherOutputStream cipout_stream = new CipherOutputStream(digout_stream, cipher);
			//Puffer leeren  -   .flush()
			digout_stream.flush();
			
			//jetzt den Digest, der über die Zip-Daten gebildet wurde, verschlüsselt in die Datei schreiben
			cipout_stream.write(zipped_data_digest);
			
			//dann die Zip-Datei verschlüsselt in die Datei kopieren
			FileInputStream in = new FileInputStream(temp_zipped_file);
			int len;
			// solange lesen und schreiben bis einem der Puffer ausgeht
			while ((len = in.read(buffer)) > 0)
		    {
		        cipout_stream.write(buffer, 0, len);
		    }
			//Eingabestream wieder schliessen
		    in.close();
			//erzeugte Zipdatei löschen
		    temp_zipped_file.delete();
			
			cipout_stream.close();
			
			digout_stream.flush();
			//Digest, der über den Dateiinhalt gebildet wurde, ermitteln
			byte file_data_digest[] = digout_stream.getMessageDigest().digest();

			//digout_stream schliessen
			digout_stream.close();
		
			//File schliessen
			mandant_file.close();
			
			//Digest an der reservierten Stelle eintragen
			RandomAccessFile raf_outf = new RandomAccessFile(dbfile, "rw");
			//hinter den Dateikopf springen
			raf_outf.seek((53));
			raf_outf.write(file_data_digest);
			raf_outf.close();

		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new HSQLDB_Local_Model_Exception("problem_by_mandant_deflating", e);
		}
	}
    
	
	/****************************************************************************************/
	//	 Hilfsmethoden zum konvertieren
	protected static String bytes_to_string(byte[] array)
	{
		assert(array != null);
		String ret_str = "";
		for(int i=0; i<array.length; i++)
		{
			String temp_str = Integer.toHexString(((array[i]&0x7f)+((array[i]<0)?128:0)));
			if(temp_str.length() < 2)  temp_str = "0"+temp_str;
			ret_str += temp_str;
		}
		return ret_str;
	}	
	protected void int_to_bytearr(int a, byte[] ba)
	{
		assert(ba.length > 3);
		ba[0] = (byte)(a & 0xff);
		ba[1] = (byte)(a>>>8 & 0xff);
		ba[2] = (byte)(a>>>16 & 0xff);
		ba[3] = (byte)(a>>>24 & 0xff);
	}

	protected int bytearr_to_int(byte[] ba)
	{
		assert(ba.length > 3);
		int ret = ba[0] & 127 + (ba[0]<0 ? 128 : 0);
		ret += (ba[1] & 127 + (ba[1]<0 ? 128 : 0)) << 8;
		ret += (ba[2] & 127 + (ba[2]<0 ? 128 : 0)) << 16;
		ret += (ba[3]) << 24;
	    return ret;
	}

	 /**************************************************************************************************/		
	
    private void _init(HSQLDB_Local_Model model)
    {
    	dbloha			 = model.dbloha;
    	
    	dbname			= model.dbname;
    	username		= model.username;
    	password		= model.password;
    	
    	have_changes	= model.have_changes;
    	isNew			= model.isNew;
    	
    	sep	    		= model.sep;

      	dbfile			= model.dbfile;
		person_filter   = model.person_filter;
		lock_filter     = model.lock_filter;
		mandant_temp_dir= model.mandant_temp_dir;	
		mandant_properties= model.mandant_properties;	
		file_password   = model.file_password;
    }
    
  	
	 /**************************************************************************************************/		
	private ModelException make_exception(String kind_of_exception, Exception  caused_by) 
	{
		return new HSQLDB_Local_Model_Exception(kind_of_exception, caused_by);
	}
	
	/** Die Dateiendungen, die beim Zippen der Mandantendaten nötig sind. */
	protected static final  String[] ends = {"backup", "data", "log", "properties", "script" };
	
	protected   File        dbfile;
	protected   Properties  mandant_properties;

	//zu Filterungszwecken
	protected final static String AND = " AND";
	protected final static String  OR = " OR";
	
	protected String       person_filter, lock_filter;
	protected  String       file_password;
	
	protected final static String VIEW_SchlossGr_hat_ZF =  "CREATE VIEW SchlossGr_hat_ZF AS SELECT X.ID, CASE COALESCE(M.SchlossGr_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS hat_ZF FROM Schlossgruppen AS X LEFT JOIN (SELECT DISTINCT SchlossGr_ID FROM Schlossgruppe WHERE Schloss_ID IN(SELECT ID FROM Schloesser_mit_ZF)) AS M ON X.ID=M.SchlossGr_ID";
}
