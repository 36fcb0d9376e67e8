/*
 * Carries three public text fields describing a reference and reconciles them with another
 * instance through reflection on public fields matched by name. copyValuesWithoutExisting fills
 * this object's blanks from another instance, cleanSameValues clears values equal to a parent's,
 * and clearValues resets every field. The two static Class fields are caches, filled on first use,
 * for the type checks.
 */
package wad2.vdm;

import java.io.Serializable;
import java.lang.reflect.Field;

public class RefObject implements Serializable {
	public String refEntityObjName = ""; // 引用实例对象
  public String refFieldObjName = ""; // 引用页面对象名称

   public String refTypeName = ""; // 引用View类型即 "Object""Grid"即可

  static Class stringClass;
  /**
   * Loaded by name on first need. If the class is missing, classForName throws an Error, which the
   * catch of Exception in cleanSameValues does not stop.
   */
  static Class baseStructureClass;

  //本对象的属性如果是空值，则由inputRO替换
  public void copyValuesWithoutExisting(RefObject inputRO) {
	    if (inputRO == null) {
	      return;
	    }
	    Field[] fs = inputRO.getClass().getFields();
	    Field[] fsThis = this.getClass().getFields();
	    for (int i = 0; i < fs.length; i++) {
	      try {
	        //取得父页面中的值
	        Field tmpField = null;
	        // Fields are matched by name only; an input field with no public counterpart here is
	        // skipped.
	        for (int j = 0; j < fsThis.length; j++) {
	          if (fsThis[j].getName().equals(fs[i].getName())) {
	            tmpField = this.getClass().getField(fs[i].getName());
	            break;
	          }
	        }
	        if(tmpField == null){
	          //不存在相关属性
	          continue;
	        }
	        //当前对象值
	        Object value = tmpField.get(this);

	        //父对象值
	        Object inputValue = fs[i].get(inputRO);
	        // Blank means null or a toString of "". Copying happens only from a non-blank input
	        // into a blank field, so filled values are never overwritten. Example: refTypeName ""
	        // with input "Grid" becomes "Grid", while "Object" stays "Object".
	        if ( (value == null || value.toString().equals("")) &&
	            inputValue != null && !inputValue.toString().equals("")
	            ){
	          tmpField.set(this, inputValue);
	        }
	      }
	      catch (Exception e) {
	          e.printStackTrace();
	      }
	    }


  }

  /**
   * 依据父页面属性值得对当前的页面属性的值做一些清除操作
   */
  public void cleanSameValues(RefObject objParent) {
    if (objParent == null) {
      return;
    }
    Field[] fsParent = objParent.getClass().getFields();
    Field[] fsThis = this.getClass().getFields();
    for (int i = 0; i < fsParent.length; i++) {
      try {
        //取得父页面中的值
        Field fdThis = null;

        for (int j = 0; j < fsThis.length; j++) {
          if (fsThis[j].getName().equals(fsParent[i].getName())) {
            fdThis = this.getClass().getField(fsThis[j].getName());
            break;
          }
        }

        if (fdThis != null) {
          //objThis为当前页面中的值
          Object objThisValue = fdThis.get(this);
          //objParent为父页面中的值
          Object objParentValue = fsParent[i].get(objParent);

          if (objThisValue == null ||
              ( String.valueOf(objThisValue) + "").equals(
              "")) {
            //如果当前页面中没有值，则不需要进行处理
            continue;
          }
          // Compares the exact runtime class. Equal String values are cleared to "", while the
          // other branches set null.
          if (objThisValue.getClass().equals( (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass))) {
            //如果是String类型的值相同，则清空此字段的值，因为父页面中以相同值存在
            if (String.valueOf(objThisValue).equals(String.
                valueOf(objParentValue))) {
              fdThis.set(this, "");
            }
          }
          else if (objThisValue.getClass().equals( (baseStructureClass == null ? (baseStructureClass = classForName("wad2.model.BaseStructure")) : baseStructureClass))) {
            //如果是结构类型的值相同，则清空此字段的值，因为父页面中以相同值存在
            if (String.valueOf(objThisValue).equals(String.
                valueOf(objParentValue))) {
              // Class equality means a subclass of BaseStructure falls to the general branch,
              // which also sets null.
              fdThis.set(this, null);
            }
          }
          else {
            //判断所有数据的情况
            if (String.valueOf(objThisValue).equals(String.
                valueOf(objParentValue))) {
              // Compared by String.valueOf text. A null parent value prints as "null", so it
              // matches only a value whose text is "null".
              fdThis.set(this, null);
            }
          }
        }
      }
      catch (Exception e) {
          e.printStackTrace();
      }
    }
  }
  public void clearValues(){
	    Field[] fs = this.getClass().getFields();
	    for (int i = 0; i < fs.length; i++) {
	      try {
	        // Tests the declared field type, not the runtime value: String fields become "" and
	        // all others become null.
	        if (fs[i].getType().equals( (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass))) {
	          fs[i].set(this, "");
	        }
	        else {
	          fs[i].set(this, null);
	        }
	      }
	      catch (Exception e) {
	          e.printStackTrace();
	      }
	    }
  }

//按名称加载类，找不到时抛出NoClassDefFoundError
static Class classForName(String s) {
  try {
    return Class.forName(s);
  }
  catch (ClassNotFoundException e) {
    // Turns the checked ClassNotFoundException into an Error, so callers need no throws clause and
    // catch (Exception) blocks do not intercept it.
    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
  }
}
}
