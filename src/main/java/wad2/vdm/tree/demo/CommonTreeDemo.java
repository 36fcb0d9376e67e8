/*
 * Sets up a dynamically loading tree whose top nodes come from one method and whose children come
 * from another. Both methods are named by class and method strings. The built tree is then
 * printed.
 */
package wad2.vdm.tree.demo;

import wad2.vdm.tree.CommonTreeBuilder;
import wad2.vdm.tree.LoadDataMethod;
import wad2.vdm.tree.TreeFactory;

public class CommonTreeDemo {
	public CommonTreeDemo() {
	}

	public static void main(String[] args) throws ClassNotFoundException {
		TreeFactory factory = TreeFactory.newInstance();
		factory.setDynamicLoading();
		factory.setDefaultDisplayLevel(2);
		factory.setTreeName("数据字典");
		CommonTreeBuilder cBuilder = factory.newCommonBuilder();
		cBuilder.setIdSource("stCode");
		cBuilder.setNameSource("stName");
		LoadDataMethod topNodeMethod = new LoadDataMethod();
		topNodeMethod.setClassName("wad2.vdm.tree.data.DicHelper");
		topNodeMethod.setMethodName("getDicTypeList");
		cBuilder.setLoadTopNodeMethod(topNodeMethod);
		LoadDataMethod subNodeMethod = new LoadDataMethod();
		subNodeMethod.setClassName("wad2.vdm.tree.data.DicHelper"); // 指定类名
		subNodeMethod.setMethodName("getSubDicCode");
		// The three parameter class names match positions 1 to 3 in the setParamValueSrcProperty
		// calls that follow, so adding a parameter needs both a class name here and a source
		// property there.
		subNodeMethod.setParamClasses(new String[] { "java.lang.String",
				"java.lang.String", "int" });
		subNodeMethod.setParamValueSrcProperty(1, "stTcode");
		subNodeMethod.setParamValueSrcProperty(2, "stCode");
		subNodeMethod.setParamValueSrcProperty(3, "nmLevel");
		cBuilder.setLoadSubNodeMethod(subNodeMethod);
		System.out.println(cBuilder.getTree());
	}
}
