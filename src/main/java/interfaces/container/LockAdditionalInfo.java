/*
 * Mutable data holder for a free-text note and a vds flag, tied to a lock through its integer id.
 * Every constructor and setter stores its value unchecked.
 */
package interfaces.container;

import interfaces.I_LockAdditionalInfo;

public class LockAdditionalInfo implements I_LockAdditionalInfo {

    public static final String ID = "$Id: LockAdditionalInfo.java 288 2013-08-01 14:31:12Z root $";
    public static final String HEAD_URL = "$HeadURL: file:///mnt/samba/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/examplecorp/SKM/lib/interfaces/interfaces/container/LockAdditionalInfo.java $";
    public static final String REVISION = "$Rev: 288 $";

    
    
    /**
     * These fields have package access, so other classes in this package can read or change them
     * without going through the setters.
     */
    int     lock_id;        // die entsprechende Lock-Id
    String  notiz;          // Notiz zum Schloss
    boolean vds;            // Merkmal für Werkseinstellungen
    
    
    /**
     * Defaults are lock id 0, an empty note and vds false.
     */
    public LockAdditionalInfo(){
        setLock_id(0);
        setNotiz("");
        setVds(false);
    }
    /**
     * vds defaults to false here.
     */
    public LockAdditionalInfo(int lock_id,String notiz){
        setLock_id(lock_id);
        setNotiz(notiz);
        setVds(false);
    }
    public LockAdditionalInfo(int lock_id,String notiz, boolean vds){
        setLock_id(lock_id);
        setNotiz(notiz);
        setVds(vds);
    }
    public int getLock_id(){
        return lock_id;
    }
    public void setLock_id(int id){
        lock_id=id;
    }
    public String getNotiz(){
        return notiz;
    }
    /**
     * Accepts null and any length, so getNotiz can return null.
     */
    public void setNotiz(String notiz){
        this.notiz=notiz;
    }
    public boolean getVds(){
        return vds;
    }
    public void setVds(boolean vds){
        this.vds=vds;
    }
}
