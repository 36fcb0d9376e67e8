/*
 * Sets up the same top-node and child-node loading methods as a dynamic tree, but fixes the child
 * method's three arguments to literal values. It then prints one dynamicLoadNode result instead of
 * the whole tree.
 */
package wad2.vdm.tree.demo;

import wad2.vdm.tree.CommonTreeBuilder;
import wad2.vdm.tree.LoadDataMethod;
import wad2.vdm.tree.TreeFactory;

public class DynamicNodeDemo {
	public DynamicNodeDemo() {
	}

	public static void main(String[] args) {
		TreeFactory factory = TreeFactory.newInstance();
		factory.setDynamicLoading();
		factory.setDefaultDisplayLevel(2);
		CommonTreeBuilder cBuilder = factory.newCommonBuilder();
		cBuilder.setIdSource("stCode");
		cBuilder.setNameSource("stName");
		LoadDataMethod topNodeMethod = new LoadDataMethod();
		topNodeMethod.setClassName("wad2.vdm.tree.data.DicHelper");
		topNodeMethod.setMethodName("getDicTypeList");
		cBuilder.setLoadTopNodeMethod(topNodeMethod);
		LoadDataMethod subNodeMethod = new LoadDataMethod();
		subNodeMethod.setClassName("wad2.vdm.tree.data.DicHelper");
		subNodeMethod.setMethodName("getSubDicCode");
		subNodeMethod.setParamClasses(new String[] { "java.lang.String",
				"java.lang.String", "int" });
		subNodeMethod.setParamValue(1, "1135");
		subNodeMethod.setParamValue(2, "1x");
		// The third argument is given as an Integer object for the parameter declared as int
		// above.
		subNodeMethod.setParamValue(3, new Integer(1));
		cBuilder.setLoadSubNodeMethod(subNodeMethod);
		System.out.println(cBuilder.dynamicLoadNode("", ""));

	}

}
