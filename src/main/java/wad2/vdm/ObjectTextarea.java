/*
 * A Serializable form_textarea under this package's Object names; it adds no members.
 */
package wad2.vdm;

import java.io.Serializable;

public class ObjectTextarea extends form_textarea implements Serializable {
}
