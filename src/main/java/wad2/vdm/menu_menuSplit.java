/*
 * Empty marker type for separator entries in menu trees, recognized by class name.
 */
package wad2.vdm;

import java.io.Serializable;

public class menu_menuSplit implements Serializable {

}
