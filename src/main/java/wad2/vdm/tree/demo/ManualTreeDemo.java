/*
 * Builds a region tree by hand and prints the builder's output. Provinces and municipalities are
 * added as top nodes, some with city children, and each node carries a postcode entry. Children
 * are attached in two ways: most provinces call createSubNode with a chained putInfo, while the
 * last one builds each child TreeNode first, sets its postcode, then passes it to addSubNode.
 */
package wad2.vdm.tree.demo;

import wad2.vdm.tree.ManualTreeBuilder;
import wad2.vdm.tree.TreeFactory;
import wad2.vdm.tree.TreeNode;

public class ManualTreeDemo {
	public static void main(String[] args) {
		TreeFactory factory = TreeFactory.newInstance();
		factory.setDefaultDisplayLevel(3);
		// Lists "postcode" as a node property; every putInfo call below uses this same key, so the
		// two must be kept in step.
		factory.setNodeProperties(new String[] { "postcode" });
		ManualTreeBuilder mBuilder = factory.newManualBuilder();
		// Province nodes use short letter ids, while city and municipality nodes use numeric code
		// strings as ids.
		TreeNode ah = new TreeNode("ah", "安徽");
		ah.createSubNode("0551", "合肥").putInfo("postcode", "230001");
		ah.createSubNode("0557", "宿州").putInfo("postcode", "234000");
		ah.createSubNode("0561", "淮北").putInfo("postcode", "235000");
		ah.createSubNode("0558", "阜阳").putInfo("postcode", "236034");
		ah.createSubNode("0552", "蚌埠").putInfo("postcode", "233000");
		ah.createSubNode("0554", "淮南").putInfo("postcode", "232000");
		ah.createSubNode("0550", "滁州").putInfo("postcode", "239001");
		ah.createSubNode("0555", "马鞍山").putInfo("postcode", "243000");
		ah.createSubNode("0553", "芜湖").putInfo("postcode", "241000");
		ah.createSubNode("0562", "铜陵").putInfo("postcode", "230001");
		ah.createSubNode("0556", "安庆").putInfo("postcode", "246004");
		ah.createSubNode("0559", "黄山").putInfo("postcode", "245000");
		ah.createSubNode("0564", "六安").putInfo("postcode", "237006");
		ah.createSubNode("0565", "巢湖").putInfo("postcode", "238000");
		ah.createSubNode("0566", "贵池").putInfo("postcode", "247100");
		ah.createSubNode("0563", "宣州").putInfo("postcode", "242000");
		mBuilder.addTopNode(ah);

		TreeNode js = new TreeNode("js", "江苏");
		js.createSubNode("025", "南京").putInfo("postcode", "210024");
		js.createSubNode("0516", "徐州").putInfo("postcode", "221003");
		js.createSubNode("0518", "连云港").putInfo("postcode", "235000");
		js.createSubNode("0527", "宿迁").putInfo("postcode", "223800");
		js.createSubNode("0517", "淮阴").putInfo("postcode", "223001");
		js.createSubNode("0515", "盐城").putInfo("postcode", "224005");
		js.createSubNode("0514", "扬州").putInfo("postcode", "225002");
		js.createSubNode("0523", "泰州").putInfo("postcode", "225300");
		js.createSubNode("0513", "南通").putInfo("postcode", "226000");
		js.createSubNode("0511", "镇江").putInfo("postcode", "212001");
		js.createSubNode("0519", "常州").putInfo("postcode", "213003");
		js.createSubNode("0510", "无锡").putInfo("postcode", "214001");
		js.createSubNode("0512", "苏州").putInfo("postcode", "215002");
		mBuilder.addTopNode(js);

		// putInfo yields a TreeNode here, so a childless node can be created and tagged in one
		// expression.
		TreeNode sh = new TreeNode("021", "上海市")
				.putInfo("postcode", "200003");
		// Municipalities such as this one get no children and carry the postcode on the top node
		// itself.
		mBuilder.addTopNode(sh);

		TreeNode bj = new TreeNode("010", "北京市")
				.putInfo("postcode", "100744");
		mBuilder.addTopNode(bj);

		TreeNode tj = new TreeNode("022", "天津市")
				.putInfo("postcode", "300040");
		mBuilder.addTopNode(tj);

		TreeNode xz = new TreeNode("xz", "西藏自治区");
		xz.createSubNode("0891", "拉萨").putInfo("postcode", "850003");
		xz.createSubNode("0896", "那曲").putInfo("postcode", "852000");
		xz.createSubNode("0895", "昌都").putInfo("postcode", "854000");
		xz.createSubNode("0894", "林芝").putInfo("postcode", "860000");
		xz.createSubNode("0893", "乃东").putInfo("postcode", "856000");
		xz.createSubNode("0892", "日喀则").putInfo("postcode", "857000");
		xz.createSubNode("0897", "噶尔").putInfo("postcode", "859000");
		mBuilder.addTopNode(xz);

		// This province shows the second style: each child TreeNode is built and given its
		// postcode separately, then attached with addSubNode.
		TreeNode nx = new TreeNode("nx", "宁夏回族自治区");
		TreeNode nx_yc = new TreeNode("0951", "银川");
		nx_yc.putInfo("postcode", "750001");
		nx.addSubNode(nx_yc);
		TreeNode nx_dwk = new TreeNode("0952", "大武口");
		nx_dwk.putInfo("postcode", "753000");
		nx.addSubNode(nx_dwk);
		TreeNode nx_wz = new TreeNode("0953", "吴忠");
		nx_wz.putInfo("postcode", "751100");
		nx.addSubNode(nx_wz);
		TreeNode nx_gy = new TreeNode("0954", "固原");
		nx_gy.putInfo("postcode", "756000");
		nx.addSubNode(nx_gy);
		mBuilder.addTopNode(nx);
		

		// Prints whatever getTree returns after all seven top nodes are added.
		System.out.println(mBuilder.getTree());

	}
}
