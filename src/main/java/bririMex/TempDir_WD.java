/*
 * Runs a background loop that cleans a temp directory every 30 seconds. Plain files, and
 * directories not named skm*.tmp, are removed at once. A skm*.tmp directory holding mandant_db.lck
 * is removed once the long read from that file is the same on two passes in a row. A directory
 * without that file is removed once its modification time is more than 5 seconds from now.
 * dirs_in_temp carries the last long read for each directory from one pass to the next.
 */
package bririMex;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Watchdog für das TempDir im Mandanten-Layer.
 * </p>
 */
public class TempDir_WD extends Thread {
    public static final String ID = "$Id: TempDir_WD.java 284 2013-02-05 19:52:50Z jdoe $";
    public static final String HEAD_URL = "$HeadURL: file:///home/jdoe/shared/T4-2/jdoe/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/example/SKM/lib/bririMex/bririMex/TempDir_WD.java $";
    public static final String REVISION = "$Rev: 284 $";

    /**
     * Root whose direct children are checked on each pass.
     */
    File my_temp_dir;

    public TempDir_WD(File temp_dir) {
        super();
        my_temp_dir = temp_dir;
    }

    /**
     * Starts a separate thread running this object's run(); to stop the loop, my_thread must be
     * interrupted, not this object.
     */
    public void go() {
        my_thread = new Thread(this);
        my_thread.start();
    }

    // hier laufen wir endless und löschen veraltete Einträge im temp
    @Override
    public void run() {
        //HashMap merkt sich pro Mandanten-Verzeichnis den zuletzt gelesenen Lock-Wert
        boolean im_interrupted = false;
        // The loop ends only on InterruptedException. An interrupt that arrives mid-scan stays
        // set, so the next sleep throws at once.
        while (!im_interrupted) {
            try {
                // listFiles returns null for a missing or unreadable directory; an empty array
                // turns that pass into a no-op.
                File[] files = my_temp_dir.listFiles();
                if (files == null) {
                    files = new File[0];
                }
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        // starten wir eine Prüfung der Wächter-Dateien
                        if (files[i].getName().startsWith("skm") && files[i].getName().endsWith(".tmp")) {
                            File[] mandant_files = files[i].listFiles();
                            if (mandant_files == null) {
                                mandant_files = new File[0];
                            }
                            boolean lck_found = false;
                            for (int j = 0; j < mandant_files.length; j++) {
                                if (mandant_files[j].getName().equals("mandant_db.lck")) {
                                    lck_found = true;
                                    Long l = 0L;
                                    // The long sits after the file's first 8 bytes.
                                    DataInputStream dinp_stream = new DataInputStream(new FileInputStream(mandant_files[j]));
                                    try {
                                        dinp_stream.skip(8);
                                        l = dinp_stream.readLong();
                                    } catch (Exception io) {
                                        Logger.getLogger(TempDir_WD.class.getName()).log(Level.WARNING, "IOException, going to sleep mode -> ", io);
                                        dinp_stream.close();
                                        // Skips only this file entry; the directory keeps its old
                                        // map value and, with lck_found set, escapes the age
                                        // check.
                                        continue;
                                    }
                                    dinp_stream.close();
                                    if (dirs_in_temp.containsKey(files[i].getName())) {
                                        // Example: pass one reads 42 and stores it. If pass two,
                                        // 30 s later, reads 42 again, the directory is deleted; if
                                        // it reads 43, then 43 is stored instead.
                                        if (l.longValue() == dirs_in_temp.get(files[i].getName()).longValue()) {
                                            //Lock ist noch dort, es wird also seit 30 sec kein eintrag
                                            //mehr gemacht. Also KO
                                            clear_directory(files[i]);
                                            files[i].delete();
                                            dirs_in_temp.remove(files[i].getName());
                                        } else {
                                            dirs_in_temp.put(files[i].getName(), l);
                                        }
                                    } else {
                                        dirs_in_temp.put(files[i].getName(), l);
                                    }
                                }
                            }
                            // wenn wir keine lock-datei gefunden haben gucken wir
                            // ob der mandant alt ist dann löschen wir ihn also 
                            // auch
                            if (!lck_found) {
                                // The absolute value covers timestamps in the future. Now 100000
                                // with lastModified 93000 gives 7000, so the directory goes;
                                // lastModified 104000 gives 4000, so it stays.
                                long diff = Calendar.getInstance().getTimeInMillis() - files[i].lastModified();
                                if (diff < 0) {
                                    diff = -diff;
                                }

                                // 5 sec. verzug passt.
                                if (diff > 5000) {
                                    //Kein Lock und seit 5 sec keine Änderung
                                    //am Verzeichnis. Also KO
                                    clear_directory(files[i]);
                                    files[i].delete();
                                    dirs_in_temp.remove(files[i].getName());
                                }
                            }
                        } else {
                            clear_directory(files[i]);
                            files[i].delete();
                        }
                    } else {
                        files[i].delete();
                    }
                }
                // Other exceptions skip this sleep, so after logging the scan starts again at
                // once.
                Thread.sleep(30000);
            } catch (InterruptedException e) {
                im_interrupted = true;
            } catch (Exception e) {
                Logger.getLogger(TempDir_WD.class.getName()).log(Level.SEVERE, "Exception", e);
            }
        }
    }
    
    /**
     * Depth-first: subdirectories are emptied before their own delete, because File.delete fails
     * on a non-empty directory. The given directory itself is left for the caller.
     */
    void clear_directory(File directory) {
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
     * Keyed by directory name only; an entry is removed when its directory is deleted by the lock
     * or age rule.
     */
    HashMap<String, Long> dirs_in_temp = new HashMap<String, Long>();
    Thread my_thread;
}
