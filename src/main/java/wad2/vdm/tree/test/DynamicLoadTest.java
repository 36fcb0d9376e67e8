/*
 * Sets up a dynamically loading tree with display level 1 and binds the child-loading method's
 * three parameters to node properties. It prints that method's parameterize("s") result, then
 * builds the tree without using the result.
 */
package wad2.vdm.tree.test;

import wad2.vdm.tree.CommonTreeBuilder;
import wad2.vdm.tree.LoadDataMethod;
import wad2.vdm.tree.TreeFactory;

public class DynamicLoadTest {
	public DynamicLoadTest() {
	}

	public static void main(String[] args) {
		TreeFactory factory = TreeFactory.newInstance();
		factory.setDynamicLoading(); //打开动态加载开关
		factory.setDefaultDisplayLevel(1); //设置默认显示级别
		CommonTreeBuilder cBuilder = factory.newCommonBuilder(); 
		cBuilder.setIdSource("stCode"); 
		cBuilder.setNameSource("stName");
		//创建一个LoadDataMethod实例，指定第一层节点的加载方法
		LoadDataMethod topNodeMethod = new LoadDataMethod(); 
		topNodeMethod.setClassName("wad2.vdm.tree.data.DicHelper");
		topNodeMethod.setMethodName("getDicTypeList");
		cBuilder.setLoadTopNodeMethod(topNodeMethod);
		//创建一个LoadDataMethod实例，指定动态加载节点方法
		LoadDataMethod subNodeMethod = new LoadDataMethod();
		subNodeMethod.setClassName("wad2.vdm.tree.data.DicHelper");
		subNodeMethod.setMethodName("getSubDicCode");
		//设置方法参数类名
		subNodeMethod.setParamClasses(new String[]{"java.lang.String","java.lang.String","int"});
		//指定加载节点参数的变量来源，1号参数来源是stTcode，2号参数来源是stCode
		//在动态加载时从当前节点的属性列表中提取相应的参数值
		subNodeMethod.setParamValueSrcProperty(1,"stTcode"); 
		subNodeMethod.setParamValueSrcProperty(2,"stCode");
		// The third parameter, declared as int, is bound to the nmLevel property; the comment
		// above names only the first two.
		subNodeMethod.setParamValueSrcProperty(3,"nmLevel");
		// This call runs before the method is handed to the builder, so it shows the parameter
		// setup on its own.
		System.out.println(subNodeMethod.parameterize("s"));
		cBuilder.setLoadSubNodeMethod(subNodeMethod);
		//获得树
		cBuilder.getTree();
	}
}
