/*
 * Database-access exception whose messages all carry a "DbAccess:" prefix, as in "DbAccess:close
 * connection failed(dbConfigAlias:main).".
 */
package wad2.dbaccess;

import wad2.exception.WADException;

/**
 * WADDbAccessException Service (类)WADDbAccessException服务
 */
public class WADDbAccessException extends WADException {

	static final long serialVersionUID = 99999953L;

	public WADDbAccessException(String s) {
		super("DbAccess:" + s);
	}

	public WADDbAccessException(String s, Exception e) {
		super("DbAccess:" + s, e);
	}

}
