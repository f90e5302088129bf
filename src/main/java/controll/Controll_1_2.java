package controll;

import exceptions.ControlException;
import exceptions.ModelException;
import exceptions.SECCORityException;

import interfaces.Codeable;
import interfaces.Controllable_1_2;
import interfaces.Keyable;
import interfaces.LoadableMedium;
import interfaces.Modelable_1_2;
import interfaces.TG_Loadable;
import interfaces.Viewable;
import interfaces.container.LockDaysProfile_withDates;
import interfaces.container.Lock_toLoad;
import interfaces.container.LocksPermission;
import interfaces.container.SecurityAreasKindOfRights;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Erweiterte Geschaeftslogik des SKM 1.2.x.
 * 
 */
public class Controll_1_2 extends Controll_1_1 implements Controllable_1_2
{
    //
    // version variables
    //
    /** identitiy string for this class */
    public final static String ID = "$Id: Controll_1_2.java 281 2012-06-08 15:37:37Z devuser $";
    
    /** URL of SVN of this class */
    public final static String HEAD_URL =
    "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/SKM/controll/Controll_1_2.java $";
    
    /** revision of this class */
    public final static String REVISION = "$Rev: 281 $";
	
    
		
	//
	// member variables
	//
	
	/** instance of Modelable_1_2 interface, which describes "model" part of SKM application */
	protected Modelable_1_2 model_1_2;

    
    
    // =================================================================
    // constructor
    // =================================================================

	/**
     * Constructor for SKM administration tool business logic.
     * 
     * @param model <code>Modelable_1_2</code> model part of SKM application, contract to persistence layer
     * @param view <code>Viewable</code> view part of SKM application, contract to presentation layer
     * @param application_version String version of application
     * @param application_revision revision of application
	 */
	public Controll_1_2(Modelable_1_2 model, Viewable view, String application_version,
                                        String application_revision)
	{
	    super(model, view, application_version, application_revision);
	    
	    // The model is kept again under its 1.2 type, so 1.2 calls need no cast.
	    model_1_2 = model;
	}
	
	
    
    /**
     * @see Controllable_1_2
     */
    public void insert_lock(String name, int amount_memory, boolean have_time_funktions,
            int auto_week_profile_id, int auto_lockdays_profile_id, boolean is_ema_kompatible, boolean multirow) throws ModelException
    {
        model_1_2.insert_lock(name, amount_memory, have_time_funktions,
                auto_week_profile_id, auto_lockdays_profile_id, is_ema_kompatible, multirow);
    }



    /**
     * @see Controllable_1_2#update_lock_properties(int, Integer, Boolean, Boolean, Integer, Integer, Boolean)
     */
    @Override
    public void update_lock_properties(int lock_id, Integer amount_memory, Boolean EMA_kompatible, Boolean have_timefunktions,
            Integer auto_week_profile_id, Integer auto_lockdays_profile_id, Boolean multirow) throws ModelException
    {
        model_1_2.update_lock_properties(lock_id, amount_memory, EMA_kompatible, have_timefunktions, auto_week_profile_id,
                                                                                auto_lockdays_profile_id, multirow);
    }



    /**
     * Methode gibt zurück, ob ein Passwort für die Ansicht von Protokollen nötig ist
     * @return true wenn Passwort gebraucht wird, sonst false
     */
    public boolean protocols_are_password_protected() throws ModelException
    {
        byte[] answer = model_1_2.get_md_for_protocols_password();
        // A null stored digest means no protocol password is set.
        return (answer != null);
    }



    /**
     * Methode überprüft eingegebenes Passwort für Protokolle
     * Bei Fehler wird eine entsprechende Exception geschmissen.
     * @return true wenn es richtig war, false wenn falsch
     * @exception SECCORityException wenn irgendwo ein Fehler auftritt
     */
    public boolean check_protocols_password(String password) throws SECCORityException
    {
        try
        {
        // The same algorithm and UTF-8 encoding must be used here as in set_protocols_password, or
        // a correct password will never match.
        MessageDigest md = MessageDigest.getInstance("SHA");
        byte digest1[] = model_1_2.get_md_for_protocols_password();
           if (digest1 == null)
           {
               // With no password stored, only a null or empty input is accepted.
               if (password == null || password.length() == 0)
                   return true;
               else
                   return false;
           }
            
            if (password == null || password.length() <= 0)
                return false;
            
            byte[] digest2 = md.digest(password.getBytes("UTF-8"));
            // The loop runs over the stored digest's length. A stored digest longer than the
            // computed one raises an exception, and the catch below wraps it.
            for (int i=0; i<digest1.length; i++)
            {
                if (digest1[i] != digest2[i])
                    return false; 
            }
            
            return true;
        }
        catch (Exception ex)
        {
            if (_DEBUG_) ex.printStackTrace();
            // Every failure is wrapped into a ControlException with this message key, including a
            // missing digest algorithm.
            throw new ControlException("problem_by_check_protocols_password", ex);
        }
    }



    /**
     * Methode setzt den eingegebenen String als neues Passwort fuer Protokolle.
     * @param new_password String Daten fuer das neue Passwort, oder null, wenn das Passwort nicht mehr gebraucht wird.
     */
    public void set_protocols_password(String new_password) throws SECCORityException
    {
        try
        {
            // A null or empty password stores null, which turns protection off.
            // check_protocols_password then accepts only empty input.
            if (new_password == null || new_password.length() == 0)
                model_1_2.set_protocols_password_md(null);
            else
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                byte[] digest = md.digest(new_password.getBytes("UTF-8"));
                model_1_2.set_protocols_password_md(digest);
            }
        }
        catch (Exception e)
        {
            if (_DEBUG_) e.printStackTrace();
            throw new ControlException("problem_by_set_protocols_password", e);
        }
    }


    /**
     * @see Controll_1_1#write_data_for_lock(Lock_toLoad, byte[][], int, byte[], byte[], Hashtable, Hashtable)
     */
    @Override
    protected int write_data_for_lock(Lock_toLoad lock, byte[][] data, int i, byte[] adress, byte[] DLTimes,
            Hashtable weekprofiles, Hashtable yearprofiles) throws ModelException
    {
        // Each data row is 17 bytes. The row index i is advanced here and returned, so every row
        // written below must also be counted by calculate_size, or the rows for the next lock land
        // in the wrong place.
        ArrayList wp_ids = new ArrayList<Integer>();
        ArrayList yp_ids = new ArrayList<Integer>();

        //wenn Schliessung Zeitfunktionen hat
        if (lock.has_timefunktions())
        {
            //Zugangsadresse, Parameter und Uhrzeit
            data[i][0] = (byte) 0x10;
            // Time-function locks mark their leading address row by setting bit 5 of byte 1. The
            // plain address row written after the profiles copies the address unchanged.
            data[i][1] = (byte) (adress[1] | 0x20);
            //nicht belegte Bytes fuellen
            for (int j=2; j<17; j++)
                data[i][j] = adress[j];
            i++;
            for (int j=0; j<17; j++)
                data[i][j] = DLTimes[j];
            i++;
            
            wp_ids = lock.get_weekprofiles();
            
            //wenn Wochenprofil zur Schliessung
            if (lock.get_auto_week_profile_id() > 0)
            {
                //Wochenprofil 1 Hinweise
                data[i][0] = (byte) 0x10;
                data[i][1] = (byte) 0x00;
                data[i][2] = (byte) 0x01;
                data[i+1][0] = data[i][0];
                data[i+1][1] = data[i][1];
                data[i+1][2] = data[i][2];
                
                // A week profile is 28 bytes spread over two rows, 14 per row in columns 3 to 16.
                // For example, m = 15 goes to row i+1, column 4. The lock's automatic profile
                // always gets number 1 in byte 2.
                byte wptimes[] = (byte[])weekprofiles.get(new Integer(lock.get_auto_week_profile_id()));
                //Werte von wptimes nach data kopieren
                for (int m=0; m<28; m++)
                    data[i+(m/14)][(m%14)+3] = wptimes[m];
                i = i+2;
            }
            
            //die Wochenprofile, die zu dieser Schliessung gehoeren
            for (int k=0; k<wp_ids.size(); k++)
            {
                //Wochenprofil x Hinweise
                data[i][0] = (byte) 0x10;
                data[i][1] = (byte) 0x00;
                // The lock's other week profiles are numbered from 2 in list order. Permissions
                // refer to them later by the same number, through wp_nr + 2.
                data[i][2] = (byte) (k+2);
                data[i+1][0] = data[i][0];
                data[i+1][1] = data[i][1];
                data[i+1][2] = data[i][2];
                
                byte wptimes[] = (byte[])weekprofiles.get(wp_ids.get(k));
                //Werte von wptimes nach data kopieren
                for (int m=0; m<28; m++)
                    data[i+(m/14)][(m%14)+3] = wptimes[m];
                i = i+2;
            }
            
            // This is a copy, because the loop below overwrites entries in it.
            yp_ids = new ArrayList<Integer>(lock.get_yearprofiles());
            //wenn es ein Schliesstageprofil fuer Schliessung gibt
            if (lock.get_auto_lockdays_profile_id() > 0)
            {
                //Wert von Schliesstageprofil
                byte ypdates[] = (byte[])yearprofiles.get(new Integer(lock.get_auto_lockdays_profile_id()));
                if (ypdates != null)
                {
                    //Header fuellen
                    for (int m=0; m<ypdates.length/14; m++)
                    {
                        data[i+m][0] = (byte) 0x10;
                        data[i+m][1] = (byte) 0x00;
                        // The automatic lockdays profile is number 1, stored in the top three bits
                        // of byte 2 (1<<5 = 0x20). Each row holds 14 bytes of dates.
                        data[i+m][2] = (byte) 0x20;
                    }
                    //Werte von ypdates nach data kopieren
                    for (int m=0; m<ypdates.length; m++)
                        data[i+(m/14)][(m%14)+3] = ypdates[m];
                    i = i + ypdates.length/14;
                }
               //endif profil was kopiert
            } //endif Schliesstageprofil
            
            //die Schliesstageprofile, die zu dieser Schliessung gehoeren
            for (int k=0; k<yp_ids.size(); k++)
            {
                //Wert von Schliesstageprofil
                byte ypdates[] = (byte[])yearprofiles.get(yp_ids.get(k));
                if (ypdates != null)
                {
                    //Header fuellen
                    for (int m=0; m<ypdates.length/14; m++)
                    {
                        data[i+m][0] = (byte) 0x10;
                        data[i+m][1] = (byte) 0x00;
                        // The other lockdays profiles are numbered from 2 in the same top three
                        // bits. For example, k = 1 gives 3<<5 = 0x60.
                        data[i+m][2] = (byte) ((k+2)<<5);
                    }
                    //Werte von ypdates nach data kopieren
                    for (int m=0; m<ypdates.length; m++)
                        data[i+(m/14)][(m%14)+3] = ypdates[m];
                    i = i + ypdates.length/14;
                } //endif
               else
                yp_ids.set(k, null);
            } //endfor
            
        } //endif Schliessung hat Zeitfunktionen
        
        
        //Zugangsadresse
        for (int j=0; j<17; j++)
            data[i][j] = adress[j];
        i++;
        
        
        //einzelne Schlisspermissions
        ArrayList lockspermissions = model_1_2.get_permissions_for_lock(lock.get_ID());

        for (int j=0; j<lockspermissions.size(); j++)
        {
            data[i][0] = (byte) 0x02;
            //wenn es eine Karte ist
            LocksPermission lpermission = (LocksPermission)lockspermissions.get(j);
            LoadableMedium medium = lpermission.get_medium();
            // A medium that is both Keyable and Codeable gets only bytes 0 and 16 and the
            // deactivation bit. Bytes 1 to 15 of its row are left as they were.
            if (medium instanceof Keyable && medium instanceof Codeable)
            {
                // nothing to do here
            }

            //wenn es ein Transponder ist
            else if (medium instanceof Keyable)
            {
                data[i][1] = (byte) 0x00;
                
                //nachste Zeile Maske
                //wenn Karte dauerberechtigt ist
                if (lpermission.is_permanent() == true)
                    data[i][2] = (byte) 0xC0;
                else
                    data[i][2] = (byte) 0x40;
                //Zusatzfunktionen aus Rechten oder Schlossgrupertechte
                SecurityAreasKindOfRights sa_kind_of_rights = lpermission.get_sa_rights();
                if (sa_kind_of_rights.get() == 5)
                {
                    data[i][2] = (byte) (data[i][2] | this.kindOfRightsToBitmaskForLoad(sa_kind_of_rights));
                }
                
                //Daten innere Nummer, Replay und Replay_to
                Keyable key = (Keyable)medium;
                // Key row layout: inner number in columns 3 to 5, random number in 6 to 10, replay
                // random number in 11 to 15.
                byte[] temp = key.get_inner_number();
                data[i][3] = temp[0];
                data[i][4] = temp[1];
                data[i][5] = temp[2];
                temp = key.get_random_number();
                data[i][6] = temp[0];
                data[i][7] = temp[1];
                data[i][8] = temp[2];
                data[i][9] = temp[3];
                data[i][10] = temp[4];
                temp = key.get_replay_to_random_number();
                data[i][11] = temp[0];
                data[i][12] = temp[1];
                data[i][13] = temp[2];
                data[i][14] = temp[3];
                data[i][15] = temp[4];
            }
    //      sonst wird das Medium als Code behandelt
            else
            {
                data[i][1] = (byte) 0x80;

                //nachste Zeile Maske
                //Zusatzfunktionen aus Rechten oder Schlossgrupertechte
                SecurityAreasKindOfRights sa_kind_of_rights = lpermission.get_sa_rights();
                // For codes, right bits are taken only for kind of rights 4. Otherwise the mask is
                // 0.
                if (sa_kind_of_rights.get() == 4)
                {
                    data[i][2] = this.kindOfRightsToBitmaskForLoad(sa_kind_of_rights);
                }
                else
                    data[i][2] = (byte) 0x00;


                //Daten Code
                //Laenge Code
                char[] code = ((Codeable)medium).get_code().toCharArray();
                //Code und nicht belegte Bytes fuellen
                for (int k=0; k<code.length; k++)
                    data[i][k+3]= get_hex_codevalue(code[k]);
                // Code digits start at column 3. Columns not used by a short code are filled with
                // 0xff. For example, a 4-digit code uses columns 3 to 6, and columns 7 and 8
                // become 0xff.
                if (code.length < 6)
                    data[i][8] = (byte) 0xff;
                if (code.length < 5)
                    data[i][7] = (byte) 0xff;
                data[i][9] = (byte) 0xff;
                data[i][10] = (byte) 0xff;
                data[i][11] = (byte) 0xff;
                data[i][12] = (byte) 0xff;
                data[i][13] = (byte) 0xff;
                data[i][14] = (byte) 0xff;
                data[i][15] = (byte) 0xff;
            }

            if (lock.has_timefunktions())
            {
                //Wochenprofile fuer dieses Schloss durchgehen und dem Profil id des
                //Wochenprofils herausfinden
                int wp_nr = wp_ids.indexOf(new Integer(lpermission.get_weekprofile_id()));
                //Schliesstageprofile fuer dieses Schloss durchgehen und dem Profil id des
                //Schliesstagesprofils herausfinden
                int yp_nr = yp_ids.indexOf(new Integer(lpermission.get_yearprofile_id()));

                //die Parameter
                data[i][16] = (byte) (((yp_nr >= 0) ? yp_nr+2 : 0) << 5
                                   | ((wp_nr >= 0) ? wp_nr+2 : 0));
            }
           else
            data[i][16] = 0;
            
            // This is set last so it is added on top of every mask built above. Bit 5 of byte 2
            // marks a deactivated medium.
            if (medium.is_deactivated())
                data[i][2] = (byte) (data[i][2] | (1<<5));
            
            i++;
        }
        //und weiter gehts mit dem naechsten Schloss
       return i;
    }


    /**
     * @see Controll_1_1#calculate_size(ArrayList, ArrayList)
     */
    @Override
    protected int calculate_size(ArrayList locks_and_sas_to_init, ArrayList locks_and_sas_to_load_data)
    {
        // Each lock or area to initialise takes exactly one row. Each lock or area to load takes
        // one address row plus one row per bond.
        int size = locks_and_sas_to_init.size();
        //fuer alle zu ladenden Schliessungen und Sicherheitsbereiche die Groesse ausrechnen
        for (int k=0; k<locks_and_sas_to_load_data.size(); k++)
        {
            TG_Loadable tgl = (TG_Loadable)locks_and_sas_to_load_data.get(k);
            //Zugangsadresse und nachste Zeilen fuer Schlisspermissions
            size = size + 1 + tgl.get_amount_bonds();

            //genauer Auswerten, falls Schliessung
            if (tgl instanceof Lock_toLoad)
            {
                Lock_toLoad lock = (Lock_toLoad)tgl;
                //wenn Schliessung Zeitfunktionen hat dann zusaetzlicher Platz
                if (lock.has_timefunktions())
                {
                    //fuer Header/Parameter und Uhr
                    size += 2
                            //fuer Wochenprofile
                            + (lock.get_amount_weekprofiles() + ((lock.get_auto_week_profile_id() > 0) ? 1 : 0)) * 2;
                    //fuer Schliesstageprofile fuer diese Schliessung, Header nicht mitgezaehlt
                    ArrayList lock_yp_ids = lock.get_yearprofiles();
                    if (lock_yp_ids != null && lock_yp_ids.size() > 0)
                    {
                        for (int i=0; i<lock_yp_ids.size(); i++)
                        {
                            for (int j=0; j<year_profiles_with_dates.size(); j++)
                            {
                                LockDaysProfile_withDates profile = (LockDaysProfile_withDates)year_profiles_with_dates.get(j);
                                // The dates list is cut before have_dates is read, so the count
                                // matches what is loaded.
                                profile.cut_dates_list_for_load();
                                if (profile.get_id() == ((Integer)lock_yp_ids.get(i)).intValue())
                                {
                                    // Seven dates fit in one row, and any remainder takes one more
                                    // row. For example, 15 dates give 2 + 1 = 3 rows.
                                    size += profile.have_dates() / 7;
                                    //geht ueber, einzelndaten da
                                    if (profile.have_dates() % 7 > 0)
                                        size++;
                                }
                            } //end for alle lockdays profiles for load durchsuchen
                        } //end for alle lockdays profiles dieser Schl.
                    } //endif schl. hat Tagesprofile
                    if (lock.get_auto_lockdays_profile_id() > 0)
                    {
                        for (int j=0; j<year_profiles_with_dates.size(); j++)
                        {
                            LockDaysProfile_withDates profile = (LockDaysProfile_withDates)year_profiles_with_dates.get(j);
                            profile.cut_dates_list_for_load();
                            if (profile.get_id() == lock.get_auto_lockdays_profile_id())
                            {
                                size += profile.have_dates() / 7;
                                //geht ueber, einzelndaten da
                                if (profile.have_dates() % 7 > 0)
                                    size++;
                            }
                        } //end for alle lockdays profiles for load durchsuchen
                    } //endif
                    //einzelne Schlisspermissions dieser Schl. sind schon oben mitgezaehlt
                } //endif Schl. hat Zeitfunktionen
            } //endif dieser TG_Loadable eine Schliessung
        } //endfor
        
        return size;
    }

  
}
