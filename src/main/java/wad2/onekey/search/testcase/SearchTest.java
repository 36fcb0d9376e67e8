/*
 * JUnit 3 test case class that declares no test methods.
 */
package wad2.onekey.search.testcase;

import junit.framework.TestCase;

public class SearchTest extends TestCase {

}
