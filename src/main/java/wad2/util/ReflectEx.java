/*
 * Reads and writes an object's public members by reflection, converting string values to a field's
 * numeric type on the way in. getAllPublicFields lists public field names, and the Set and Get
 * variants add names taken from public one-argument setters or no-argument getters. The String
 * overload of setProperty runs the text through adaptValueType before the Object overload assigns
 * it to a public field. The invoke overloads look up a public method, create a fresh instance of
 * the class with its no-argument constructor and call the method on it. Every reflective failure
 * except those from invoke is logged and swallowed, so callers get an empty list, "", null or the
 * unconverted string.
 */
package wad2.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import wad2.helper.LogHelper;
import wad2.ssm.DicItem;

public class ReflectEx
{
    public ReflectEx()
    {
    }

    /**
     * getFields returns public fields only, including inherited ones. Private fields exposed
     * through accessors do not appear here.
     */
    public static ArrayList getAllPublicFields(Object bean)
    {
        ArrayList alFields = new ArrayList();

        try
        {
            Field[] fs = bean.getClass().getFields();

            for (int i = 0; i < fs.length; i++)
            {
                alFields.add(fs[i].getName());
            }
        }
        catch (Exception ex)
        {
            // The partially filled list is still returned, so a caller cannot tell a failure from
            // a class with no public fields.
            LogHelper.error("ReflectEx getAllPublicFields failed(" + bean + ").", ex, ReflectEx.class);
        }

        return alFields;
    }

    public static ArrayList getAllPublicFieldsSet(Object bean)
    {
        ArrayList alFields = getAllPublicFields(bean);
        // Used as a lookup set of names already collected, so a setter that matches a public field
        // is not listed twice.
        HashMap hmFields = new HashMap();

        for (int i = 0; i < alFields.size(); i++ )
        {
            hmFields.put(alFields.get(i), alFields.get(i));
        }

        try
        {
            Method[] ms = bean.getClass().getMethods();

            for (int i = 0; i < ms.length; i++)
            {
                String sName = ms[i].getName();
                // Only names longer than "set" that take exactly one parameter count. For example,
                // setLevel(int) qualifies, while set() and setLevel(int, int) do not.
                if (sName.length() > 3 && sName.substring(0, 3).equals("set") && ms[i].getParameterTypes().length == 1)
                {
                    // The suffix keeps its original case, so setLevel yields "Level". It is
                    // skipped only when a public field is spelled exactly "Level", not "level".
                    if (!hmFields.containsKey(sName.substring(3)))
                    {
                        alFields.add(ms[i].getName().substring(3));
                    }
                }
            }
        }
        catch (Exception ex)
        {
            LogHelper.error("ReflectEx getAllPublicFieldsSet failed(" + bean + ").", ex, ReflectEx.class);
        }

        return alFields;
    }

    public static ArrayList getAllPublicFieldsGet(Object bean)
    {
        ArrayList alFields = getAllPublicFields(bean);
        // Holds the public field names collected so far, so that derived getter names matching
        // them are skipped.
        HashMap hmFields = new HashMap();

        for (int i = 0; i < alFields.size(); i++)
        {
            hmFields.put(alFields.get(i), alFields.get(i));
        }

        try
        {
            Method[] ms = bean.getClass().getMethods();

            for (int i = 0; i < ms.length; i++)
            {
                String sName = ms[i].getName();
                // Only no-argument methods are considered. Because getMethods includes inherited
                // Object methods, getClass() also contributes the name "class".
                if (ms[i].getParameterTypes().length == 0)
                {
                    // The "get" prefix is tested first and the next letter is lower-cased. For
                    // example, getLevel yields "level", and a bare get() is excluded by the length
                    // check.
                    if (sName.length() > 3 && sName.substring(0, 3).equals("get") && !hmFields.containsKey(sName.substring(3, 4).toLowerCase() + sName.substring(4)))
                    {
                        alFields.add(sName.substring(3, 4).toLowerCase() + sName.substring(4));
                    }
                    else if (sName.length() > 2 && sName.substring(0, 2).equals("is") && !hmFields.containsKey(sName.substring(2, 3).toLowerCase() + sName.substring(3)))
                    {
                        alFields.add(sName.substring(2, 3).toLowerCase() + sName.substring(3));
                    }
                    else if (sName.length() > 3 && sName.substring(0, 3).equals("has") && !hmFields.containsKey(sName.substring(3, 4).toLowerCase() + sName.substring(4)))
                    {
                        alFields.add(sName.substring(3, 4).toLowerCase() + sName.substring(4));
                    }
                }
            }
        }
        catch (Exception ex)
        {
            LogHelper.error("ReflectEx getAllPublicFieldsGet failed(" + bean + ").", ex, ReflectEx.class);
        }

        return alFields;
    }

    public static void setProperty(Object bean, String field, String value)
    {
        // Converts using the declared type of the public field on the bean's runtime class. Types
        // that adaptValueType does not handle come back as the original String.
        Object objValue = adaptValueType(bean.getClass().getName(), field, value);

        // objValue is statically typed Object, so this resolves to the Object overload below
        // rather than recursing into this method.
        setProperty(bean, field, objValue);
    }

    public static void setProperty(Object bean, String field, Object value)
    {
        try
        {
            java.lang.reflect.Field f = bean.getClass().getField(field);

            // A value whose type does not fit the field makes set throw. That error is logged by
            // the generic catch, and the field keeps its old value.
            f.set(bean, value);
        }
        catch (NoSuchFieldException ex)
        {
            LogHelper.warn("No such field(" + bean.getClass().getName() + "@" + field + ".", ReflectEx.class);
        }
        catch (Exception ex)
        {
            LogHelper.error("ReflectEx setProperty failed(" + field + ").", ex, ReflectEx.class);
        }
    }

    public static String getProperty(Object bean, String field)
    {
        try
        {
            java.lang.reflect.Field f = bean.getClass().getField(field);

            // Concatenating with "" turns a null field value into the text "null" instead of
            // returning null.
            return (f.get(bean) + "");
        }
        catch (NoSuchFieldException ex)
        {
            LogHelper.warn("No such field(" + bean.getClass().getName() + "@" + field + ".", ReflectEx.class);
            // A missing field yields "", while any other failure falls through to return null.
            return "";
        }
        catch (Exception ex)
        {
            LogHelper.error("ReflectEx getProperty failed(" + field + ").", ex, ReflectEx.class);
        }

        return null;
    }

    public static Object invoke(Class clazz, String methodName, Class[] classArray, Object[] objectArray) throws
        SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException,
        InvocationTargetException, InstantiationException
    {
        Method mtd = null;

        // A null classArray is treated as an empty parameter list, so this finds the public
        // no-argument overload.
        mtd = clazz.getMethod(methodName, classArray);
        Object objReturn = null;
        // A new instance is built on every call, so the class needs an accessible no-argument
        // constructor even when the target method is static. Instance state never carries over
        // between calls.
        objReturn = mtd.invoke(clazz.newInstance(), objectArray);
        return objReturn;
    }


    public static Object invoke(String className, String methodName, Class[] classArray, Object[] objectArray) throws
        SecurityException,
        IllegalArgumentException, ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
        InvocationTargetException, InstantiationException
    {
        Class clazz = null;

        // Loads the class by fully qualified name. Every reflection exception is passed to the
        // caller instead of being logged.
        clazz = Class.forName(className);
        return invoke(clazz, methodName, classArray, objectArray);
    }

    public static Object invoke(Class clazz, String methodName) throws SecurityException, IllegalArgumentException,
        NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException
    {
        // Passes nulls, which getMethod and Method.invoke treat as an empty parameter list and an
        // empty argument list.
        return invoke(clazz, methodName, null, null);
    }

    public static Object invoke(String className, String methodName) throws SecurityException, IllegalArgumentException,
        ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException,
        InstantiationException
    {
        Class clazz = null;

        clazz = Class.forName(className);
        return invoke(clazz, methodName);
    }

    public static Object adaptValueType(String beanName, String fieldName, String value)
    {
        try
        {
            Class clsBean = Class.forName(beanName);
            java.lang.reflect.Field field = clsBean.getField(fieldName);
            Class clsField = field.getType();
            // Primitive types are parsed directly, so for an int field "100" becomes Integer 100,
            // while "100.5" throws NumberFormatException. That exception is logged and the raw
            // string is returned.
            if (clsField.equals(double.class))
            {
                return new Double(value);
            }
            else if (clsField.equals(int.class))
            {
                return new Integer(value);
            }
            else if (clsField.equals(float.class))
            {
                return new Float(value);
            }
            else if (clsField.equals(long.class))
            {
                return new Long(value);
            }
            else if (clsField.equals(short.class))
            {
                return new Short(value);
            }
            else if (clsField.equals(Double.class))
            {
                return new Double(value);
            }
            else if (clsField.equals(Integer.class))
            {
                // Wrapper types Integer, Long and Short parse through Double and truncate. For
                // example, "100.7" becomes Integer 100. Double and Float wrappers parse directly.
                return new Integer(new Double(value).intValue());
            }
            else if (clsField.equals(Float.class))
            {
                return new Float(value);
            }
            else if (clsField.equals(Long.class))
            {
                return new Long(new Double(value).longValue());
            }
            else if (clsField.equals(Short.class))
            {
                return new Short(new Double(value).shortValue());
            }
            else if (clsField.equals(Date.class))
            {
                // Date fields are not converted. The thrown exception is caught below and logged,
                // and the original string is returned.
                throw new Exception("wad2.util.ReflectEx不支持");
            }
        }
        catch (NoSuchFieldException ex)
        {
            LogHelper.warn("No such field(" + beanName + "." + fieldName + ".", ReflectEx.class);
        }
        catch (Exception ex)
        {
            LogHelper.error("ReflectEx adaptValueType failed.", ex, ReflectEx.class);
        }
        // Reached for every type not listed above, such as String or boolean, and after any caught
        // failure, so the caller receives the input text unchanged.
        return value;
    }

    /**
     * Diagnostic entry point that logs a converted value and its class, then the three field-name
     * lists for a DicItem.
     */
    public static void main(String[] args)
    {
        Object obj = OgnlEx.adaptValueType("wad2.ssm.DicItem", "level", new String("100") );
        LogHelper.debug(obj + ":" + obj.getClass().getName(), ReflectEx.class);

        Object clsBean = null;
        try
        {
            clsBean = (Object) new DicItem();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        LogHelper.debug("ReflectEx.getAllPublicFields(clsBean)", ReflectEx.class);
        LogHelper.debug(getAllPublicFields(clsBean) + "", ReflectEx.class);

        LogHelper.debug("ReflectEx.getAllPublicFieldsSet(clsBean)", ReflectEx.class);
        LogHelper.debug(getAllPublicFieldsSet(clsBean) + "", ReflectEx.class);

        LogHelper.debug("ReflectEx.getAllPublicFieldsGet(clsBean)", ReflectEx.class);
        LogHelper.debug(getAllPublicFieldsGet(clsBean) + "", ReflectEx.class);

    }
}
