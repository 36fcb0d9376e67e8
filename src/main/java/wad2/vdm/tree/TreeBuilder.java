/*
 * Base for tree builders that holds the factory given at construction and requires getTree. Its
 * parameterize methods return empty strings and its recover methods do nothing.
 */
package wad2.vdm.tree;

import javax.servlet.http.HttpServletRequest;

public abstract class TreeBuilder implements Parameterizable {

	private TreeFactory factory;  //管理类
	
	TreeBuilder(TreeFactory pFactory) {
		factory = pFactory;
	}
	
	public TreeFactory getFactory() {
		return factory;
	}
	
	public abstract Tree getTree();

	public String parameterize() {
		return "";
	}
	public String parameterize(String prefix) {
		return "";
	}
	public void recover(HttpServletRequest request) throws Exception {}
	public void recover(HttpServletRequest request, String prefix) {}
}
