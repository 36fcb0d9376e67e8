/*
 * Hands out one CustomDAO, created at class load; every createDAO call returns that same shared
 * instance.
 */
package olqa.custom.factory;

import olqa.custom.dao.CustomDAO;

public class CustomDAOFactory {
	
	private static CustomDAO dao = new CustomDAO();
	
	public static CustomDAO createDAO(){
		return dao;
	}
}
