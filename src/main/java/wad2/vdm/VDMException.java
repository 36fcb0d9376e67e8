/*
 * Checked exception whose single constructor prefixes every message with -WAD-VDM-.
 */
package wad2.vdm;

public class VDMException extends Exception {

    public VDMException(String e){
       super("-WAD-VDM-" + e);
    }

 }
