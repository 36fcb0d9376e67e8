/*
 * Abstract serializable base for form controls; it adds no members to ObjectAbstract.
 */
package wad2.vdm;

import java.io.Serializable;

public abstract class  formObject extends ObjectAbstract implements Serializable{

}
