/*
 * Helpers that turn names and text into runtime values for the tree code. They read a named
 * property from a Map or an object, repeat a string, and map type names to primitive classes or to
 * wrapper objects parsed from text. toObject builds on getPrimitiveWrapper, trying primitive
 * keywords first and then the String and java.lang wrapper class names. No state is kept, so each
 * method can be called alone.
 */
package wad2.vdm.tree;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

public class TreeUtility {
    /**
     * The class of that name, loaded without initialising it, when it is a type; else a
     * ClassCastException, so a request-named class is never initialised or instantiated.
     */
    static Class classOfType(String className, Class type) throws ClassNotFoundException {
        // Resolution uses this class's own loader, so only names visible to it resolve; an unknown
        // name reaches the caller as ClassNotFoundException.
        Class c = Class.forName(className, false, TreeUtility.class.getClassLoader());
        if (!type.isAssignableFrom(c)) {
            throw new ClassCastException(c.getName());
        }
        return c;
    }

    /**
     * A Map is read by key. Otherwise a public field declared on the object's own class is read
     * directly. Failing that, a public no-argument method named getX is invoked, then one named
     * exactly fieldName. For example, "id" on an object without a public id field calls getId(),
     * then id(). Any error from one candidate moves on to the next, and null is returned when none
     * works.
     */
    public static Object getFieldValue(Object o, String fieldName) {
        if (o instanceof Map) {
           return ((Map)o).get(fieldName);
        }
        try {
           boolean isDirectField = true;
           Field f = null;
           try {
                f = o.getClass().getDeclaredField(fieldName);
                // Non-public declared fields are not read here; they fall through to the accessor
                // lookup.
                if((f.getModifiers() & Modifier.PUBLIC) != 0) {
                    isDirectField=true;
                } else {
                    isDirectField = false;
                }
           } catch(NoSuchFieldException ex) {
                isDirectField = false;
           }
           if (isDirectField) {
               return f.get(o);
            } else {
               String getterMethodName = null;
               // A one-letter name is upper-cased whole and longer names only get a capital first
               // letter, so "name" gives getName and "x" gives getX.
               if (fieldName.length() == 1) {
                   getterMethodName = "get" + fieldName.toUpperCase();
               } else {
                   getterMethodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
               }
               String[] tryingMethodNames = {
                   getterMethodName, fieldName};
               for (int i = 0; i < tryingMethodNames.length; i++) {
                   try {
                       Method method = o.getClass().getMethod(tryingMethodNames[i], null);
                       return  method.invoke(o, null);
                   } catch(Exception ex) {
                       // try the next candidate name
                   }
               }
            }
        } catch (IllegalAccessException ex) {
        // Only the direct field read can reach here, because method errors are caught inside the
        // loop.
        throw new RuntimeException(ex);
      }
      return null;
    }

    /**
     * Appends str times times, so duplicate("ab", 3) gives "ababab"; zero or a negative count
     * gives an empty string.
     */
    public static String duplicate(String str, int times) {
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<times; i++) {
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Only the eight exact lower-case primitive keywords match; wrapper names such as
     * java.lang.Integer, and any other text, return null.
     */
    public static Class getPrimitiveType(String type) {
        if(type.equals("byte")) {
            return byte.class;
        } else if(type.equals("char")) {
            return char.class;
        } else if(type.equals("short")) {
            return short.class;
        } else if(type.equals("int")) {
            return int.class;
        } else if(type.equals("long")) {
            return long.class;
        } else if(type.equals("float")) {
            return float.class;
        } else if(type.equals("double")) {
            return double.class;
        } else if(type.equals("boolean")) {
            return boolean.class;
        }
        return null;
    }

    /**
     * Numeric types parse the text and throw NumberFormatException on bad input. char keeps only
     * the first character, and an empty value throws. boolean is true only for "true" in any
     * letter case. Unmatched types give null.
     */
    public static Object getPrimitiveWrapper(String type, String pStrValue) {
        if(type.equals("byte")) {
            return new Byte(pStrValue);
        } else if(type.equals("char")) {
            return new Character(pStrValue.charAt(0));
        } else if(type.equals("short")) {
            return new Short(pStrValue);
        } else if(type.equals("int")) {
            return new Integer(pStrValue);
        } else if(type.equals("long")) {
            return new Long(pStrValue);
        } else if(type.equals("float")) {
            return new Float(pStrValue);
        } else if(type.equals("double")) {
            return new Double(pStrValue);
        } else if(type.equals("boolean")) {
            return new Boolean(pStrValue);
        }
        return null;
    }

    public static Object toObject(String className, String pStrValue) {
        // Null and the tree's null token both map to null before any parsing is tried.
        if(pStrValue == null || TreeConst.nullValueToken.equals(pStrValue)) {
            return null;
        }
        // For example, ("int", "42") is handled here, and ("java.lang.Integer", "42") below, and
        // both give Integer 42.
        Object obj = TreeUtility.getPrimitiveWrapper(className, pStrValue);
        if(obj != null) {
            return obj;
        }
        if(className.equals("java.lang.String")) {
            return pStrValue;
        } else if(className.equals("java.lang.Boolean")) {
            return Boolean.valueOf(pStrValue);
        } else if(className.equals("java.lang.Integer")) {
            return new Integer(Integer.parseInt(pStrValue, 10));
        } else if(className.equals("java.lang.Short")) {
            return new Short(pStrValue);
        } else if(className.equals("java.lang.Long")) {
            return new Long(pStrValue);
        } else if(className.equals("java.lang.Float")) {
            return new Float(pStrValue);
        } else if(className.equals("java.lang.Double")) {
            return new Double(pStrValue);
        } else if(className.equals("java.lang.Character")) {
            return new Character(pStrValue.charAt(0));
        } else if(className.equals("java.lang.Byte")) {
            // Like the "byte" path, the text is parsed as a number, so "12" gives 12.
            return new Byte(pStrValue);
        }
        // obj is still null here, so an unlisted class name yields null rather than an error.
        return obj;
    }

    public static void main(String[] args) {
        // Prints java.lang.Boolean, the fully qualified form of name that toObject compares
        // against.
        System.out.print(new Boolean(true).getClass().getName());
    }
}
