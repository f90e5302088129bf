/*
 * Keeps one client database (a "mandant") as an HSQLDB database unpacked in a private temporary
 * directory, and provides the queries and updates the rest of the program runs against it.
 * open_mandant checks the header and SHA digest of an encrypted file, decrypts it with a
 * password-based cipher, unzips it into the temp directory and connects through dbloha.
 * mandant_save and mandant_save_as go the other way: pack_mandant zips the database files,
 * encrypts them and writes the header and both digests back. The other public methods build SQL
 * strings and run them through dbloha.query or dbloha.update; most writes COMMIT, set have_changes
 * and roll back on failure. A mandant must be opened or created before these calls, close_mandant
 * shuts the database down and empties the temp directory, and the person and lock filters are
 * stored SQL fragments that later list and count queries add to their WHERE clauses.
 */
package bririMex;

import AbstractModel.AbstractModel_2;
import exceptions.ModelException;
import exceptions.NotFullImplementedException;
import interfaces.MediumTypable;
import interfaces.container.AccessCode;
import interfaces.container.AccessCombicode;
import interfaces.container.AccessKey;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.Code;
import interfaces.container.LoadableCode;
import interfaces.container.LoadableKey;
import interfaces.container.Lock;
import interfaces.container.LockDaysDate;
import interfaces.container.LockDaysProfile;
import interfaces.container.LockGroup;
import interfaces.container.LockMajorGroup;
import interfaces.container.LockNumber;
import interfaces.container.Lock_Persons_Permission;
import interfaces.container.LocksPermission;
import interfaces.container.MasterKey;
import interfaces.container.Medium;
import interfaces.container.MediumType;
import interfaces.container.Person;
import interfaces.container.PersonGroup;
import interfaces.container.PersonMajorGroup;
import interfaces.container.Person_Lock_Permission;
import interfaces.container.Time_;
import interfaces.container.WeekProfile;
import interfaces.container.WeekProfileTimeMap;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.AlgorithmParameters;
import java.security.DigestInputStream;
import java.security.DigestOutputStream;
import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 *
 * Variables
 * <ul>
 * <li>person_filter</li>
 * <li>lock_filter</li>
 * <li>file_password</li>
 * </ul>
 *
 * Methods
 * <ul>
 * <li>get_model_version();</li>
 * <li>open_new_mandant(String name);</li>
 * <li>_open_new_mandant(String name, String[] scr_new_mandant);</li>
 * <li>get_temp_path();</li>
 * <li>open_mandant(File f, String username, String password, String file_password);</li>
 * <li>check_file_format(File f, byte[] buffer);</li>
 * <li>make_tmp_dir(String pfad);</li>
 * <li>decrypt_files(byte[] buffer, FileInputStream finp_stream, File temp_zipped_file);</li>
 * <li>unzip_files(File temp_zipped_file);</li>
 * <li>_open_mandant();</li>
 * <li>close_mandant();</li>
 * <li>clear_directory(File directory);</li>
 * <li>getMandantName();</li>
 * <li>mandant_save_as(File f);</li>
 * <li>mandant_save();</li>
 * <li>get_mandants_password();</li>
 * <li>set_mandants_password(String new_password);</li>
 * <li>retry_connect(String username, String password);</li>
 * <li>mandant_have_changes();</li>
 * <li>mandant_is_new();</li>
 * <li>mandant_is_opened();</li>
 * </ul>
 *
 * </p>
 **/
public class HSQLDB_Local_Model extends AbstractModel_2 implements Script_new_Mandant {

    /** the encrypted and locked mandantfile of the database */
    protected File dbfile;
    /** the mandant specific properties of the database */
    protected Properties mandant_properties;
    public static final String ID = "$Id: HSQLDB_Local_Model.java 284 2013-02-05 19:52:50Z devuser $";
    public static final String HEAD_URL = "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/lib/bririMex/bririMex/HSQLDB_Local_Model.java $";
    public static final String REVISION = "$Rev: 284 $";
    /**
     * Model version that pack_mandant writes into every saved file and that open_mandant compares
     * with the model version stored in a file. It must stay two dot-separated integers, because
     * open_mandant splits it with StringTokenizer and parses the major and minor parts with
     * Integer.parseInt.
     */
    public final static String VERSION = "1.0";
    /** Setzen Sie _DEBUG_ auf true für Debugmeldungen auf der Konsole. */
    public static boolean _DEBUG_ = false;
    /**
     * These limits match the literal numbers returned by the get_max_amount_ methods further down.
     * Those methods return their own literals, so changing a constant here does not change what
     * they report.
     */
    protected static final int MAX_AMOUNT_PERSONS = 65000;
    protected static final int MAX_AMOUNT_LOCKS = 63000;
    protected static final int MAX_AMOUNT_LOCKGROUPS = 65000;
    protected static final int MAX_AMOUNT_CODES = 65000;
    protected static final int MAX_AMOUNT_KEYS = 65000;
    protected static final int MAX_AMOUNT_MASTERKEYS = 70;
    /** the name of the database == the name of mandantfile without any extensions */
    protected String dbname;
    // model _intern Eigenschaften
    /** the local database handler */
    protected HSQLDB_Local_Handler dbloha;
    /** the temporary directory to store unzipped and decoded mandantfile */
    protected File mandant_temp_dir;
    /**
     * SQL condition fragment built by set_person_filter. It starts with a space and is placed
     * directly after WHERE by mandant_have_persons and get_list_of_persons; null means the queries
     * run unfiltered.
     */
    protected String person_filter;
    /**
     * Condition fragment built by set_lock_filter. get_list_of_locks wraps it in parentheses after
     * its own join condition; null means no lock filtering.
     */
    protected String lock_filter;
    /**
     * Set by the write methods and by property or password changes, and cleared by mandant_save,
     * mandant_save_as and close_mandant. Callers use it to tell whether the temp database holds
     * work that is not yet in the encrypted file.
     */
    protected boolean have_changes;
    protected boolean isNew;     //ist eine Neuanlage, ist nur dann true, wenn der Mandant erzeugt wird
    /**
     * Password for the file cipher. null makes pack_mandant use the built-in default key text and
     * write header flag byte 0, so open_mandant never asks for a password for such a file.
     */
    protected String file_password;
    /**
     * Credentials used by _open_mandant and mandant_save_as when they connect to the unpacked
     * database. The defaults are the sa user with an empty password; retry_connect takes its own
     * credentials as arguments instead.
     */
    protected String username;
    protected String password;
    /**
     * Platform file separator, used to build paths to files inside mandant_temp_dir.
     */
    protected String sep;

    // Constructor

    public HSQLDB_Local_Model()
            throws java.lang.RuntimeException,
            java.net.MalformedURLException,
            exceptions.ModelException {

        // A new model starts with nothing open: no handler, no name, no file, no temp directory
        // and no filters.
        dbloha = null;
        dbname = null;
        username = "sa";
        password = "";
        have_changes = false;
        isNew = false;
        sep = System.getProperty("file.separator");
        dbfile = null;
        person_filter = null;
        lock_filter = null;
        mandant_temp_dir = null;

        File temp_dir;

        // get_temp_path creates the .skm/temp or SKM/temp directory if needed and throws
        // ModelException if it cannot. Building a model therefore already fails when the temp
        // location is unusable.
        String pfad = get_temp_path();

        temp_dir = new File(pfad);
        // new File never returns null, so the read and write checks alone decide whether the
        // TempDir_WD helper is started on the temp directory.
        if (temp_dir != null && temp_dir.canRead() && temp_dir.canWrite()) {
            TempDir_WD wd = new TempDir_WD(temp_dir);
            wd.go();
        }

    }

    /**
     * Builds a second model over the same open mandant. The parent receives the controller and
     * root path, and _init copies every field reference, so both objects share one handler, one
     * temp directory and one properties object rather than separate copies.
     */
    public HSQLDB_Local_Model(HSQLDB_Local_Model model) {
        super(model.my_controll, model.stammpfad);
        _init(model);
    }

    // Methods

    /**
     * Returns the version of this model.
     **/
    public String get_model_version() {
        return VERSION; // WICHTIG! AKTUALISIEREN!!!
    }

    /**
     * Creates a new MANDANT with default SCR_NEW_MANDANT scriptat and open it...
     * a name must be not null.
     *
     * @param name The name of the new mandant without extensions.
     * @throws ModelException
     */
    public void open_new_mandant(String name) throws ModelException {
        // Delegates with the SCR_NEW_MANDANT script that the class gets through the
        // Script_new_Mandant interface, so the new database receives the standard schema.
        _open_new_mandant(name, SCR_NEW_MANDANT);
    }

    /**
     * Open a new, empty MANDANT with specified SQL Script for new DB...
     * a name and SQL Script must be not null.
     *
     * @param name The name of the new mandant without extensions.
     * @throws ModelException
     */
    protected void _open_new_mandant(String name, String[] SCR_NEW_MANDANT) throws
            exceptions.ModelException {

        String pfad;

        // A null name is rejected before any directory or database is created, so nothing needs
        // cleaning up on this path.
        if (name == null) {
            throw make_exception("problem_by_open_new_mandant", new Exception("name must be != null"));
        }

        // One mandant per model: a caller must call close_mandant before creating another
        // database, otherwise this throws one_db_is_already_open.
        if (dbloha != null) {
            throw make_exception("one_db_is_already_open", null);
        }

        pfad = get_temp_path();

        try {
            // createTempFile reserves a unique name of the form skm<digits>.tmp in the temp path.
            // The file is deleted at once and a directory with the same name is made in its place,
            // which gives each mandant its own directory.
            mandant_temp_dir = File.createTempFile("skm", null, new File(pfad));
            String temp_dir_name = mandant_temp_dir.getName();
            mandant_temp_dir.delete();

            mandant_temp_dir = new File(pfad, temp_dir_name);
            mandant_temp_dir.mkdir();
            // deleteOnExit removes a directory only if it is empty when the JVM ends. For that
            // reason unzip_files also registers each extracted file, and close_mandant empties the
            // directory explicitly.
            mandant_temp_dir.deleteOnExit();
        } catch (Exception e) {
            throw make_exception("problem_by_creating_temp_directory", e);
        }

        try {
            // dbname takes the given name, but dbfile stays null. The first save must therefore go
            // through mandant_save_as, where f.equals(dbfile) is false and a full shutdown, pack
            // and reopen follow.
            dbname = name;
            // The database lives as mandant_db.* in the temp directory, and pack_mandant later
            // zips exactly those names, so the base name must stay the same in both places.
            dbloha = new HSQLDB_Local_Handler(mandant_temp_dir.getPath() + sep + "mandant_db",
                    "sa", "");
        } catch (Exception ex1) {
            // close_mandant does nothing while dbloha is still null. If the handler constructor
            // failed, the temp directory created above is therefore not removed here.
            close_mandant();
            throw make_exception("problem_by_db_open", ex1);
        }

        try {
            // Runs the schema script on the empty database; a failure closes the mandant through
            // the same path as a failed open.
            dbloha.runScript(SCR_NEW_MANDANT);
        } catch (Exception ex2) {
            close_mandant();
            throw make_exception("problem_by_script_new_mandant", ex2);
        }

        // A fresh properties file records the target file name with the .sec extension; for
        // example, name demo gives mandant.filename=demo.sec. pack_mandant zips this file together
        // with the database.
        mandant_properties = new Properties();
        File props = new File(mandant_temp_dir.getPath() + sep + "mandant.properties");
        try {

            props.createNewFile();
            mandant_properties.setProperty("mandant.filename", name + ".sec");
            FileOutputStream fos_props = new FileOutputStream(props);
            mandant_properties.store(fos_props, null);
            fos_props.close();

        } catch (Exception e) {
            throw make_exception("problem_by_saving_mandant_properties", e);
        }

        // Marked as changed and new, so the caller knows this mandant exists only in the temp
        // directory until it is saved.
        have_changes = true;
        isNew = true;
    }

    /**
     * Returns the temporary path to directory.
     *
     * @return temporary path to directory
     * @throws ModelException
     */
    protected String get_temp_path() throws exceptions.ModelException {

        String pfad;
        String skm;

        // An os.name that contains linux, in any letter case, selects the home directory with a
        // hidden .skm folder. Every other system uses the Java temp directory with an SKM folder.
        if (System.getProperty("os.name", " ").toLowerCase().contains("linux")) {

            pfad = System.getProperty("user.home");
            skm = ".skm";

        } else {

            pfad = System.getProperty("java.io.tmpdir");
            skm = "SKM";

        }

        File f = new File(pfad, skm);
        // An existing plain file with the folder's name is an error rather than being replaced; a
        // missing folder is created with mkdir.
        if (f.exists() && !f.isDirectory()) {
            throw make_exception("problem_by_creating_temp_directory", new Exception(skm + " exist but in't a directory"));
        } else if (!f.exists()) {
            if (!f.mkdir()) {
                throw make_exception("problem_by_creating_temp_directory", new Exception("can't create " + skm));
            }
        }
        // Read and write rights are checked after creation as well, because an existing folder can
        // be present but unusable.
        if (!(f.canRead() && f.canWrite())) {
            throw make_exception("problem_by_creating_temp_directory", new Exception("no rights to read and/or write to " + skm));
        }

        // The second level, temp, goes through the same exists, create and rights checks. The
        // final result is, for example, <home>/.skm/temp on Linux.
        f = new File(f.getPath(), "temp");
        if (f.exists() && !f.isDirectory()) {
            throw make_exception("problem_by_creating_temp_directory", new Exception(skm + "/temp exist but in't a directory"));
        } else if (!f.exists()) {
            if (!f.mkdir()) {
                throw make_exception("problem_by_creating_temp_directory", new Exception("can't create " + skm + "/temp"));
            }
        }
        if (!(f.canRead() && f.canWrite())) {
            throw make_exception("problem_by_creating_temp_directory", new Exception("no rights to read and/or write to " + skm + "/temp"));
        } else {
            pfad = f.getPath();
        }

        // The returned path has no trailing separator. Callers append sep themselves, as
        // open_mandant does before calling make_tmp_dir.
        return pfad;
    }

    /**
     * Opens an encrypted mandant file from local medium
     *
     * return 0 if everything is OK <br>
     * return 1 if access is denied <br>
     * return 2 if need mandants password <br>
     * return 3 if zipfile is corupted <br>
     *
     * @param f the file to be opened
     * @param username the old username to be used
     * @param password the old password to be used
     * @param file_password the mandant file password to be used
     * @throws exceptions.ModelException
     **/
    public int open_mandant(
            File f,
            String username,
            String password,
            String file_password)
            throws exceptions.ModelException {

        // f, username and password must be non-null; file_password may be null, which selects the
        // default key and is only accepted for files whose header flag is 0.
        if (f == null) {
            throw make_exception("problem_by_open_mandant",
                    new Exception("f must be != null"));
        }
        if (username == null) {
            throw make_exception("problem_by_open_mandant",
                    new Exception("username must be != null"));
        }
        if (password == null) {
            throw make_exception("problem_by_open_mandant",
                    new Exception("password must be != null"));
        }


        // Any mandant already open is closed first. Closing clears file_password, which is why the
        // field is assigned only after this call.
        close_mandant();

        this.dbfile = f;
        this.file_password = file_password;

        // One 4096-byte buffer serves three purposes in turn: the header read by
        // check_file_format, then file bytes 3 to 83, then the copy buffer in decrypt_files.
        byte[] buffer = new byte[4096];
        String pfad = get_temp_path() + sep;
        FileInputStream finp_stream;

        if (_DEBUG_) {
            System.out.println(f.getAbsolutePath());
        }

        // 1. Test file format and hash data block
        check_file_format(f, buffer);

        try {
            // 2. Test if created with compatible engine

            finp_stream = new FileInputStream(f);
            // Skipping the 3-byte magic makes buffer[0] the first byte of the engine name. The 81
            // bytes cover engine name 29, version numbers 20, flag 1, stored file digest 20 and
            // cipher parameters 11, which are file offsets 3 to 83.
            finp_stream.skip(3);

            // creator engine version
            finp_stream.read(buffer, 0, 81);

            // get creator engine and version
            String creator_engine = new String(buffer, 0, 29, "US-ASCII");
            // Five 4-byte little-endian numbers from buffer[29..48], which pack_mandant took in
            // order from the application version, the model version and the revision.
            // bytearr_to_int reverses int_to_bytearr.
            int[] version = new int[5];
            byte[] tmp_byte = new byte[4];

            ByteArrayInputStream bais = new ByteArrayInputStream(buffer, 29, 20);

            for (int i = 0; i < 5; i++) {
                bais.read(tmp_byte);
                version[i] = bytearr_to_int(tmp_byte);
            }
            bais.close();

            // compare engine versions
            StringTokenizer st = new StringTokenizer(this.get_model_version(), ".");
            // Only this model's major and minor numbers are compared, with version[2] and
            // version[3]. For example, model 1.0 against a file that stores 1.2 there gives 0 < 2,
            // and the file is refused as newer.
            int major = Integer.parseInt(st.nextToken());
            int minor = Integer.parseInt(st.nextToken());

            if ((major < version[2]) || ((major == version[2]) && (minor < version[3]))) {
                finp_stream.close();

                // probably too old, inform user
                st = new StringTokenizer(creator_engine, " ", false);
                String truncated_ce = "";
                while (st.hasMoreTokens()) {
                    truncated_ce += (st.nextToken() + " ");
                }
                if (truncated_ce.equals("Base Edition ")) {
                    truncated_ce = "";
                } // delete unkown engine type

                throw make_exception("mandants_version_is_newer_as_model", new Exception(" VENDOR Key Manager "
                        + truncated_ce + " "
                        + version[0] + "." + version[1] + "." + version[2] + "." + version[3]
                        + " (Build " + version[4] + ") "));
            }

        } catch (Exception e) {

            // make_exception already produced a model exception inside the try (the version
            // refusal), so that exception is rethrown unchanged instead of being wrapped again as
            // problem_by_open_mandant.
            if (e instanceof HSQLDB_Local_Model_Exception) {
                throw (HSQLDB_Local_Model_Exception) e;
            } else if (e instanceof ModelException) {
                throw (ModelException) e;
            }

            throw make_exception("problem_by_open_mandant", e);
        }

        // buffer[49] is the header flag byte. A non-zero value means the file was saved with its
        // own password; without one the caller gets 2 and is expected to ask the user and call
        // again. Nothing has been unpacked at this point.
        if (buffer[49] > 0 && file_password == null) {
            return 2;
        } // mandant_decrypted

        // 3. file is probably OK, open it and decrypt rest
        make_tmp_dir(pfad);

        // The decrypted zip is written into the mandant's own temp directory, so deleting that
        // directory also removes it when decryption fails.
        File temp_zipped_file = null;
        try {
            temp_zipped_file = File.createTempFile("dat", null,
                    new File(mandant_temp_dir.getAbsolutePath()));
        } catch (Exception e) {
            throw make_exception("problem_by_open_mandant", e);
        }

        int ret_val;
        // finp_stream is still positioned just past the header and the parameter bytes, so
        // decrypt_files starts on the ciphertext. A return of 3 means bad padding or a digest
        // mismatch, and the temp directory is already gone.
        if ((ret_val = decrypt_files(buffer, finp_stream, temp_zipped_file)) != 0) {
            return ret_val;

        }

        // unzip
        try {

            // The zip is only an intermediate file; once its entries are extracted, only the
            // database files and mandant.properties stay in the temp directory.
            unzip_files(temp_zipped_file);
            temp_zipped_file.delete();

        } catch (Exception ex1) {
            throw make_exception("problem_by_mandant_inflating", ex1);
        }

        // open mandant
        return _open_mandant();
    }

    /**
     * Determines whether file format is mandant file
     *
     * @param f file to determine file format
     * @param buffer buffer to keep file data
     *
     * @throws exceptions.ModelException
     * if file is not mandant of SKM or mandant file is corrupted
     */
    protected void check_file_format(File f, byte[] buffer) throws exceptions.ModelException {
        FileInputStream finp_stream;
        DigestInputStream diginp_stream;
        long readed = 0;

        try {
            finp_stream = new FileInputStream(f);
            // Every byte read while the digest is switched on feeds the SHA hash. That hash must
            // equal the 20-byte digest pack_mandant stored at offset 53.
            diginp_stream = new DigestInputStream(finp_stream,
                    MessageDigest.getInstance("SHA"));
            // first keep only magic, creator engine, version and flag byte
            readed = diginp_stream.read(buffer, 0, 53);
        } catch (Exception e) {
            throw make_exception("problem_by_open_mandant", e);
        }

        // Three bytes are the least needed to test the magic. A shorter or empty file, where read
        // returns -1, ends in the final else as not a mandant.
        if (readed > 2) {
            try {
                // First 3 bytes = magic
                if (new String(buffer, 0, 3, "US-ASCII").compareTo("SKM") != 0) {
                    throw make_exception("file_isnt_skm_mandant", null);
                }

                // The magic is present but the header is shorter than 53 bytes, so the file counts
                // as truncated or foreign rather than merely corrupt.
                if (readed < 53) {
                    throw make_exception("file_is_corrupt_or_not_skm_mandant", null);
                }
            } catch (Exception e) {

                // The two refusals thrown inside this try keep their own message keys; any other
                // exception becomes problem_by_open_mandant.
                if (e instanceof HSQLDB_Local_Model_Exception) {
                    throw (HSQLDB_Local_Model_Exception) e;
                }

                throw make_exception("problem_by_open_mandant", e);
            }

            byte[] file_data_digest = new byte[20];
            byte[] calculated_file_data_digest = null;
            try {
                // The stored digest is read with hashing switched off. pack_mandant wrote these 20
                // bytes as zeros outside its digest and patched them in afterwards, so hashing
                // them here would never match.
                diginp_stream.on(false);
                // first read the stored digest of the file data
                readed += diginp_stream.read(file_data_digest);
                diginp_stream.on(true);
                // and than continue reading encrypted archive

                while (diginp_stream.available() > 0) {
                    readed += diginp_stream.read(buffer);
                }
                calculated_file_data_digest =
                        diginp_stream.getMessageDigest().digest();
                if (_DEBUG_) {
                    System.out.println("file_data_digest:            "
                            + bytes_to_string(file_data_digest));
                    System.out.println("calculated_file_data_digest: "
                            + bytes_to_string(calculated_file_data_digest));
                }

                diginp_stream.close();
                finp_stream.close();
            } catch (Exception e) {
                // An exception before 100 bytes were counted is blamed on a damaged or foreign
                // file; a later one is reported as a general open problem.
                if (readed < 100) {
                    throw make_exception("file_is_corrupt_or_not_skm_mandant", e);
                } else {
                    throw make_exception("problem_by_open_mandant", e);
                }
            }

            // SHA yields 20 bytes. A missing or shorter digest is treated as an internal problem,
            // not as a corrupt file.
            if ((calculated_file_data_digest == null)
                    || (calculated_file_data_digest.length < 20)) {
                throw make_exception("problem_by_open_mandant", null);
            } else {
                // Compare digests
                for (int i = 0; i < 20; i++) {
                    // A single differing byte between the stored and the computed digest marks the
                    // file as corrupt before any decryption is attempted.
                    if (file_data_digest[i] != calculated_file_data_digest[i]) {
                        throw make_exception("mandantfile_is_corrupt", null);
                    }
                }
            }
        } else {
            throw make_exception("file_isnt_skm_mandant", null);
        }
    } // end:: check_file_format(...)

    /**
     * Makes temporary directory to store unzipped mandantfiles
     *
     * @param pfad absolute path to the temp directory
     * @throws ModelException
     * if can't create temporary directory
     */
    protected void make_tmp_dir(String pfad) throws exceptions.ModelException {
        // Same create, delete and mkdir sequence as _open_new_mandant. The new directory replaces
        // mandant_temp_dir, which decrypt_files, unzip_files and close_mandant use afterwards.
        try {
            mandant_temp_dir = File.createTempFile("skm", null, new File(pfad));
            String name = mandant_temp_dir.getName();
            mandant_temp_dir.delete();

            mandant_temp_dir = new File(pfad, name);
            mandant_temp_dir.mkdir();
            mandant_temp_dir.deleteOnExit();

        } catch (Exception e) {
            throw make_exception("problem_by_creating_temp_directory", e);
        }
    }

    /**
     * Decrypts mandantfiles and put them into temporary directory
     *
     * @param buffer buffer to keep file data
     * @param finp_stream input stream of mandantfile
     * @param temp_zipped_file temporary zip to keep unzipped data of mandantfile
     *
     * @return
     *      0 - mandant decrypted successfully <br>
     *      3 - zipfile corrupted <br>
     *
     * @throws exceptions.ModelException
     */
    protected int decrypt_files(byte[] buffer, FileInputStream finp_stream,
            File temp_zipped_file) throws exceptions.ModelException {
        int len;
        // Rebuilds the encoded cipher parameters that pack_mandant saved, so the decrypting cipher
        // gets the same salt and iteration count as the encrypting one.
        byte[] alg_init = new byte[15];

        /** initital information for encrypting algorithm (saved in mandantfile) */
        alg_init[0] = 0x30;
        alg_init[1] = 0x0d;
        alg_init[2] = 0x04;
        alg_init[3] = 0x08;
        // pack_mandant stored only bytes 4 to 14 of the encoded parameters, so the four fixed
        // bytes above restore the dropped prefix. The loop copies the 11 stored bytes from
        // buffer[70..80], which are file offsets 73 to 83; for example, i = 4 reads buffer[70].
        for (int i = 4; i < 15; i++) {
            alg_init[i] = buffer[i + 66];
        }

        if (_DEBUG_) {
            System.out.println("alg_init:            " + bytes_to_string(alg_init));
        }
        byte[] zipfile_data_digest = new byte[20];
        byte[] calculated_zipfile_data_digest = null;
        try {
            // The output file is the temp zip created by open_mandant; it receives only the
            // decrypted zip bytes, without the leading digest.
            FileOutputStream fout_stream = new FileOutputStream(temp_zipped_file);

            // Prepare to decrypt
            Key myKey = new SecretKeySpec(
                    ((file_password == null) ? "default password" : file_password).getBytes(),
                    "PBEWithMD5AndDES");

            // The key is built exactly as in pack_mandant: the same default literal when no file
            // password is set, and the same getBytes() call on the text.
            Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
            AlgorithmParameters algParams = AlgorithmParameters.getInstance("PBEWithMD5AndDES");
            // Decoding the rebuilt bytes restores the salt and iteration count; a damaged
            // parameter block fails here and is reported as problem_by_open_mandant.
            algParams.init(alg_init);
            cipher.init(Cipher.DECRYPT_MODE, myKey, algParams);
            // The cipher stream reads on from the current position of finp_stream, which
            // open_mandant left at the start of the ciphertext.
            CipherInputStream cipinp_stream = new CipherInputStream(finp_stream, cipher);

            // buffer for reading digest
            len = cipinp_stream.read(zipfile_data_digest);
            // The first 20 plaintext bytes are the SHA digest of the zip, written by pack_mandant
            // before the zip itself. Fewer bytes mean the ciphertext is too short to hold one.
            if (len < 20) {
                throw make_exception("problem_by_open_mandant", null);
            }
            // This digest sits on top of the cipher stream, so it hashes the decrypted zip bytes,
            // the same bytes pack_mandant hashed while zipping.
            DigestInputStream diginp_stream =
                    new DigestInputStream(cipinp_stream, MessageDigest.getInstance("SHA"));

            // decrypt zipfile and write it to temporary zipfile
            while ((len = diginp_stream.read(buffer)) > 0) {
                fout_stream.write(buffer, 0, len);
            }

            // get hash
            calculated_zipfile_data_digest =
                    diginp_stream.getMessageDigest().digest();

            // All four streams are closed here on success. On failure the catch decides between
            // return value 3 and an exception.
            diginp_stream.close();
            cipinp_stream.close();
            finp_stream.close();
            fout_stream.close();

        } catch (Exception e) {

            // A wrong password usually makes the last block fail its padding check. That case is
            // turned into return value 3 so the caller can ask again instead of seeing an error.
            if (e instanceof HSQLDB_Local_Model_Exception) {
                throw (HSQLDB_Local_Model_Exception) e;
            } else if (e.getCause() instanceof BadPaddingException) {
                // wrong file password: the decryption fails at its last block
                clear_directory(mandant_temp_dir);
                // Only an empty directory can be deleted, hence clear_directory first. A retry by
                // open_mandant builds a fresh directory through make_tmp_dir.
                mandant_temp_dir.delete();
                return 3;
            } else {
                throw make_exception("problem_by_open_mandant", e);
            }
        }

        // Compare digests (zipfile and mandantfile)
        if ((calculated_zipfile_data_digest == null)
                || (calculated_zipfile_data_digest.length < 20)) {
            // The partly written temp zip is removed before the exception leaves this method.
            temp_zipped_file.delete();
            throw make_exception("problem_by_open_mandant", null);
        } else // zipdigest matchs?
        {
            if (_DEBUG_) {
                System.out.println("zipfile_data_digest:            "
                        + bytes_to_string(zipfile_data_digest));
                System.out.println("calculated_zipfile_data_digest: "
                        + bytes_to_string(calculated_zipfile_data_digest));
            }

            // Compare digests
            for (int i = 0; i < 20; i++) {
                // A digest mismatch is treated like bad padding: the temp directory is removed and
                // 3 is returned, since a damaged file and a wrong password cannot be told apart
                // here.
                if (zipfile_data_digest[i] != calculated_zipfile_data_digest[i]) {
                    // data corrupted or wrong file password ...
                    clear_directory(mandant_temp_dir);
                    mandant_temp_dir.delete();
                    return 3;
                }
            }
        }

        // 0 tells open_mandant to unzip temp_zipped_file; every stream has been closed by now.
        return 0;
    } // end:: decrypt_files(...)

    /**
     * Extracts every entry of the decrypted zip flat into mandant_temp_dir. An entry whose
     * canonical path would land outside that directory, such as one named ../x, aborts the
     * extraction with an IOException.
     */
    protected void unzip_files(File temp_zipped_file) throws exceptions.ModelException {
        try {
            byte[] buf = new byte[4096];

            FileInputStream finp_stream = new FileInputStream(temp_zipped_file);
            ZipInputStream in = new ZipInputStream(finp_stream);
            // The canonical base ends with a separator, so a sibling such as skm123.tmpX cannot
            // pass the startsWith test meant for skm123.tmp.
            String base_path = mandant_temp_dir.getCanonicalPath() + File.separator;
            // unzip
            while (true) {
                ZipEntry entry = in.getNextEntry();
                if (entry == null) {
                    break;
                }

                // Entry names are the plain file names pack_mandant used, such as
                // mandant_db.script and mandant.properties; no subdirectories are created.
                File f = new File(mandant_temp_dir.getPath() + sep + entry.getName());
                // Both streams are closed before the exception, which the catch below reports as
                // problem_by_mandant_inflating.
                if (!f.getCanonicalPath().startsWith(base_path)) {
                    in.close();
                    finp_stream.close();
                    throw new IOException("zip entry outside of target directory: " + entry.getName());
                }
                // An existing file with the same name is overwritten, which matters when one temp
                // directory is reused.
                FileOutputStream out = new FileOutputStream(f);

                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

                out.close();
                // Each extracted file is registered for deletion at JVM exit, so the directory can
                // also be removed at exit if close_mandant never runs.
                f.deleteOnExit();
                in.closeEntry();
            }
            in.close();
            finp_stream.close();
        } catch (Exception ex1) {
            throw make_exception("problem_by_mandant_inflating", ex1);
        }
    }

    /**
     * Opens a MANDANT
     *
     * return 0 if everything is OK <br>
     * return 1 if access is denied
     *
     **/
    protected int _open_mandant()
            throws exceptions.ModelException {


        // Determine database name: the file name without its last extension.
        StringTokenizer st = new StringTokenizer(dbfile.getName(), ".");

        // A name without a dot gives a single token; for example, demo is used unchanged as
        // dbname.
        if (st.countTokens() == 1) {
            dbname = dbfile.getName();
        } else {
            // Otherwise only the last dot-separated part is dropped: demo.backup.sec gives end
            // sec, and lastIndexOf(end) - 1 also removes the dot, leaving demo.backup.
            String end = null;
            while (st.hasMoreTokens()) {
                end = st.nextToken();
            }
            dbname = dbfile.getName();
            dbname = dbname.substring(0, dbname.lastIndexOf(end) - 1);
        }

        try {
            // Connects with the username and password fields. After a denial, retry_connect is the
            // method that takes explicit credentials.
            dbloha = new HSQLDB_Local_Handler(mandant_temp_dir.getPath() + sep + "mandant_db",
                    username, password);

            Properties props = new Properties();
            // The HSQLDB properties file of the unpacked database tells which script format the
            // mandant was saved with.
            props.load(new FileInputStream(mandant_temp_dir.getPath() + sep + "mandant_db.properties"));
            // Any format value other than 3 makes the database switch to the compressed script
            // format and commit, before the mandant is used.
            if (props.getProperty("hsqldb.script_format", "").compareTo("3") != 0) {
                dbloha.update("SET SCRIPTFORMAT COMPRESSED");
                dbloha.update("COMMIT");
            }
        } catch (SQLException ex2) {
            // The exact message text is the only sign of a login denial. It becomes return value 1
            // and leaves dbloha null, which is the precondition of retry_connect.
            if ("Access is denied".equals(ex2.getMessage())) {
                return 1;
            } else {
                throw make_exception("problem_by_db_open", ex2);
            }
        } catch (Exception ex3) {
            throw make_exception("problem_by_db_open", ex3);
        }

        // mandant.properties is optional inside the file; without it an empty Properties object is
        // used and a new file is written below.
        mandant_properties = new Properties();
        File props = new File(mandant_temp_dir.getPath() + sep + "mandant.properties");
        try {
            if (props.exists()) {
                FileInputStream fis_props = new FileInputStream(props);
                mandant_properties.load(fis_props);
                fis_props.close();
            }

        } catch (Exception ex4) {
            throw make_exception("problem_by_opening_mandant_properties", ex4);
        }

        // mandant.filename is overwritten with the real file name, which can differ from the
        // stored one when the file was renamed after saving.
        try {
            if (!props.exists()) {
                props.createNewFile();
            }
            mandant_properties.setProperty("mandant.filename", dbfile.getName());
            FileOutputStream fos_props = new FileOutputStream(props);
            mandant_properties.store(fos_props, null);
            fos_props.close();

        } catch (Exception ex5) {
            throw make_exception("problem_by_saving_mandant_properties", ex5);
        }
        return 0;
    }

    /**
     * Closes the opened mandant and removes its temporary directory.
     *
     * @pre none
     * @post dbloha = null
     */
    public void close_mandant()
            throws exceptions.ModelException {

        // Without an open handler this method has no effect, so calling it twice, or before
        // anything was opened, changes nothing.
        if (dbloha != null) {
            // The file password is dropped first, so a following open_mandant starts without one
            // unless the caller passes it again.
            file_password = null;
            try {
                dbloha.shutdown();
            } catch (Exception ex) {
                throw new HSQLDB_Local_Model_Exception("problem_by_db_shutdown", ex);
            } finally {
                // The finally block forgets handler and file even when shutdown throws; in that
                // case the temp directory, the flags and the file lock are left as they are.
                dbloha = null;
                dbfile = null;
            }

            // File.delete only removes empty directories, so the contents go first.
            clear_directory(mandant_temp_dir);
            mandant_temp_dir.delete();

            have_changes = false;
            isNew = false;

            // The controller's lock on the mandant file is released only after the database is
            // shut down and its temp files are gone.
            my_controll.remove_mandantfiles_lock();
        }

    } // end of close_mandant()

    /**
     * Deletes the content of the given directory recursively.
     */
    protected void clear_directory(File directory) {
        // Deletes files and subdirectories depth-first but keeps the directory itself, which is
        // why callers delete it afterwards. A non-directory argument is ignored.
        if (directory.isDirectory()) {
            File[] files_to_delete = directory.listFiles();
            for (int i = 0; i < files_to_delete.length; i++) {
                if (files_to_delete[i].isDirectory()) {
                    clear_directory(files_to_delete[i]);
                }
                files_to_delete[i].delete();
            }
        }
    }

    /**
     * Returns the mandant name, which is not equal with the mandant file name.
     */
    public String getMandantName() {
        // dbname as set by _open_mandant, mandant_save_as or _open_new_mandant; it has no
        // extension.
        return dbname;
    }

    /**
     * Saves the local database as mandantfile with the given file under temp directory
     * and compresses as data blocks
     */
    public void mandant_save_as(File f) throws exceptions.ModelException {

        // These checks run only when assertions are enabled; without them the method relies on the
        // guards below.
        assert f != null;
        assert dbloha != null;

        // A different target, including the first save of a new mandant whose dbfile is null, goes
        // through shutdown, pack and reopen. The same file falls back to mandant_save.
        if (!f.equals(dbfile) && (dbloha != null)) {
            // Close local database
            try {
                // Shutting down writes the open database to its files in the temp directory before
                // pack_mandant zips them, and releases the lock on the old mandant file.
                dbloha.shutdown();
                dbloha = null;
                my_controll.remove_mandantfiles_lock();
            } catch (Exception ex) {
                throw new HSQLDB_Local_Model_Exception("problem_by_db_shutdown", ex);
            }
            // The controller leaves read-only mode and locks the new target file before anything
            // is written to it.
            my_controll.set_readonly_mode(false);
            my_controll.lock_mandantfile(f);

            // pack_mandant writes to dbfile, so the target must be assigned before packing.
            this.dbfile = f;
            StringTokenizer st = new StringTokenizer(dbfile.getName(), ".");
            // Only the first token is kept here: demo.backup.sec gives demo, whereas _open_mandant
            // would give demo.backup for the same file.
            dbname = st.nextToken();

            try {
                // The properties file inside the archive records the new file name, so a later
                // open can compare it with the real one.
                File props = new File(mandant_temp_dir.getPath() + sep + "mandant.properties");
                if (!props.exists()) {
                    props.createNewFile();
                }

                mandant_properties.setProperty("mandant.filename", dbfile.getName());
                FileOutputStream fos_props = new FileOutputStream(props);
                mandant_properties.store(fos_props, null);
                fos_props.close();

            } catch (Exception ex4) {
                throw new HSQLDB_Local_Model_Exception("problem_by_saving_mandant_properties", ex4);
            }

            // Packing runs while no connection is open, so the database files are not changing
            // while they are zipped.
            pack_mandant();

            try {
                // Reconnects to the same unpacked database with the stored credentials, so work
                // can go on in the newly saved mandant.
                dbloha = new HSQLDB_Local_Handler(mandant_temp_dir.getPath() + sep + "mandant_db",
                        username, password);
            } catch (Exception ex3) {
                throw new HSQLDB_Local_Model_Exception("problem_by_db_open", ex3);
            }

            // The encrypted file now matches the temp database, and the mandant is no longer new.
            have_changes = false;
            isNew = false;
        } else if (dbloha != null) {
            // Same target file: a checkpoint-based save is enough, and the connection stays open.
            mandant_save();
        }

        if (_DEBUG_) {
            System.out.println(f.getAbsolutePath());
        }
    }

    /**
     * Saves the local database as mandantfile with the old file and compresses it.
     */
    public void mandant_save() throws exceptions.ModelException {

        // checkpoint local database
        try {
            // A checkpoint instead of a shutdown keeps the connection open while bringing the
            // files on disk up to date for pack_mandant.
            dbloha.checkpoint();

        } catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception("problem_by_db_checkpoint", e);
        }

        try {
            // The properties are rewritten on every save, so values changed with
            // set_mandant_property reach the archive.
            File props = new File(mandant_temp_dir.getPath() + sep + "mandant.properties");
            if (!props.exists()) {
                props.createNewFile();
            }

            mandant_properties.setProperty("mandant.filename", dbfile.getName());
            FileOutputStream fos_props = new FileOutputStream(props);
            mandant_properties.store(fos_props, null);
            fos_props.close();

        } catch (Exception ex4) {

            throw new HSQLDB_Local_Model_Exception("problem_by_saving_mandant_properties", ex4);
        }

        // pack local database to mandant
        pack_mandant();

        // The encrypted file now contains everything, so the change and new flags are cleared.
        have_changes = false;
        isNew = false;
    }

    /**
     * Returns file password
     * @return the file password
     */
    public String get_mandants_password() {
        return this.file_password;
    }

    /**
     * Sets file password
     * @param new_password the new file password
     */
    public void set_mandants_password(String new_password) {
        // The password is only stored here. It takes effect at the next pack_mandant, which
        // encrypts with it and sets the header flag, which is why the mandant is marked as
        // changed. null switches back to the default key.
        this.file_password = new_password;
        have_changes = true;
    }

    /**
     * Opens the local database, with username and password. Returns true if
     * opening succeed. Exceptions by connection will be throwned.
     *
     * @param username String : database username, not null
     * @param password String : database password, not null
     * @pre : username != null, password != null, dbloha == null, dbname != null
     * @post : dbloha != null, dbname == stayed the same
     * @throws wrong connection data or faulst by tries to open db
     * @return true if retry successfuly
     */
    public boolean retry_connect(String username, String password) throws
            exceptions.ModelException {

        assert username != null;
        assert password != null;
        assert dbloha == null;
        assert dbname != null;

        // The temp directory from the denied attempt is reused as it is, so only the connection is
        // tried again. A false result means another denial.
        try {
            dbloha = new HSQLDB_Local_Handler(mandant_temp_dir.getPath() + sep + "mandant_db",
                    username, password);
            return true;
        } catch (SQLException ex1) {
            if ("Access is denied".equals(ex1.getMessage())) {
                return false;
            } else {
                throw new HSQLDB_Local_Model_Exception("problem_by_db_open", ex1);
            }
        } catch (Exception ex2) {
            throw new HSQLDB_Local_Model_Exception("problem_by_db_open", ex2);
        }
    }

    public boolean mandant_have_changes() {
        return have_changes;
    }

    public boolean mandant_is_new() {
        return isNew;
    }

    public boolean mandant_is_opened() {
        // The handler reference is the only open-state marker; a temp directory alone does not
        // count as open.
        if (dbloha == null) {
            return false;
        } else {
            return true;
        }
    }


	public String get_mandant_property(String key, String default_wert)
	{
		// mandant_properties exists only after _open_mandant or _open_new_mandant has run, so this
		// needs an open or new mandant.
		return mandant_properties.getProperty(key, default_wert);
	}

	public void set_mandant_property(String key, String wert)
	{
		// Marks a change only on a real difference. Setting a=1 over a=1 returns early, a null
		// value removes the key, and null for a missing key does nothing.
		String old_wert = mandant_properties.getProperty(key);
		if (old_wert == null)
		{
			if (wert == null)
				return;
			mandant_properties.setProperty(key, wert);
			have_changes = true;
		}
		else
		{
			if (wert != null && old_wert.equals(wert))
				return;
			if (wert == null)
				mandant_properties.remove(key);
			else
				mandant_properties.setProperty(key, wert);
			have_changes = true;
		}
	}

	// Filter String für die Personentabelle

	
	// Filter String für die Personen Abfragen
	// ACHTUNG : Schreibschutzabfrage nicht!!!
	// es wird immer mit AND/OR verbunden!
	public void set_person_filter(	boolean binding_mode,
									String person_nr_pattern, 
									String vorname_pattern, 
									String name_pattern,
									String aktiviert_pattern,
									String gruppe_pattern)
	{
		// All patterns null clears the filter, so the person queries run without any WHERE
		// condition.
		if ( 	person_nr_pattern == null && vorname_pattern == null && name_pattern == null &&
				aktiviert_pattern == null && gruppe_pattern == null)
		{
			person_filter = null;
		}
		else
		{
			// The fragment starts with a space, and so does every condition. For example,
			// binding_mode true with vorname A% and name B% gives " UCASE(P.Vorname) LIKE
			// UCASE('A%') AND UCASE(P.Name) LIKE UCASE('B%')".
			person_filter = "";
			// true joins the conditions with AND, false with OR. No parentheses are added; the
			// person queries use the fragment as their whole WHERE clause.
			final String BOUNDS_WITH = binding_mode ? " AND" : " OR";
			// have_already_parameters puts the connector only between two conditions, never before
			// the first one.
			boolean have_already_parameters = false;
			
			if (person_nr_pattern != null)
			{
				// Patterns go into LIKE, so % and _ act as wildcards; single quotes are doubled to
				// stay inside the literal. Personal numbers are compared with their case; first
				// and last names go through UCASE on both sides.
				person_filter += " P.ID IN (SELECT Person_ID FROM PersonalNummer WHERE PersonalNummer LIKE '" + person_nr_pattern.replace("'", "''") + "')";
				have_already_parameters = true;
			}
			if (vorname_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
					
				person_filter += " UCASE(P.Vorname) LIKE UCASE('" + vorname_pattern.replace("'", "''") + "')";
			}
			if (name_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				person_filter += " UCASE(P.Name) LIKE UCASE('" + name_pattern.replace("'", "''") + "')";
			}
			if (aktiviert_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				// Aktiviert is matched with LIKE against the pattern text, so the caller passes
				// the value the way the database shows it.
				person_filter += " P.Aktiviert LIKE '" + aktiviert_pattern.replace("'", "''") + "'";
			}
			if (gruppe_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				
				// The ID column of Person_PG_Zuordnung is compared with person IDs, as get_group
				// also does. The group ID is matched with LIKE on the escaped pattern.
				person_filter += " P.ID IN (SELECT ID FROM Person_PG_Zuordnung WHERE PGruppe_ID LIKE '" + gruppe_pattern.replace("'", "''") + "')";
			}
		}
	}

	// Filter String für die Personen Abfragen
	// ACHTUNG : Schreibschutzabfrage nicht!!!
	// es wird immer mit AND/OR verbunden!
	public void set_person_filter(	boolean binding_mode,
									String person_nr_pattern, 
									String vorname_pattern, 
									String name_pattern,
									String medium_name_pattern,
									String aktiviert_pattern,
									String gruppe_pattern)
	{
		// Same scheme as the six-argument version plus a medium-name pattern. That pattern is
		// appended last, after the group condition, whatever its position in the parameter list.
		if ( 	person_nr_pattern == null && vorname_pattern == null && name_pattern == null &&
				medium_name_pattern == null && aktiviert_pattern == null && gruppe_pattern == null)
		{
			person_filter = null;
		}
		else
		{
			person_filter = "";
			final String BOUNDS_WITH = binding_mode ? " AND" : " OR";
			boolean have_already_parameters = false;
			
			if (person_nr_pattern != null)
			{
				person_filter += " P.ID IN (SELECT Person_ID FROM PersonalNummer WHERE PersonalNummer LIKE '" + person_nr_pattern.replace("'", "''") + "')";
				have_already_parameters = true;
			}
			if (vorname_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
					
				person_filter += " UCASE(P.Vorname) LIKE UCASE('" + vorname_pattern.replace("'", "''") + "')";
			}
			if (name_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				person_filter += " UCASE(P.Name) LIKE UCASE('" + name_pattern.replace("'", "''") + "')";
			}
			if (aktiviert_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				person_filter += " P.Aktiviert LIKE '" + aktiviert_pattern.replace("'", "''") + "'";
			}
			if (gruppe_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				person_filter += " P.ID IN (SELECT ID FROM Person_PG_Zuordnung WHERE PGruppe_ID LIKE '" + gruppe_pattern.replace("'", "''") + "')";
			}
			if (medium_name_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				// Selects persons who own a key whose Name, or a code whose Beschreibung, matches
				// the pattern without regard to case. The UNION merges both into one set of person
				// IDs.
				person_filter +=	" P.ID IN (" +
									"SELECT Person_ID " +
									"FROM Person_Schluessel_Zuordnung " +
									"WHERE Schluessel_ID IN (" +
										"SELECT ID " +
										"FROM Schluessel " +
										"WHERE UCASE(Name) LIKE UCASE('" + medium_name_pattern.replace("'", "''") + "')) " +
									"UNION " +
									"SELECT Person_ID " +
									"FROM Person_Code_Zuordnung " +
									"WHERE Code_ID IN (SELECT ID " +
										   "FROM Code " +
										   "WHERE UCASE(Beschreibung) LIKE UCASE('" + medium_name_pattern.replace("'", "''") + "'))" +
									")";
			}
			
		}
	}
	
	// Filter String für die Personen Abfragen
	// ACHTUNG : Schreibschutzabfrage nicht!!!
	// es wird immer mit AND/OR verbunden!
	public void set_person_filter(	boolean binding_mode,
									String person_nr_pattern, 
									String vorname_pattern, 
									String name_pattern,
									String medium_name_pattern,
									String aktiviert_pattern,
									String gruppe_pattern,
									String abteilung_pattern,
									String kostenstelle_pattern,
									String plz_pattern,
									String ort_pattern,
									String telefon_pattern,
									String email_pattern,
									String notiz_pattern)
	{
		// The widest variant. It adds combination codes to the medium search and seven more person
		// attributes, each held in its own Person_ table and matched with case-sensitive LIKE.
		if ( 	person_nr_pattern == null && vorname_pattern == null && name_pattern == null &&
				medium_name_pattern == null &&
 				aktiviert_pattern == null && gruppe_pattern == null && abteilung_pattern == null &&
				kostenstelle_pattern == null && plz_pattern == null && ort_pattern == null &&
				telefon_pattern == null && email_pattern == null && notiz_pattern == null)
		{
			person_filter = null;
		}
		else
		{
			person_filter = "";
			final String BOUNDS_WITH = binding_mode ? " AND" : " OR";
			boolean have_already_parameters = false;
			
			if (person_nr_pattern != null)
			{
				person_filter += " P.ID IN (SELECT Person_ID FROM PersonalNummer WHERE PersonalNummer LIKE '" + person_nr_pattern.replace("'", "''") + "')";
				have_already_parameters = true;
			}
			if (vorname_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
					
				person_filter += " UCASE(P.Vorname) LIKE UCASE('" + vorname_pattern.replace("'", "''") + "')";
			}
			if (name_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				person_filter += " UCASE(P.Name) LIKE UCASE('" + name_pattern.replace("'", "''") + "')";
			}
			if (aktiviert_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				person_filter += " P.Aktiviert LIKE '" + aktiviert_pattern.replace("'", "''") + "'";
			}
			if (gruppe_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				person_filter += " P.ID IN (SELECT ID FROM Person_PG_Zuordnung WHERE PGruppe_ID LIKE '" + gruppe_pattern.replace("'", "''") + "')";
			}
			if (medium_name_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				// Four sources feed the medium match: key names, code descriptions,
				// combination-code descriptions, and names of keys bound to a combination code
				// through KombiCode_Schluessel.
				person_filter +=	" P.ID IN (" +
									"SELECT Person_ID " +
									"FROM Person_Schluessel_Zuordnung " +
									"WHERE Schluessel_ID IN (" +
										"SELECT ID " +
										"FROM Schluessel " +
										"WHERE UCASE(Name) LIKE UCASE('" + medium_name_pattern.replace("'", "''") + "')) " +
								"UNION " +
								"SELECT Person_ID " +
								"FROM Person_Code_Zuordnung " +
								"WHERE Code_ID IN (SELECT ID " +
									   "FROM Code " +
									   "WHERE UCASE(Beschreibung) LIKE UCASE('" + medium_name_pattern.replace("'", "''") + "')) " +
								"UNION " +
								"SELECT Person_ID " +
								"FROM Person_Kombi_Code_Zuordnung " +
								"WHERE Kombi_ID IN (SELECT ID " +
									   "FROM Kombi_Code " +
									   "WHERE UCASE(Beschreibung) LIKE UCASE('" + medium_name_pattern.replace("'", "''") + "')) " +
								"UNION " +
								"SELECT Person_ID " +
								"FROM Person_Kombi_Code_Zuordnung " +
								"WHERE Kombi_ID IN (SELECT ID " +
									   "FROM Kombi_Code " +
									   "WHERE Key_ID IN (SELECT ID " +
									   	   "FROM KombiCode_Schluessel " +
										   "WHERE UCASE(Name) LIKE UCASE('" + medium_name_pattern.replace("'", "''") + "'))))";
			}
			// From here on, each attribute is looked up by person ID in its own table, for example
			// department in Person_Abteilung, so a person without a row there never matches.
			if (abteilung_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;

				person_filter += " P.ID IN (SELECT Person_ID FROM Person_Abteilung WHERE Abteilung LIKE '" + abteilung_pattern.replace("'", "''") + "')";
			}
			if (kostenstelle_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;

				person_filter += " P.ID IN (SELECT Person_ID FROM Person_Kostenstelle WHERE KStelle LIKE '" + kostenstelle_pattern.replace("'", "''") + "')";
			}
			if (plz_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;

				person_filter += " P.ID IN (SELECT Person_ID FROM Person_PLZ WHERE PLZ LIKE '" + plz_pattern.replace("'", "''") + "')";
			}
			if (ort_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;

				person_filter += " P.ID IN (SELECT Person_ID FROM Person_Ort WHERE Ort LIKE '" + ort_pattern.replace("'", "''") + "')";
			}
			if (telefon_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;

				person_filter += " P.ID IN (SELECT Person_ID FROM Person_Telefon WHERE Telefon LIKE '" + telefon_pattern.replace("'", "''") + "')";
			}
			if (email_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;

				person_filter += " P.ID IN (SELECT Person_ID FROM Person_EMail WHERE EMail LIKE '" + email_pattern.replace("'", "''") + "')";
			}
			if (notiz_pattern != null)
			{
				if (have_already_parameters)
					person_filter += BOUNDS_WITH;

				// The note condition comes last, so only the connector is needed here and
				// have_already_parameters is not updated any more.
				person_filter += " P.ID IN (SELECT Person_ID FROM Person_Notiz WHERE Notiz LIKE '" + notiz_pattern.replace("'", "''") + "')";
			}
		}
	}


	public void set_lock_filter(	boolean binding_mode,
	
									String nummer, 
									String name, 
									String amount_memory,
									Boolean have_timefunctions,
									Boolean isEMAcompatible,
									Boolean prog_key_assigned,
									Boolean is_multirow,
									Boolean initialized,
									Boolean datas_are_modified,
									Boolean datas_are_loaded,
									String group_id)
	{
		// All null clears the filter. The Boolean parameters have three values, and null means
		// that property is not filtered.
		if ( 	nummer == null && name == null && amount_memory == null &&
 				have_timefunctions == null && isEMAcompatible == null &&
				prog_key_assigned == null && is_multirow == null &&
				initialized == null && datas_are_modified == null &&
				datas_are_loaded == null && group_id == null)
		{
			lock_filter = null;
		}
		else
		{
			final String BOUNDS_WITH = binding_mode ? " AND" : " OR";
			boolean have_already_parameters = false;
			
			// Passing any of these six parameters throws NotFullImplementedException before
			// lock_filter is changed, so the previous filter stays in effect.
			if (nummer != null || amount_memory != null || isEMAcompatible != null ||
				 is_multirow != null || datas_are_modified != null || datas_are_loaded != null)
				throw new NotFullImplementedException("im lock_filter werden zur Zeit noch nicht alle Parameter beruecksichtigt.");
			
			lock_filter = "";
			if (name != null)
			{
				if (have_already_parameters)
					lock_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
					
				// Lock names are compared without regard to case, with LIKE wildcards, and with
				// single quotes doubled.
				lock_filter += " UCASE(S.Bezeichnung) LIKE UCASE('" + name.replace("'", "''") + "')";
			}
			if (have_timefunctions != null)
			{
				if (have_already_parameters)
					lock_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				// true keeps locks that have a Schloesser_mit_ZF row (time functions); false keeps
				// those without one.
				if (have_timefunctions)
					lock_filter += " S.ID IN (SELECT ID FROM Schloesser_mit_ZF)";
				else
					lock_filter += " S.ID NOT IN (SELECT ID FROM Schloesser_mit_ZF)";
			}
			if (prog_key_assigned != null)
			{
				if (have_already_parameters)
					lock_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				// true keeps locks bound to a master key through ProgrammierSchluessel_Schloss;
				// false keeps those with no such binding.
				if (prog_key_assigned)
					lock_filter += " S.ID IN (SELECT Schloss_ID FROM ProgrammierSchluessel_Schloss)";
				else
					lock_filter += " S.ID NOT IN (SELECT Schloss_ID FROM ProgrammierSchluessel_Schloss)";
			}
			if (initialized != null)
			{
				if (have_already_parameters)
					lock_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				if (initialized)
					lock_filter += " S.initialized=true";
				else
					lock_filter += " S.initialized=false";
			}
			if (group_id != null)
			{
				if (have_already_parameters)
					lock_filter += BOUNDS_WITH;
				else
					have_already_parameters = true;
				
				// Group membership comes from Schlossgruppe; group_id is matched with LIKE after
				// quotes are doubled.
				lock_filter += " S.ID IN (SELECT Schloss_ID FROM Schlossgruppe WHERE SchlossGr_ID LIKE '" + group_id.replace("'", "''") + "')";
			}
		}
	}

	/**
	 * Maximale Anzahl an Personen, die verwaltet werden können.
	 */
	public int get_max_amount_persons()
	{
		// Same number as MAX_AMOUNT_PERSONS, returned as a separate literal.
		return 65000;
	} 
	
	/**
	 * Maximale Anzahl an Schlössern, die verwaltet werden können.
	 */
	public int get_max_amount_locks()
	{
		// Same number as MAX_AMOUNT_LOCKS, returned as a separate literal.
		return 63000;
	} 
	
	/**
	 * Maximale Anzahl an Schloessergruppen, die verwaltet werden können.
	 */
	public int get_max_amount_lockgroups()
	{
		return 65000;
	} 
	
	/**
	 * Maximale Anzahl an Identifikationen, die verwaltet werden können.
	 */
	public int get_max_amount_codes()
	{
		return 65000;
	} 
	
	/**
	 * Maximale Anzahl an Schluesseln, die verwaltet werden können.
	 */
	public int get_max_amount_keys()
	{
		return 65000;
	} 
	
	/**
	 * Maximale Anzahl an Masterkeys, die verwaltet werden können.
	 */
	public int get_max_amount_masterkeys()
	{
		// Same number as MAX_AMOUNT_MASTERKEYS, returned as a separate literal.
		return 70;
	} 
	
	//	Handling der Personen:

	
	/**
	 * Liefert Anzahl der dem Mandanten hinterlegten Personen.
	 * 
	 * @return Anzahl der Personen.
	 */
	public int mandant_have_persons() throws ModelException
	{
		int answer = 0;
		// The count applies person_filter, so it matches the filtered list. get_list_of_persons
		// uses it to skip its large query when the result is zero.
		String query_str =	"SELECT COUNT(*) FROM Person AS P" +
							(person_filter != null ?
							" WHERE" + person_filter :
							"");
		
		try
		{
			ResultSet rs = dbloha.query(query_str);
			rs.next();
			answer = rs.getInt(1);
		}
		catch (Exception e)
		{
			// Errors are printed and swallowed, so a failing query counts as 0 persons.
			e.printStackTrace();
		}
		return answer;
	}


	//	Handling der Schloesser:
	
	public int mandant_have_locks() throws ModelException
	{
		int answer = 0;
		
		try
		{
			// Ignores lock_filter. get_list_of_locks, get_lock and get_numberless_locks_for_master
			// use the count only to skip their queries on an empty table.
			ResultSet rs = dbloha.query("SELECT COUNT(*) FROM Schloss");
			rs.next();
			answer = rs.getInt(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return answer;
	}
	
	public int mandant_have_lockgroups() throws ModelException
	{
		int answer = 0;
		
		try
		{
			// Counts every lock group in Schlossgruppen, regardless of building; errors give 0.
			ResultSet rs = dbloha.query("SELECT COUNT(*) FROM Schlossgruppen");
			rs.next();
			answer = rs.getInt(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return answer;
	}
	
	public int mandant_have_weekprofiles() throws ModelException
	{
		int answer = 0;
		
		try
		{
			// Counts week profiles; a query error is printed and reported as 0.
			ResultSet rs = dbloha.query("SELECT COUNT(ID) FROM Wochenprofil");
			rs.next();
			answer = rs.getInt(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return answer;
	}
	
	public int mandant_have_lockdayprofiles() throws ModelException
	{
		int answer = 0;
		
		try
		{
			// Counts lockdays profiles in Sperrtagesprofil; a query error is printed and reported
			// as 0.
			ResultSet rs = dbloha.query("SELECT COUNT(ID) FROM Sperrtagesprofil");
			rs.next();
			answer = rs.getInt(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return answer;
	}
	
	/**
	 * @param changes_first geänderte Schlösser zuerst
	 * @return ArrayList<Lock>
	 * @throws ModelException
	 */
	public ArrayList get_list_of_locks(boolean changes_first) throws ModelException
	{
		ArrayList locks = new ArrayList();	// enthält Objekte der Klasse Lock
		
		// With no locks at all the query is skipped and an empty list is returned.
		if (mandant_have_locks() > 0)
		{
			// Schloss_Speicher supplies the memory size through S.Speichergroesse=SP.Groesse, so a
			// lock whose size has no row there is left out. The LEFT JOINs add the master-key
			// binding and the time-function counters, and lock_filter is wrapped in parentheses so
			// an OR inside it cannot get around that join condition.
			String query_str = "SELECT S.ID, S.Nummer, S.Bezeichnung, SP.Groesse, S.hat_Verknuepfungen, " +
			  						"SZF.ID, SZF.hat_Wochenprofile, SZF.hat_Sperrtagesprofile, " +
			  						"S.ist_EMA_kompatibel, PSS.Schluessel_ID, " +
									"S.Multirow, S.initialized, S.datas_are_modified, S.datas_are_loaded " +
								"FROM Schloss AS S, Schloss_Speicher AS SP LEFT JOIN " +
									"ProgrammierSchluessel_Schloss AS PSS " +
									"ON S.ID=PSS.Schloss_ID LEFT JOIN " +
									"Schloesser_mit_ZF AS SZF " +
									"ON S.ID=SZF.ID " +
								"WHERE S.Speichergroesse=SP.Groesse " +
								
								(lock_filter != null ?
								 " AND (" + lock_filter + ") " :
								 "") +

								"ORDER BY ";
							
			// Sorting on NOT datas_are_modified puts modified locks first, because FALSE sorts
			// before TRUE; locks with the same flag are ordered by name.
			if (changes_first)
				query_str += "NOT S.datas_are_modified, ";
			
			query_str += "S.Bezeichnung";
		
			if (_DEBUG_)
				System.out.println(query_str);
			
			try
			{
				ResultSet rs = dbloha.query(query_str);
				
				// The column numbers follow the SELECT list above and must be changed together
				// with it.
				final int	Schloss_ID 			= 1,
							Schloss_Nr 			= 2,
							Bezeichnung 		= 3,
							MemGroesse 			= 4,
							hat_Verknuepfungen 	= 5,
							SZF_ID 				= 6,
							hat_Wochenprofile 	= 7,
							hat_Sperrtagesprofile = 8,
							ist_EMA_kompatibel	= 9,
							Prg_Schluessel 		= 10,
							Multirow			= 11,
							initialized			= 12,
							datas_are_modified	= 13,
							datas_are_loaded 	= 14;
				
				
				// getInt on a NULL column gives 0, so SZF_ID > 0 means a Schloesser_mit_ZF row
				// exists, and a Prg_Schluessel of 0 means no master key is bound.
				while (rs.next())
					locks.add(	new Lock(	rs.getInt(Schloss_ID), 
											rs.getBytes(Schloss_Nr),
											rs.getString(Bezeichnung),
											rs.getInt(MemGroesse),
											rs.getInt(hat_Verknuepfungen),
											rs.getInt(SZF_ID) > 0 ? true : false,
											rs.getInt(hat_Wochenprofile),
											rs.getInt(hat_Sperrtagesprofile),
											rs.getBoolean(ist_EMA_kompatibel),
											rs.getInt(Prg_Schluessel),
											rs.getBoolean(Multirow),
											rs.getBoolean(initialized),
											rs.getBoolean(datas_are_modified),
											rs.getBoolean(datas_are_loaded) ));

				if (_DEBUG_)
				{
					for (Iterator iterator = locks.iterator(); iterator.hasNext();) 
						System.out.println(iterator.next());
				}
			}
			catch (Exception e)
			{
				// On an error the locks read so far are returned after the stack trace is printed.
				e.printStackTrace();
			}
		}
		
		if (_DEBUG_)
			System.out.println("****************");

		return locks;
	}

	public ArrayList get_list_of_lockMajorGroups() throws ModelException
	{
		// enthält Objekte der Klasse LockMajorGroup
		ArrayList lockMajorGroups = new ArrayList();

		// Lock major groups are the rows of Gebaeude, sorted by name.
		String query_str =	"SELECT ID, Name FROM Gebaeude ORDER BY Name";
		
		try
		{
			ResultSet rs = dbloha.query(query_str);
			
			while (rs.next())
				lockMajorGroups.add(new LockMajorGroup(rs.getInt(1), rs.getString(2)));

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if (_DEBUG_)
		{
			for (Iterator iterator = lockMajorGroups.iterator(); iterator.hasNext();) 
				System.out.println(iterator.next());
			System.out.println("&&&&&&&&&&&&");
		}

		return lockMajorGroups;
	}

	public ArrayList get_list_of_lockgroups(int major_group_id) throws ModelException
	{
		assert(major_group_id > 0);
		
		// enthält Objekte der Klasse LockGroup
		ArrayList lockGroups = new ArrayList();

		// Groups reach their major group through Gebaeude_Schlossgruppen_Zuordnung. major_group_id
		// is an int and is concatenated without quotes.
		String query_str =	"SELECT S.ID, S.Name " +
							"FROM Schlossgruppen AS S, Gebaeude_Schlossgruppen_Zuordnung AS Z " +
			                "WHERE Z.Gebaeude_ID=" + major_group_id + " AND S.ID=Z.SchlossGr_ID " +
							"ORDER BY S.Name";
		
		try
		{
			ResultSet rs = dbloha.query(query_str);
			
			while (rs.next())
				lockGroups.add(new LockGroup(rs.getInt(1), rs.getString(2)));

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if (_DEBUG_)
		{
			for (Iterator iterator = lockGroups.iterator(); iterator.hasNext();) 
				System.out.println(iterator.next());
			System.out.println("%%%%%%%%%%%%");
		}
		
		return lockGroups;
	}


	// Debug-Flag


	//////////////// Variablen //////////////////

	// Query-Strings, full by User


	// get list of person_id => person_name
	public ArrayList get_list_of_persons()
			throws ModelException {
		ArrayList persons = new ArrayList();
		// The count uses the same person_filter, so a filter that matches nobody skips the join
		// query.
		if (mandant_have_persons() > 0) {
			// Produces one row for each combination of a person's key, code and combination-code
			// assignments; the Sperre joins are non-null only for blocked media. person_filter,
			// when set, is the whole WHERE clause.
			String query_str = "SELECT P.ID AS Person_ID, N.PersonalNummer, P.Name, P.Vorname, P.Aktiviert, PersKey.Schluessel_ID, PersKeySperre.Schluessel_ID, Key.Schluessel_Art, PersCode.Code_ID, PersCodeSperre.Code_ID, PersKombi.Kombi_ID, PersKombiSperre.Kombi_ID, KombiArt.Key_Schluessel_Art " +
					"FROM Person AS P " +
					"LEFT JOIN PersonalNummer AS N ON (P.ID=N.Person_ID) " +
					"LEFT JOIN Person_Schluessel_Zuordnung AS PersKey ON (P.ID=PersKey.Person_ID) " +
					"LEFT JOIN Person_Schluessel_Sperre AS PersKeySperre ON (PersKey.Schluessel_ID=PersKeySperre.Schluessel_ID) " +
					"LEFT JOIN Schluessel AS Key ON (PersKey.Schluessel_ID=Key.ID) " +
					"LEFT JOIN Person_Code_Zuordnung AS PersCode ON (P.ID=PersCode.Person_ID) " +
					"LEFT JOIN Person_Code_Sperre AS PersCodeSperre ON (PersCode.Code_ID=PersCodeSperre.Code_ID) " +
					"LEFT JOIN Person_Kombi_Code_Zuordnung AS PersKombi ON (P.ID=PersKombi.Person_ID) " +
					"LEFT JOIN Person_KombiCode_Sperre AS PersKombiSperre ON (PersKombi.Kombi_ID=PersKombiSperre.Kombi_ID) " +
					"LEFT JOIN (SELECT KC.ID, KC.Key_Schluessel_Art FROM Kombi_Code AS KC )AS KombiArt ON (KombiArt.ID=PersKombi.Kombi_ID) " +
					(person_filter != null ? " WHERE" + person_filter : "") +
					"ORDER BY P.Name, P.Vorname";
			try {
				ResultSet rs = dbloha.query(query_str);
				// Person_ID=1, PersonalNummer=2, Name=3, Vorname=4, Aktiviert=5, Schluessel_ID=6, Schluessel_ID_Sperre=7, Schluessel_Art=8, Code_ID=9, Code_ID_Sperre=10, Kombi_ID=11, Kombi_ID_Sperre=12, Kombi_Art=13
				final int Person_ID = 1, PersonalNummer = 2, Name = 3, Vorname = 4, Aktiviert = 5, Schluessel_ID = 6, Schluessel_ID_Sperre = 7, Schluessel_Art = 8, Code_ID = 9, Code_ID_Sperre = 10, Kombi_ID = 11, Kombi_ID_Sperre = 12, Kombi_Art = 13;
				boolean medium_deactivated = false;
				while (rs.next()) {
					// The blocked flag follows the first medium present, in the order key, code,
					// combination code. A person with none of them is shown as not blocked.
					if (rs.getInt(Schluessel_ID) > 0) { // Schlüssel vorhanden
						if (rs.getInt(Schluessel_ID_Sperre) > 0) { // Schlüssel gesperrt
							medium_deactivated = true;
						} else {
							medium_deactivated = false;
						}
					} else if (rs.getInt(Code_ID) > 0) { // Code vorhanden
						if (rs.getInt(Code_ID_Sperre) > 0) { // Code gesperrt
							medium_deactivated = true;
						} else {
							medium_deactivated = false;
						}
					} else if (rs.getInt(Kombi_ID) > 0) { // Kombi-Code vorhanden
						if (rs.getInt(Kombi_ID_Sperre) > 0) { // Kombi-Code gesperrt
							medium_deactivated = true;
						} else {
							medium_deactivated = false;
						}
					} else { // kein sperrbares Medium der Person zugeordnet
						medium_deactivated = false;
					}
					String pn = rs.getString(PersonalNummer);
					if (pn == null) {
						pn = "";
					}
					// A separate query for each row fetches the medium that is shown. Persons
					// without one get a placeholder with ID 0, a blank name and type 1.
					Medium medium = get_persons_medium(rs.getInt(Person_ID));
					if (medium == null) {
						medium = new Medium(0,
								" ",
								new MediumType((byte) 1),
								null);
					}
					persons.add(new Person(rs.getInt(Person_ID),
							pn,
							rs.getString(Name),
							rs.getString(Vorname),
							medium,
							medium_deactivated,
							rs.getBoolean(Aktiviert)));
				}
			} catch (Exception e) {
				// An error ends the loop; the persons read so far are returned after the stack
				// trace is printed.
				e.printStackTrace();
			}
			if (_DEBUG_) {
				Iterator iterator = persons.iterator();
				while (iterator.hasNext()) {
					System.out.println(iterator.next());
				}
			}
		}
		if (_DEBUG_) {
			System.out.println("~~~~~~~~~~~~");
		}
		return persons;
	}


	// get list of person major groups
	public ArrayList get_list_of_personMajorGroups()
			throws ModelException {
		ArrayList personMajorGroups = new ArrayList();
		// Person major groups come from PersonenGruppenGruppe, sorted by name; errors leave the
		// list empty or partial.
		String query_str = "SELECT ID, Name " +
				"FROM PersonenGruppenGruppe " +
				"ORDER BY Name";
		try {
			ResultSet rs = dbloha.query(query_str);
			while (rs.next()) {
				personMajorGroups.add(new PersonMajorGroup(
						rs.getInt(1),
						rs.getString(2)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (_DEBUG_) {
			Iterator iterator = personMajorGroups.iterator();
			while (iterator.hasNext()) {
				System.out.println(iterator.next());
			}
			System.out.println("++++++++++++");
		}
		return personMajorGroups;
	}

	// get list of original person-groups (not connected to any lock)
	public ArrayList get_list_of_persongroups(int major_group_id)
			throws ModelException {
		assert major_group_id > 0;
		ArrayList personGroups = new ArrayList();
		// Person groups point to their major group through PGG_ID.
		String query_str = "SELECT ID, Name " +
				"FROM Personengruppe " +
				"WHERE PGG_ID=" + major_group_id + " " +
				"ORDER BY Name";
		try {
			ResultSet rs = dbloha.query(query_str);
			while (rs.next()) {
				personGroups.add(new PersonGroup(rs.getInt(1),
						rs.getString(2)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (_DEBUG_) {
			Iterator iterator = personGroups.iterator();
			while (iterator.hasNext()) {
				System.out.println(iterator.next());
			}
			System.out.println("************");
		}
		return personGroups;
	}


	// get list of locks person may open (specific)
	public ArrayList get_person_locks_permissions(int person_id)
			throws ModelException {
		assert person_id > 0;
		ArrayList<Person_Lock_Permission> locks_permissions = new ArrayList<Person_Lock_Permission>();
		// For this one person, view Person_hat_Permanentable_Medium gives permanentable TRUE only
		// if the person has a key and no code; otherwise Q is empty and COALESCE turns the missing
		// ID into FALSE.
		String view_PhPM = "CREATE VIEW Person_hat_Permanentable_Medium " +
				"AS " +
				"SELECT P.ID, CASE COALESCE(Q.ID, 0) " +
				"WHEN 0 THEN FALSE " +
				"ELSE TRUE " +
				"END AS permanentable " +
				"FROM Person AS P " +
				"LEFT JOIN " +
				"(" +
				"SELECT P.ID " +
				"FROM Person AS P " +
				"LEFT JOIN Person_Code_Zuordnung AS C ON P.ID=C.Person_ID " +
				"LEFT JOIN Person_Schluessel_Zuordnung AS K ON P.ID=K.Person_ID " +
				"WHERE K.Person_ID IS NOT NULL " +
				"AND C.Person_ID IS NULL " +
				"AND P.ID=" + person_id +
				") AS Q " +
				"ON P.ID=Q.ID " +
				"WHERE P.ID=" + person_id;
		// Permissions granted through lock groups, labelled as group name followed by the building
		// in parentheses; hat_ZF comes from the SchlossGr_hat_ZF view created below.
		String query_str1 = "SELECT Z.ID, Z.SchlossGr_ID, S.Name, GB.Name, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, PM.Permanentable, Z.Permanent " +
				"FROM Person_Schlossgruppen_Zuordnung AS Z, Schlossgruppen AS S, Gebaeude AS GB, Gebaeude_Schlossgruppen_Zuordnung AS GSZ " +
				"LEFT JOIN " +
				"SchlossGr_hat_ZF AS ZF ON Z.SchlossGr_ID=ZF.ID " +
				"LEFT JOIN " +
				"Person_Schlossgruppen_Wochenprofil AS W ON W.Person_SGZ_ID=Z.ID " +
				"LEFT JOIN " +
				"Person_Schlossgruppen_Sperrtagesprofil AS T ON T.Person_SGZ_ID=Z.ID " +
				"LEFT JOIN " +
				"Person_hat_Permanentable_Medium AS PM ON Z.Person_ID=PM.ID " +
				"WHERE Z.Person_ID=" + person_id + " " +
				"AND S.ID=Z.SchlossGr_ID " +
				"AND Z.SchlossGr_ID=GSZ.SchlossGr_ID " +
				"AND GSZ.Gebaeude_ID=GB.ID " +
				"ORDER BY S.Name";
		// Direct person-to-lock permissions; hat_ZF is computed inline from Schloesser_mit_ZF, so
		// this query needs no view.
		String query_str2 = "SELECT Z.ID, Z.Schloss_ID, S.Bezeichnung, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, S.ist_EMA_kompatibel, PM.Permanentable, Z.Permanent " +
				"FROM Person_Schloss_Zuordnung AS Z, Schloss AS S " +
				"LEFT JOIN " +
				"(SELECT S.ID, CASE COALESCE(SZF.ID, 0) " +
				"WHEN 0 THEN FALSE " +
				"ELSE TRUE " +
				"END AS hat_ZF " +
				"FROM Schloss AS S " +
				"LEFT JOIN Schloesser_mit_ZF AS SZF ON S.ID=SZF.ID" +
				") AS ZF ON Z.Schloss_ID=ZF.ID " +
				"LEFT JOIN " +
				"Person_Schloss_Wochenprofil AS W ON W.Person_Schloss_ID=Z.ID " +
				"LEFT JOIN " +
				"Person_Schloss_Sperrtagesprofil AS T ON T.Person_Schloss_ID=Z.ID " +
				"LEFT JOIN " +
				"Person_hat_Permanentable_Medium AS PM ON Z.Person_ID=PM.ID " +
				"WHERE Z.Person_ID=" + person_id + " " +
				"AND S.ID=Z.Schloss_ID " +
				"ORDER BY S.Bezeichnung";
		try {
			// Both views exist only for this call. They are dropped on success and again in the
			// catch block, because CREATE VIEW fails when the name already exists.
			dbloha.update("CREATE VIEW SchlossGr_hat_ZF " +
					"AS " +
					"SELECT X.ID, CASE COALESCE(M.SchlossGr_ID, 0) " +
					"WHEN 0 THEN FALSE " +
					"ELSE TRUE " +
					"END AS hat_ZF " +
					"FROM Schlossgruppen AS X " +
					"LEFT JOIN " +
					"(SELECT DISTINCT SchlossGr_ID " +
					"FROM Schlossgruppe " +
					"WHERE Schloss_ID IN(" +
					"SELECT ID FROM Schloesser_mit_ZF" +
					")" +
					") AS M " +
					"ON X.ID=M.SchlossGr_ID");
			dbloha.update(view_PhPM);
			ResultSet rs = dbloha.query(query_str1);
			while (rs.next()) {
				// Type 2 marks a lock-group entry. Its EMA flag is passed as true because a group
				// has no single Schloss row to read it from.
				locks_permissions.add(new Person_Lock_Permission((byte) 2,
						rs.getInt(1),
						rs.getInt(2),
						rs.getString(3) + " (" + rs.getString(4) + ")",
						rs.getBoolean(5),
						rs.getInt(6),
						rs.getInt(7),
						true,
						rs.getBoolean(8),
						rs.getBoolean(9)));
			}
			rs = dbloha.query(query_str2);
			while (rs.next()) {
				// Type 1 marks a single lock, with its own EMA flag taken from Schloss.
				locks_permissions.add(new Person_Lock_Permission((byte) 1,
						rs.getInt(1),
						rs.getInt(2),
						rs.getString(3),
						rs.getBoolean(4),
						rs.getInt(5),
						rs.getInt(6),
						rs.getBoolean(7),
						rs.getBoolean(8),
						rs.getBoolean(9)));
			}
			dbloha.update("DROP VIEW Person_hat_Permanentable_Medium IF EXISTS");
			dbloha.update("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
			// COMMIT ends the transaction that created and dropped the views.
			dbloha.update("COMMIT");
		} catch (Exception e) {
			try {
				dbloha.update("DROP VIEW Person_hat_Permanentable_Medium IF EXISTS");
				dbloha.update("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
				dbloha.update("COMMIT");
			} catch (Exception ee) {
				// A failure to drop the views is only printed; the original error is printed after
				// it.
				ee.printStackTrace();
			}
			e.printStackTrace();
		}
		if (_DEBUG_) {
			Iterator iterator = locks_permissions.iterator();
			while (iterator.hasNext()) {
				System.out.println(iterator.next());
			}
			System.out.println("############");
		}
		return locks_permissions;
	}


	// get list of locks persongroup may open (specific) >> same as -get_person_locks_permissions-
	public ArrayList get_persongroup_locks_permissions(int persongroup_id)
			throws ModelException {
		assert persongroup_id > 0;

		ArrayList permissions = new ArrayList();
		// PersonGroup_have_PMs is TRUE only when the group has members and every member has a key
		// and no code. Y contains the group as soon as one member, or the missing member of an
		// empty group, falls outside that key-only set.
		String view_PGhPM = "CREATE VIEW PersonGroup_have_PMs " +
				"AS " +
				"SELECT G.ID, CASE COALESCE(Y.ID, 0) " +
				"WHEN 0 THEN TRUE " +
				"ELSE FALSE " +
				"END AS permanentable " +
				"FROM Personengruppe AS G " +
				"LEFT JOIN " +
				"(" +
				"SELECT DISTINCT G.ID, false AS permanentable " +
				"FROM Personengruppe AS G " +
				"LEFT JOIN Person_PG_Zuordnung AS Z ON G.ID=Z.PGruppe_ID " +
				"LEFT JOIN " +
				"(" +
				"SELECT P.ID " +
				"FROM Person AS P " +
				"LEFT JOIN Person_Code_Zuordnung AS C ON P.ID=C.Person_ID " +
				"LEFT JOIN Person_Schluessel_Zuordnung AS K ON P.ID=K.Person_ID " +
				"WHERE K.Person_ID IS NOT NULL " +
				"AND C.Person_ID IS NULL" +
				") AS X ON Z.ID=X.ID " +
				"WHERE X.ID IS NULL " +
				"AND G.ID=" + persongroup_id +
				") AS Y " +
				"ON G.ID=Y.ID " +
				"WHERE G.ID=" + persongroup_id;
		// Same shape as the person version, but based on Personengruppe_Schlossgruppen_Zuordnung
		// and the group's own profile tables.
		String query_str1 = "SELECT Z.ID, Z.SchlossGr_ID, S.Name, GB.Name, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, PM.Permanentable, Z.Permanent " +
				"FROM Personengruppe_Schlossgruppen_Zuordnung AS Z, Schlossgruppen AS S, Gebaeude AS GB, Gebaeude_Schlossgruppen_Zuordnung AS GSZ " +
				"LEFT JOIN " +
				"SchlossGr_hat_ZF AS ZF ON Z.SchlossGr_ID=ZF.ID " +
				"LEFT JOIN " +
				"Personengruppe_Schlossgruppen_Wochenprofil AS W ON W.PersonGr_SGZ_ID=Z.ID " +
				"LEFT JOIN " +
				"Personengruppe_Schlossgruppen_Sperrtagesprofil AS T ON T.PersonGr_SGZ_ID=Z.ID " +
				"LEFT JOIN " +
				"PersonGroup_have_PMs AS PM ON Z.PersonenGr_ID=PM.ID " +
				"WHERE Z.PersonenGr_ID=" + persongroup_id + " " +
				"AND S.ID=Z.SchlossGr_ID " +
				"AND Z.SchlossGr_ID=GSZ.SchlossGr_ID " +
				"AND GSZ.Gebaeude_ID=GB.ID " +
				"ORDER BY S.Name";
		String query_str2 = "SELECT Z.ID, Z.Schloss_ID, S.Bezeichnung, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, S.ist_EMA_kompatibel, PM.Permanentable, Z.Permanent " +
				"FROM PersonenGr_Schloss_Zuordnung AS Z, Schloss AS S " +
				"LEFT JOIN " +
				"(SELECT S.ID, CASE COALESCE(SZF.ID, 0) " +
				"WHEN 0 THEN FALSE " +
				"ELSE TRUE " +
				"END AS hat_ZF " +
				"FROM Schloss AS S " +
				"LEFT JOIN Schloesser_mit_ZF AS SZF ON S.ID=SZF.ID" +
				") AS ZF ON Z.Schloss_ID=ZF.ID " +
				"LEFT JOIN " +
				"PersonenGr_Schloss_Wochenprofil AS W ON W.PersonenGr_SchlossZrd=Z.ID " +
				"LEFT JOIN " +
				"PersonenGr_Schloss_Sperrtagesprofil AS T ON T.PersonenGr_SchlossZrd=Z.ID " +
				"LEFT JOIN " +
				"PersonGroup_have_PMs AS PM ON Z.PersonenGr_ID=PM.ID " +
				"WHERE Z.PersonenGr_ID=" + persongroup_id + " " +
				"AND S.ID=Z.Schloss_ID " +
				"ORDER BY S.Bezeichnung";
		ResultSet rs;
		try {
			// Here the DDL and DROP statements go through dbloha.query instead of update; the
			// returned ResultSets are never read.
			rs = dbloha.query("CREATE VIEW SchlossGr_hat_ZF " +
					"AS " +
					"SELECT X.ID, CASE COALESCE(M.SchlossGr_ID, 0) " +
					"WHEN 0 THEN FALSE " +
					"ELSE TRUE " +
					"END AS hat_ZF " +
					"FROM Schlossgruppen AS X " +
					"LEFT JOIN " +
					"(SELECT DISTINCT SchlossGr_ID " +
					"FROM Schlossgruppe " +
					"WHERE Schloss_ID IN(" +
					"SELECT ID FROM Schloesser_mit_ZF" +
					")" +
					") AS M " +
					"ON X.ID=M.SchlossGr_ID");
			rs = dbloha.query(view_PGhPM);
			rs = dbloha.query(query_str1);
			while (rs.next()) {
				permissions.add(new Person_Lock_Permission((byte) 2,
						rs.getInt(1),
						rs.getInt(2),
						rs.getString(3) + " (" + rs.getString(4) + ")",
						rs.getBoolean(5),
						rs.getInt(6),
						rs.getInt(7),
						true,
						rs.getBoolean(8),
						rs.getBoolean(9)));
			}
			rs = dbloha.query(query_str2);
			while (rs.next()) {
				permissions.add(new Person_Lock_Permission((byte) 1,
						rs.getInt(1),
						rs.getInt(2),
						rs.getString(3),
						rs.getBoolean(4),
						rs.getInt(5),
						rs.getInt(6),
						rs.getBoolean(7),
						rs.getBoolean(8),
						rs.getBoolean(9)));
			}
			// Views are dropped in the same order as in get_person_locks_permissions, and the same
			// cleanup is repeated in the catch block.
			rs = dbloha.query("DROP VIEW PersonGroup_have_PMs IF EXISTS");
			rs = dbloha.query("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
			dbloha.update("COMMIT");
		} catch (Exception e) {
			try {
				rs = dbloha.query("DROP VIEW PersonGroup_have_PMs IF EXISTS");
				rs = dbloha.query("DROP VIEW SchlossGr_hat_ZF IF EXISTS");
				dbloha.update("COMMIT");
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			e.printStackTrace();
		}
		if (_DEBUG_) {
			Iterator iterator = permissions.iterator();
			while (iterator.hasNext()) {
				System.out.println(iterator.next());
			}
			System.out.println("YYYYYYYYYYYYYY");
		}
		return permissions;
	}


	// get list of persons who may open the lock (specific)
	public ArrayList get_lock_persons_permissions(int lock_id)
			throws ModelException {
		assert lock_id > 0;

		Lock_Persons_Permission ward_permission;
		ArrayList persons_permissions = new ArrayList();

		// ### Schlösser ###

		String querry_str2 = "SELECT Z.ID, Z.Person_ID, ZF.hat_ZF, W.Wochenprofil_ID, T.Sperrtagesprofil_ID, S.ist_EMA_kompatibel, CASE COALESCE(PPP.Perm, 0) " +
				"WHEN 0 THEN FALSE " +
				"ELSE TRUE " +
				"END AS permanentable, Z.Permanent " +
				"FROM Person_Schloss_Zuordnung AS Z " +
				"LEFT JOIN " +
				"Schloss AS S ON Z.Schloss_ID=S.ID " +
				"LEFT JOIN " +
				"(SELECT S.ID, CASE COALESCE(SZF.ID, 0) " +
				"WHEN 0 THEN FALSE " +
				"ELSE TRUE " +
				"END AS hat_ZF " +
				"FROM Schloss AS S " +
				"LEFT JOIN Schloesser_mit_ZF AS SZF ON S.ID=SZF.ID" +
				") AS ZF ON Z.Schloss_ID=ZF.ID " +
				"LEFT JOIN " +
				"Person_Schloss_Wochenprofil AS W ON W.Person_Schloss_ID=Z.ID " +
				"LEFT JOIN Person_Schloss_Sperrtagesprofil AS T ON T.Person_Schloss_ID=Z.ID " +
				"LEFT JOIN (SELECT P.ID, P.Name, P.Vorname, Q.ID AS perm " +
				"FROM Person AS P " +
				"LEFT JOIN " +
				"(" +
				"SELECT PP.ID " +
				"FROM Person AS PP " +
				"LEFT JOIN Person_Code_Zuordnung AS C ON PP.ID=C.Person_ID " +
				"LEFT JOIN Person_Schluessel_Zuordnung AS K ON PP.ID=K.Person_ID " +
				"WHERE K.Person_ID IS NOT NULL " +
				"AND C.Person_ID IS NULL" +
				") AS Q ON P.ID=Q.ID" +
				") AS PPP ON PPP.ID=Z.Person_ID " +
				"WHERE Z.Schloss_ID=" + lock_id + " " +
				"ORDER BY PPP.Name, PPP.Vorname";
		// Lists only the direct person-to-lock assignments of this lock, ordered by person name.
		// permanentable is TRUE when the person holds a key and no code, as computed in the PPP
		// subquery.
		try {
			ResultSet rs = dbloha.query(querry_str2);
			while (rs.next()) {
				// The argument order here differs from Person_Lock_Permission: the assignment ID
				// comes first and type 1 second.
				ward_permission = new Lock_Persons_Permission(rs.getInt(1),
						(byte) 1,
						rs.getInt(2),
						rs.getBoolean(3),
						rs.getInt(4),
						rs.getInt(5),
						rs.getBoolean(6),
						rs.getBoolean(7),
						rs.getBoolean(8));
				persons_permissions.add(ward_permission);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return persons_permissions;
	}

	// get list of persons who may open the lockgroup (specific) >> not implemented
	public ArrayList get_lockgroup_persons_permissions(int lockgroup_id)
			throws ModelException {
		// Always throws a ModelException wrapping UnsupportedOperationException, whatever
		// lockgroup_id is passed.
		throw new ModelException("", new UnsupportedOperationException());
	}


	// get group-id and group-name
	public PersonGroup get_group(int person_id)
			throws ModelException {
		assert person_id > 0;

		// Z.ID is compared with the person ID, so Person_PG_Zuordnung holds one row per person.
		// The display name is built as major group, colon, group name.
		String query_str = "SELECT G.ID, GG.Name, G.Name " +
				"FROM Personengruppe AS G, Person_PG_Zuordnung AS Z, PersonenGruppenGruppe AS GG " +
				"WHERE Z.ID=" + person_id + " " +
				"AND G.ID=Z.PGruppe_ID " +
				"AND GG.ID=G.PGG_ID";
		try {
			ResultSet rs = dbloha.query(query_str);
			// Only the first row is used. null means the person has no group or the query failed.
			if (rs.next()) {
				PersonGroup pg = new PersonGroup(rs.getInt(1), rs.getString(2) + ": " + rs.getString(3));
				if (_DEBUG_) {
					System.out.println(pg);
				}
				return pg;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (_DEBUG_) {
			System.out.println("Person ist keiner Gruppe zugeordnet.");
		}
		return null;
	}


	// get list of weekprofile (short)
	public ArrayList get_list_of_weekprofiles()
			throws ModelException {
		ArrayList wplist = new ArrayList();
		// Short list of week profiles, with ID and name only, sorted by name.
		String query_str = "SELECT ID, Bezeichnung FROM Wochenprofil ORDER BY Bezeichnung";
		try {
			ResultSet rs = dbloha.query(query_str);
			while (rs.next()) {
				wplist.add(new WeekProfile(rs.getInt(1), rs.getString(2)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (_DEBUG_) {
			Iterator iterator = wplist.iterator();
			while (iterator.hasNext()) {
				System.out.println(iterator.next());
			}
			System.out.println("$$$$$$$$$$$$");
		}
		return wplist;
	}


    // Model on a local HSQLDB database: queries and updates for profiles of locks
    // and for access codes (listing, precondition checks, inserting, renaming,
    // deleting, reincarnating, deactivating and looking up codes).

    public ArrayList get_weekprofiles_for_lock( final int lock_id )
        throws ModelException {
        ArrayList< Integer > array_for_wp_ids = new ArrayList< Integer >();
        String query_str
            // the IDs of weekprofiles that are used by the persons
            // that have any access to the lock lock_id
            // and their key or codes are not deactivated
            = "SELECT DISTINCT Wochenprofil_ID " +
            "FROM Person_Schloss_Wochenprofil " +
            "WHERE Person_Schloss_ID IN " +
            // the IDs of the access connections of the persons
            // that have any access to the lock lock_id
            // and their key or codes are not deactivated
            "(SELECT ID " +
            "FROM Person_Schloss_Zuordnung " +
            "WHERE Schloss_ID=" + lock_id
            + " AND (Person_ID IN " +
            // the IDs of the persons that have any access via active keys
            "(SELECT Person_ID " +
            "FROM Person_Schluessel_Zuordnung " +
            "WHERE Schluessel_ID NOT IN " +
            "(SELECT Schluessel_ID " +
            "FROM Person_Schluessel_Sperre) " +
            "UNION " +
            // the IDs of the persons that have any access via active codes
            "SELECT Person_ID " +
            "FROM Person_Code_Zuordnung " +
            "WHERE Code_ID NOT IN " +
            // the IDs of the deactivated or deleted codes
            "(SELECT Code_ID " +
            "FROM Person_Code_Sperre " +
            "UNION " +
            "SELECT ID " +
            "FROM Code " +
            "WHERE Deleted_on IS NOT NULL))))";
        // Each row holds one distinct profile ID, so the list has no duplicates.
        try {
            ResultSet rs = dbloha.query( query_str );
            while( rs.next() )
            {
                // Wochenprofil_ID
                array_for_wp_ids.add( new Integer( rs.getInt( 1 ) ) );
            }
        } catch( Exception e )
        {
            // Unlike the list methods above, errors here are thrown as model exceptions rather
            // than printed.
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_getting_weekprofiles_for_lock", e );
        }
        return array_for_wp_ids;
    }

    public ArrayList get_list_of_lockdayprofiles()
        throws ModelException {
        ArrayList< LockDaysProfile > stplist
            = new ArrayList< LockDaysProfile >();
        // Short list of lockdays profiles, with ID and name only, sorted by name.
        String query_str = "SELECT ID, Bezeichnung " +
            "FROM Sperrtagesprofil " +
            "ORDER BY Bezeichnung";
        try {
            ResultSet rs = dbloha.query( query_str );
            while( rs.next() )
            {
                stplist.add( new LockDaysProfile(
                    rs.getInt( 1 ), // ID
                    rs.getString( 2 ) // Bezeichnung
                    ) );
            }
        } catch( Exception e )
        {
            e.printStackTrace();
        }
        if( _DEBUG_ )
        {
            for( Iterator it = stplist.iterator(); it.hasNext(); )
            {
                System.out.println( it.next() );
            }
            System.out.println( "############" );
        }
        return stplist;
    }

    /**
     * Same selection as get_weekprofiles_for_lock, but it returns the distinct lockdays-profile
     * IDs in use by active persons on this lock.
     */
    public ArrayList get_yearprofiles_for_lock( final int lock_id )
        throws ModelException {
        ArrayList< Integer > array_for_yp_ids = new ArrayList< Integer >();
        String query_str
            // the IDs of yearprofiles that are used by the persons
            // that have any access to the lock lock_id
            // and their key or code is not deactivated
            = "SELECT DISTINCT Sperrtagesprofil_ID " +
            "FROM Person_Schloss_Sperrtagesprofil " +
            "WHERE Person_Schloss_ID IN " +
            // the IDs of the access connections of the persons
            // that have any access to the lock lock_id
            // and their key or code is not deactivated
            "(SELECT ID " +
            "FROM Person_Schloss_Zuordnung " +
            "WHERE Schloss_ID=" + lock_id
            + " AND (Person_ID IN " +
            // the IDs of the persons that have any access via active keys
            "(SELECT Person_ID " +
            "FROM Person_Schluessel_Zuordnung " +
            "WHERE Schluessel_ID NOT IN " +
            "(SELECT Schluessel_ID " +
            "FROM Person_Schluessel_Sperre) " +
            "UNION " +
            // the IDs of the persons that have any access via active codes
            "SELECT Person_ID " +
            "FROM Person_Code_Zuordnung " +
            "WHERE Code_ID NOT IN " +
            // the IDs of the deactivated or deleted codes
            "(SELECT Code_ID " +
            "FROM Person_Code_Sperre " +
            "UNION " +
            "SELECT ID " +
            "FROM Code " +
            "WHERE Deleted_on IS NOT NULL))))";
        try {
            ResultSet rs = dbloha.query( query_str );
            while( rs.next() )
            {
                // Sperrtagesprofil_ID
                array_for_yp_ids.add( new Integer( rs.getInt( 1 ) ) );
            }
        } catch( Exception e )
        {
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_getting_yearprofiles_for_lock", e );
        }
        return array_for_yp_ids;
    }

    public int mandant_have_codes()
        throws ModelException {
        int answer = 0;
        try {
            // Soft-deleted codes are excluded, while shared codes are counted, unlike in
            // get_list_of_access_codes.
            ResultSet rs = dbloha.query(
                "SELECT COUNT(*) FROM Code WHERE Deleted_on IS NULL" );
            rs.next();
            answer = rs.getInt( 1 );
        } catch( Exception e )
        {
            e.printStackTrace();
        }
        return answer;
    }

    public ArrayList get_list_of_access_codes(
        final boolean free_codes, final boolean assigned_codes,
        final boolean deactivated_codes, final byte sort_by )
        throws ModelException {
        // sort_by selects the order: 1 by description, 10 by owner name, 20 by code length then
        // code, 11 by blocking flag then blocking date.
        assert sort_by == 10 || sort_by == 20 ||
            sort_by == 11 ||
            sort_by == 1;
        ArrayList< AccessCode > codes = new ArrayList< AccessCode >();
        // The shared codes are excluded at all.
        // The parameters specify which of codes are considered in the list:
        // free codes, assigned codes, deactivated codes
        String query_str
            = "SELECT C.ID, C.Beschreibung, C.Code, LENGTH(C.Code) AS CodeLaenge, C.Visible, "
            + // assigned to
            "CASE COALESCE(A.Assigned_to_name, '') WHEN '' THEN FALSE ELSE TRUE END AS Assigned, A.Assigned_to_name, A.Assigned_to_forename, "
            + // deactivated
            "CASE COALESCE(D.Code_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, D.Sperrdatum "
            + "FROM Code AS C LEFT JOIN "
            + "(SELECT Z.Code_ID, P.Name AS Assigned_to_name, P.Vorname AS Assigned_to_forename "
            + "FROM Person_Code_Zuordnung AS Z, Person AS P "
            + "WHERE Z.Person_ID=P.ID) AS A ON C.ID=A.Code_ID LEFT JOIN "
            + "(SELECT Code_ID, Sperrdatum FROM Person_Code_Sperre) AS D ON C.ID=D.Code_ID "
            + "WHERE C.Deleted_on IS NULL "
            // exclude shared codes
            + "AND C.ID NOT IN (SELECT Code_ID FROM Shared_Code) ";
        // With free_codes set, the query starts from every non-deleted, non-shared code and
        // removes unwanted kinds; without it, only the wanted kinds are added. For example, (true,
        // false, false) leaves codes that are neither assigned nor blocked, and (false, true,
        // true) gives all assigned codes including blocked ones.
        if( free_codes )
        {
            if( !assigned_codes )
            {
                // exclude assigned codes too
                // (assigned codes that are not deactivated)
                query_str += "AND C.ID NOT IN "
                    + "(SELECT Code_ID FROM Person_Code_Zuordnung "
                    + "EXCEPT "
                    + "(SELECT Code_ID FROM Person_Code_Sperre)) ";
            }
            if( !deactivated_codes )
            {
                // exclude also the deactivated codes
                query_str += "AND C.ID NOT IN "
                    + "(SELECT Code_ID FROM Person_Code_Sperre) ";
            }
        } else // free codes are not here
        {
            if( assigned_codes )
            {
                query_str += "AND C.ID IN "
                    + "(SELECT Code_ID FROM Person_Code_Zuordnung) ";
                if( !deactivated_codes )
                {
                    // exclude deactivated codes
                    query_str += "AND C.ID NOT IN "
                        + "(SELECT Code_ID FROM Person_Code_Sperre) ";
                }
            } else // already assigned codes are not here
            {
                if( deactivated_codes )
                {
                    query_str += "AND C.ID IN "
                        + "(SELECT Code_ID FROM Person_Code_Sperre) ";
                } else // deactivated codes are not here
                {
                    // No kind was requested, so the query is skipped and an empty list is
                    // returned.
                    query_str = null;
                }
            }
        }
        if( query_str != null )
        {
            // sorted by
            query_str += "ORDER BY ";
            if( sort_by == 1 ) // name
            {
                query_str += "C.Beschreibung";
            } else if( sort_by == 10 ) // assigned to
            {
                query_str += "A.Assigned_to_name";
            } else if( sort_by == 20 ) // code length
            {
                query_str += "CodeLaenge, C.Code";
            } else if( sort_by == 11 ) // deactivation
            {
                query_str += "Deactivated, D.Sperrdatum"; // -> low to top
            }
            try {
                ResultSet rs = dbloha.query( query_str );
                while( rs.next() )
                {
                    // The owner text is Name, Vorname only when the code is assigned, and the
                    // blocking date is set only when it is blocked; column 4, the length, serves
                    // only for sorting.
                    codes.add( new AccessCode(
                        rs.getInt( 1 ), // ID
                        rs.getString( 2 ), // Beschreibung
                        rs.getString( 3 ), // Code
                        rs.getBoolean( 5 ), // Visible
                        rs.getBoolean( 6 ) ? rs.getString( 7 ) + ", "
                        + rs.getString( 8 ) : null,
                        rs.getBoolean( 9 ) ? new
                        java.util.Date( rs.getTimestamp( 10 ).getTime() )
                        : null,
                        null ) );
                }
            } catch( Exception e )
            {
                e.printStackTrace();
            }
        }
        if( _DEBUG_ )
        {
            for( Iterator it = codes.iterator(); it.hasNext(); )
            {
                System.out.println( it.next() );
            }
            System.out.println( "************" );
        }
        return codes;
    }

    public AnswerToCheckPrecondition check_new_code_precondition(
        final String name, final String code )
        throws ModelException {
        assert name != null;
        assert code != null;
        if( _DEBUG_ )
        {
            System.out.println( "\"" + name + "\" \"" + code + "\"" );
        }
        // Prefix probes: a code longer than 4 characters also checks its first 4, and one longer
        // than 5 its first 5, so stored codes equal to those prefixes are found. For 123456 the
        // conditions are LIKE '123456%', or exactly '1234', or exactly '12345'.
        String code_part1 = ( code.length() > 4 ? code.substring( 0, 4 ) : null );
        String code_part2 = ( code.length() > 5 ? code.substring( 0, 5 ) : null );
        // Combination codes are checked with the same conditions, because a plain code must not
        // collide with the code part of a combination code either.
        String query_kombis
            // this query should give the kombicodes that are
            // similar to the entered code
            = "SELECT K.ID, K.Beschreibung, "
            + // the key
            "K.Key_Name, K.Key_Schluessel_Art, K.Key_Interne_Nummer, "
            + "K.Key_Zufallszahl, K.Key_Antwort_auf_ZufZahl, "
            + // assigned to
            "CASE COALESCE(A.AssignedTo_name, '') WHEN '' THEN FALSE ELSE TRUE END AS Assigned, A.AssignedTo_name, A.AssignedTo_forename, "
            + // deactivated
            "CASE COALESCE(D.Kombi_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, D.Sperrdatum, "
            + // the code
            "K.Code, K.Visible "
            + // codetable
            "FROM Kombi_Code AS K LEFT JOIN "
            + "(SELECT Z.Kombi_ID, P.Name AS AssignedTo_name, P.Vorname AS AssignedTo_forename "
            + "FROM Person_Kombi_Code_Zuordnung AS Z, Person AS P "
            + "WHERE Z.Person_ID=P.ID) AS A ON K.ID=A.Kombi_ID LEFT JOIN "
            + "(SELECT Kombi_ID, Sperrdatum FROM Person_KombiCode_Sperre) AS D ON K.ID=D.Kombi_ID "
            + // matching
            "WHERE K.Code LIKE '" + code.replace( "'", "''" ) + "%'"
            + ( code_part1 != null ? " OR K.Code LIKE '" + code_part1.replace( "'", "''" ) + "'" : "" )
            + ( code_part2 != null ? " OR K.Code LIKE '" + code_part2.replace( "'", "''" ) + "'" : "" );
        String query_codes
            // this query should give the codes that are
            // similar to the entered code
            = "SELECT C.ID, C.Beschreibung, C.Code, "
            + "C.Visible, "
            + // assigned to
            "CASE COALESCE(A.AssignedTo_name, '') WHEN '' THEN FALSE ELSE TRUE END AS Assigned, A.AssignedTo_name, A.AssignedTo_forename, "
            + // deactivated
            "CASE COALESCE(D.Code_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated, D.Sperrdatum, "
            + // deleted
            "CASE COALESCE(E.ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deleted, C.Deleted_on "
            + // codetable
            "FROM Code AS C LEFT JOIN "
            + "(SELECT Z.Code_ID, P.Name AS AssignedTo_name, P.Vorname AS AssignedTo_forename "
            + "FROM Person_Code_Zuordnung AS Z, Person AS P "
            + "WHERE Z.Person_ID=P.ID) AS A ON C.ID=A.Code_ID LEFT JOIN "
            + "(SELECT Code_ID, Sperrdatum FROM Person_Code_Sperre) AS D ON C.ID=D.Code_ID LEFT JOIN "
            + "(SELECT ID FROM Code WHERE Deleted_on IS NOT NULL) AS E ON C.ID=E.ID ";
        // The two suffixes are appended to query_codes in turn: one search by description, one by
        // code similarity.
        String query_same_name =
            "WHERE C.Beschreibung='" + name.replace( "'", "''" ) + "'";
        String query_like_codes = "WHERE C.Code LIKE '" + code.replace( "'", "''" ) + "%'"
            + ( code_part1 != null ? " OR C.Code LIKE '" + code_part1.replace( "'", "''" ) + "'" : "" )
            + ( code_part2 != null ? " OR C.Code LIKE '" + code_part2.replace( "'", "''" ) + "'" : "" );
        try {
            AccessKey k = null;
            AccessCombicode kc = null;
            ResultSet rs = dbloha.query( query_kombis );
            // Only the first matching combination code is looked at.
            if( rs.next() )
            {
                MediumType mt;
                // Schluessel_Art 1 is shown as medium type 2, 2 as type 3, and anything else as 0,
                // the same mapping the key list methods use.
                if( rs.getInt( 4 ) == 1 )
                {
                    mt = new MediumType( ( byte ) 2 );
                } else if( rs.getInt( 4 ) == 2 )
                {
                    mt = new MediumType( ( byte ) 3 );
                } else
                {
                    mt = new MediumType( ( byte ) 0 );
                }
                k = new AccessKey(
                    0,
                    rs.getString( 3 ), // Key_Name
                    mt, // Key_Schluessel Art
                    rs.getBytes( 5 ), // Key_Interne_Nummer
                    rs.getBytes( 6 ), // Key_Zufallszahl
                    rs.getBytes( 7 ), // Key_Antwort_auf_ZufZahl
                    rs.getBoolean( 8 ) ? rs.getString( 9 ) + ", "
                    + rs.getString( 10 ) : null,
                    rs.getBoolean( 11 ) ? new
                    java.util.Date( rs.getTimestamp( 12 ).getTime() ) : null,
                    null );
                kc = new AccessCombicode(
                    rs.getInt( 1 ), // ID 
                    rs.getString( 2 ), // Description of the kombicode
                    k,
                    new Code( rs.getString( 13 ), // Code
                    rs.getBoolean( 14 ) ) ); // Visible
            }
            // 1005 means a combination code uses exactly this code; 1006 means one uses a longer
            // code that starts with it.
            if( kc != null )
            {
                if( kc.get_code().equals( code ) )
                {
                    return new AnswerToCheckPrecondition( 1005, kc );
                } else if( kc.get_code().length() > code.length() )
                {
                    return new AnswerToCheckPrecondition( 1006, kc );
                } // else the code is longer than the code from kc
            }
            // make codes query
            rs = dbloha.query( query_codes + query_same_name );
            // 1004 means a live code already has this description; deleted codes with the same
            // name do not block it.
            if( rs.next() )
            {
                // AccessCode constructor
                AccessCode c = new AccessCode(
                    rs.getInt( 1 ), // ID 
                    rs.getString( 2 ), // Description
                    rs.getString( 3 ), // Code
                    rs.getBoolean( 4 ), // Visible
                    rs.getBoolean( 5 ) ? rs.getString( 6 ) + ", "
                    + rs.getString( 7 ) : null,
                    rs.getBoolean( 8 ) ? new
                    java.util.Date( rs.getTimestamp( 9 ).getTime() ) : null,
                    rs.getBoolean( 10 ) ? new
                    java.util.Date( rs.getTimestamp( 11 ).getTime() ) : null );
                if( !c.is_deleted() )
                {
                    return new AnswerToCheckPrecondition( 1004, c );
                }
            }
            AccessCode c = null;
            rs = dbloha.query( query_codes + query_like_codes );
            AccessCode same_old_code = null;
            // Rows are scanned until the first live code. While only deleted codes appear, an
            // exact code match among them is remembered for answer 1002.
            while( rs.next() )
            {
                //  AccessCode constructor
                // the column number for columns Deleted_on is 11
                c = new AccessCode(
                    rs.getInt( 1 ), // ID 
                    rs.getString( 2 ), // Description
                    rs.getString( 3 ), // Code
                    rs.getBoolean( 4 ), // Visible
                    rs.getBoolean( 5 ) ? rs.getString( 6 ) + ", "
                    + rs.getString( 7 ) : null,
                    rs.getBoolean( 8 ) ? new
                    java.util.Date( rs.getTimestamp( 9 ).getTime() ) : null,
                    rs.getBoolean( 10 ) ? new
                    java.util.Date( rs.getTimestamp( 11 ).getTime() ) : null );
                if( !c.is_deleted() )
                {
                    break;
                }
                if( c.get_code().equals( code ) )
                {
                    same_old_code = c;
                }
            }
            // 1000 means the same code is live; 1001 means a live code of a different length, one
            // being a prefix of the other. For example, stored 1234 and new 12345 give 1001.
            if( c != null && !c.is_deleted() )
            // not deleted code was found
            {
                if( c.get_code().equals( code ) )
                // new code is maybe only in the description a bit
                // differnent as the code c
                {
                    return new AnswerToCheckPrecondition( 1000, c );
                } else if( c.get_code().length() != code.length() )
                {
                    return new AnswerToCheckPrecondition( 1001, c );
                }
                // else -> all is all right
            } else if( c != null ) // all codes found are deleted
            // -> the new code is save but we must
            // show if a deleted code has the same code
            {
                // 1002 means a deleted code has exactly this code; 1003 means the last deleted
                // code read is longer than the new one. Otherwise the code is free and 0 follows.
                if( same_old_code != null ) //-> is deleted
                {
                    return new AnswerToCheckPrecondition( 1002, same_old_code );
                } else // look if the new code is possibly a part 
                // of a other deleted old code
                if( c.get_code().length() > code.length() )
                {
                    return new AnswerToCheckPrecondition( 1003, c );
                }
            }
            return new AnswerToCheckPrecondition( 0, null );
        } catch( Exception e )
        {
            e.printStackTrace();
            // Errors are printed and null is returned, so callers must handle a null answer.
            return null;
        }
    }

    public void insert_code( final String name, final String code, final boolean visible )
        throws ModelException {
        assert name != null;
        assert code != null;
        // Positional VALUES: null lets the database assign the ID, followed by code, description,
        // visibility and an empty Deleted_on.
        String expression = "INSERT INTO Code " +
            "VALUES(null, " +
            "'" + code.replace( "'", "''" ) + "', " +
            "'" + name.replace( "'", "''" ) + "', " +
            visible + ", " +
            // Deleted_on
            "null)";
        if( _DEBUG_ )
        {
            System.out.println( expression );
        }
        try {
            int ret = dbloha.update( expression );
            // A return value of -1 from update is treated as failure, the same convention as in
            // the neighbouring write methods.
            if( ret == -1 )
            {
                throw new HSQLDB_Local_Model_Exception(
                    "problem_by_insert_new_code",
                    new Exception( "HSQLDB_Local_Model.insert_code(name:" + name
                    + ", code:" + code + ", visible:" + visible + ")" ) );
            }
            // Each successful insert is committed immediately, so it is not undone by a later
            // ROLLBACK of another method.
            dbloha.update( "COMMIT" );
            have_changes = true;
        } catch( Exception e )
        {
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_insert_new_code", e );
        }
    }

    public AnswerToCheckPrecondition check_rename_code_precondition(
        final String new_name )
        throws ModelException {
        assert new_name != null;
        // Only live codes count. 1004 is an exact name match, -1 means the database found a row
        // that Java's exact comparison does not confirm, and 0 means the name is free.
        String query_str
            = "SELECT Beschreibung "
            + "FROM Code "
            + "WHERE Deleted_on IS NULL "
            + "AND Beschreibung='" + new_name.replace( "'", "''" ) + "'";
        try {
            ResultSet rs = dbloha.query( query_str );
            if( rs.next() )
            {
                String s = rs.getString( 1 );
                if( s.compareTo( new_name ) == 0 )
                {
                    return new AnswerToCheckPrecondition( 1004, null );
                } else
                {
                    return new AnswerToCheckPrecondition( -1, null );
                }
            } else
            {
                return new AnswerToCheckPrecondition( 0, null );
            }
        } catch( Exception e )
        {
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_code_renaming", e );
        }
    }

    public void rename_code( final int code_id, final String new_name )
        throws ModelException {
        assert code_id > 0;
        assert new_name != null;
        // Renames by ID only; there is no check here that the name is free, so callers run
        // check_rename_code_precondition first.
        String expression = "UPDATE Code "
            + "SET Beschreibung='" + new_name.replace( "'", "''" ) + "' "
            + "WHERE ID=" + code_id;
        try {
            int ret = dbloha.update( expression );
            if( ret == -1 )
            {
                throw new HSQLDB_Local_Model_Exception(
                    "problem_by_code_renaming",
                    new Exception( "HSQLDB_Local_Model.rename_code(code_id:"
                    + code_id + ", new_name:" + new_name + ")" ) );
            }
            dbloha.update( "COMMIT" );
            have_changes = true;
        } catch( Exception e )
        {
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_code_renaming", e );
        }
    }

    public void delete_code( final int code_id )
        throws ModelException {
        assert code_id > 0;
        // Soft delete in three steps, kept in this order: first the owners' locks are flagged
        // while the assignment still exists to find them, then the assignment is removed, then
        // Deleted_on is set.
        Calendar c = Calendar.getInstance();
        String expression = "UPDATE Schloss "
            + "SET datas_are_modified=true, datas_are_loaded=false "
            + "WHERE ID IN "
            + "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
            // all locks that can be affected
            + "WHERE Person_ID IN "
            // all owners of the error_prone code
            + "(SELECT Person_ID FROM Person_Code_Zuordnung "
            // the error_prone code
            + "WHERE Code_ID=" + code_id + "))";
        String expression2 = "DELETE FROM Person_Code_Zuordnung "
            + "WHERE Code_ID=" + code_id;
        // set Deleted_on at current time
        String expression3 = "UPDATE Code "
            + "SET Deleted_on='" + new Timestamp( c.getTime().getTime() ) + "' "
            + "WHERE ID=" + code_id;
        if( _DEBUG_ )
        {
            System.out.println( expression3 );
        }
        // One prepared exception serves every step that returns -1; its message carries the
        // intended deletion timestamp.
        HSQLDB_Local_Model_Exception my_exception
            = new HSQLDB_Local_Model_Exception(
                "problem_by_code_deletion",
                new Exception( "HSQLDB_Local_Model.delete_code(code_id:"
                + code_id + ", deleted_on:" + new Timestamp( c.getTime().getTime() )
                + ")" ) );
        try {
            int ret = dbloha.update( expression );
            if( ret == -1 )
            {
                throw my_exception;
            }
            ret = dbloha.update( expression2 );
            if( ret == -1 )
            {
                throw my_exception;
            }
            ret = dbloha.update( expression3 );
            if( ret == -1 )
            {
                throw my_exception;
            }
            dbloha.update( "COMMIT" );
            have_changes = true;
        } catch( Exception e )
        {
            // rollback
            try {
                // ROLLBACK undoes the steps already run since the last COMMIT. If the rollback
                // itself fails, that failure is reported instead of the original error.
                dbloha.update( "ROLLBACK" );
            } catch( Exception ee )
            {
                throw new HSQLDB_Local_Model_Exception(
                    "problem_by_code_deletion", ee );
            }
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_code_deletion", e );
        }
    }

    public void reincarnate_code( final int code_id,
        final String new_name, final boolean is_visible )
        throws ModelException {
        assert code_id > 0;
        assert new_name != null;
        // Brings a soft-deleted code back by clearing Deleted_on. The former person assignment,
        // removed by delete_code, is not restored.
        String expression = "UPDATE Code "
            + "SET Beschreibung='" + new_name.replace( "'", "''" ) + "', "
            + "Visible=" + is_visible + ", "
            // delete delete_timestamp
            + "Deleted_on=null "
            + "WHERE ID=" + code_id;
        try {
            int ret = dbloha.update( expression );
            if( ret == -1 )
            {
                throw new HSQLDB_Local_Model_Exception(
                    "problem_by_code_reincarnation",
                    new Exception( "HSQLDB_Local_Model.reincarnate_code(code_id:"
                    + code_id + ", new_name:" + new_name
                    + ", is_visible:" + is_visible + ")" ) );
            }
            dbloha.update( "COMMIT" );
            have_changes = true;
        } catch( Exception e )
        {
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_code_reincarnation", e );
        }
    }

    public void code_set_deactivated( final int code_id,
        final java.util.Date deactivated_on )
        throws ModelException {
        assert code_id > 0;
        // The owners' locks are flagged as modified and not loaded, so they pick up the changed
        // blocking state.
        String expression = "UPDATE Schloss "
            + "SET datas_are_modified=true, datas_are_loaded=false "
            + "WHERE ID IN "
            + "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
            // all locks that can be affected
            + "WHERE Person_ID IN "
            // all owners of the error_prone code
            + "(SELECT Person_ID FROM Person_Code_Zuordnung "
            // the error_prone code
            + "WHERE Code_ID=" + code_id + "))";
        String expression2;
        // A date blocks the code by inserting a Person_Code_Sperre row; null unblocks it by
        // deleting that row.
        if( deactivated_on != null )
        {
            // deactivate the code
            expression2 = "INSERT INTO Person_Code_Sperre VALUES("
                + code_id + ", '" + new Timestamp( deactivated_on.getTime() ) + "')";
        } else
        {
            // activate the code by delete it from Person_Code_Sperre
            expression2 = "DELETE FROM Person_Code_Sperre "
                + "WHERE Code_ID=" + code_id;
        }
        if( _DEBUG_ )
        {
            System.out.println( expression );
        }
        HSQLDB_Local_Model_Exception my_exception
            = new HSQLDB_Local_Model_Exception(
                "problem_by_code_deactivation",
                new Exception( "HSQLDB_Local_Model.code_set_deactivated(code_id:"
                + code_id + ", deactivated_on:"
                + ( deactivated_on == null ? "<null>" :
                new Timestamp( deactivated_on.getTime() ).toString() )
                + ")" ) );
        try {
            int ret = dbloha.update( expression );
            if( ret == -1 )
            {
                throw my_exception;
            }
            ret = dbloha.update( expression2 );
            if( ret == -1 )
            {
                throw my_exception;
            }
            dbloha.update( "COMMIT" );
            have_changes = true;
        } catch( Exception e )
        {
            // rollback
            try {
                dbloha.update( "ROLLBACK" );
            } catch( Exception ee )
            {
                throw new HSQLDB_Local_Model_Exception(
                    "problem_by_code_deactivation", ee );
            }
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_code_deactivation", e );
        }
    }

    public int get_code_id( final String code )
        throws ModelException {
        assert code != null;
        // Deleted codes are not excluded, so a soft-deleted code still returns its ID; -1 means no
        // code at all.
        String query_str = "SELECT ID FROM Code WHERE Code='" + code.replace( "'", "''" ) + "'";
        try {
            ResultSet rs = dbloha.query( query_str );
            if( !rs.next() )
            {
                return -1;
            } else
            {
                return rs.getInt( 1 );
            }
        } catch( Exception e )
        {
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_getting_code_id", e );
        }
    }

    public int get_code_owners_id( final int code_id )
        throws ModelException {
        assert code_id > 0;
        // Returns the first owner found, or -1 for an unassigned code; errors reuse the
        // problem_by_getting_code_id key.
        String query_str = "SELECT Person_ID"
            + " FROM Person_Code_Zuordnung"
            + " WHERE Code_ID=" + code_id;
        try {
            ResultSet rs = dbloha.query( query_str );
            if( !rs.next() )
            {
                return -1;
            } else
            {
                return rs.getInt( 1 );
            }
        } catch( Exception e )
        {
            throw new HSQLDB_Local_Model_Exception(
                "problem_by_getting_code_id", e );
        }
    }


	public Lock[] get_numberless_locks_for_master(int master_key_id)
		throws ModelException {
		ArrayList locks = new ArrayList();
		if (this.mandant_have_locks() > 0) {
			// Same columns as get_list_of_locks, limited to locks bound to this master key whose
			// number is still the placeholder 0000.
			String query_str =
				"SELECT S.ID, S.Nummer, S.Bezeichnung, SP.Groesse, S.hat_Verknuepfungen"+
				", SZF.ID, SZF.hat_Wochenprofile, SZF.hat_Sperrtagesprofile" +
				", S.ist_EMA_kompatibel, PSS.Schluessel_ID" +
				", S.Multirow, S.initialized, S.datas_are_modified, S.datas_are_loaded" +
				" FROM Schloss AS S" +
				", Schloss_Speicher AS SP" +
				" LEFT JOIN ProgrammierSchluessel_Schloss AS PSS ON S.ID=PSS.Schloss_ID" +
				" LEFT JOIN Schloesser_mit_ZF AS SZF ON S.ID=SZF.ID" +
				" WHERE S.Speichergroesse=SP.Groesse" +
				" AND S.ID IN (SELECT Schloss_ID FROM ProgrammierSchluessel_Schloss WHERE Schluessel_ID="
					+ master_key_id + ") " +
				"AND S.Nummer='0000' " +
				"ORDER BY S.Bezeichnung";
			if (_DEBUG_) System.out.println(query_str);
			try {
				ResultSet rs = dbloha.query(query_str);
				final int Schloss_ID = 1;
				final int Schloss_Nr = 2;
				final int Bezeichnung = 3;
				final int MemGroesse = 4;
				final int hat_Verknuepfungen = 5;
				final int SZF_ID = 6;
				final int hat_Wochenprofile = 7;
				final int hat_Sperrtagesprofile = 8;
				final int ist_EMA_kompatibel = 9;
				final int Prg_Schluessel = 10;
				final int Multirow = 11;
				final int initialized = 12;
				final int datas_are_modified = 13;
				final int datas_are_loaded = 14;
				/*
					(int)			id
					(byte[])		locknumber
					(String)		designation
					(int)			memorysize
					(int)			have_connections
					(boolean)		have_time_profiles_path
					(int)			n_week_prof
					(int)			n_block_prof
					(boolean)		is_EMA_compatible
					(int)			master_key_id
					(boolean)		multirow
					(boolean)		initialized
					(boolean)		datas_are_modified
					(boolean)		datas_are_loaded
				*/				
				while (rs.next()) {
					locks.add(
						new Lock(rs.getInt(Schloss_ID),
							rs.getBytes(Schloss_Nr),
							rs.getString(Bezeichnung),
							rs.getInt(MemGroesse),
							rs.getInt(hat_Verknuepfungen),
							(rs.getInt(SZF_ID) > 0),
							rs.getInt(hat_Wochenprofile),
							rs.getInt(hat_Sperrtagesprofile),
							rs.getBoolean(ist_EMA_kompatibel),
							rs.getInt(Prg_Schluessel),
							rs.getBoolean(Multirow),
							rs.getBoolean(initialized),
							rs.getBoolean(datas_are_modified),
							rs.getBoolean(datas_are_loaded))
					);
				}
				if (_DEBUG_) {
					Iterator it = locks.iterator();
					while (it.hasNext()) {
						System.out.println(it.next());
					}
					System.out.println("////////////////////");
				}
			}
			catch (Exception e) {
				// Unlike get_list_of_locks, an error here is thrown rather than printed.
				throw new HSQLDB_Local_Model_Exception("problem_by_get_numberless_locks_for_master", e);
			}
		}
		// An empty table or no match gives an empty array, never null.
		return((Lock[])((Lock[])locks.toArray(new Lock[locks.size()])));
	}


	public ArrayList get_used_locknrs_for_master(int master_key_id)
		throws ModelException {
		ArrayList list = new ArrayList();
		// Distinct numbers already assigned under this master, with 0000 excluded, sorted by
		// LockNumber's natural order.
		String query_str =
			"SELECT DISTINCT Nummer" +
			" FROM Schloss" +
			" WHERE ID IN (SELECT Schloss_ID FROM ProgrammierSchluessel_Schloss WHERE Schluessel_ID="
				+ master_key_id + ") " +
			"AND NOT Nummer='0000'";
		try {
			ResultSet rs = dbloha.query(query_str);
			while (rs.next()) {
			 	list.add(new LockNumber(rs.getBytes(1)));
			}
			Collections.sort(list);
		}
		catch (Exception e) {
			throw new HSQLDB_Local_Model_Exception("problem_by_get_used_locknrs_for_master", e);
		}
		return(list);
	}


	public AnswerToCheckPrecondition check_assignation_precondition(int masterkey_id, LockNumber new_number)
		throws ModelException {
		assert masterkey_id > 0;
		assert new_number != null;
		// 3500 means another lock under this master already has the number. LockNumber.toString
		// gives the text stored in Nummer.
		String query_str =
			"SELECT ID FROM Schloss"
			+ " WHERE ID IN (SELECT Schloss_ID FROM ProgrammierSchluessel_Schloss WHERE Schluessel_ID="
				+ masterkey_id + ") "
			+ "AND Nummer='" + new_number.toString() + "'";
		try {
			ResultSet rs = dbloha.query(query_str);
			if (rs.next()) {
				return(new AnswerToCheckPrecondition(3500, null));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// The answer -1 carries the exception itself as its answer object.
			return(new AnswerToCheckPrecondition(-1, e));
		}
		return(new AnswerToCheckPrecondition(0, null));
	}


	public void key_set_deactivated(int key_id, java.util.Date deactivated_on) 
		throws ModelException {
		assert key_id > 0;
		// Same pattern as code_set_deactivated, for keys: the owner's locks are flagged first,
		// then the Person_Schluessel_Sperre row is inserted or deleted.
		String query_str_1 = 
			"UPDATE Schloss "+
			"SET datas_are_modified=true, datas_are_loaded=false " +
			"WHERE ID IN (SELECT Schloss_ID FROM Person_Schloss_Zuordnung WHERE Person_ID IN"
			+ " (SELECT Person_ID FROM Person_Schluessel_Zuordnung"
			+ " WHERE Schluessel_ID=" + key_id + "))"
			;
		String query_str_2;
		if (deactivated_on != null) {
			query_str_2 = 
				"INSERT INTO Person_Schluessel_Sperre VALUES(" + key_id + ", '"
				+ new Timestamp(deactivated_on.getTime())
				+ "')";
		}
		else {
			query_str_2 =
				"DELETE FROM Person_Schluessel_Sperre"
				+ " WHERE Schluessel_ID=" + key_id;			
		}
		if (_DEBUG_) {
			System.out.println(query_str_2);
		}
		HSQLDB_Local_Model_Exception my_exception = 
			new HSQLDB_Local_Model_Exception("problem_by_key_deactivation",
				new Exception("HSQLDB_Local_Model.key_set_deactivated(key_id:" + key_id
					+ ", deactivated_on:"
					+ ((deactivated_on == null)
						?
						"<null>"
						:
						new Timestamp(deactivated_on.getTime()).toString())
					+ ")"));
		try {
			int ret = dbloha.update(query_str_1);
			if (ret == -1) {
				throw my_exception;
			}
			ret = dbloha.update(query_str_2);
			if (ret == -1) {
				throw my_exception;
			}
			dbloha.update("COMMIT");
			have_changes = true;
		}
		catch (Exception e) {
			try {
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee) {
				throw new HSQLDB_Local_Model_Exception("problem_by_key_deactivation", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_key_deactivation", e);
		}
	}


	public int get_key_owners_id(int key_id)
		throws ModelException {
		assert key_id > 0;
		// Returns the first owner found, or -1 when the key belongs to nobody.
		String query_str = "SELECT Person_ID FROM Person_Schluessel_Zuordnung WHERE Schluessel_ID=" + key_id;
		try {
			ResultSet rs = dbloha.query(query_str);
			if (! rs.next()) return(-1);
			return(rs.getInt(1));
		}
		catch (Exception e) {
			throw new HSQLDB_Local_Model_Exception("problem_by_getting_key_id", e);
		}
	}


	public int get_key_id(byte[] key_nr) 
		throws ModelException {
		assert key_nr != null;
		assert key_nr.length == 3;
		// Interne_Nummer is stored as lowercase hex from bytes_to_string, so the three bytes 01 AB
		// 10 are looked up as 01ab10.
		String query_str = "SELECT ID FROM Schluessel WHERE Interne_Nummer='" + this.bytes_to_string(key_nr) + "'";
		try {
			ResultSet rs = dbloha.query(query_str);
			if (! rs.next()) return(-1);
			return(rs.getInt(1));
		}
		catch (Exception e) {
			throw new HSQLDB_Local_Model_Exception("problem_by_getting_key_id", e);
		}
	}


	public void auto_bind_masterkeys_to_locks() 
		throws ModelException {
		ArrayList locks_list = this.get_list_of_locks(false);
		// Walks backwards so that removing an element does not shift the ones still to be visited;
		// afterwards only locks without a master key remain.
		for (int i=locks_list.size()-1; i>-1; i--) {
			if (((Lock)locks_list.get(i)).get_prog_key_id() > 0) {
				locks_list.remove(i);
			}
		}
		// With nothing to bind, the method returns before it requires a master key.
		if (locks_list.size() == 0) return;
		// sort_by 40 orders masters by their number of assigned locks in ascending order, so
		// element 0 is a master with the lowest count.
		ArrayList masterkeys = this.get_list_of_master_keys((byte) 40);
		if (masterkeys.size() == 0) {
			throw new HSQLDB_Local_Model_Exception("problem_by_auto_bind_masterkeys_to_locks",
				new Exception("HSQLDB_Local_Model.auto_bind_masterkeys_to_locks(): no master key"));
		}
		// Every unbound lock is bound to the first master key in the list.
		int masterkey_id = ((MasterKey)masterkeys.get(0)).get_id();
		HSQLDB_Local_Model_Exception my_exception = 
			new HSQLDB_Local_Model_Exception("problem_by_auto_bind_masterkeys_to_locks",
				new Exception("HSQLDB_Local_Model.auto_bind_masterkeys_to_locks()")
				);
		String bind_str = "INSERT INTO ProgrammierSchluessel_Schloss VALUES(";
		try {
			for (int i=0; i<locks_list.size(); i++) {
				// The values are lock ID then master ID, the same order assign_masterkey_to_lock
				// uses.
				int ret = dbloha.update(bind_str + ((Lock)locks_list.get(i)).get_ID()
					+ "," + masterkey_id + ")");
				if (ret == -1) {
					throw my_exception;
				}
			}
			// A single COMMIT covers every binding, so a failure part way through rolls all of
			// them back.
			dbloha.update("COMMIT");
			have_changes = true;
		}
		catch (Exception e) {
			try {
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee) {
				throw new HSQLDB_Local_Model_Exception("problem_by_auto_bind_masterkeys_to_locks", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_auto_bind_masterkeys_to_locks", e);
		}
	}


	public void assign_masterkey_to_lock(int masterkey_id, int lock_id, LockNumber new_locknumber) 
		throws ModelException {
		assert masterkey_id > 0;
		assert lock_id > 0;
		assert new_locknumber != null;
		HSQLDB_Local_Model_Exception my_exception = 
			new HSQLDB_Local_Model_Exception("problem_by_bind_masterkey_to_lock",
				new Exception("HSQLDB_Local_Model.assign_masterkey_to_lock")
				);
		String bind_str = "INSERT INTO ProgrammierSchluessel_Schloss VALUES(";
		try {
			// The binding is inserted and committed before the new number is set.
			int ret = dbloha.update(bind_str + lock_id + "," + masterkey_id + ")");
			if (ret == -1) {
				throw my_exception;
			}
			dbloha.update("COMMIT");
			have_changes = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new HSQLDB_Local_Model_Exception("problem_by_bind_masterkey_to_lock", e);
		}
		// set_lock_nr writes the number in its own transaction, after the binding is already
		// committed.
		this.set_lock_nr(lock_id, new_locknumber);
	}

	
	public void delete_key(int key_id) 
		throws ModelException {
		assert key_id > 0;
		HSQLDB_Local_Model_Exception my_exception = 
			new HSQLDB_Local_Model_Exception("problem_by_key_deletion",
				new Exception("HSQLDB_Local_Model.delete_key(key_id:" + key_id + ")"));
		// A key listed in ProgrammierSchluessel is a master key: its locks lose their number and
		// initialization. For other keys, only the owner's locks are flagged as modified.
		String query_str = "SELECT ID FROM ProgrammierSchluessel WHERE ID=" + key_id;
		try {
			ResultSet rs = dbloha.query(query_str);
			String query_str_1;
			if (rs.next()) {
				query_str_1 = "UPDATE Schloss"
						+ " SET Nummer='0000', initialized=false, datas_are_modified=true, datas_are_loaded=false"
						+ " WHERE ID IN (SELECT Schloss_ID FROM ProgrammierSchluessel_Schloss WHERE Schluessel_ID=" 
						+ key_id + ")";
			}
			else {
				query_str_1 = "UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false"
						+ " WHERE ID IN (SELECT Schloss_ID FROM Person_Schloss_Zuordnung WHERE Person_ID"
						+ " IN (SELECT Person_ID FROM Person_Schluessel_Zuordnung"
						+ " WHERE Schluessel_ID=" + key_id + "))";
			}
			// The Schluessel row is deleted last, after the lock updates that find locks through
			// this key's bindings.
			String query_str_2 = "DELETE FROM Schluessel WHERE ID=" + key_id;
		
			int ret = dbloha.update(query_str_1);
			if (ret == -1) {
				throw my_exception;
			}
			ret = dbloha.update(query_str_2);
			if (ret == -1) {
				throw my_exception;
			}
			dbloha.update("COMMIT");
			have_changes = true;
		}
		catch (Exception e) {			
			try {
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee) {
				throw new HSQLDB_Local_Model_Exception("problem_by_key_deletion", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_key_deletion", e);
		}
	}


	public void rename_key(int key_id, String new_name) 
		throws ModelException {
		assert key_id > 0;
		assert new_name != null;
		// single quotes are doubled so the name stays inside the SQL string literal
		String query_str =
			"UPDATE Schluessel " +
			"SET Name='" + String.valueOf(new_name).replace("'", "''") + "'" +
			" WHERE ID=" + key_id;
		try {
			int ret = dbloha.update(query_str);
			if (ret == -1) {
				throw new HSQLDB_Local_Model_Exception("problem_by_key_renaming",
					new Exception("HSQLDB_Local_Model.rename_key"
						+ "(key_id:" + key_id
						+ ", new_name:" + new_name + ")"));
			}
			dbloha.update("COMMIT");
			have_changes = true;
		}
		catch (Exception e) {
			throw new HSQLDB_Local_Model_Exception("problem_by_key_renaming", e);
		}
	}


	public AnswerToCheckPrecondition check_new_keyname_precondition(String new_name)
		throws ModelException {
		assert new_name != null;
		// single quotes are doubled so the name stays inside the SQL string literal
		String query_str =
			"SELECT Name FROM Schluessel"
			+ " WHERE Name='" + String.valueOf(new_name).replace("'", "''")
			+ "'";
		try {
			ResultSet rs = dbloha.query(query_str);
			if (rs.next()) {
				String KeyName = rs.getString(1);
				if (KeyName.compareTo(new_name) == 0) {
					// 1004 means the exact name is taken, -1 means the database matched but the
					// exact comparison did not; 0 follows when nothing was found.
					return(new AnswerToCheckPrecondition(1004, null));
				}
				else {
					return(new AnswerToCheckPrecondition(-1, null));
				}
			}
		}
		catch (Exception e) {
			throw new HSQLDB_Local_Model_Exception("problem_by_check_new_keyname", e);
		}
		return(new AnswerToCheckPrecondition(0, null));
	}


	public void insert_key(String name, byte[] inner_number, byte[] random_nr,
		byte[] replay_to_random_nr, MediumTypable type) 
		throws ModelException {
		assert name != null;
		assert inner_number != null;
		assert random_nr != null;
		assert replay_to_random_nr != null;
		assert type != null;
		// single quotes are doubled so the name stays inside the SQL string literal
		String query_str = "INSERT INTO Schluessel VALUES(null"
			+ ", '" + String.valueOf(name).replace("'", "''")
			+ "', '" + this.bytes_to_string(inner_number) 
			+ "', '" + this.bytes_to_string(random_nr) 
			+ "', '" + this.bytes_to_string(replay_to_random_nr) 
			+ "', " + ((type.get() == 2) ? 1 : 2)
			+ ")";
		if (_DEBUG_) System.out.println(query_str);
		try {
			int ret = dbloha.update(query_str);
			if (ret == -1) {
				throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_key",
					new Exception("HSQLDB_Local_Model.insert_key"
						+ "(name:" + name
						+ ", inner_nr:" + this.bytes_to_string(inner_number)
						+ ", random_nr:" + this.bytes_to_string(random_nr)
						+ ", replay_to_rn:" + this.bytes_to_string(replay_to_random_nr)
						+ ", medium_type:" + type + ")"));
			}
			dbloha.update("COMMIT");
			have_changes = true;
		}
		catch (Exception e) {
			throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_key", e);
		}
	}


	public ArrayList get_list_of_access_keys(boolean free_keys, boolean assigned_keys, 
		boolean deactivated_keys, byte sort_by)
		throws ModelException {
		// sort_by selects the order: 1 by name, 2 by key type, 10 by owner name, 11 by blocking
		// flag then date.
		assert (sort_by == 1)
			|| (sort_by == 10)
			|| (sort_by == 2)
			|| (sort_by == 11)
			;
		ArrayList list = new ArrayList();
		String query_str =
			"SELECT S.ID, S.Name, S.Schluessel_Art, S.Interne_Nummer, S.Zufallszahl, S.Antwort_auf_ZufZahl" +
			", CASE COALESCE(A.Assigned_to_name, '') WHEN '' THEN FALSE ELSE TRUE END AS Assigned" +
			", A.Assigned_to_name, A.Assigned_to_forename" +
			", CASE COALESCE(D.Schluessel_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated" +
			", D.Sperrdatum" +
			" FROM Schluessel AS S" +
			" LEFT JOIN (SELECT Z.Schluessel_ID, P.Name AS Assigned_to_name, P.Vorname AS Assigned_to_forename" +
				" FROM Person_Schluessel_Zuordnung AS Z, Person AS P" +
				" WHERE Z.Person_ID=P.ID) AS A ON S.ID=A.Schluessel_ID" +
			" LEFT JOIN (SELECT Schluessel_ID, Sperrdatum FROM Person_Schluessel_Sperre) AS D ON S.ID=D.Schluessel_ID" +
			" WHERE S.ID NOT IN (SELECT ID FROM ProgrammierSchluessel) ";
		// Same selection rules as get_list_of_access_codes, applied to keys; master keys are
		// excluded by the base query.
		if (free_keys) {
			if (! assigned_keys) {
				query_str += "AND S.ID NOT IN (SELECT Schluessel_ID FROM Person_Schluessel_Zuordnung EXCEPT"
					+ " (SELECT Schluessel_ID FROM Person_Schluessel_Sperre)) ";
			}
			if (! deactivated_keys) {
				query_str += "AND S.ID NOT IN (SELECT Schluessel_ID FROM Person_Schluessel_Sperre) ";
			}
		}
		else {
			if (assigned_keys) {
				query_str += "AND S.ID IN (SELECT Schluessel_ID FROM Person_Schluessel_Zuordnung) ";
				if (! deactivated_keys) {
					query_str += "AND S.ID NOT IN (SELECT Schluessel_ID FROM Person_Schluessel_Sperre) ";
				}
			}
			else {
				if (deactivated_keys) {
					query_str += "AND S.ID IN (SELECT Schluessel_ID FROM Person_Schluessel_Sperre) ";
				}
				else {
					query_str = null;
				}
			}
		}
		if (query_str != null) {
			query_str += "ORDER BY ";
			if (sort_by == 1) {
				query_str += "S.Name";
			}
			else if (sort_by == 2) {
				query_str += "S.Schluessel_Art";
			}
			else if (sort_by == 10) {
				query_str += "A.Assigned_to_name";
			}
			else if (sort_by == 11) {
				query_str += "Deactivated, D.Sperrdatum";
			}
			try {
				ResultSet rs = dbloha.query(query_str);
				while (rs.next()) {
					MediumType mt;
					// The numeric key type is mapped back to a MediumType the same way as in
					// check_new_code_precondition.
					if (rs.getInt(3) == 1) {
						mt = new MediumType((byte) 2);
					}
					else if (rs.getInt(3) == 2) {
						mt = new MediumType((byte) 3);
					}
					else {
						mt = new MediumType((byte) 0);
					}
					list.add(
						new AccessKey(rs.getInt(1), rs.getString(2), mt, rs.getBytes(4),
						rs.getBytes(5), rs.getBytes(6),
						rs.getBoolean(7) ? (rs.getString(8) + ", " + rs.getString(9)) : null,
						rs.getBoolean(10) ? new Date(rs.getTimestamp(11).getTime()) : null,
						null)
					);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (_DEBUG_) {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				System.out.println(it.next());
			}
			System.out.println("************");
		}
		return(list);
	}


	public AnswerToCheckPrecondition check_new_key_precondition(byte[] inner_number)
		throws ModelException {
		assert inner_number != null;
		String query_str =
			"SELECT S.ID, S.Name, S.Schluessel_Art, S.Interne_Nummer, S.Zufallszahl, S.Antwort_auf_ZufZahl" +
			", CASE COALESCE(A.Assigned_to_name, '') WHEN '' THEN FALSE ELSE TRUE END AS Assigned" +
			", A.Assigned_to_name, A.Assigned_to_forename" +
			", CASE COALESCE(D.Schluessel_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS Deactivated" +
			", D.Sperrdatum" +
			" FROM Schluessel AS S" +
			" LEFT JOIN (SELECT Z.Schluessel_ID, P.Name AS Assigned_to_name, P.Vorname AS Assigned_to_forename" +
				" FROM Person_Schluessel_Zuordnung AS Z, Person AS P" +
				" WHERE Z.Person_ID=P.ID) AS A ON S.ID=A.Schluessel_ID" +
			" LEFT JOIN (SELECT Schluessel_ID, Sperrdatum FROM Person_Schluessel_Sperre) AS D ON S.ID=D.Schluessel_ID" +
			" WHERE S.Interne_Nummer='" + this.bytes_to_string(inner_number)
			+ "'";
		try {
			ResultSet rs = dbloha.query(query_str);
			// 1000 returns the existing key with owner and blocking data. Errors are printed and
			// reported as 0, the same as a free number.
			if (rs.next()) {
				MediumType mt;
				if (rs.getInt(3) == 1) {
					mt = new MediumType((byte) 2);
				}
				else if (rs.getInt(3) == 2) {
					mt = new MediumType((byte) 3);
				}
				else {
					mt = new MediumType((byte) 0);
				}
				return(new AnswerToCheckPrecondition(1000,
				 	new AccessKey(rs.getInt(1), rs.getString(2), mt, rs.getBytes(4),
					rs.getBytes(5), rs.getBytes(6),
					rs.getBoolean(7) ? (rs.getString(8) + ", " + rs.getString(9)) : null,
					rs.getBoolean(10) ? new Date(rs.getTimestamp(11).getTime()) : null,
					null))
				);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return(new AnswerToCheckPrecondition(0, null));
	}


/************************************************************************************************/
/* Schloss-Methoden */
/************************************************************************************************/
  
  public void set_lock_nr(int lock_id, LockNumber new_locknumber) throws ModelException {

    // The lock number text comes from LockNumber.toString and is escaped before it goes into the
    // literal.
    String querry_str = "UPDATE Schloss SET Nummer='" + escape_sql_string(new_locknumber.toString()) + "' WHERE ID=" + lock_id;
    try {
      int ret = dbloha.update(querry_str);
      if (ret == -1)
        throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_nr", new Exception("HSQLDB_Local_Model.set_lock_nr(lock_id: "+lock_id+
            ", new_locknummer: "+new_locknumber.toString()+")"));
      dbloha.update("COMMIT");
      have_changes = true;
    }
    catch (Exception e) {
      try {dbloha.update("ROLLBACK");} catch (Exception ee) {throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_nr", ee);}
      throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_nr", e);
    }
  }
  
  
  public int get_amount_active_bonds_for_lock(int lock_id) throws ModelException {
    
    assert lock_id > 0;
    
    int answer = 0;
    
    // Counts this lock's person assignments whose person holds any key, blocked or not, or a code
    // that is not deleted; the Deleted_ON filter applies only to the code branch of the UNION.
    String query_str = "" +
    /*Checkt alle Zuordnungen für diese Tuer */
    "SELECT COUNT(Person_ID) FROM Person_Schloss_Zuordnung " +
    "WHERE " +
    /*Checkt, ob Zuordnung zu gültigem Schlüssel */
    "Person_ID IN " +
    "(SELECT Person_ID FROM Person_Schluessel_Zuordnung " +
    "UNION " +
    "SELECT Person_ID FROM Person_Code_Zuordnung " +
    "WHERE Code_ID NOT IN " +
    "(SELECT ID FROM Code " +
    "WHERE Deleted_ON IS NOT NULL)) " +
    /*Ende des Checks */
    "AND Schloss_ID=" + lock_id;
    try {
      ResultSet rs = dbloha.query(query_str);
      rs.next();
      answer = rs.getInt(1);
    }
    catch (Exception e) {
      throw new HSQLDB_Local_Model_Exception("problem_by_get_amount_active_bonds_for_lock", e);
    }
    return answer;
  }
  
  
  public ArrayList get_permissions_for_lock(int lock_id) throws ModelException {
    
    assert lock_id > 0;
    
    ArrayList permissions = new ArrayList();
    
    // For every key of a person assigned to this lock: its three identifying byte values, the week
    // and lockdays profile of that person's assignment, the Permanent flag, and whether the key is
    // blocked.
    String query_str_for_keys =
    "SELECT S.Interne_Nummer, S.Zufallszahl, S.Antwort_auf_ZufZahl, C.Wochenprofil_ID, E.Sperrtagesprofil_ID, F.Permanent, " +
    "CASE COALESCE(G.Schluessel_ID, 0) " +
    "WHEN 0 THEN FALSE " +
    "ELSE TRUE " +
    "END AS Deactivated " +
    "FROM Schluessel AS S " +
    "LEFT JOIN " +
    "(SELECT W.Wochenprofil_ID, B.Schluessel_ID " +
    "FROM Person_Schloss_Wochenprofil AS W LEFT JOIN " +
    "(SELECT ID, PSZ.Schluessel_ID " +
    "FROM Person_Schloss_Zuordnung " +
    "LEFT JOIN(SELECT Person_ID, Schluessel_ID FROM Person_Schluessel_Zuordnung) AS PSZ " +
    "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID WHERE Schloss_ID=" + lock_id +
    " AND PSZ.Person_ID IS NOT NULL) AS B " +
    "ON W.Person_Schloss_ID=B.ID " +
    "WHERE  B.ID IS NOT NULL) AS C " +
    "ON S.ID=C.Schluessel_ID " +
    "LEFT JOIN " +
    "(SELECT Y.Sperrtagesprofil_ID, D.Schluessel_ID " +
    "FROM Person_Schloss_Sperrtagesprofil AS Y " +
    "LEFT JOIN " +
    "(SELECT ID, PSZ.Schluessel_ID " +
    "FROM Person_Schloss_Zuordnung " +
    "LEFT JOIN(SELECT Person_ID, Schluessel_ID FROM Person_Schluessel_Zuordnung) AS PSZ " +
    "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID " +
    "WHERE Schloss_ID=" + lock_id + " AND PSZ.Person_ID IS NOT NULL) AS D " +
    "ON Y.Person_Schloss_ID=D.ID " +
    "WHERE  D.ID IS NOT NULL) AS E " +
    "ON S.ID=E.Schluessel_ID " +
    "LEFT JOIN " +
    "(SELECT Permanent, PSZ.Schluessel_ID " +
    "FROM Person_Schloss_Zuordnung " +
    "LEFT JOIN(SELECT Person_ID, Schluessel_ID FROM Person_Schluessel_Zuordnung) AS PSZ " +
    "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID " +
    "WHERE Schloss_ID=" + lock_id + " AND PSZ.Person_ID IS NOT NULL) AS F " +
    "ON S.ID=F.Schluessel_ID " +
    "LEFT JOIN " +
    "(SELECT Schluessel_ID FROM Person_Schluessel_Sperre) AS G " +
    "ON S.ID=G.Schluessel_ID " +
    "WHERE S.ID IN " +
    "(SELECT Schluessel_ID FROM Person_Schluessel_Zuordnung WHERE Person_ID " +
    "IN " +
    "(SELECT Person_ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID=" + lock_id + "))";
    
    // The same data for codes, without a permanent flag; soft-deleted codes are left out.
    String query_str_for_codes =
    "SELECT S.Code, C.Wochenprofil_ID, E.Sperrtagesprofil_ID, " +
    "CASE COALESCE(F.Code_ID, 0) " +
    "WHEN 0 THEN FALSE " +
    "ELSE TRUE " +
    "END AS Deactivated " +
    "FROM Code AS S " +
    "LEFT JOIN " +
    "(SELECT W.Wochenprofil_ID, B.Code_ID " +
    "FROM Person_Schloss_Wochenprofil AS W LEFT JOIN " +
    "(SELECT ID, PSZ.Code_ID " +
    "FROM Person_Schloss_Zuordnung " +
    "LEFT JOIN(SELECT Person_ID, Code_ID FROM Person_Code_Zuordnung) AS PSZ " +
    "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID WHERE Schloss_ID=" + lock_id +
    " AND PSZ.Person_ID IS NOT NULL) AS B " +
    "ON W.Person_Schloss_ID=B.ID " +
    "WHERE  B.ID IS NOT NULL) AS C " +
    "ON S.ID=C.Code_ID " +
    "LEFT JOIN " +
    "(SELECT Y.Sperrtagesprofil_ID, D.Code_ID " +
    "FROM Person_Schloss_Sperrtagesprofil AS Y " +
    "LEFT JOIN " +
    "(SELECT ID, PSZ.Code_ID " +
    "FROM Person_Schloss_Zuordnung " +
    "LEFT JOIN(SELECT Person_ID, Code_ID FROM Person_Code_Zuordnung) AS PSZ " +
    "ON PSZ.Person_ID=Person_Schloss_Zuordnung.Person_ID " +
    "WHERE Schloss_ID=" + lock_id + " AND PSZ.Person_ID IS NOT NULL) AS D " +
    "ON Y.Person_Schloss_ID=D.ID " +
    "WHERE  D.ID IS NOT NULL) AS E " +
    "ON S.ID=E.Code_ID " +
    "LEFT JOIN " +
    "(SELECT Code_ID FROM Person_Code_Sperre) AS F " +
    "ON S.ID=F.Code_ID " +
    "WHERE S.ID IN " +
    "(SELECT Code_ID FROM Person_Code_Zuordnung WHERE Person_ID " +
    "IN " +
    "(SELECT Person_ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID=" + lock_id + ")) " +
    "AND S.Deleted_on IS NULL";


    try {
      ResultSet rs = dbloha.query(query_str_for_keys);
      while (rs.next()) {
        // A blocked key keeps its entry, but with profile IDs 0.
        permissions.add(new LocksPermission(
            new LoadableKey(rs.getBytes(1), rs.getBytes(2), rs.getBytes(3), rs.getBoolean(7)),
            (rs.getBoolean(7) ? 0 : rs.getInt(4)),  // Wochenprofil-ID
            (rs.getBoolean(7) ? 0 : rs.getInt(5)),  // Sperrtagesprofil-ID
            rs.getBoolean(6)                        // permanent permission
        ));
      }
      rs = dbloha.query(query_str_for_codes);
      while (rs.next()) {
        // Codes are always passed as not permanent.
        permissions.add(new LocksPermission(
            new LoadableCode(rs.getString(1), false, rs.getBoolean(4)),
            (rs.getBoolean(4) ? 0 : rs.getInt(2)), // Wochenprofil-ID
            (rs.getBoolean(4) ? 0 : rs.getInt(3)), // Sperrtagesprofil-ID
            false                  // permanent permission
        ));
      }
      
    }
    catch (Exception e) {
      throw new HSQLDB_Local_Model_Exception("problem_by_get_permissions_for_lock", e);
    }
    
    if (_DEBUG_)
      for (int i = 0; i < permissions.size(); i++)
        System.out.println( (LocksPermission)permissions.get(i) );
    
    return permissions;
  }
  
  
  public ArrayList get_persons_ids_for_lock(int lock_id) throws ModelException {
    
    assert lock_id > 0;
    
    ArrayList permissions = new ArrayList();
    
    // Person IDs of this lock's assignments, ordered by the person's name and forename.
    String query_str_for_keys =
    "SELECT Person_ID FROM Person_Schloss_Zuordnung " +
    "LEFT JOIN (SELECT ID, Name, Vorname FROM Person) AS P " +
    "ON P.ID=Person_ID " +
    "WHERE Schloss_ID=" + lock_id + " " +
    "ORDER BY Name, Vorname";
    
    try {
      ResultSet rs = dbloha.query(query_str_for_keys);
      while (rs.next())
        permissions.add(new Integer(rs.getInt(1)));
    }
    catch (Exception e) {
      throw new HSQLDB_Local_Model_Exception("problem_by_get_persons_ids_for_lock", e);
    }
    
    return permissions;
  }
  
  
  public void set_lock_is_initialized(int lock_id) throws ModelException {
    try {
      // Marks the lock as initialized without touching its modified and loaded flags.
      int ret = dbloha.update("UPDATE Schloss SET initialized=true WHERE ID=" + lock_id);
      if (ret == -1)
        throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_is_initialized", new Exception("HSQLDB_Local_Model.set_lock_is_initialized(lock_id: "+
            lock_id+")"));
      dbloha.update("COMMIT");
      have_changes = true;
    }
    catch (Exception e) {
      try {dbloha.update("ROLLBACK");} catch (Exception ee) {throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_is_initialized", ee);}
      throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_is_initialized", e);
    }
  }
  
  public void set_locks_data_is_loaded(int lock_id) throws ModelException {
    try {
      // Lock flag cycle: write methods set modified to true and loaded to false, this method sets
      // loaded, and set_lock_have_data_recived clears both.
      int ret = dbloha.update("UPDATE Schloss SET datas_are_loaded=true WHERE ID=" + lock_id);
      if (ret == -1)
        throw new HSQLDB_Local_Model_Exception("problem_by_set_locks_data_is_loaded", new Exception("HSQLDB_Local_Model.set_locks_data_is_loaded(lock_id: "+
            lock_id+")"));
      dbloha.update("COMMIT");
      have_changes = true;
    }
    catch (Exception e) {
      try {dbloha.update("ROLLBACK");} catch (Exception ee) {throw new HSQLDB_Local_Model_Exception("problem_by_set_locks_data_is_loaded", ee);}
      throw new HSQLDB_Local_Model_Exception("problem_by_set_locks_data_is_loaded", e);
    }
  }
  
  public void set_lock_have_data_recived(int lock_id) throws ModelException {
    try {
      // Both flags are cleared, so the lock no longer counts as having pending changes.
      int ret = dbloha.update("UPDATE Schloss SET datas_are_loaded=false, datas_are_modified=false WHERE ID=" + lock_id);
      if (ret == -1)
        throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_have_data_recived", new Exception("HSQLDB_Local_Model.set_lock_have_data_recived(lock_id: "+
            lock_id+")"));
      dbloha.update("COMMIT");
      have_changes = true;
    }
    catch (Exception e) {
      try {dbloha.update("ROLLBACK");} catch (Exception ee) {throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_have_data_recived", ee);}
      throw new HSQLDB_Local_Model_Exception("problem_by_set_lock_have_data_recived", e);
    }
  }
  
  public int get_lock_id(byte[] lock_adress) throws ModelException {
    
    assert lock_adress != null;
    
    /*
     *check means (in this order):
     * 1. the number
     * 2. is the key existence
     * 3. are this key and this number linked together
     */
    String adress_str = bytes_to_string(lock_adress);
    // The hex form has two characters per byte, so lock_adress must hold at least 15 bytes.
    // Characters 0 to 3 are the lock number (2 bytes), 4 to 9 the internal key number (3), 10 to
    // 19 the random number (5) and 20 to 29 the answer (5).
    String query_str = "SELECT ID FROM Schloss " +
    "WHERE Nummer='" + adress_str.substring(0, 4) + "' " +
    "AND ID IN " +
    "(SELECT Schloss_ID FROM ProgrammierSchluessel_Schloss " +
    "WHERE Schluessel_ID IN " +
    "(SELECT ID FROM ProgrammierSchluessel " +
    "WHERE ID IN " +
    "(SELECT ID FROM Schluessel " +
    "WHERE " +
    "Interne_Nummer='" + adress_str.substring(4, 10) + "' AND " +
    "Zufallszahl='" + adress_str.substring(10, 20) + "' AND " +
    "Antwort_auf_ZufZahl='" + adress_str.substring(20, 30) + "' " +
    ")" +
    "))";
    
    try {
      ResultSet rs = dbloha.query(query_str);
      // No lock matches this number together with this master key's three values.
      if (!rs.next())
        return -1;
      return rs.getInt(1);
    }
    catch (Exception e) {
      throw new HSQLDB_Local_Model_Exception("problem_by_get_lock_id", new Exception("HSQLDB_Local_Model.get_lock_id(lock_adress:'"+
          adress_str + "')", e));
    }
  }
  
  
  public int get_lock_id(String lock_name) throws ModelException {
    
    assert lock_name != null;
    
    String querry_str = "SELECT ID FROM Schloss WHERE Bezeichnung='" + escape_sql_string(lock_name) + "'";
    try {
      ResultSet rs = dbloha.query(querry_str);
      // Returns 0 for no match and on errors, whereas the byte-array overload returns -1.
      if (!rs.next())
        return 0;
      return rs.getInt(1);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }
  
  
  public ArrayList get_list_of_master_keys(byte sort_by) throws ModelException {
    
    assert sort_by == 1 || sort_by == 2 || sort_by == 40;
    
    ArrayList list = new ArrayList();
    
    // Assigned_Locks counts each master's lock bindings. Masters without any have NULL there,
    // which getInt reads as 0.
    String query_str = "" +
    "SELECT S.ID, S.Name, S.Schluessel_Art, S.Interne_Nummer, S.Zufallszahl, S.Antwort_auf_ZufZahl, D.Assigned_Locks " +
    "FROM Schluessel AS S " +
    "LEFT JOIN (SELECT DISTINCT A.Schluessel_ID, (SELECT COUNT (B.Schluessel_ID) FROM ProgrammierSchluessel_Schloss AS B " +
    "WHERE A.Schluessel_ID=B.Schluessel_ID) " +
    "AS Assigned_Locks " +
    "FROM ProgrammierSchluessel_Schloss AS A) " +
    "AS D " +
    "ON S.ID=D.Schluessel_ID " +
    "WHERE S.ID IN " +
    "(SELECT ID FROM ProgrammierSchluessel) ";
    query_str += "ORDER BY ";
    // sort_by 40 orders by that count, which auto_bind_masterkeys_to_locks relies on to pick a
    // master.
    if (sort_by == 1)
      query_str += "S.Name";
    else if (sort_by == 2)
      query_str += "S.Schluessel_Art";
    else if (sort_by == 40)
      query_str += "D.Assigned_Locks";
    try {
      ResultSet rs = dbloha.query(query_str);
      
      while (rs.next()) {
        MediumType mt;
        if (rs.getInt(3) == 1)
          mt = new MediumType((byte)2);
        else if (rs.getInt(3) == 2)
          mt = new MediumType((byte)3);
        else
          mt = new MediumType((byte)0);
        list.add(new MasterKey(rs.getInt(1), rs.getString(2), mt, rs.getBytes(4), rs.getBytes(5), rs.getBytes(6), rs.getInt(7), null));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    if (_DEBUG_) {
      for (Iterator it = list.iterator(); it.hasNext(); )
        System.out.println(it.next());
      System.out.println("************");
    }
    
    return list;
  }
  
  
  public void insert_master_key(String name, byte[] inner_number, byte[] random_nr, byte[] replay_to_random_nr, MediumTypable type) throws ModelException {
    
    assert name != null;
    assert inner_number != null;
    assert random_nr != null;
    assert replay_to_random_nr != null;
    assert type != null;
    
    String expression = "INSERT INTO Schluessel VALUES(" +
    "null, '" + escape_sql_string(name) + "', '" + bytes_to_string(inner_number) + "', '" +
    bytes_to_string(random_nr) + "', '" + bytes_to_string(replay_to_random_nr) +
    "', " + (type.get() == 2 ? 1 : 2) + ")";
    
    // IDENTITY() returns the ID just generated by the Schluessel insert on this connection, so
    // this statement must run directly after it.
    String expression2 = "INSERT INTO ProgrammierSchluessel VALUES(IDENTITY())";
    
    if (_DEBUG_)
      System.out.println(expression);
    
    try {
      int ret = dbloha.update(expression);
      if (ret == -1)
        throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_masterkey", new Exception("HSQLDB_Local_Model.insert_key(name:" +
            name + ", inner_nr:" + bytes_to_string(inner_number) + ", random_nr:" + bytes_to_string(random_nr) +
            ", replay_to_rn:" + bytes_to_string(replay_to_random_nr) + ", medium_type:" +
            type + ")"));
      // Only the second row turns the new key into a master key.
      ret = dbloha.update(expression2);
      if (ret == -1) {
        dbloha.update("ROLLBACK");
        throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_masterkey", new Exception("HSQLDB_Local_Model.insert_key(name:" +
            name + ", inner_nr:" + bytes_to_string(inner_number) + ", random_nr:" + bytes_to_string(random_nr) +
            ", replay_to_rn:" + bytes_to_string(replay_to_random_nr) + ", medium_type:" +
            type + ")"));
      }
      dbloha.update("COMMIT");
      have_changes = true;
    }
    catch (Exception e) {
      try {dbloha.update("ROLLBACK");} catch (Exception ee) {throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_masterkey", ee);}
      throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_masterkey", e);
    }
  }


  public int mandant_have_masterkeys() throws ModelException {
    
    int answer = 0;
    
    try {
      ResultSet rs = dbloha.query("SELECT COUNT(ID) FROM ProgrammierSchluessel");
      rs.next();
      answer = rs.getInt(1);
    }
    catch (Exception e) {e.printStackTrace();}
    
    return answer;
  }
  
/************************************************************************************************/
/* Person-Methoden */
/************************************************************************************************/
  
  public AnswerToCheckPrecondition check_new_person_precondition(String name, String vorname, String personal_nr) throws ModelException {
    
    assert personal_nr != null;
    
    // The name check takes priority. The personal number is checked only when the name is free and
    // the number is non-empty, so an empty number is never checked.
    AnswerToCheckPrecondition answer = check_new_person_name_precondition(name, vorname);
    if (answer.get_answer() == 0 && !personal_nr.equals(""))
      return check_new_personal_nr_precondition(personal_nr);
    return answer;
  }
  
  
  public AnswerToCheckPrecondition check_new_person_name_precondition(String name, String vorname) throws ModelException {
    
    assert name != null;
    assert vorname != null;
    
    // Name and forename must both match exactly. A match returns 2000 with the existing person and
    // a placeholder medium.
    String query_str_name = "SELECT P.ID, N.PersonalNummer, P.Name, P.Vorname " +
    "FROM Person AS P LEFT JOIN PersonalNummer AS N ON P.ID=N.Person_ID " +
    "WHERE P.Name='" + escape_sql_string(name) + "' AND P.Vorname='" + escape_sql_string(vorname) + "'";
    try {
      ResultSet rs = dbloha.query(query_str_name);
      if (rs.next()) {
        Person p = new Person(rs.getInt(1), (rs.getString(2) == null?"":rs.getString(2)),
            rs.getString(3), rs.getString(4), new Medium(0, "",
            new MediumType((byte)1),
            null), false, true);
        return new AnswerToCheckPrecondition(2000, p);
      }
      else
        return new AnswerToCheckPrecondition(0, null);
    }
    catch (Exception e) {
      throw new HSQLDB_Local_Model_Exception("problem_by_check_new_person_name_precondition", e);
    }
  }
  
  
  public AnswerToCheckPrecondition check_new_personal_nr_precondition(final String personal_nr) throws ModelException {
    
    assert personal_nr != null;
    
    // 2001 means the personal number already belongs to the returned person.
    String query_str_pers_nr = "SELECT P.ID, N.PersonalNummer, P.Name, P.Vorname " +
    "FROM Person AS P LEFT JOIN PersonalNummer AS N ON P.ID=N.Person_ID " +
    "WHERE N.PersonalNummer IS NOT NULL AND N.PersonalNummer='" + escape_sql_string(personal_nr) + "'";
    try {
      ResultSet rs = dbloha.query(query_str_pers_nr);
      if (rs.next()) {
        Person p = new Person(rs.getInt(1), rs.getString(2),
            rs.getString(3), rs.getString(4), new Medium(0, " ",
            new MediumType((byte)1),
            null), false, true);
        return new AnswerToCheckPrecondition(2001, p);
      }
      else
        return new AnswerToCheckPrecondition(0, null);
    }
    catch (Exception e) {
      throw new HSQLDB_Local_Model_Exception("problem_by_check_new_person_nr_precondition", e);
    }
  }
  
  
  // Doubles single quotes so the text can be placed inside an SQL string literal; null stays null.
  private static String escape_sql_string(String text) {
    // For example, it's becomes it''s.
    return text == null ? null : text.replace("'", "''");
  }








    public void insert_person(String name, String forename, String personal_nr, Medium medium)
         throws ModelException {
        assert(name != null);
        assert(forename != null);
        assert(personal_nr != null);
        assert(medium != null);


        // The person gets a generated ID, and both flag columns start as true.
        String expression="INSERT INTO Person VALUES(null, '" +
                          name.replace("'", "''") + "', '" +
                          forename.replace("'", "''") + "', "+
                          "true, true)";
        // PersonalNummer is keyed by the new person's ID through IDENTITY().
        String expression2="INSERT INTO PersonalNummer VALUES(IDENTITY(), '" + personal_nr.replace("'", "''") + "')";

        String expression3=null;
        // Types 2 and 3 are keys and type 4 is a code; type 1 or any other leaves expression3
        // null, so no medium is assigned.
        switch(medium.get_type().get()) {
        case 2:
                expression3 = "INSERT INTO Person_Schluessel_Zuordnung VALUES(IDENTITY(), " +
                                medium.get_id()+")";
                break;
        case 3:
                expression3 = "INSERT INTO Person_Schluessel_Zuordnung VALUES(IDENTITY(), " +
                                medium.get_id()+")";
                break;
        case 4:
                expression3 = "INSERT INTO Person_Code_Zuordnung VALUES(IDENTITY(), " +
                                medium.get_id()+")";
                break;
        case 1:

        }

        try {
            int ret=dbloha.update(expression);
            if(ret == -1) {
                throw new HSQLDB_Local_Model_Exception(
                        "problem_by_insert_new_person",
                        new Exception("HSQLDB_Local_Model.insert_person(name:" + name +
                                      ", forename:" + forename + ", personal_nr:" + personal_nr +
                                      ", access_medium:" + medium));
            }
            // An empty personal number is not stored at all.
            if(personal_nr.length() > 0) {
                ret=dbloha.update(expression2);
                if(ret == -1) {
                    dbloha.update("ROLLBACK");
                    throw new HSQLDB_Local_Model_Exception(
                            "problem_by_insert_new_person",
                            new Exception("HSQLDB_Local_Model.insert_person(name:" + name +
                                          ", forename:" + forename + ", personal_nr:" + personal_nr +
                                          ", access_medium:" + medium));
                }
            }

            // expression3 also uses IDENTITY(), so it relies on that still giving the person's ID
            // after the PersonalNummer insert.
            if(expression3 != null) {
                ret=dbloha.update(expression3);
                if(ret == -1) {
                    dbloha.update("ROLLBACK");
                    throw new HSQLDB_Local_Model_Exception(
                            "problem_by_insert_new_person",
                            new Exception("HSQLDB_Local_Model.insert_person(name:" + name +
                                          ", forename:" + forename + ", personal_nr:" + personal_nr +
                                          ", access_medium:" + medium));
                }
            }

            dbloha.update("COMMIT");
            have_changes = true;
        } catch(Exception e) {
            try {
                dbloha.update("ROLLBACK");
            } catch(Exception ee) {
                throw new HSQLDB_Local_Model_Exception(
                        "problem_by_insert_new_person",
                        ee);
            }
            throw new HSQLDB_Local_Model_Exception(
                        "problem_by_insert_new_person",
                        e);

        }
    }

    public void delete_person(int person_id)
         throws ModelException {
        assert(person_id > 0);

        HSQLDB_Local_Model_Exception my_exception=new HSQLDB_Local_Model_Exception(
                        "problem_by_person_deletion",
                        new Exception("HSQLDB_Local_Model.delete_person(person_id:" + person_id + ")"));

        try {
            // Lock IDs are read before the person is deleted, so the locks can still be recounted
            // after the person's rows are gone.
            String locks_to_update="SELECT Schloss_ID FROM Person_Schloss_Zuordnung WHERE Person_ID="+person_id;
            ResultSet rs=dbloha.query(locks_to_update);
            ArrayList li=new ArrayList();
            while(rs.next()) li.add(new Integer(rs.getInt(1)));
            rs.close();
            if(li.size() > 0) {
                // Decrements each affected lock's link count and flags the lock. The UPDATE with
                // WHERE ID IN touches each lock once, even when the person had several assignments
                // to it.
                String notify_locks=
                       "UPDATE Schloss "+
                       "SET datas_are_modified = true, "+
                       "datas_are_loaded = false, "+
                       "hat_Verknuepfungen = hat_Verknuepfungen - 1 "+
                       "WHERE ID IN ("+locks_to_update+")";
                int ret=dbloha.update(notify_locks);
                if(ret == -1) {
                    throw my_exception;
                }
            }

            String delete="DELETE FROM Person WHERE ID="+person_id;

            int ret=dbloha.update(delete);
            if(ret == -1) {
                throw my_exception;
            }
            // li is never null here. For each lock, the counts of distinct week and lockdays
            // profiles are recomputed from the assignments that remain.
            if(li != null) {
                for(int i=0; i < li.size(); i++) {
                    String lock_id=li.get(i).toString();
                    String set_lock_wp_counter=
                        "UPDATE Schloesser_mit_ZF "+
                        "SET hat_Wochenprofile = "+
                                 "(SELECT COUNT(DISTINCT "+
                                 "Wochenprofil_ID) FROM "+
                                 "Person_Schloss_Wochenprofil WHERE "+
                                 "Person_Schloss_ID IN (SELECT ID FROM "+
                                 "Person_Schloss_Zuordnung WHERE "+
                                 "Schloss_ID="+lock_id+"))"+
                        " WHERE ID="+lock_id;
                    ret=dbloha.update(set_lock_wp_counter);
                    if(ret == -1) {
                        throw my_exception;
                    }
                    String set_lock_jp_counter=
                        "UPDATE Schloesser_mit_ZF "+
                        "SET hat_Sperrtagesprofile = "+
                                 "(SELECT COUNT(DISTINCT "+
                                 "Sperrtagesprofil_ID) FROM "+
                                 "Person_Schloss_Sperrtagesprofil WHERE "+
                                 "Person_Schloss_ID IN (SELECT ID FROM "+
                                 "Person_Schloss_Zuordnung WHERE "+
                                 "Schloss_ID="+lock_id+")) "+
                        "WHERE ID="+lock_id;
                    ret=dbloha.update(set_lock_jp_counter);
                    if(ret == -1) {
                        throw my_exception;
                    }
                }
            }

            dbloha.update("COMMIT");
            have_changes = true;
        } catch(Exception e) {
            try {
                dbloha.update("ROLLBACK");
            } catch(Exception ee) {
                throw new HSQLDB_Local_Model_Exception(
                        "problem_by_person_deletion",
                        ee);
            }
            throw new HSQLDB_Local_Model_Exception(
                        "problem_by_person_deletion",
                        e);
        }
    }

    public Medium get_persons_medium(int person_id)
            throws ModelException {
        assert(person_id > 0);

        String look_by_keys="SELECT S.ID, "+
                                   "S.Name, "+
                                   "S.Schluessel_Art "+
                            "FROM Schluessel AS S "+
                            "WHERE S.ID IN (SELECT Schluessel_ID FROM "+
                                           "Person_Schluessel_Zuordnung "+
                                           "WHERE Person_ID="+person_id+")";

        String look_by_codes="SELECT C.ID, "+
                                    "C.Beschreibung "+
                             "FROM Code AS C "+
                             "WHERE C.ID IN (SELECT Code_ID FROM "+
                                            "Person_Code_Zuordnung "+
                                            "WHERE Person_ID="+person_id+")";
        try {
            ResultSet rs=dbloha.query(look_by_keys);
            // A key takes priority over a code. Schluessel_Art 1 gives type 2 and anything else
            // type 3. null means the person has neither, or the query failed.
            if(rs.next()) {

                MediumType mt;
                if(rs.getByte(3) == 1) {
                    mt = new MediumType((byte)2);
                } else {
                    mt = new MediumType((byte)3);
                }
                return new Medium(rs.getInt(1), rs.getString(2), mt, null);
            } else {
                rs=dbloha.query(look_by_codes);
                if(rs.next()) {
                    return new Medium(rs.getInt(1), rs.getString(2), new MediumType((byte)4), null);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void rename_person(int person_id, String new_name, String new_forename)
         throws ModelException {
        assert(person_id > 0);
        assert(new_name != null);
        assert(new_name.length() > 0);
        assert(new_forename != null);
        assert(new_forename.length() > 0);


        // Both names must be non-empty; quotes are doubled before they go into the literals.
        String expression="UPDATE Person SET "+
                          "Name='"+new_name.replace("'", "''")+"', "+
                          "Vorname='"+new_forename.replace("'", "''")+"' "+
                          "WHERE ID="+person_id;
        try {
            int ret=dbloha.update(expression);
            if(ret == -1) {
            throw new HSQLDB_Local_Model_Exception(
                        "problem_by_person_renaming",
                        new Exception("HSQLDB_Local_Model.rename_person(person_id:" + person_id +
                                      ", new_name:" + new_name + ", new_forename:" + new_forename + ")"));
            }

            dbloha.update("COMMIT");
            have_changes = true;
        } catch(Exception e) {
            throw new HSQLDB_Local_Model_Exception(
                        "problem_by_person_renaming",
                        e);
        }
    }

    public void set_new_personal_number(int person_id, String new_personal_nr)
          throws ModelException {
        assert(person_id > 0);
        assert(new_personal_nr != null);


        String query_str="SELECT Person_ID FROM PersonalNummer WHERE Person_ID="+person_id;
        String update="UPDATE PersonalNummer SET PersonalNummer='"+new_personal_nr.replace("'", "''")+"' WHERE Person_ID="+person_id;
        String insert="INSERT INTO PersonalNummer VALUES("+person_id+", '"+new_personal_nr.replace("'", "''")+"')";
        String delete="DELETE FROM PersonalNummer WHERE person_id="+person_id;

        try {
            ResultSet rs=dbloha.query(query_str);
            // Four cases: an existing number with empty text is deleted, an existing number with
            // new text is updated, a missing number with new text is inserted, and a missing
            // number with empty text does nothing and leaves have_changes alone.
            if(rs.next()) {
                if(new_personal_nr.equals("")) {
                    int ret=dbloha.update(delete);
                    if(ret == -1) {
                        throw new HSQLDB_Local_Model_Exception(
                                    "problem_by_set_new_personal_nr",
                                    new Exception("HSQLDB_Local_Model.set_new_personal_number(person_id:" + person_id +
                                                  ", new_personal_nr:" + new_personal_nr + ")"));
                    }
                    dbloha.update("COMMIT");
                    have_changes = true;
                } else {
                    int ret=dbloha.update(update);
                    if(ret == -1) {
                        throw new HSQLDB_Local_Model_Exception(
                                    "problem_by_set_new_personal_nr",
                                    new Exception("HSQLDB_Local_Model.set_new_personal_number(person_id:" + person_id +
                                                  ", new_personal_nr:" + new_personal_nr + ")"));
                    }
                    dbloha.update("COMMIT");
                    have_changes = true;
                }
            } else if(!new_personal_nr.equals("")) {
                int ret=dbloha.update(insert);
                if(ret == -1) {
                    throw new HSQLDB_Local_Model_Exception(
                                "problem_by_set_new_personal_nr",
                                new Exception("HSQLDB_Local_Model.set_new_personal_number(person_id:" + person_id +
                                              ", new_personal_nr:" + new_personal_nr + ")"));
                }
                dbloha.update("COMMIT");
                have_changes = true;
            }
        } catch(Exception e) {
            throw new HSQLDB_Local_Model_Exception(
                        "problem_by_set_new_personal_nr",
                        e);
        }
    }

    public void revoke_persons_medium(int person_id)
         throws ModelException {
        assert(person_id > 0);

        Medium medium=get_persons_medium(person_id);
        if(medium != null) {
            String expression=null;
            // Types 2 and 3 remove key assignments and type 4 removes the code assignment. Other
            // types leave expression null and fail below.
            switch(medium.get_type().get()) {
            case 2:
            case 3:
                expression="DELETE FROM Person_Schluessel_Zuordnung WHERE Person_ID="+person_id;
                break;
            case 4:
                expression="DELETE FROM Person_Code_Zuordnung WHERE Person_ID="+person_id;
            }
            if(expression != null) {
                String expression2="UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false "+
                                   "WHERE ID IN (SELECT Schloss_ID FROM Person_Schloss_Zuordnung WHERE Person_ID="+
                                   person_id+")";

                HSQLDB_Local_Model_Exception my_exception=new HSQLDB_Local_Model_Exception(
                            "problem_by_medium_revoking",
                            new Exception("HSQLDB_Local_Model.revoke_persons_medium(person_id:" + person_id + ")"));

                try {
                    // Flags every lock of the person, then removes the assignment, both in one
                    // transaction.
                    int ret=dbloha.update(expression2);
                    if(ret == -1) {
                        throw my_exception;
                    }

                    ret=dbloha.update(expression);
                    if(ret == -1) {
                        throw my_exception;
                    }

                    dbloha.update("COMMIT");
                    have_changes = true;
                } catch(Exception e) {
                    try {
                        dbloha.update("ROLLBACK");
                    } catch(Exception ee) {
                        throw new HSQLDB_Local_Model_Exception(
                                    "problem_by_medium_revoking",
                                    ee);
                    }
                    throw new HSQLDB_Local_Model_Exception(
                                "problem_by_medium_revoking",
                                e);
                }
            } else {
                throw new HSQLDB_Local_Model_Exception(
                            "problem_by_medium_revoking",
                            new Exception("HSQLDB_Local_Model.revoke_persons_medium(person_id:" + person_id + "): person has an unknown medium"));

            }

        } else {
            throw new HSQLDB_Local_Model_Exception(
                        "problem_by_medium_revoking",
                        new Exception("HSQLDB_Local_Model.revoke_persons_medium(person_id:" + person_id + "): person has'nt a medium"));
        }
    }

    public void assign_medium_to_person(Medium medium, int person_id)
        throws ModelException {
        assert(medium != null);
        assert(person_id > 0);


        String  expression=null,
                expression2=null;
        switch(medium.get_type().get()) {
        case 2:
        case 3:
            // The values are person ID then medium ID, for both the key and the code assignment
            // tables.
            expression="INSERT INTO Person_Schluessel_Zuordnung VALUES("+person_id+", "+
                        medium.get_id()+")";
            break;
        case 4:
            expression="INSERT INTO Person_Code_Zuordnung VALUES("+person_id+", "+
                        medium.get_id()+")";
            break;
        default:
        }

        if(expression != null) {
            // The person's locks are flagged so they pick up the new medium.
            expression2="UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false "+
                                   "WHERE ID IN (SELECT Schloss_ID FROM Person_Schloss_Zuordnung WHERE Person_ID="+
                                   person_id+")";

            HSQLDB_Local_Model_Exception my_exception=new HSQLDB_Local_Model_Exception(
                            "problem_by_medium_assigning",
                            new Exception("HSQLDB_Local_Model.assign_medium_to_person(medium:"+medium.toString()+", person_id:" + person_id + ")"));

            try {
                int ret=dbloha.update(expression);
                if(ret == -1) {
                   throw my_exception;
                }

                ret=dbloha.update(expression2);
                if(ret == -1) {
                   throw my_exception;
                }
                dbloha.update("COMMIT");
                have_changes = true;
            } catch(Exception e) {
                try {
                    dbloha.update("ROLLBACK");
                } catch(Exception ee) {
                    throw new HSQLDB_Local_Model_Exception(
                                "problem_by_medium_assigning",
                                ee);
                }
                throw new HSQLDB_Local_Model_Exception(
                            "problem_by_medium_assigning",
                            e);
            }
        } else {
            throw new HSQLDB_Local_Model_Exception(
                        "problem_by_medium_assigning",
                        new Exception("HSQLDB_Local_Model.assign_medium_to_person(medium:"+medium.toString()+", person_id:" + person_id + "): medium is unknown."));
        }
    }

    public AnswerToCheckPrecondition check_new_lockname_precondition(String new_name)
              throws ModelException {
        assert(new_name != null);


        String query_str="SELECT Bezeichnung FROM Schloss "+
                         "WHERE Bezeichnung='"+new_name.replace("'", "''")+"'";
        try {
            ResultSet rs=dbloha.query(query_str);
            if(rs.next()) {
                String s=rs.getString(1);
                if(s.compareTo(new_name) == 0) {
                    // 3000 means the exact lock name is taken, -1 means the database matched but
                    // the exact comparison did not.
                    return new AnswerToCheckPrecondition(3000, null);
                } else {
                    return new AnswerToCheckPrecondition(-1, null);
                }
            } else {
                return new AnswerToCheckPrecondition(0, null);
            }
        } catch(Exception e) {
            throw new HSQLDB_Local_Model_Exception(
                            "problem_by_check_new_lockname",
                            e);
        }
    }

    public void insert_lock(String   name,
                            int      amount_memory,
                            boolean  have_time_funktions,
                            boolean  is_ema_kompatible,
                            boolean  multirow)
        throws ModelException {
        assert(name != null);
        assert(name.length() > 0);
        // Only 255, 511 and 2000 are accepted. A size needs a matching Schloss_Speicher row for
        // the lock to appear in get_list_of_locks.
        assert(amount_memory == 255 ||
               amount_memory == 511 ||
               amount_memory == 2000);


        HSQLDB_Local_Model_Exception my_exception=new HSQLDB_Local_Model_Exception(
                                        "problem_by_insert_new_lock",
                                        new Exception("HSQLDB_Local_Model.insert_lock(name:" + name +
                                                      ", amount_memory:" + amount_memory + ", have_time_funktions:" + have_time_funktions +
                                                      ", is_ema_kompatible:" + is_ema_kompatible + ", multirow:" + multirow + ")"));

        // A new lock starts with placeholder number 0000, zero links and three false state flags.
        String insert_lock="INSERT INTO Schloss VALUES(null, '0000', '"+name.replace("'", "''")+"', "+
                           amount_memory+", 0, "+is_ema_kompatible+", "+
                           multirow+", false, false, false)";

        // IDENTITY() takes the lock's generated ID; both profile counters start at 0.
        String lock_have_tf="INSERT INTO Schloesser_mit_ZF VALUES("+
                            "IDENTITY(), 0, 0)";
        try {
            int ret=dbloha.update(insert_lock);
            if(ret == -1) {
            throw my_exception;
            }
            if(have_time_funktions) {
                ret=dbloha.update(lock_have_tf);
                if(ret == -1) {
                    dbloha.update("ROLLBACK");
                    throw my_exception;
                }
            }

            dbloha.update("COMMIT");
            have_changes = true;
        } catch(Exception e) {
            try {
                dbloha.update("ROLLBACK");
            } catch(Exception ee) {
                throw new HSQLDB_Local_Model_Exception(
                                        "problem_by_insert_new_lock",
                                        ee);
            }
            throw new HSQLDB_Local_Model_Exception(
                                        "problem_by_insert_new_lock",
                                        e);
        }
    }

    public void delete_lock(int lock_id)
              throws ModelException {
        assert(lock_id > 0);


        // Only the Schloss row is deleted here, with one COMMIT and no ROLLBACK on failure.
        String expression="DELETE FROM Schloss WHERE ID="+lock_id;
        try {
            int ret=dbloha.update(expression);
            if(ret == -1) {
                throw new HSQLDB_Local_Model_Exception(
                                        "problem_by_lock_deletion",
                                        new Exception("HSQLDB_Local_Model.delete_lock(lock_id:" + lock_id + ")"));
            }

            dbloha.update("COMMIT");
            have_changes = true;
        } catch(Exception e) {
            throw new HSQLDB_Local_Model_Exception(
                                        "problem_by_lock_deletion",
                                        e);
        }
    }

    public void rename_lock(int lock_id, String new_lockname)
          throws ModelException {
        assert(lock_id > 0);
        assert(new_lockname != null);
        assert(new_lockname.length() > 0);


        String expression="UPDATE Schloss SET Bezeichnung='" +
                          new_lockname.replace("'", "''")+"' WHERE ID="+lock_id;
        try {
            int ret=dbloha.update(expression);
            if(ret == -1) {
                throw new HSQLDB_Local_Model_Exception(
                                        "problem_by_lock_renaming",
                                        new Exception("HSQLDB_Local_Model.rename_lock(lock_id:" + lock_id +
                                                      ", new_lockname:" + new_lockname + ")"));
            }

            dbloha.update("COMMIT");
            have_changes = true;
        } catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception(
                                        "problem_by_lock_renaming",
                                        e);
        }
    }






    /**
     * Dient zum aendern einer oder mehrerer Eigenschaften des Schlosses mit ID = lock_id.
     * Mindestens einer der Parameter amount_memory, EMA_kompatible, have_timefunktions
     * oder multirow muss ungleich null sein.
     * Die Eigenschaft amount_memory darf nur 255, 511 oder 2000 sein.
     */
    public void update_lock_properties (int lock_id,
                                           Integer amount_memory,
                                           Boolean EMA_kompatible,
                                           Boolean have_timefunktions,
                                           Boolean multirow)
        throws ModelException {

        assert (lock_id > 0);
        assert (amount_memory == null ||
                amount_memory == 255 ||
                amount_memory == 511 ||
                amount_memory == 2000);
        assert (!(amount_memory == null &&
                EMA_kompatible == null &&
                have_timefunktions == null &&
                multirow == null));

        String expression = null,
               time_funktions = null,
               delete_ema_bindings = null,
               delete_wp_bindings = null,
               delete_ld_bindings = null;

        String exception_str = "HSQLDB_Local_Model.update_lock_properties(lock_id:" +
                lock_id + ", amount_memory:" +
                (amount_memory != null ? amount_memory.toString() : "<null>") + ", EMA_kompatible:" +
                (EMA_kompatible != null ? EMA_kompatible.toString() : "<null>") + ", have_timefunktions:" +
                (have_timefunktions != null ? have_timefunktions.toString() : "<null>") + ", multirow:" +
                (multirow != null ? multirow.toString() : "<null>") + ")";

        if (_DEBUG_) {
            System.out.println(exception_str);
        }
        // Builds one SET list from the non-null fields. For example, amount 511 and multirow true
        // give UPDATE Schloss SET Speichergroesse=511, MultiRow=true WHERE ID=7.
        if (amount_memory != null || EMA_kompatible != null || multirow != null) {
            if (amount_memory != null) {
                expression = "Speichergroesse=" + amount_memory.intValue();
            }
            if (EMA_kompatible != null) {
                if (expression != null) {
                    expression += ", ";
                }
                else {
                    expression = "";
                }
                expression += "ist_EMA_kompatibel=" + EMA_kompatible.booleanValue();
            }
            if (multirow != null) {
                if (expression != null) {
                    expression += ", ";
                }
                else {
                    expression = "";
                }
                expression += "MultiRow=" + multirow.booleanValue();
            }
            expression = "UPDATE Schloss SET " + expression + " WHERE ID=" + lock_id;
        }
        // Switching EMA compatibility off removes the lock's Schloss_AE_Zuordnung rows.
        if (EMA_kompatible != null && EMA_kompatible.booleanValue() == false) {
            delete_ema_bindings = "DELETE FROM Schloss_AE_Zuordnung WHERE Schloss_ID=" +
                    lock_id;
        }
        // Switching time functions on adds a Schloesser_mit_ZF row with zero counters; switching
        // them off removes that row and every profile binding of the lock's assignments.
        if (have_timefunktions != null) {
            if (have_timefunktions.booleanValue() == true) {
                time_funktions = "INSERT INTO Schloesser_mit_ZF VALUES(" +
                        lock_id + ", 0, 0)";
            }
            else {
                time_funktions = "DELETE FROM Schloesser_mit_ZF WHERE ID=" + lock_id;
                delete_wp_bindings = "DELETE FROM Person_Schloss_Wochenprofil WHERE Person_Schloss_ID IN " +
                        "(SELECT ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID=" + lock_id + ")";
                delete_ld_bindings = "DELETE FROM Person_Schloss_Sperrtagesprofil WHERE Person_Schloss_ID IN " +
                        "(SELECT ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID=" + lock_id + ")";
            }
        }
        // Each step commits on its own, so a failure in a later step leaves the earlier ones in
        // place.
        if (expression != null) {
            try {
                int ret = dbloha.update(expression);
                if (ret == -1) {
                    throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties",
                            new Exception(exception_str));
                }
                dbloha.update("COMMIT");
                have_changes = true;
            }
            catch (Exception e) {
                throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
            }
        }
        if (delete_ema_bindings != null) {
            try {
                int ret = dbloha.update(delete_ema_bindings);
                if (ret == -1) {
                    throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties",
                            new Exception(exception_str));
                }
                dbloha.update("COMMIT");
                have_changes = true;
            }
            catch (Exception e) {
                throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
            }
        }
        if (time_funktions != null) {
            try {
                int ret = dbloha.update(time_funktions);
                if (ret == -1) {
                    throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties",
                            new Exception(exception_str));
                }
                dbloha.update("COMMIT");
                have_changes = true;
            }
            catch (Exception e) {
                throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
            }
        }
        if (delete_wp_bindings != null) {
            try {
                int ret = dbloha.update(delete_wp_bindings);
                if (ret == -1) {
                    throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties",
                            new Exception(exception_str));
                }
                ret = dbloha.update(delete_ld_bindings);
                if (ret == -1) {
                    throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties",
                            new Exception(exception_str));
                }
                dbloha.update("COMMIT");
                have_changes = true;
            }
            catch (Exception e) {
                throw new HSQLDB_Local_Model_Exception("problem_by_update_lock_properties", e);
            }
        }
    }


    /**
     * Prueft, ob ein neuer Lockgruppenname unzulaessig ist, weil er schon existiert.
     * @param new_name der neue - zu pruefende - Gruppenname
     * @return Der Antwort-Container Objekt
     * @exception ModelException
     */
    public AnswerToCheckPrecondition check_new_lockgroupname_precondition(String new_name)
        throws ModelException {

        assert (new_name != null);

        // Hochkommas im Namen werden fuer das SQL-Literal verdoppelt
        String quoted_name = new_name == null ? null : new_name.replace("'", "''");
        // 4000 means the exact group name is taken, -1 means the database matched but the exact
        // comparison did not, and 0 means the name is free.
        String query_str = "SELECT Name FROM Schlossgruppen WHERE Name='" + quoted_name + "'";
        try {
            ResultSet rs = dbloha.query(query_str);
            if (rs.next()) {
                String s = rs.getString(1);
                if (s.compareTo(new_name) == 0) {
                    return new AnswerToCheckPrecondition(4000, null);    // already exists
                }
                else {
                    return new AnswerToCheckPrecondition(-1, null);     // invalid name
                }
            }
            else {
                return new AnswerToCheckPrecondition(0, null);          // free (ok)
            }
        }
        catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception("problem_by_check_new_lockgroupname", e);
        }
    }


    /**
     * Dient fuer des einfuegen einer neuen Lockgruppe.
     * @param lockgroup_name - Der neue Name
     * @param major_lockgroup_id - Die ID der Obergruppe
     * @exception ModelException
     */
    public void insert_lockgroup(String lockgroup_name, int major_lockgroup_id)
        throws ModelException {

        assert (lockgroup_name != null);
        assert (lockgroup_name.length() > 0);
        assert (major_lockgroup_id > 0);


        String quoted_name = lockgroup_name == null ? null : lockgroup_name.replace("'", "''");
        // The group is created first; its building assignment then takes the group's generated ID.
        String expression = "INSERT INTO Schlossgruppen VALUES(null, '" + quoted_name + "')";
        // IDENTITY() liefert die ID der soeben eingefuegten Lockgruppe
        String expression2 = "INSERT INTO Gebaeude_Schlossgruppen_Zuordnung VALUES(IDENTITY(), " +
                major_lockgroup_id + ")";
        int ret;
        try {
            ret = dbloha.update(expression);
            if (ret == -1) {
                throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lockgroup",
                        new Exception("HSQLDB_Local_Model.insert_lockgroup(lockgroup_name:" +
                                lockgroup_name +
                                ", major_lockgroup_id:" + major_lockgroup_id + ")"));
            }
            ret = dbloha.update(expression2);
            if (ret == -1) {
                dbloha.update("ROLLBACK");
                throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lockgroup",
                        new Exception("HSQLDB_Local_Model.insert_lockgroup(lockgroup_name:" +
                                lockgroup_name +
                                ", major_lockgroup_id:" + major_lockgroup_id + ")"));
            }
            dbloha.update("COMMIT");
            have_changes = true;
        }
        catch (Exception e) {
            try {
                dbloha.update("ROLLBACK");
            }
            catch (Exception ee) {
                throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lockgroup", ee);
            }
            throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lockgroup", e);
        }
    }


    /**
     * Dient dem aendern des Namens einer Lockgruppe.
     * @param lockgroup_id - Die ID der Lockgruppe
     * @param new_name - Der neue Name der Lockgruppe
     * @exception ModelException
     */
    public void rename_lockgroup(int lockgroup_id, String new_name)
        throws ModelException {

        assert (new_name != null);
        assert (new_name.length() > 0);
        assert (lockgroup_id > 0);


        String quoted_name = new_name == null ? null : new_name.replace("'", "''");
        // A rename failure is rolled back before the exception is thrown.
        String expression = "UPDATE Schlossgruppen SET Name='" + quoted_name + "' WHERE ID=" + lockgroup_id;
        try {
            int ret = dbloha.update(expression);
            if (ret == -1) {
                throw new HSQLDB_Local_Model_Exception("problem_by_lockgroup_renaming",
                        new Exception("HSQLDB_Local_Model.rename_lockgroup(lockgroup_id:" +
                                lockgroup_id +
                                ", new_name:" + new_name + ")"));
            }
            dbloha.update("COMMIT");
            have_changes = true;
        }
        catch (Exception e) {
            try {
                dbloha.update("ROLLBACK");
            }
            catch (Exception ee) {
                throw new HSQLDB_Local_Model_Exception("problem_by_lockgroup_renaming", ee);
            }
            throw new HSQLDB_Local_Model_Exception("problem_by_lockgroup_renaming", e);
        }
    }


    /**
     * Dient dem loeschen einer Lockgruppe.
     * @param lockgroup_id - Die ID der Lockgruppe
     * @exception ModelException
     */
    public void delete_lockgroup(int lockgroup_id)
        throws ModelException {

        assert (lockgroup_id > 0);

        // Only the Schlossgruppen row is deleted here.
        String expression = "DELETE FROM Schlossgruppen WHERE ID=" + lockgroup_id;
        try {
            int ret = dbloha.update(expression);
            if (ret == -1) {
                throw new HSQLDB_Local_Model_Exception("problem_by_lockgroup_deletion",
                        new Exception("HSQLDB_Local_Model.delete_lockgroup(lockgroup_id:" +
                                lockgroup_id +
                                ")"));
            }
            dbloha.update("COMMIT");
            have_changes = true;
        }
        catch (Exception e) {
            try {
                dbloha.update("ROLLBACK");
            }
            catch (Exception ee) {
                throw new HSQLDB_Local_Model_Exception("problem_by_lockgroup_deletion", ee);
            }
            throw new HSQLDB_Local_Model_Exception("problem_by_lockgroup_deletion", e);
        }
    }


    /**
     * Das dient pruefen, ob das uebergebene Schloss den uebergebene Lockgruppe zugewiesen ist.
     * @param lockgroup_id - Die ID der Lockgruppe
     * @param lock_id - Das zufragende Schloss
     * @return true - Der Lockgruppe wurde schon dem Schloss zugefuegt, false - sonst
     * @exception ModelException
     */
    public boolean lock_is_member_of_lockgroup(int lockgroup_id, int lock_id)
        throws ModelException {

        assert (lockgroup_id > 0);
        assert (lock_id > 0);

        // Membership is a row in Schlossgruppe that pairs this lock with this group.
        String query_str = "SELECT Schloss_ID FROM Schlossgruppe WHERE Schloss_ID=" +
                lock_id + " AND SchlossGr_ID=" + lockgroup_id;
        try {
            ResultSet rs = dbloha.query(query_str);
            if (rs.next() == false) {
                return false;
            }
            return true;
        }
        catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception("problem_by_executing_lock_is_member_of_lockgroup", e);
        }
    }


    /**
     * Dient fuer das hinzufuegen eine Schlosses zu eine Lockgruppe.
     *
     * @param lockgroup_id - Die ID der Lockgruppe
     * @param lock_id - Das hinzuzufuegende Schloss
     * @exception ModelException
     */
    public void add_member_to_lockgroup(int lockgroup_id, int lock_id)
        throws ModelException {

        assert (lockgroup_id > 0);
        assert (lock_id > 0);


        // Schlossgruppe is the membership table: generated ID, lock ID, group ID.
        String expression = "INSERT INTO Schlossgruppe VALUES(null, " +
                lock_id + ", " + lockgroup_id + ")";
        try {
            int ret = dbloha.update(expression);
            if (ret == -1) {
                throw new HSQLDB_Local_Model_Exception("problem_by_add_member_to_lockgroup",
                        new Exception("HSQLDB_Local_Model.add_member_to_lockgroup(lockgroup_id:" +
                                lockgroup_id +
                                ", lock_id:" + lock_id + ")"));
            }
            dbloha.update("COMMIT");
            have_changes = true;
        }
        catch (Exception e) {
            try {
                dbloha.update("ROLLBACK");
            }
            catch (Exception ee) {
                throw new HSQLDB_Local_Model_Exception("problem_by_add_member_to_lockgroup", ee);
            }
            throw new HSQLDB_Local_Model_Exception("problem_by_add_member_to_lockgroup", e);
        }
    }


    /**
     * Dient fuer das entfernen eine Schlosses aus eine Lockgruppe.
     *
     * @param lockgroup_id - Die ID der Lockgruppe
     * @param lock_id - Das zu entfernende Schloss
     * @exception ModelException
     */
    public void delete_member_from_lockgroup(int lockgroup_id, int lock_id)
        throws ModelException {

        assert (lockgroup_id > 0);
        assert (lock_id > 0);


        // Removes the pairing only; the lock and the group themselves stay.
        String expression = "DELETE FROM Schlossgruppe WHERE Schloss_ID=" +
                lock_id + " AND SchlossGr_ID=" + lockgroup_id;
        try {
            int ret = dbloha.update(expression);
            if (ret == -1) {
                throw new HSQLDB_Local_Model_Exception(
                        "problem_by_delete_member_from_lockgroup",
                        new Exception("HSQLDB_Local_Model.delete_member_from_lockgroup(lockgroup_id:" +
                                lockgroup_id +
                                ", lock_id:" + lock_id + ")"));
            }
            dbloha.update("COMMIT");
            have_changes = true;
        }
        catch (Exception e) {
            try {
                dbloha.update("ROLLBACK");
            }
            catch (Exception ee) {
                throw new HSQLDB_Local_Model_Exception("problem_by_delete_member_from_lockgroup", ee);
            }
            throw new HSQLDB_Local_Model_Exception("problem_by_delete_member_from_lockgroup", e);
        }
    }


    /**
     * Dient dem anfordern der Uhrzeiten fuer das anfragende Zeitprofil = weekprofile_id.
     * @param weekprofile_id - Das anzufordernde Zeitprofil
     * @return Die gewuenschte Zeitprofil
     * @exception ModelException
     */
    public WeekProfileTimeMap get_timemap_for_weekprofile (int weekprofile_id)
        throws ModelException {

        assert (weekprofile_id > 0);

        // Times are stored as HHMM integers; one query runs per weekday, 1 to 7.
        String query_begin = "SELECT Zutritt_von1, Zutritt_bis1, Zutritt_von2, Zutritt_bis2 " +
                "FROM Wochenprofiltag WHERE WochenProfil_ID=" + weekprofile_id +
                " AND Wochentag_ID=";
        WeekProfileTimeMap wptimemap = new WeekProfileTimeMap();
        try {
            for (int i = 1; i < 8; i++) {
                String query_str = query_begin + i;
                ResultSet rs = dbloha.query(query_str);
                if (rs.next()) {
                    Time_ from1, to1, from2, to2;
                    int temp = rs.getInt(1);
                    // wasNull after reading Zutritt_von1 decides whether slot 1 exists; the end
                    // column is then read without its own null check.
                    if (! rs.wasNull()) {
                        if (_DEBUG_) {
                            System.out.println(temp);
                        }
                        // For example, 830 gives hours 8 and minutes 30.
                        from1 = new Time_ (temp / 100, temp % 100);
                        temp = rs.getInt(2);
                        if (_DEBUG_) {
                            System.out.println(temp);
                        }
                        to1 = new Time_ (temp / 100, temp % 100);
                    }
                    else {
                        from1 = null; to1 =  null;
                    }
                    temp = rs.getInt(3);
                    if (_DEBUG_) {
                        System.out.println(temp);
                    }
                    // Slot 2 gets the same treatment as slot 1: a null start means the slot is
                    // absent.
                    if (! rs.wasNull()) {
                        from2 = new Time_ (temp / 100, temp % 100);
                        temp = rs.getInt(4);
                        if (_DEBUG_) {
                            System.out.println(temp);
                        }
                        to2 = new Time_ (temp / 100, temp % 100);
                    }
                    else {
                        from2 = null; to2 =  null;
                    }
                    if (from1 != null) {
                        // SQL weekday i is stored at index i-1, in slot 0 or 1, with true for the
                        // start time and false for the end time.
                        wptimemap.set_time(from1, i-1, 0, true);
                        wptimemap.set_time(to1, i-1, 0, false);
                    }
                    if (from2 != null) {
                        wptimemap.set_time(from2, i-1, 1, true);
                        wptimemap.set_time(to2, i-1, 1, false);
                    }
                }
            }
            return wptimemap;
        }
        catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception("problem_by_get_timemap_for_weekprofile", e);
        }
    }


    /**
     * Prueft, ob der neue Name eines Zeitprofils wirklich neu und erlaubt ist.
     * @param new_name der neue Name
     * @return Die Antwort als Container - Objekt
     * @exception ModelException
     */
    public AnswerToCheckPrecondition check_new_weekprofilename_precondition(String new_name)
            throws ModelException {

        assert (new_name != null);

        String quoted_name = new_name == null ? null : new_name.replace("'", "''");
        // 5000 means the exact profile name is taken, -1 means the database matched but the exact
        // comparison did not.
        String query_str = "SELECT Bezeichnung FROM Wochenprofil WHERE Bezeichnung='" +
                quoted_name + "'";
        try {
            ResultSet rs = dbloha.query(query_str);
            if (rs.next()) {
                String s = rs.getString(1);
                if (s.compareTo(new_name) == 0) {
                    return new AnswerToCheckPrecondition(5000, null);    // already exists
                }
                else {
                    return new AnswerToCheckPrecondition(-1, null);     // invalid name
                }
            }
            else {
                return new AnswerToCheckPrecondition(0, null);          // free (ok)
            }
        }
        catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception("problem_by_check_new_weekprofile_name", e);
        }
    }


    /**
     * Dient dem aendern des Namens eines Zeitprofils.
     * @param weekprofile_id - Die ID des Zeitprofils
     * @param new_name - Der neue Name des Zeitprofils
     * @exception ModelException
     */
    public void rename_weekprofile(int weekprofile_id, String new_name)
        throws ModelException {

        assert (new_name != null);
        assert (new_name.length() > 0);
        assert (weekprofile_id > 0);

        String quoted_name = new_name == null ? null : new_name.replace("'", "''");
        // Renaming changes no times, so no locks are flagged.
        String expression = "UPDATE Wochenprofil SET Bezeichnung='" +
                quoted_name + "' WHERE ID=" + weekprofile_id;
        try {
            int ret = dbloha.update(expression);
            if (ret == -1) {
                throw new HSQLDB_Local_Model_Exception("problem_by_weekprofile_renaming",
                        new Exception("HSQLDB_Local_Model.rename_weekprofile(weekprofile_id:" +
                                weekprofile_id +
                                ", new_name:" + new_name + ")"));
            }
            dbloha.update("COMMIT");
            have_changes = true;
        }
        catch (Exception e) {
            try {
                dbloha.update("ROLLBACK");
            }
            catch (Exception ee) {
                throw new HSQLDB_Local_Model_Exception("problem_by_weekprofile_renaming", ee);
            }
            throw new HSQLDB_Local_Model_Exception("problem_by_weekprofile_renaming", e);
        }
    }


    /**
     * Das dient zum neuanlegen eines leeren Wochenprofils.
     * @param weekprofile_name der Name des neuen Wochenprofils
     * @exception ModelException
     */
    public void insert_weekprofile(String weekprofile_name)
        throws ModelException {

        assert (weekprofile_name != null);

        String quoted_name = weekprofile_name == null ? null : weekprofile_name.replace("'", "''");
        // The new profile has no Wochenprofiltag rows; set_timemap_for_weekprofile adds them.
        String expression = "INSERT INTO Wochenprofil VALUES(null, '" + quoted_name + "')";
        if (_DEBUG_) {
            System.out.println(expression);
        }
        try {
            int ret = dbloha.update(expression);
            if (ret == -1) {
                throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_weekprofile",
                        new Exception("HSQLDB_Local_Model.insert_weekprofile(weekprofile_name:" +
                                weekprofile_name + ")"));
            }
            dbloha.update("COMMIT");
            have_changes = true;
        }
        catch (Exception e) {
            try {
                dbloha.update("ROLLBACK");
            }
            catch (Exception ee) {
                throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_weekprofile", ee);
            }
            throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_weekprofile", e);
        }
    }


    /**
     * Das dient zum setzen der Zeiten eines Wochenprofils.
     * Fuer jeden Wochentag wird der Eintrag in der Tabelle Wochenprofiltag aktualisiert,
     * geloescht, wenn der Tag keinen Zeitslot mehr hat, oder neu angelegt, wenn er noch
     * nicht existiert. Danach werden die betroffenen Schloesser als geaendert markiert.
     * @param weekprofile_id - Das Zeitprofil, das veraendert werden soll.
     * @param timemap - Die neuen Zeiten des Zeitprofils
     * @exception ModelException
     */
    public void set_timemap_for_weekprofile(int weekprofile_id, WeekProfileTimeMap timemap)
        throws ModelException {

        assert (weekprofile_id > 0);
        assert (timemap != null);
        String select_tmpl = "SELECT COUNT(ID) FROM Wochenprofiltag WHERE WochenProfil_ID=" +
                weekprofile_id + " AND Wochentag_ID=";

        String insert_tmpl = "INSERT INTO Wochenprofiltag VALUES(null, ";

        String delete_tmpl = "DELETE FROM Wochenprofiltag WHERE WochenProfil_ID=" +
                weekprofile_id + " AND Wochentag_ID=";

        String update_tmpl = "UPDATE Wochenprofiltag SET Zutritt_von1=";

        int ret = 0; boolean modified = false;
        // Each weekday is checked, written and committed separately.
        for (int i = 1; i < 8; i++) {
            String select_str = select_tmpl + i;
            try {
                ResultSet rs = dbloha.query(select_str);
                rs.next();
                int amount = rs.getInt(1);
                int day = i - 1;    // Interne Repraesentation des Wochentags ist 0 .. 6 und
                                    // in der SQL-Tabelle 1..7.
                Time_ from1, to1, from2, to2;
                from1 = timemap.get_time(day, 0, true);
                to1 = timemap.get_time(day, 0, false);
                from2 = timemap.get_time(day, 1, true);
                to2 = timemap.get_time(day, 1, false);
                // A day that has a row is either deleted, when it has no slot left, or updated.
                if (amount > 0) {      // Tag existiert schon in der Tabelle
                    if (from1 == null && from2 == null) {   // keine Zeiten mehr -> Tag loeschen
                        String delete_str = delete_tmpl + i;
                        ret = dbloha.update(delete_str);
                        modified = true;
                    }
                    else {              // Update des Tages
                        String time1, time2;
                        if (from1 == null) {
                            time1 = "null, Zutritt_bis1=null";
                        }
                        else {
                            // Times are encoded as hours*100+minutes; for example, 17:45 becomes
                            // 1745.
                            time1 = String.valueOf(from1.get_hours() * 100 + from1.get_minutes())
                                    + ", Zutritt_bis1=" + String.valueOf(to1.get_hours() * 100 + to1.get_minutes());
                        }
                        if (from2 == null) {
                            time2 = "null, Zutritt_bis2=null";
                        }
                        else {
                            time2 = String.valueOf(from2.get_hours() * 100 + from2.get_minutes())
                                    + ", Zutritt_bis2=" + String.valueOf(to2.get_hours() * 100 + to2.get_minutes());
                        }
                        // update_tmpl already ends with Zutritt_von1=, so time1 supplies that
                        // value and Zutritt_bis1, and time2 does the same for the second slot.
                        String update_str = update_tmpl + time1 + ", Zutritt_von2=" + time2 +
                                " WHERE WochenProfil_ID=" + weekprofile_id + " AND Wochentag_ID=" + i;
                        ret = dbloha.update(update_str);
                        modified = true;
                    }
                }
                else {              // amount == 0 -> Tag existiert noch nicht
                    if (from1 != null || from2 != null) {
                        // A missing slot is written as two NULLs.
                        String time1 = "null, null", time2 = "null, null";
                        if (from1 != null) {
                            time1 = String.valueOf(from1.get_hours() * 100 + from1.get_minutes())
                                    + ", " + String.valueOf(to1.get_hours() * 100 + to1.get_minutes());
                        }
                        if (from2 != null) {
                            time2 = String.valueOf(from2.get_hours() * 100 + from2.get_minutes())
                                    + ", " + String.valueOf(to2.get_hours() * 100 + to2.get_minutes());
                        }
                        // Insert columns: generated ID, profile, weekday, then the four times.
                        String insert_str = insert_tmpl + weekprofile_id + ", " + i + ", " + time1 + ", " + time2 + ")";
                        ret = dbloha.update(insert_str);
                        modified = true;
                    }
                }
                HSQLDB_Local_Model_Exception my_exception =
                    new HSQLDB_Local_Model_Exception("problem_by_set_timemap_for_weekprofile",
                        new Exception("HSQLDB_Local_Model.set_timemap_for_weekprofile(weekprofile_id:" +
                            weekprofile_id + ", timemap:\n" + timemap + ")"));
                if (ret == -1) {
                    throw my_exception;
                }
                // modified is not reset between days, so once a day has changed, the lock
                // notification and the commit also run for every later day.
                if (modified) {
                    // Flags the locks whose person assignments use this profile, so they reload
                    // their schedules.
                    String notify_locks = "UPDATE Schloss SET datas_are_modified=true," +
                            " datas_are_loaded=false " +
                            "WHERE ID IN (SELECT Schloss_ID FROM Person_Schloss_Zuordnung WHERE " +
                            "ID IN (SELECT Person_Schloss_ID FROM Person_Schloss_Wochenprofil " +
                            "WHERE Wochenprofil_ID=" + weekprofile_id + "))";
                    ret = dbloha.update(notify_locks);
                    if (ret == -1) {
                        throw my_exception;
                    }
                    dbloha.update("COMMIT");
                    have_changes = true;
                }
            }
            catch (Exception e) {
                try {
                    dbloha.update("ROLLBACK");
                }
                catch (Exception ee) {
                    throw new HSQLDB_Local_Model_Exception("problem_by_set_timemap_for_weekprofile",
                        ee);
                }
                throw new HSQLDB_Local_Model_Exception("problem_by_set_timemap_for_weekprofile", e);
            }
        }
    }


	//
	// WEEKPROFILE
	//

	public void delete_weekprofile(int weekprofile_id) throws ModelException
	{
		assert weekprofile_id > 0;

		// 1. Vermerke: Änderungen an Schlössern, welche Wochenprofile-Berechtigungen besitzen

		String notify_locks = 
		"UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false "
		+ "WHERE ID IN "
			+ "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
			+ "WHERE ID IN "
				+ "(SELECT Person_Schloss_ID FROM Person_Schloss_Wochenprofil "
				+ "WHERE Wochenprofil_ID=" + weekprofile_id + "))";

		// 2. Dekrementiere die Berechtigungszählerei

		String set_lock_wp_counter =
			"UPDATE Schloesser_mit_ZF SET hat_Wochenprofile = hat_Wochenprofile - CONVERT(1, TINYINT) "
			+ "WHERE ID IN "
			+ "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
			+ "WHERE ID IN "
			+ "(SELECT Person_Schloss_ID FROM Person_Schloss_Wochenprofil "
			+ "WHERE Wochenprofil_ID=" + weekprofile_id + "))" ;

		// 3. Wochenprofile löschen

		String expression = "DELETE FROM Wochenprofil WHERE ID=" + weekprofile_id;
		HSQLDB_Local_Model_Exception my_exception =
			new HSQLDB_Local_Model_Exception("problem_by_delete_weekprofile",
				new Exception("HSQLDB_Local_Model.delete_weekprofile(weekprofile_id:"
					+ weekprofile_id + ")"));

		// Both updates need the Person_Schloss_Wochenprofil rows that still refer to the profile,
		// so they run before the DELETE. Subtracting 1 per lock matches hat_Wochenprofile counting
		// distinct profiles, in which this profile counted once.
		try
		{
			int ret = dbloha.update(notify_locks);
			if (ret == -1) throw my_exception;

			ret = dbloha.update(set_lock_wp_counter);
			if (ret == -1) throw my_exception;

			ret = dbloha.update(expression);
			if (ret == -1) throw my_exception;

			dbloha.update("COMMIT");
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_delete_weekprofile", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_delete_weekprofile", e);
		}
	}


	//
	// LOCKDAYS PROFILE
	//

	public ArrayList get_dateslist_for_lockdaysprofile(int lockdayprofile_id)
								throws ModelException
	{
		ArrayList list = new ArrayList();
		Calendar calendar = new GregorianCalendar();

		String query_str = "SELECT ID, Datum, Beschreibung FROM Sperrtagesprofil_Daten "
							+ "WHERE SperrTagesProfil_ID=" + lockdayprofile_id;
		try
		{
			ResultSet rs = dbloha.query(query_str);
			while (rs.next())
			{
				// Calendar.MONTH is zero-based, hence the +1: a March date gives 2 and is stored
				// as 3. One Calendar object is reused for every row.
				calendar.setTime(rs.getDate(2));
				list.add(new LockDaysDate (rs.getInt(1), calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH) +1, calendar.get(Calendar.DATE),
						rs.getString(3)));
			}
		}
		catch (Exception e) { e.printStackTrace(); }

		if (_DEBUG_)
		{
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) System.out.println(iterator.next());
			System.out.println("@@@@@@@@@@@@");
		}
		return list;
	}


	public AnswerToCheckPrecondition check_new_lockdays_profilename_precondition
										(String new_name)
							throws ModelException
	{
		assert new_name != null;

		// single quotes are doubled so the name stays an SQL literal
		String query_str = "SELECT Bezeichnung FROM Sperrtagesprofil "
							+ "WHERE Bezeichnung='" + String.valueOf(new_name).replace("'", "''") + "'";

		try
		{
			// 6000 means the exact profile name is taken, -1 means the database matched but the
			// exact comparison did not.
			ResultSet rs = dbloha.query(query_str);
			if (rs.next())
			{
				String s = rs.getString(1);
				if (s.compareTo(new_name) == 0)
				{
					// it is the same
					return new AnswerToCheckPrecondition(6000, null);
				}
				return new AnswerToCheckPrecondition(-1, null);
			}
			return new AnswerToCheckPrecondition( 0, null);
		}
		catch (Exception e)
		{
			throw new HSQLDB_Local_Model_Exception("problem_by_check_new_lockdays_profilename", e);
		}
	}


	public void rename_lockdaysprofile(int lockdays_profile_id, String new_name)
						throws ModelException
	{
		assert new_name != null;
		assert new_name.length() > 0;
		assert lockdays_profile_id > 0;

		// Renaming changes no dates, so no locks are flagged.
		String expression = "UPDATE Sperrtagesprofil SET Bezeichnung='"
								+ String.valueOf(new_name).replace("'", "''") + "' WHERE ID=" + lockdays_profile_id;

		try
		{
			int ret = dbloha.update(expression);
			if (ret == -1)
					throw new HSQLDB_Local_Model_Exception("problem_by_lockdaysprofile_renaming",
					new Exception("HSQLDB_Local_Model.rename_lockdaysprofile(" +
						"lockdays_profile_id:" + lockdays_profile_id +
						", new_name:" + new_name +
						")"));
			dbloha.update("COMMIT");
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_lockdaysprofile_renaming", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_lockdaysprofile_renaming", e);
		}
	}


	public void insert_lockdaysprofile(String lockdays_profile_name)
						throws ModelException
	{
		assert lockdays_profile_name != null;

		// The new profile has no dates; insert_lockdaysprofiles_date adds them.
		String expression = "INSERT INTO Sperrtagesprofil "
										+ "VALUES(null, '" + String.valueOf(lockdays_profile_name).replace("'", "''") + "')";

		if (_DEBUG_) System.out.println(expression);

		try
		{
			int ret = dbloha.update(expression);
			if (ret == -1)
					throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lockdaysprofile",
					new Exception("HSQLDB_Local_Model.insert_lockdaysprofile(" +
						"lockdays_profile_name:" + lockdays_profile_name +
						")"));
			dbloha.update("COMMIT");
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lockdaysprofile", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_insert_new_lockdaysprofile", e);
		}
	}


	public void delete_lockdaysprofile(int lockdays_profile_id) throws ModelException
	{
		assert lockdays_profile_id > 0;

		// 1. Vermerke: Änderungen an Schlössern, welche Sperrtagesprofil-Berechtigungen besitzen

		String notify_locks =
		"UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false "
		+ "WHERE ID IN "
			+ "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
			+ "WHERE ID IN "
				+ "(SELECT Person_Schloss_ID FROM Person_Schloss_Sperrtagesprofil "
				+ "WHERE Sperrtagesprofil_ID=" + lockdays_profile_id + "))";

		// 2. Dekrementiere die Berechtigungszählerei

		String set_lock_jp_counter =
			"UPDATE Schloesser_mit_ZF SET hat_Sperrtagesprofile = "
			+ "hat_Sperrtagesprofile - CONVERT(1, TINYINT) "
			+ "WHERE ID IN "
			+ "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
			+ "WHERE ID IN "
			+ "(SELECT Person_Schloss_ID FROM Person_Schloss_Sperrtagesprofil "
			+ "WHERE Sperrtagesprofil_ID=" + lockdays_profile_id + "))" ;

		// 3. Sperrtagesprofile löschen

		String expression = "DELETE FROM Sperrtagesprofil WHERE ID=" + lockdays_profile_id;
		HSQLDB_Local_Model_Exception my_exception =
			new HSQLDB_Local_Model_Exception("problem_by_delete_lockdays_profile",
				new Exception("HSQLDB_Local_Model.delete_lockdaysprofile(lockdays_profile_id:"
					+ lockdays_profile_id + ")"));

		// Same order as delete_weekprofile: flag the locks, decrement the counter, then delete the
		// profile.
		try
		{
			int ret = dbloha.update(notify_locks);
			if (ret == -1) throw my_exception;

			ret = dbloha.update(set_lock_jp_counter);
			if (ret == -1) throw my_exception;

			ret = dbloha.update(expression);
			if (ret == -1) throw my_exception;

			dbloha.update("COMMIT");
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_delete_lockdays_profile", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_delete_lockdays_profile", e);
		}
	}


	public void update_lockdaysprofiles_date(LockDaysDate date) throws ModelException
	{
		assert date != null;

		// The profile is found through the date's own row, which keeps its profile ID; only Datum
		// and Beschreibung change.
		String notify_locks =
			"UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false "
			+ "WHERE ID IN "
			+ "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
			+ "WHERE ID IN "
			+ "(SELECT Person_Schloss_ID FROM Person_Schloss_Sperrtagesprofil "
			+ "WHERE Sperrtagesprofil_ID="
			+ "(SELECT SperrTagesProfil_ID FROM Sperrtagesprofil_Daten WHERE ID="
			+ date.get_ID() + ")))";

		// dateToString(1, "-") gives the date text written into Datum.
		String expression = "UPDATE Sperrtagesprofil_Daten "
											+ "SET Datum='" + date.dateToString(1,"-") + "', "
											+ "Beschreibung='" + String.valueOf(date.get_description()).replace("'", "''") + "' "
											+ "WHERE ID=" + date.get_ID();

		HSQLDB_Local_Model_Exception my_exception =
			new HSQLDB_Local_Model_Exception("problem_by_updating_lockdaysprofile_date",
				new Exception("HSQLDB_Local_Model.update_lockdayprofiles_date(" +
						"date:" + date + ")"));
		try
		{
			int ret = dbloha.update(notify_locks);
			if (ret == -1) throw my_exception;

			ret = dbloha.update(expression);
			if (ret == -1) throw my_exception;

			dbloha.update("COMMIT");
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_updating_lockdaysprofile_date", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_updating_lockdaysprofile_date", e);
		}
	}


	public void insert_lockdaysprofiles_date(int lockdays_profile_id, LockDaysDate date)
									throws ModelException
	{
		assert lockdays_profile_id > 0;
		assert date != null;

		String expression = "INSERT INTO Sperrtagesprofil_Daten VALUES(null, "
										+ " " + lockdays_profile_id + ", '" + date.dateToString(1,"-")
										+ "'" + ", '" + String.valueOf(date.get_description()).replace("'", "''") + "')";

		if (_DEBUG_) System.out.println(expression);

		String notify_locks = 
			"UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false "
			+ "WHERE ID IN "
			+ "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
			+ "WHERE ID IN "
			+ "(SELECT Person_Schloss_ID FROM Person_Schloss_Sperrtagesprofil "
			+ "WHERE Sperrtagesprofil_ID=" + lockdays_profile_id + "))";

		HSQLDB_Local_Model_Exception my_exception =
			new HSQLDB_Local_Model_Exception("problem_by_insert_lockdaysprofiles_date",
				new Exception("HSQLDB_Local_Model.insert_lockdaysprofiles_date(" +
						"lockdays_profile_id:" + lockdays_profile_id +
						" date:" + date +
						", description:" + date.get_description() +
						")"));
		try
		{
			// The date is inserted before the notification, which needs only the profile ID.
			int ret = dbloha.update(expression);
			if (ret == -1) throw my_exception;

			ret = dbloha.update(notify_locks);
			if (ret == -1) throw my_exception;

			dbloha.update("COMMIT");
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_insert_lockdaysprofiles_date", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_insert_lockdaysprofiles_date", e);
		}
	}


	public void delete_lockdaysprofiles_date(int date_id) throws ModelException
	{
		assert date_id > 0;

		// 1. Vermerke: Änderungen an Schlössern, welche Sperrtagesprofil-Berechtigungen besitzen

		String notify_locks =
			"UPDATE Schloss SET datas_are_modified=true, datas_are_loaded=false "
			+ "WHERE ID IN "
			+ "(SELECT Schloss_ID FROM Person_Schloss_Zuordnung "
			+ "WHERE ID IN "
			+ "(SELECT Person_Schloss_ID FROM Person_Schloss_Sperrtagesprofil "
			+ "WHERE Sperrtagesprofil_ID="
			+ "(SELECT SperrTagesProfil_ID FROM Sperrtagesprofil_Daten WHERE ID="
				+ date_id + ")))";

		// 2. Lösche den Termin

		String expression = "DELETE FROM Sperrtagesprofil_Daten WHERE ID=" + date_id;
		HSQLDB_Local_Model_Exception my_exception =
			new HSQLDB_Local_Model_Exception("problem_by_delete_lockdayprofiles_date",
				new Exception("HSQLDB_Local_Model.delete_lockdayprofiles_date(date_id:"
					+ date_id + ")"));

		try
		{
			// The notification runs first, because it finds the profile through the date row that
			// the DELETE removes.
			int ret = dbloha.update(notify_locks);
			if (ret == -1) throw my_exception;

			ret = dbloha.update(expression);
			if (ret == -1) throw my_exception;

			dbloha.update("COMMIT");
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new
				HSQLDB_Local_Model_Exception("problem_by_delete_lockdayprofiles_date", ee);
			}
			throw new
			HSQLDB_Local_Model_Exception("problem_by_delete_lockdayprofiles_date", e);
		}
	}


	//
	// PERSON_LOCK_PERMISSION
	//

	public void insert_person_lock_permission(int person_ID, 
											Person_Lock_Permission permission)
			throws ModelException
	{
		assert person_ID > 0;
		assert permission != null;

		String set_permissions_wp = null;
		String set_lock_wp_counter = null;
		String set_permissions_ldp = null;
		String set_lock_jp_counter = null;
		// Person_Schloss_Zuordnung values: generated ID, person, lock, permanent flag.
		String set_permission =
			"INSERT INTO Person_Schloss_Zuordnung VALUES(null, "
				+ person_ID + ","
				+ permission.get_lock_id() + ","
				+ permission.is_permanennt() + ")";

		// 1. Inkrementiere Schlossberechtigungszähler und vermerke Schlossänderungen

		String inc_permissions_counter = 
			"UPDATE Schloss SET hat_Verknuepfungen = hat_Verknuepfungen + 1, "
			+ "datas_are_modified=true, datas_are_loaded=false "
			+ "WHERE ID=" + permission.get_lock_id();

		// 2. eintragen Wochen-/sperrtagesprofilberechtigungen

		if (permission.have_timeFunctions())
		{
			// The profile binding finds the new assignment by person and lock through a subquery
			// inside VALUES, which assumes one assignment per person and lock pair.
			if (permission.get_week_profile_id() > 0)
			{
				// Zuordnung von Wochenprofil

				set_permissions_wp =
					"INSERT INTO Person_Schloss_Wochenprofil VALUES(" 
					+ "SELECT ID FROM Person_Schloss_Zuordnung WHERE Person_ID=" + person_ID + " "
					+ "AND Schloss_ID=" + permission.get_lock_id() + ", "
					+ permission.get_week_profile_id() + ")";

				// Zählerei bei Schlössern neu berechnen

				set_lock_wp_counter =
					"UPDATE Schloesser_mit_ZF SET hat_Wochenprofile = "
					+ "(SELECT COUNT(DISTINCT Wochenprofil_ID) FROM Person_Schloss_Wochenprofil WHERE Person_Schloss_ID "
					+ "IN (SELECT ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID="
					+ permission.get_lock_id() + ")) "
					+ "WHERE ID=" + permission.get_lock_id();
			}

			if (permission.get_lockdays_profile_id() > 0)
			{
				// Zuordnung von Sperrtagesprofil

				set_permissions_ldp =
					"INSERT INTO Person_Schloss_Sperrtagesprofil VALUES(" 
					+ "SELECT ID FROM Person_Schloss_Zuordnung WHERE Person_ID=" + person_ID + " "
					+ "AND Schloss_ID=" + permission.get_lock_id() + ", "
					+ permission.get_lockdays_profile_id() + ")";

				// Zählerei bei Schlössern neu berechnen

				set_lock_jp_counter =
					"UPDATE Schloesser_mit_ZF SET hat_Sperrtagesprofile = "
					+ "(SELECT COUNT(DISTINCT Sperrtagesprofil_ID) FROM Person_Schloss_Sperrtagesprofil "
					+ "WHERE Person_Schloss_ID "
					+ "IN (SELECT ID FROM Person_Schloss_Zuordnung WHERE Schloss_ID="
					+ permission.get_lock_id() + ")) "
					+ "WHERE ID=" + permission.get_lock_id();
			}
		}

		HSQLDB_Local_Model_Exception my_exception =
			new HSQLDB_Local_Model_Exception("problem_by_insert_person_lock_permission",
					new Exception("HSQLDB_Local_Model.insert_person_lock_permission("
						+ "person_ID:" + person_ID
						+ " permission:" + permission
						+ ")" ));

		try
		{
			// The assignment is inserted first so the profile subqueries can find it; after each
			// binding, the counter is recomputed as a count of distinct profiles.
			int ret = dbloha.update(set_permission);
			if (ret == -1) throw my_exception;

			ret = dbloha.update(inc_permissions_counter);
			if (ret == -1) throw my_exception;

			if (permission.have_timeFunctions())
			{
				if (permission.get_week_profile_id() > 0)
				{
					ret = dbloha.update(set_permissions_wp);
					if (ret == -1) throw my_exception;

					ret = dbloha.update(set_lock_wp_counter);
					if (ret == -1) throw my_exception;
				}
				if (permission.get_lockdays_profile_id() > 0)
				{
					ret = dbloha.update(set_permissions_ldp);
					if (ret == -1) throw my_exception;

					ret = dbloha.update(set_lock_jp_counter);
					if (ret == -1) throw my_exception;
				}
			}

			// Unlike most write methods, this one also checks the COMMIT result for -1.
			ret = dbloha.update("COMMIT");
			if (ret == -1) throw my_exception;
			this.have_changes = true;
		}
		catch (Exception e)
		{
			try
			{
				dbloha.update("ROLLBACK");
			}
			catch (Exception ee)
			{
				throw new HSQLDB_Local_Model_Exception("problem_by_insert_person_lock_permission", ee);
			}
			throw new HSQLDB_Local_Model_Exception("problem_by_insert_person_lock_permission", e);
		}
	}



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
			// The lock is flagged at once, because at least the permanent flag is rewritten.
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
						
				// Four cases by old and new profile ID: 0 to 5 inserts, 5 to 0 deletes, 5 to 7
				// updates, and equal IDs change nothing and skip the recount.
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
				// The same four cases for the lockdays profile.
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
				
				// null means no lock with this ID, or no locks in the mandant at all.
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
			// The assignment is deleted first, then the profile bindings by its old ID, and the
			// distinct counts are recomputed from what remains.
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
		// Reads every assigned number; the hashtable groups lock IDs by the hex text of their
		// number.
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
					// For example, number 0a01 on locks 9, 4 and 2 sorts to 2, 4, 9, and locks 4
					// and 9 are reset.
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
					// A reset lock loses its number, its initialization and its master-key
					// binding.
					int ret = dbloha.update(reject_str + lock_id);
					if(ret  == -1)  throw new HSQLDB_Local_Model_Exception("problem_by_handle_multiple_lockadress_usage", null);
					ret = dbloha.update(reject_str2 + lock_id);
					if(ret  == -1)  throw new HSQLDB_Local_Model_Exception("problem_by_handle_multiple_lockadress_usage", null);
					// get_lock reads the name after the reset, so the returned list can tell the
					// user which locks must be set up again.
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
    	// Takes over controller and root path, then every mandant field through _init, like the
    	// copy constructor.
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
			
			//Buffer zum Umkopieren
			byte[] buffer = new byte[4096];
			
			//Zip - Datei anlegen, um diese später zu schreiben
			File        temp_zipped_file = File.createTempFile("dat", null, new File(mandant_temp_dir.getAbsolutePath()));
			// Phase one zips the database files through a SHA digest, so the zip's hash is known
			// before encryption.
			FileOutputStream    fout_stream    = new FileOutputStream(temp_zipped_file);
			//Zip - Datei deflaten mit  MessageDigest   "SHA"
			DigestOutputStream  digout_stream  = new DigestOutputStream(fout_stream, MessageDigest.getInstance("SHA"));
			 ZipOutputStream             out  = new     ZipOutputStream(digout_stream);
			
			//den Vorspann zusammenbauen einschliesslich des Verzeichnisnamens
			String file_name_vorspann = mandant_temp_dir + sep + "mandant_db.";
			
			// adde alle Dateien, die der Mandant benötigt, die Reihenfolge der Felder in ends bestimmt die Reihenfolge der Zipdateien innherhalb der Zip-Datei
			
			 for (int i=0; i<ends.length; i++)
			 {
				// ends lists the file extensions; a file that does not exist, such as an absent
				// backup, is skipped.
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
			 
			// mandant.properties is added last, after the database files.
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
	
			// The digest is read after out.close, so it covers every zip byte including the
			// closing directory.
			byte[]  zipped_data_digest = digout_stream.getMessageDigest().digest();
			if(_DEBUG_)  System.out.println("zipped_data_digest: "+bytes_to_string(zipped_data_digest));
			digout_stream.close();
			fout_stream.close();
			
			//Mandantendatei erst jetzt oeffnen, nachdem die Zip-Datei fertig ist
			FileOutputStream    mandant_file  =  new FileOutputStream(dbfile);
			
			//MessageDigest zum Bilden der digest - werte
			MessageDigest  my_Message_Digest = MessageDigest.getInstance("SHA");
			// Phase two writes the mandant file; every byte that passes through digout_stream
			// feeds the file digest that check_file_format verifies.
			digout_stream = new DigestOutputStream(mandant_file, my_Message_Digest);
			
			//Dateiheader mit Informationen über den Mandant schreiben
			digout_stream.write("SKMBase Edition                 ".getBytes("US-ASCII"));
			//Current Version, Datenmodell Version, Current Revision  schreiben
			StringTokenizer   strtok = new StringTokenizer(my_controll.get_application_version() +"."+get_model_version()+"."+my_controll.get_application_revision(), ".", false);
			// Five dot-separated numbers are expected from application version, model version and
			// revision; each is written as 4 little-endian bytes, 20 in all.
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
			
			// The flush pushes the 53 header bytes into the file before the placeholder is written
			// past the digest.
			digout_stream.flush();
			//Platz für den SHA-Digest (20 Bytes) mit Nullen ausfüllen
			for(int i=0; i<20; i++)
			{
				// These 20 placeholder bytes at offsets 53 to 72 bypass the digest, matching
				// check_file_format, which reads the stored digest with hashing switched off.
				mandant_file.write(0);
			}
			mandant_file.flush();   // direkt in die Datei, am Digest vorbei
			
			//CipherOperation erzeugen
			String password = file_password == null ? "default password" : file_password;
			// Same key construction as decrypt_files, with the default literal when no file
			// password is set.
			Key myKey = new SecretKeySpec(password.getBytes(), "PBEWithMD5AndDES");
			Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
			
			// Iterationszahl 10: die Parameter werden mit 11 Bytes (Salt und einbytige Zahl) gespeichert
			byte[] salt = new byte[8];
			// A fresh random salt on every save makes the same data encrypt differently each time;
			// the salt travels in the parameter bytes.
			new SecureRandom().nextBytes(salt);
			cipher.init(Cipher.ENCRYPT_MODE, myKey, new PBEParameterSpec(salt, 10));
			if(_DEBUG_) {System.out.println(cipher);}
			
			AlgorithmParameters algParams = cipher.getParameters();
		    // Only encoded bytes 4 to 14 are stored; decrypt_files puts a fixed four-byte prefix
		    // back in front of them.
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
		        // The ciphertext holds the zip's digest followed by the zip itself, the order
		        // decrypt_files reads them in.
		        cipout_stream.write(buffer, 0, len);
		    }
			//Eingabestream wieder schliessen
		    in.close();
			//erzeugte Zipdatei löschen
		    temp_zipped_file.delete();
			
			// Closing the cipher stream writes the last padded block and closes the streams
			// beneath it; only then is the file digest complete.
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
			// The file digest replaces the placeholder at offset 53, right after the 53-byte
			// header.
			raf_outf.write(file_data_digest);
			raf_outf.close();

		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any failure is printed and rethrown; the mandant file may then be partly written.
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
			// Turns each byte into its unsigned value and two hex digits; for example, {0x0A,
			// (byte)0xFF} gives 0aff.
			String temp_str = Integer.toHexString(((array[i]&0x7f)+((array[i]<0)?128:0)));
			if(temp_str.length() < 2)  temp_str = "0"+temp_str;
			ret_str += temp_str;
		}
		return ret_str;
	}	
	protected void int_to_bytearr(int a, byte[] ba)
	{
		assert(ba.length > 3);
		// Writes little-endian: 300 becomes {0x2C, 0x01, 0, 0}.
		ba[0] = (byte)(a & 0xff);
		ba[1] = (byte)(a>>>8 & 0xff);
		ba[2] = (byte)(a>>>16 & 0xff);
		ba[3] = (byte)(a>>>24 & 0xff);
	}

	protected int bytearr_to_int(byte[] ba)
	{
		assert(ba.length > 3);
		// Reverses int_to_bytearr. The mask evaluates to 255 for negative bytes and 127 otherwise,
		// which gives the unsigned byte; {0x2C, 0x01, 0, 0} yields 300.
		int ret = ba[0] & 127 + (ba[0]<0 ? 128 : 0);
		ret += (ba[1] & 127 + (ba[1]<0 ? 128 : 0)) << 8;
		ret += (ba[2] & 127 + (ba[2]<0 ? 128 : 0)) << 16;
		// The top byte is shifted in signed, so the sign of the result comes from it.
		ret += (ba[3]) << 24;
	    return ret;
	}

	 /**************************************************************************************************/		
	
    private void _init(HSQLDB_Local_Model model)
    {
    	// Takes over every field a mandant needs, including the file password and both filters.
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
		// Every model error carries a message key such as problem_by_open_mandant plus the causing
		// exception, which may be null.
		return new HSQLDB_Local_Model_Exception(kind_of_exception, caused_by);
	}
	
	/** Die Dateiendungen, die beim Zippen der Mandantendaten nötig sind. */
	protected static final  String[] ends = {"backup", "data", "log", "properties", "script" };


	//zu Filterungszwecken
	protected final static String AND = " AND";
	protected final static String  OR = " OR";


	/**
	 * Same definition as the SchlossGr_hat_ZF view the permission methods create inline: TRUE for
	 * a lock group with at least one member lock that has time functions.
	 */
	protected final static String VIEW_SchlossGr_hat_ZF =  "CREATE VIEW SchlossGr_hat_ZF AS SELECT X.ID, CASE COALESCE(M.SchlossGr_ID, 0) WHEN 0 THEN FALSE ELSE TRUE END AS hat_ZF FROM Schlossgruppen AS X LEFT JOIN (SELECT DISTINCT SchlossGr_ID FROM Schlossgruppe WHERE Schloss_ID IN(SELECT ID FROM Schloesser_mit_ZF)) AS M ON X.ID=M.SchlossGr_ID";
}
