/*
 * Builds the JUnit 3 suite for wad2.test from four test classes loaded by name. Each class is
 * looked up once and cached in its static field, so later suite() calls reuse it; a missing class
 * surfaces as a NoClassDefFoundError whose cause is the ClassNotFoundException.
 */
package wad2.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	static Class exceptionProcessTestClass;
	static Class functionTransactionTestClass;
	static Class functionTestClass;
	static Class vdmFormTestClass;

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for wad2.test");
		suite.addTestSuite(exceptionProcessTestClass == null ? (exceptionProcessTestClass = loadClass("wad2.test.ExceptionProcessTest")) : exceptionProcessTestClass);
		suite.addTestSuite(functionTransactionTestClass == null ? (functionTransactionTestClass = loadClass("wad2.test.FunctionTransactionTest")) : functionTransactionTestClass);
		suite.addTestSuite(functionTestClass == null ? (functionTestClass = loadClass("wad2.test.FunctionTest")) : functionTestClass);
		suite.addTestSuite(vdmFormTestClass == null ? (vdmFormTestClass = loadClass("wad2.test.VDMFormTest")) : vdmFormTestClass);
		return suite;
	}
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
