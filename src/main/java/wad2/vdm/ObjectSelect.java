/*
 * A Serializable form_select under this package's Object names; it adds no members.
 */
package wad2.vdm;

import java.io.Serializable;

public class ObjectSelect extends form_select implements Serializable {
}
