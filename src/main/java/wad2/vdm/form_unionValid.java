/*
 * Renders a hidden select named after the field, with one option per child object; each child is
 * read as a form_textOnly whose name becomes the option value and whose displayName becomes the
 * option text. The ValueSource overload checks the form access authority and reads the field's
 * value from the current output row before calling the render method. The shorter overloads use
 * authority 50 and no request or response.
 */
package wad2.vdm;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.OutputStructure;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class form_unionValid extends formObject implements Serializable {
 public form_unionValid() {
}

 // child objects become the options of a hidden select
 public String name = "";
 /**
  * Children must be form_textOnly instances; any other type stops option building at that child.
  */
 public BaseStructure childObjects = new BaseStructure();

 public String toHTML() {

  return toHTML(null, 50);

 }

 public String toHTML(String sValue) {

  return toHTML(sValue, 50);

 }

 public String toHTML(String sValue, int iFormAccessAuthority) {

  return toHTML(sValue, null, null, iFormAccessAuthority);

 }

 public String toHTML(ValueSource vsData) {

  try {

   //get form access authority
   int iFormAccessAuthority = 50;

   try{

    // A missing or non-numeric setting ends in the catch and leaves authority 50.
    iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");

   }catch(Exception ex){

    iFormAccessAuthority = 50;

   }

   if(iFormAccessAuthority==AccessControlHelper.DENY){

    return "";

   }

   //get source
   String sValue = null;

   OutputStructure osReturn = vsData.output;

   int iOutputIndex = vsData.outputIndex;

   // The value is read only when the output succeeded and has a row at outputIndex, e.g.
   // outputIndex 2 needs at least 3 records; otherwise sValue stays null.
   if(osReturn.success()){

    if(osReturn.getTotalRecord()>iOutputIndex){

     if(osReturn.getSinglevalue(this.name, iOutputIndex)!=null){

      sValue = osReturn.getSinglevalueString(this.name, iOutputIndex) + "";

     }

    }

   }

   return toHTML(sValue, vsData.request, vsData.response, iFormAccessAuthority);

  } catch (Exception e) {

   LogHelper.error("VDM:form_unionValue toHTML is failed", e, getClass());

   return null;

  }

 }

 /**
  * The select is emitted even without children, as an empty hidden select; only a DENY authority
  * gives an empty string.
  */
 public String toHTML(String sValue, HttpServletRequest request, HttpServletResponse response, int iFormAccessAuthority) {

  if(iFormAccessAuthority==AccessControlHelper.DENY){

   return "";

  }

  //set default
  if(sValue==null){

   sValue = "";

  }

  String sHTML = "";

  //select
  sHTML += "<select style=\"display: none\" ";
  sHTML += "name=\"" + this.name;
  sHTML += "\">";
  if(this.childObjects!=null && this.childObjects.size()>0)
  {
    try {
      for(int j=0;j<childObjects.size();j++){
        // A child that is not a form_textOnly fails the cast; the error is logged and the options
        // built so far are kept, and the select is still closed.
        Object o = (formObject) childObjects.get(j);
        sHTML += "<option value=\"" + ((form_textOnly)o).name + "\"";

        sHTML += ">" + ((form_textOnly)o).displayName + "</option>";
      }
    }
    catch(Exception ex) {
      LogHelper.error("textOnly's value is unknown in unionValid with textOnly.", ex, getClass());
    }
  }
  sHTML += "</select>";

  //end select
  return sHTML;

 }

 public String getName() {

  return name;

 }

 public void setName(String name) {

  this.name = name;

 }

 public BaseStructure getChildObjects() {

  return childObjects;

 }

 public void setChildObjects(BaseStructure childObjects) {

  this.childObjects = childObjects;

 }

}
