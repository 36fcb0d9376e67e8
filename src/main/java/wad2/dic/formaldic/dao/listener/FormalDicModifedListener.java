/*
 * Declares a single no-argument callback method for implementers to provide.
 */
package wad2.dic.formaldic.dao.listener;

public interface FormalDicModifedListener {
	
	public void doFormalDicModified();

}
