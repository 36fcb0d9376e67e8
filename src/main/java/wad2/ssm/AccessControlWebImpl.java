/*
 * Web access-control class inheriting all behaviour from AccessControlHelper unchanged.
 */
package wad2.ssm;

public class AccessControlWebImpl extends wad2.helper.AccessControlHelper {
}
