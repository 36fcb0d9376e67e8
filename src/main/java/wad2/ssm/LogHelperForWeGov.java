/*
 * Joins LogHelper's inherited behaviour with the LogHelperAdapter interface, adding no members.
 */
package wad2.ssm;

import wad2.adapter.LogHelperAdapter;

public class LogHelperForWeGov extends LogHelper implements LogHelperAdapter {
	
}
