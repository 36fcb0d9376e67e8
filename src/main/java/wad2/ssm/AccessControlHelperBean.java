/*
 * Adds no members; all behaviour comes from AccessControlHelper.
 */
package wad2.ssm;

public class AccessControlHelperBean extends AccessControlHelper {
}
