/*
 * Copies objects and compares them, using reflection, Java serialization and OgnlEx property
 * expressions. The two compare methods return a list of difference maps. Each map holds "name" (a
 * path such as "items[2]" or "a.b{key}"), "type" (a class name), "new" and "old", with the string
 * "null" standing in for a missing side. compareComplexObjects first calls compareSimpleObjects
 * and walks the public getter properties only when that returns nothing. That happens for any type
 * other than strings, boxed primitives and arrays of them. Errors are logged through LogHelper and
 * turned into a null result or an empty list rather than thrown.
 */
package wad2.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wad2.helper.LogHelper;

/**
 * Only static helpers and no fields, so calls share no state and may come in any order.
 */
public class ObjectEx
{
	/**
	 * @function copyObjectFields
	 * @param objDestination Object
	 * @param objSource Object
	 * @return Object
	 */
	public static Object copyObjectFields(Object objDestination, Object objSource) {
		// The outer catch handles failures outside the per-field catches. For example, a null
		// objDestination throws at getField below and makes the method return null.
		try {
			if (objSource == null) {
				LogHelper.debug("ObjectEx copyObjectFields is failed because objSource is null !", ObjectEx.class);
				return null;
			}

			// getFields returns public fields only, inherited ones included, so private and
			// protected state is never copied.
			Field[] fds = objSource.getClass().getFields();
			for (int iField = 0; fds != null && iField < fds.length; iField++)
			{
				Field fSource = fds[iField];
				// Each field is copied in its own try, so one missing or incompatible destination
				// field is logged and skipped while the rest still copy. objDestination is still
				// returned afterwards, so a partial copy looks the same to the caller as a full
				// one.
				try {
					Field fDestination = objDestination.getClass().getField(fSource.getName());
					// The value is assigned as it is, so any object it references ends up shared
					// between source and destination.
					fDestination.set(objDestination, fSource.get(objSource));
				}
				catch (NoSuchFieldException ex) {
					LogHelper.error("No Such Field.(" + fSource.getName(), ex, ObjectEx.class);
				}
				catch (IllegalArgumentException ex) {
					LogHelper.error("Illegal Argument.(" + fSource.getName(), ex, ObjectEx.class);
				}
				catch (IllegalAccessException ex) {
					LogHelper.error("Illegal Access.(" + fSource.getName(), ex, ObjectEx.class);
				}
			}

			return objDestination;
		}
		catch (Exception e) {
			LogHelper.error("ObjectEx copyObjectFields failed", e, ObjectEx.class);
			return null;
		}
	}

	/**
	 * @function copyObject
	 * @param objSource Object
	 * @return Object
	 */
	public static Object copyObject(Object objSource) {
		if (objSource == null) {
			LogHelper.debug("ObjectEx copyObject is failed because objSource is null !", ObjectEx.class);
			return null;
		}

		// Writes the whole object graph into memory and reads it back, giving a deep copy that
		// shares no references with objSource. Every object reached must be Serializable;
		// otherwise writeObject throws an IOException, which is logged, and null is returned.
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(byteOut);
			oos.writeObject(objSource);
			oos.flush();
			// Closing flushes the stream's last block into byteOut, and that block must be there
			// before toByteArray is read.
			oos.close();

			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(byteIn);
			return ois.readObject();
		}
		catch (IOException e) {
			LogHelper.error("ObjectEx copyObjectFields failed", e, ObjectEx.class);
		}
		catch (ClassNotFoundException e) {
			LogHelper.error("ObjectEx copyObjectFields failed", e, ObjectEx.class);
		}
		catch (Exception e) {
			LogHelper.error("ObjectEx copyObjectFields failed", e, ObjectEx.class);
		}

		return null;
	}

	/**
	 * @function compareSimpleObjects
	 * @param objNew Object
	 * @param objOld Object
	 * @param sFieldPrefix4Result String
	 * @return List
	 */
	public static List compareSimpleObjects(Object objNew, Object objOld, String sFieldPrefix4Result) {
		try {
			// Null and empty prefixes both become "", which is the name given to a top-level
			// difference.
			String sFieldPrefix = (sFieldPrefix4Result == null || "".equals(sFieldPrefix4Result) ? "" : sFieldPrefix4Result);

			List lstDiff = new ArrayList();
			Map mapDiff;

			// The same reference, including both null, means no difference. This also guarantees
			// the other side is non-null in each single-null branch below, so it can be
			// dereferenced.
			if (objNew == objOld) {
				return new ArrayList();
			}

			if (objNew == null) {
				mapDiff = new HashMap();
				mapDiff.put("name", sFieldPrefix);
				mapDiff.put("type", objOld.getClass().getName());
				mapDiff.put("new", "null");
				mapDiff.put("old", objOld);
				lstDiff.add(mapDiff);
				return lstDiff;
			}

			// Runs after the objNew null check, so equals is never called on null. objOld may
			// still be null here; equals then returns false for well-behaved classes, and the next
			// branch records the entry.
			if (objNew.equals(objOld)) {
				return new ArrayList();
			}

			if (objOld == null) {
				mapDiff = new HashMap();
				mapDiff.put("name", sFieldPrefix);
				mapDiff.put("type", objNew.getClass().getName());
				mapDiff.put("new", objNew);
				mapDiff.put("old", "null");
				lstDiff.add(mapDiff);
				return lstDiff;
			}

			if (objNew != null && objOld != null) {
				// Classes are compared by name, so values of different types give one whole-value
				// entry instead of an element-by-element walk.
				if (!objNew.getClass().getName().equals(objOld.getClass().getName())) {
					LogHelper.warn("ObjectEx compareSimpleObjects is failed because objNew(" + objNew.getClass().getName() + ") class is not same as objOld(" + objOld.getClass().getName() + ")!", ObjectEx.class);
					mapDiff = new HashMap();
					mapDiff.put("name", sFieldPrefix);
					mapDiff.put("type", objNew.getClass().getName());
					mapDiff.put("new", objNew);
					mapDiff.put("old", objOld);
					lstDiff.add(mapDiff);
					return lstDiff;
				}
			}

			// Values reaching here have already failed equals, so a string or boxed primitive
			// always yields exactly one entry.
			if ((objNew instanceof String) ||
			    (objNew instanceof Boolean) ||
			    (objNew instanceof Byte) ||
			    (objNew instanceof Character) ||
			    (objNew instanceof Double) ||
			    (objNew instanceof Float) ||
			    (objNew instanceof Integer) ||
			    (objNew instanceof Long) ||
			    (objNew instanceof Short)) {
				mapDiff = new HashMap();
				mapDiff.put("name", sFieldPrefix);
				mapDiff.put("type", objNew.getClass().getName());
				mapDiff.put("new", objNew);
				mapDiff.put("old", objOld);
				lstDiff.add(mapDiff);
			}
			else if (objOld != null && (
			           objNew instanceof String[]    ||
			           objNew instanceof Boolean[]   ||
			           objNew instanceof Byte[]      ||
			           objNew instanceof Character[] ||
			           objNew instanceof Double[]    ||
			           objNew instanceof Float[]     ||
			           objNew instanceof Integer[]   ||
			           objNew instanceof Long[]      ||
			           objNew instanceof Short[])) {
				// Elements are compared pairwise by index with the prefix extended, so "tags"
				// becomes "tags[1]". Indexes past the end of objOld are compared against null and
				// get a "null" old side.
				for (int iValue = 0; iValue < ((Object[])objNew).length; iValue++) {
					if (iValue < ((Object[])objOld).length) {
						lstDiff.addAll(compareSimpleObjects(((Object[])objNew)[iValue], ((Object[])objOld)[iValue], sFieldPrefix + "[" + iValue + "]"));
					}
					else {
						lstDiff.addAll(compareSimpleObjects(((Object[])objNew)[iValue], null, sFieldPrefix + "[" + iValue + "]"));
					}
				}
				// Elements left over in a longer old array are reported with a "null" new side.
				for (int iValue = ((Object[])objNew).length; iValue < ((Object[])objOld).length; iValue++) {
					lstDiff.addAll(compareSimpleObjects(null, ((Object[])objOld)[iValue], sFieldPrefix + "[" + iValue + "]"));
				}
			}
			else if (objOld != null && (
			           objNew instanceof boolean[] ||
			           objNew instanceof byte[]    ||
			           objNew instanceof char[]    ||
			           objNew instanceof double[]  ||
			           objNew instanceof float[]   ||
			           objNew instanceof int[]     ||
			           objNew instanceof long[]    ||
			           objNew instanceof short[])) {
				// Primitive arrays are not Object[], so each length is read through the matching
				// cast. Both arrays share one class here because of the class-name check above.
				int iNewLength = 0;
				int iOldLength = 0;

				if (objNew instanceof boolean[]) {
					iNewLength = ((boolean[])objNew).length;
					iOldLength = ((boolean[])objOld).length;
				}
				if (objNew instanceof byte[]) {
					iNewLength = ((byte[])objNew).length;
					iOldLength = ((byte[])objOld).length;
				}
				if (objNew instanceof char[]) {
					iNewLength = ((char[])objNew).length;
					iOldLength = ((char[])objOld).length;
				}
				if (objNew instanceof double[]) {
					iNewLength = ((double[])objNew).length;
					iOldLength = ((double[])objOld).length;
				}
				if (objNew instanceof float[]) {
					iNewLength = ((float[])objNew).length;
					iOldLength = ((float[])objOld).length;
				}
				if (objNew instanceof int[]) {
					iNewLength = ((int[])objNew).length;
					iOldLength = ((int[])objOld).length;
				}
				if (objNew instanceof long[]) {
					iNewLength = ((long[])objNew).length;
					iOldLength = ((long[])objOld).length;
				}
				if (objNew instanceof short[]) {
					iNewLength = ((short[])objNew).length;
					iOldLength = ((short[])objOld).length;
				}

				for (int iValue = 0; iValue < iNewLength; iValue++) {
					// Elements are read through OgnlEx with an index expression such as "[0]"
					// rather than a cast per type. For new {1, 2} against old {1, 3}, index 0
					// gives no entry and index 1 gives name "[1]", new 2, old 3, provided the
					// values come back boxed.
					Object oSubNewValue = OgnlEx.getValue("[" + iValue + "]", objNew);
					if (iValue < iOldLength) {
						Object oSubOldValue = OgnlEx.getValue("[" + iValue + "]", objOld);
						lstDiff.addAll(compareSimpleObjects(oSubNewValue, oSubOldValue, sFieldPrefix + "[" + iValue + "]"));
					}
					else {
						lstDiff.addAll(compareSimpleObjects(oSubNewValue, null, sFieldPrefix + "[" + iValue + "]"));
					}
				}
				for (int iValue = iNewLength; iValue < iOldLength; iValue++) {
					lstDiff.addAll(compareSimpleObjects(null, OgnlEx.getValue("[" + iValue + "]", objOld), sFieldPrefix + "[" + iValue + "]"));
				}
			}

			// Any other type falls through every branch and gives an empty list, which
			// compareComplexObjects reads as "not a simple value".
			return lstDiff;
		}
		catch (Exception e) {
			LogHelper.error("ObjectEx compareSimpleObjects failed", e, ObjectEx.class);
			return new ArrayList();
		}
	}

	/**
	 * @function compareComplexObjects
	 * @param objNew Object
	 * @param objOld Object
	 * @param sFieldPrefix4Result String
	 * @param bDeep boolean
	 * @return List
	 */
	public static List compareComplexObjects(Object objNew, Object objOld, String sFieldPrefix4Result, boolean bDeep) {
		try {
			String sFieldPrefix = (sFieldPrefix4Result == null || "".equals(sFieldPrefix4Result) ? "" : sFieldPrefix4Result);

			List lstDiff = new ArrayList();
			Map mapDiff;

			// Unlike compareSimpleObjects, both null checks here come before equals.
			if (objNew == objOld) {
				return new ArrayList();
			}

			if (objNew == null) {
				mapDiff = new HashMap();
				mapDiff.put("name", sFieldPrefix);
				mapDiff.put("type", objOld.getClass().getName());
				mapDiff.put("new", "null");
				mapDiff.put("old", objOld);
				lstDiff.add(mapDiff);
				return lstDiff;
			}

			if (objOld == null) {
				mapDiff = new HashMap();
				mapDiff.put("name", sFieldPrefix);
				mapDiff.put("type", objNew.getClass().getName());
				mapDiff.put("new", objNew);
				mapDiff.put("old", "null");
				lstDiff.add(mapDiff);
				return lstDiff;
			}

			if (objNew.equals(objOld)) {
				return new ArrayList();
			}

			if (objNew != null && objOld != null) {
				if (!objNew.getClass().getName().equals(objOld.getClass().getName())) {
					LogHelper.warn("ObjectEx compareSimpleObjects is failed because objNew(" + objNew.getClass().getName() + ") class is not same as objOld(" + objOld.getClass().getName() + ")!", ObjectEx.class);
					mapDiff = new HashMap();
					mapDiff.put("name", sFieldPrefix);
					mapDiff.put("type", objNew.getClass().getName());
					mapDiff.put("new", objNew);
					mapDiff.put("old", objOld);
					lstDiff.add(mapDiff);
					return lstDiff;
				}
			}

			// A non-empty result means the values were simple, or arrays of simple values, and
			// were already fully compared. An empty result means they are equal simple values or
			// another kind of object, and then the public getter properties are walked.
			List lstSimpleDiff = compareSimpleObjects(objNew, objOld, sFieldPrefix);
			if (lstSimpleDiff != null && lstSimpleDiff.size() > 0) {
				lstDiff.addAll(lstSimpleDiff);
			}
			else {
				// ReflectEx supplies property names, which are then used as OgnlEx expressions on
				// both objects. A top-level name is the bare property; nested names are joined
				// with a dot, as in "address.city".
				List lstFields = ReflectEx.getAllPublicFieldsGet(objNew);

				for (int iField = 0; lstFields != null && iField < lstFields.size(); iField++) {
					String sFieldNew = (String)lstFields.get(iField);
					String sSubFieldPrefix = ("".equals(sFieldPrefix) ? sFieldNew : sFieldPrefix + "." + sFieldNew);

					Object oNewValue = OgnlEx.getValue(sFieldNew, objNew);
					Object oOldValue = OgnlEx.getValue(sFieldNew, objOld);

					// Identical values, including both null, add nothing, and values that are
					// equal add nothing in the branch further down.
					if (oNewValue == oOldValue) {
					}
					else if (oNewValue == null) {
						mapDiff = new HashMap();
						mapDiff.put("name", sSubFieldPrefix);
						mapDiff.put("type", oOldValue.getClass().getName());
						mapDiff.put("new", "null");
						mapDiff.put("old", oOldValue);
						lstDiff.add(mapDiff);
					}
					else if (objOld == null) {
						mapDiff = new HashMap();
						mapDiff.put("name", sSubFieldPrefix);
						mapDiff.put("type", oNewValue.getClass().getName());
						mapDiff.put("new", oNewValue);
						mapDiff.put("old", "null");
						lstDiff.add(mapDiff);
					}
					else if (oNewValue.equals(oOldValue)) {
					}
					else {
						// Property values are compared as simple values first. Containers are
						// descended into only when that gives nothing and bDeep is set.
						List lstSubSimpleDiff = compareSimpleObjects(oNewValue, oOldValue, sSubFieldPrefix);
						if (lstSubSimpleDiff != null && lstSubSimpleDiff.size() > 0) {
							lstDiff.addAll(lstSubSimpleDiff);
						}
						else if (bDeep && oNewValue instanceof Object[]) {
							// Array and list elements recurse through compareComplexObjects, so
							// each element can itself be walked property by property, with the
							// path extended by its index.
							for (int iValue = 0; iValue < ((Object[])oNewValue).length; iValue++) {
								if (iValue < ((Object[])oOldValue).length) {
									lstDiff.addAll(compareComplexObjects(((Object[])oNewValue)[iValue], ((Object[])oOldValue)[iValue], sSubFieldPrefix + "[" + iValue + "]", bDeep));
								}
								else {
									lstDiff.addAll(compareComplexObjects(((Object[])oNewValue)[iValue], null, sSubFieldPrefix + "[" + iValue + "]", bDeep));
								}
							}
							for (int iValue = ((Object[])oNewValue).length; iValue < ((Object[])oOldValue).length; iValue++) {
								lstDiff.addAll(compareComplexObjects(null, ((Object[])oOldValue)[iValue], sSubFieldPrefix + "[" + iValue + "]", bDeep));
							}
						}
						else if (bDeep && oNewValue instanceof List) {
							for (int iValue = 0; iValue < ((List)oNewValue).size(); iValue++) {
								if (iValue < ((List)oOldValue).size()) {
									lstDiff.addAll(compareComplexObjects(((List)oNewValue).get(iValue), ((List)oOldValue).get(iValue), sSubFieldPrefix + "[" + iValue + "]", bDeep));
								}
								else {
									lstDiff.addAll(compareComplexObjects(((List)oNewValue).get(iValue), null, sSubFieldPrefix + "[" + iValue + "]", bDeep));
								}
							}
							for (int iValue = ((List)oNewValue).size(); iValue < ((List)oOldValue).size(); iValue++) {
								lstDiff.addAll(compareComplexObjects(null, ((List)oOldValue).get(iValue), sSubFieldPrefix + "[" + iValue + "]", bDeep));
							}
						}
						else if (bDeep && oNewValue instanceof Map) {
							// Map entries are matched by key and named with braces, as in
							// "prices{EUR}". The key set is turned into an array afresh for each
							// use, so its order must stay the same between calls.
							for (int iValue = 0; iValue < ((Map)oNewValue).keySet().toArray().length; iValue++) {
								if (((Map)oOldValue).containsKey(((Map)oNewValue).keySet().toArray()[iValue])) {
									lstDiff.addAll(compareComplexObjects(((Map)oNewValue).get(((Map)oNewValue).keySet().toArray()[iValue]), ((Map)oOldValue).get(((Map)oNewValue).keySet().toArray()[iValue]), sSubFieldPrefix + "{" + ((Map)oNewValue).keySet().toArray()[iValue] + "}", bDeep));
								}
								else {
									lstDiff.addAll(compareComplexObjects(((Map)oNewValue).get(((Map)oNewValue).keySet().toArray()[iValue]), null, sSubFieldPrefix + "{" + ((Map)oNewValue).keySet().toArray()[iValue] + "}", bDeep));
								}
							}
						}
						else if (bDeep) {
							// treat list-like classes through their size() and get(int) methods
							try {
								Class[] arrGetParamClass = new Class[] { int.class };

								// size and get(int) are looked up by reflection. The result of
								// size is cast to Integer, so a missing method, a failing call or
								// a size of another type all go to the catch below.
								Method methodNewSize = oNewValue.getClass().getMethod("size");
								Object objNewSize = methodNewSize.invoke(oNewValue);
								Method methodOldSize = oOldValue.getClass().getMethod("size");
								Object objOldSize = methodOldSize.invoke(oOldValue);
								Method methodNewGet = oNewValue.getClass().getMethod("get", arrGetParamClass);

								for (int iValue = 0; iValue < ((Integer)objNewSize).intValue(); iValue++) {
									Object[] arrGetParamObject = new Object[] { new Integer(iValue) };

									Object oSubNewValue = methodNewGet.invoke(oNewValue, arrGetParamObject);
									if (iValue < ((Integer)objOldSize).intValue()) {
										// The old object's get method is looked up only for
										// indexes within its own size. Beyond that, elements are
										// compared against null and get a "null" old side.
										Method methodOldGet = oOldValue.getClass().getMethod("get", arrGetParamClass);
										Object oSubOldValue = methodOldGet.invoke(oOldValue, arrGetParamObject);
										lstDiff.addAll(compareComplexObjects(oSubNewValue, oSubOldValue, sSubFieldPrefix + "[" + iValue + "]", bDeep));
									}
									else {
										lstDiff.addAll(compareComplexObjects(oSubNewValue, null, sSubFieldPrefix + "[" + iValue + "]", bDeep));
									}
								}
							}
							catch (Exception e) {
								// On failure, the pair is passed back to compareComplexObjects
								// under the bare property name rather than the full path.
								lstDiff.addAll(compareComplexObjects(oNewValue, oOldValue, sFieldNew, bDeep));
							}
						}
						else {
							// Without bDeep, a differing non-simple value is recorded as one entry
							// that holds both whole objects.
							mapDiff = new HashMap();
							mapDiff.put("name", sSubFieldPrefix);
							mapDiff.put("type", oNewValue.getClass().getName());
							mapDiff.put("new", oNewValue);
							mapDiff.put("old", oOldValue);
							lstDiff.add(mapDiff);
						}
					}
				}
			}

			return lstDiff;
		}
		catch (Exception e) {
			// Any unexpected failure discards the differences gathered so far and returns an empty
			// list, which callers cannot tell apart from "no differences".
			LogHelper.error("ObjectEx compareComplexObjects failed", e, ObjectEx.class);
			return new ArrayList();
		}
	}

	public static void main(String[] args)
	{
	  int[] valuesNew = {1, 2};
	  int[] valuesOld = {1, 3};
	  // The arrays pass every guard and reach the primitive-array branch of compareSimpleObjects,
	  // which reports index 1. The returned list is discarded, so only log output can be seen.
	  compareComplexObjects(valuesNew, valuesOld, "", true);
	}
}
