package bririMex;

import AbstractModel.AbstractModel_2;

import exceptions.ModelException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.DigestInputStream;
import java.security.Key;
import java.security.MessageDigest;
import java.sql.SQLException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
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
    public final static String VERSION = "1.0";
    public static boolean _DEBUG_ = false;
    protected static final int MAX_AMOUNT_PERSONS = 65000;
    protected static final int MAX_AMOUNT_LOCKS = 63000;
    protected static final int MAX_AMOUNT_LOCKGROUPS = 65000;
    protected static final int MAX_AMOUNT_CODES = 65000;
    protected static final int MAX_AMOUNT_KEYS = 65000;
    protected static final int MAX_AMOUNT_MASTERKEYS = 70;
    /** the name of the database == the name of mandantfile without any extensions */
    protected String dbname;
    /** the local database handler */
    protected HSQLDB_Local_Handler dbloha;
    /** the temporary directory to store unzipped and decoded mandantfile */
    protected File mandant_temp_dir;
    protected String person_filter;
    protected String lock_filter;
    protected boolean have_changes;
    protected boolean isNew;
    protected String file_password;
    protected String username;
    protected String password;
    protected String sep;

    // Constructor

    public HSQLDB_Local_Model()
            throws java.lang.RuntimeException,
            java.net.MalformedURLException,
            exceptions.ModelException {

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

        String pfad = get_temp_path();

        temp_dir = new File(pfad);
        if (temp_dir != null && temp_dir.canRead() && temp_dir.canWrite()) {
            TempDir_WD wd = new TempDir_WD(temp_dir);
            wd.go();
        }

    }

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

        if (name == null) {
            throw make_exception("problem_by_open_new_mandant", new Exception("name must be != null"));
        }

        if (dbloha != null) {
            throw make_exception("one_db_is_already_open", null);
        }

        pfad = get_temp_path();

        try {
            mandant_temp_dir = File.createTempFile("skm", null, new File(pfad));
            String temp_dir_name = mandant_temp_dir.getName();
            mandant_temp_dir.delete();

            mandant_temp_dir = new File(pfad, temp_dir_name);
            mandant_temp_dir.mkdir();
            mandant_temp_dir.deleteOnExit();
        } catch (Exception e) {
            throw make_exception("problem_by_creating_temp_directory", e);
        }

        try {
            dbname = name;
            dbloha = new HSQLDB_Local_Handler(mandant_temp_dir.getPath() + sep + "mandant_db",
                    "sa", "");
        } catch (Exception ex1) {
            close_mandant();
            throw make_exception("problem_by_db_open", ex1);
        }

        try {
            dbloha.runScript(SCR_NEW_MANDANT);
        } catch (Exception ex2) {
            close_mandant();
            throw make_exception("problem_by_script_new_mandant", ex2);
        }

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

        if (System.getProperty("os.name", " ").toLowerCase().contains("linux")) {

            pfad = System.getProperty("user.home");
            skm = ".skm";

        } else {

            pfad = System.getProperty("java.io.tmpdir");
            skm = "SKM";

        }

        File f = new File(pfad, skm);
        if (f.exists() && !f.isDirectory()) {
            throw make_exception("problem_by_creating_temp_directory", new Exception(skm + " exist but in't a directory"));
        } else if (!f.exists()) {
            if (!f.mkdir()) {
                throw make_exception("problem_by_creating_temp_directory", new Exception("can't create " + skm));
            }
        }
        if (!(f.canRead() && f.canWrite())) {
            throw make_exception("problem_by_creating_temp_directory", new Exception("no rights to read and/or write to " + skm));
        }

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


        close_mandant();

        this.dbfile = f;
        this.file_password = file_password;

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
            finp_stream.skip(3);

            // creator engine version
            finp_stream.read(buffer, 0, 81);

            // get creator engine and version
            String creator_engine = new String(buffer, 0, 29, "US-ASCII");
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

            if (e instanceof HSQLDB_Local_Model_Exception) {
                throw (HSQLDB_Local_Model_Exception) e;
            } else if (e instanceof ModelException) {
                throw (ModelException) e;
            }

            throw make_exception("problem_by_open_mandant", e);
        }

        if (buffer[49] > 0 && file_password == null) {
            return 2;
        } // mandant_decrypted

        // 3. file is probably OK, open it and decrypt rest
        make_tmp_dir(pfad);

        File temp_zipped_file = null;
        try {
            temp_zipped_file = File.createTempFile("dat", null,
                    new File(mandant_temp_dir.getAbsolutePath()));
        } catch (Exception e) {
            throw make_exception("problem_by_open_mandant", e);
        }

        int ret_val;
        if ((ret_val = decrypt_files(buffer, finp_stream, temp_zipped_file)) != 0) {
            return ret_val;

        }

        // unzip
        try {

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
            diginp_stream = new DigestInputStream(finp_stream,
                    MessageDigest.getInstance("SHA"));
            // first keep only magic, creator engine, version and flag byte
            readed = diginp_stream.read(buffer, 0, 53);
        } catch (Exception e) {
            throw make_exception("problem_by_open_mandant", e);
        }

        if (readed > 2) {
            try {
                // First 3 bytes = magic
                if (new String(buffer, 0, 3, "US-ASCII").compareTo("SKM") != 0) {
                    throw make_exception("file_isnt_skm_mandant", null);
                }

                if (readed < 53) {
                    throw make_exception("file_is_corrupt_or_not_skm_mandant", null);
                }
            } catch (Exception e) {

                if (e instanceof HSQLDB_Local_Model_Exception) {
                    throw (HSQLDB_Local_Model_Exception) e;
                }

                throw make_exception("problem_by_open_mandant", e);
            }

            byte[] file_data_digest = new byte[20];
            byte[] calculated_file_data_digest = null;
            try {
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
                if (readed < 100) {
                    throw make_exception("file_is_corrupt_or_not_skm_mandant", e);
                } else {
                    throw make_exception("problem_by_open_mandant", e);
                }
            }

            if ((calculated_file_data_digest == null)
                    || (calculated_file_data_digest.length < 20)) {
                throw make_exception("problem_by_open_mandant", null);
            } else {
                // Compare digests
                for (int i = 0; i < 20; i++) {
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
        byte[] alg_init = new byte[15];

        /** initital information for encrypting algorithm (saved in mandantfile) */
        alg_init[0] = 0x30;
        alg_init[1] = 0x0d;
        alg_init[2] = 0x04;
        alg_init[3] = 0x08;
        for (int i = 4; i < 15; i++) {
            alg_init[i] = buffer[i + 66];
        }

        if (_DEBUG_) {
            System.out.println("alg_init:            " + bytes_to_string(alg_init));
        }
        byte[] zipfile_data_digest = new byte[20];
        byte[] calculated_zipfile_data_digest = null;
        try {
            FileOutputStream fout_stream = new FileOutputStream(temp_zipped_file);

            // Prepare to decrypt
            Key myKey = new SecretKeySpec(
                    ((file_password == null) ? "default password" : file_password).getBytes(),
                    "PBEWithMD5AndDES");

            Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
            AlgorithmParameters algParams = AlgorithmParameters.getInstance("PBEWithMD5AndDES");
            algParams.init(alg_init);
            cipher.init(Cipher.DECRYPT_MODE, myKey, algParams);
            CipherInputStream cipinp_stream = new CipherInputStream(finp_stream, cipher);

            // buffer for reading digest
            len = cipinp_stream.read(zipfile_data_digest);
            if (len < 20) {
                throw make_exception("problem_by_open_mandant", null);
            }
            DigestInputStream diginp_stream =
                    new DigestInputStream(cipinp_stream, MessageDigest.getInstance("SHA"));

            // decrypt zipfile and write it to temporary zipfile
            while ((len = diginp_stream.read(buffer)) > 0) {
                fout_stream.write(buffer, 0, len);
            }

            // get hash
            calculated_zipfile_data_digest =
                    diginp_stream.getMessageDigest().digest();

            diginp_stream.close();
            cipinp_stream.close();
            finp_stream.close();
            fout_stream.close();

        } catch (Exception e) {

            if (e instanceof HSQLDB_Local_Model_Exception) {
                throw (HSQLDB_Local_Model_Exception) e;
            } else {
                throw make_exception("problem_by_open_mandant", e);
            }
        }

        // Compare digests (zipfile and mandantfile)
        if ((calculated_zipfile_data_digest == null)
                || (calculated_zipfile_data_digest.length < 20)) {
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
                if (zipfile_data_digest[i] != calculated_zipfile_data_digest[i]) {
                    // data corrupted or wrong file password ...
                    clear_directory(mandant_temp_dir);
                    mandant_temp_dir.delete();
                    return 3;
                }
            }
        }

        return 0;
    } // end:: decrypt_files(...)

    protected void unzip_files(File temp_zipped_file) throws exceptions.ModelException {
        try {
            byte[] buf = new byte[4096];

            FileInputStream finp_stream = new FileInputStream(temp_zipped_file);
            ZipInputStream in = new ZipInputStream(finp_stream);
            String base_path = mandant_temp_dir.getCanonicalPath() + File.separator;
            // unzip
            while (true) {
                ZipEntry entry = in.getNextEntry();
                if (entry == null) {
                    break;
                }

                File f = new File(mandant_temp_dir.getPath() + sep + entry.getName());
                if (!f.getCanonicalPath().startsWith(base_path)) {
                    in.close();
                    finp_stream.close();
                    throw new IOException("zip entry outside of target directory: " + entry.getName());
                }
                FileOutputStream out = new FileOutputStream(f);

                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

                out.close();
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

        if (st.countTokens() == 1) {
            dbname = dbfile.getName();
        } else {
            String end = null;
            while (st.hasMoreTokens()) {
                end = st.nextToken();
            }
            dbname = dbfile.getName();
            dbname = dbname.substring(0, dbname.lastIndexOf(end) - 1);
        }

        try {
            dbloha = new HSQLDB_Local_Handler(mandant_temp_dir.getPath() + sep + "mandant_db",
                    username, password);

            Properties props = new Properties();
            props.load(new FileInputStream(mandant_temp_dir.getPath() + sep + "mandant_db.properties"));
            if (props.getProperty("hsqldb.script_format", "").compareTo("3") != 0) {
                dbloha.update("SET SCRIPTFORMAT COMPRESSED");
                dbloha.update("COMMIT");
            }
        } catch (SQLException ex2) {
            if (ex2.toString().equals("Access is denied")) {
                return 1;
            } else {
                throw make_exception("problem_by_db_open", ex2);
            }
        } catch (Exception ex3) {
            throw make_exception("problem_by_db_open", ex3);
        }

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

        if (dbloha != null) {
            file_password = null;
            try {
                dbloha.shutdown();
            } catch (Exception ex) {
                throw new HSQLDB_Local_Model_Exception("problem_by_db_shutdown", ex);
            } finally {
                dbloha = null;
                dbfile = null;
            }

            clear_directory(mandant_temp_dir);
            mandant_temp_dir.delete();

            have_changes = false;
            isNew = false;

            my_controll.remove_mandantfiles_lock();
        }

    } // end of close_mandant()

    /**
     * Deletes the content of the given directory recursively.
     */
    protected void clear_directory(File directory) {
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
        return dbname;
    }

    /**
     * Saves the local database as mandantfile with the given file under temp directory
     * and compresses as data blocks
     */
    public void mandant_save_as(File f) throws exceptions.ModelException {

        assert f != null;
        assert dbloha != null;

        if (!f.equals(dbfile) && (dbloha != null)) {
            // Close local database
            try {
                dbloha.shutdown();
                dbloha = null;
                my_controll.remove_mandantfiles_lock();
            } catch (Exception ex) {
                throw new HSQLDB_Local_Model_Exception("problem_by_db_shutdown", ex);
            }
            my_controll.set_readonly_mode(false);
            my_controll.lock_mandantfile(f);

            this.dbfile = f;
            StringTokenizer st = new StringTokenizer(dbfile.getName(), ".");
            dbname = st.nextToken();

            try {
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

            pack_mandant();

            try {
                dbloha = new HSQLDB_Local_Handler(mandant_temp_dir.getPath() + sep + "mandant_db",
                        username, password);
            } catch (Exception ex3) {
                throw new HSQLDB_Local_Model_Exception("problem_by_db_open", ex3);
            }

            have_changes = false;
            isNew = false;
        } else if (dbloha != null) {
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
            dbloha.checkpoint();

        } catch (Exception e) {
            throw new HSQLDB_Local_Model_Exception("problem_by_db_checkpoint", e);
        }

        try {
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

        try {
            dbloha = new HSQLDB_Local_Handler(mandant_temp_dir.getPath() + sep + "mandant_db",
                    username, password);
            return true;
        } catch (SQLException ex1) {
            if (ex1.toString().equals("Access is denied")) {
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
        if (dbloha == null) {
            return false;
        } else {
            return true;
        }
    }

}
