/*
 * A Serializable form_singleQuote under this package's Object names; it adds no members.
 */
package wad2.vdm;

import java.io.Serializable;

public class ObjectSingleQuote extends form_singleQuote implements Serializable {
}
