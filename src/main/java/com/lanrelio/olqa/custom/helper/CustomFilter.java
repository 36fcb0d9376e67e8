/*
 * Narrows a function's query form and result definitions to what one custom query keeps.
 * getFunFieldTree and getResultTree turn a function's form or result definition into a one-level
 * tree map whose field leaves all start checked. formObjectFilter and resultObjectFilter take the
 * saved selections of a CustomQueryObject and return the matching definition objects in the saved
 * order. Before adding each match, they write the saved default value or display width onto it.
 */
package com.lanrelio.olqa.custom.helper;

import com.lanrelio.olqa.common.CustomQueryObject;

import java.util.ArrayList;
import java.util.HashMap;

import wad2.model.BaseStructure;
import wad2.tools.funManager.FunFormHelper;
import wad2.tools.funManager.FunResultHelper;
import wad2.vdm.form;
import wad2.vdm.formObject;
import wad2.vdm.form_checkbox;
import wad2.vdm.form_select;
import wad2.vdm.form_simulateSelect;
import wad2.vdm.form_singleQuote;
import wad2.vdm.form_text;
import wad2.vdm.form_textarea;
import wad2.vdm.result;
import wad2.vdm.resultObject;
import wad2.vdm.result_content;
import wad2.vdm.result_file;
import wad2.vdm.result_link;
import wad2.vdm.result_linkImage;
import wad2.vdm.result_popupDialog;
import wad2.vdm.result_select;
import wad2.vdm.result_text;
import wad2.vdm.result_textarea;

public class CustomFilter {

	/**
	 * The root takes the form's name and display name. Each entry of form.childObjects becomes a
	 * leaf with id from getName and text from getDisplayName. A form with no child objects yields
	 * an empty children list.
	 */
	public HashMap getFunFieldTree(String formName) {
		FunFormHelper funHelper = FunFormHelper.getInstance();
		form form = funHelper.getQueryByFunId(formName);
		HashMap tree = new HashMap();
		ArrayList alTemp = new ArrayList();
		BaseStructure bs = form.childObjects;
		tree.put("id", form.name);
		tree.put("text", form.displayName);
		tree.put("leaf", false);
		for (int i = 0; i < bs.size(); i++) {
			HashMap childTree = new HashMap();
			childTree.put("id", ((formObject)bs.get(i)).getName());
			childTree.put("text", ((formObject)bs.get(i)).getDisplayName());
			childTree.put("leaf", true);
			childTree.put("checked", true);
			alTemp.add(childTree);
		}
		tree.put("children", alTemp);
		return tree;
	}

	/**
	 * Works like getFunFieldTree but reads the function's result definition, so the leaves are
	 * result columns rather than form fields.
	 */
	public HashMap getResultTree(String formName) {
		FunResultHelper funResultHelper = FunResultHelper.getInstance();
		result fResult = funResultHelper.getResultByFunId(formName);
		HashMap tree = new HashMap();
		ArrayList alTemp = new ArrayList();
		BaseStructure bs = fResult.childObjects;
		tree.put("id", fResult.name);
		tree.put("text", fResult.displayName);
		tree.put("leaf", false);
		for (int i = 0; i < bs.size(); i++) {
			HashMap childTree = new HashMap();
			childTree.put("id", ((resultObject)bs.get(i)).getName());
			childTree.put("text", ((resultObject)bs.get(i)).getDisplayName());
			childTree.put("leaf", true);
			childTree.put("checked", true);
			alTemp.add(childTree);
		}
		tree.put("children", alTemp);
		return tree;
	}

	/**
	 * The outer loop walks the saved fields and the inner loop walks the form objects, so output
	 * order follows formEditObject, not the form. A saved field with no matching form object is
	 * dropped. A form object named by two saved entries is added twice. The defaultValue is set on
	 * the object taken from formObjects, and that same object is added to the result.
	 */
	public BaseStructure formObjectFilter(BaseStructure formObjects,
			CustomQueryObject cusQueryObj) {
		BaseStructure bsReturn = new BaseStructure();
		form_text text;
		form_checkbox checkbox;
		form_select select;
		form_singleQuote singleQuote;
		form_simulateSelect simulateSelect;
		form_textarea textarea;
		ArrayList alEdit = cusQueryObj.formEditObject;
		for (int i = 0; i < alEdit.size(); i++) {
			HashMap hmField = (HashMap) alEdit.get(i);
			for (int j = 0; j < formObjects.size(); j++) {
				formObject fobject = (formObject) formObjects.get(j);
				String fObjName = fobject.getName();
				// The type is the class name after its first underscore. For example,
				// wad2.vdm.form_text gives text and wad2.vdm.form_simulateSelect gives
				// simulateSelect. A class name without an underscore gives indexOf -1, so
				// substring(0) keeps the whole name and the object falls to the final else.
				String sObjectType = formObjects
						.get(j)
						.getClass()
						.getName()
						.substring(
								formObjects.get(j).getClass().getName()
										.indexOf("_") + 1);
				// A saved entry without a fieldname key never matches any form object.
				if (fObjName.equals(hmField.get("fieldname"))) {
					// Each listed type gets the saved fieldvalue as its defaultValue. An entry
					// without fieldvalue sets it to null.
					if ("text".equals(sObjectType)) {
						text = (form_text) fobject;
						text.defaultValue = (String) hmField.get("fieldvalue");
						bsReturn.add(text);
					} else if ("checkbox".equals(sObjectType)) {
						checkbox = (form_checkbox) fobject;
						checkbox.defaultValue = (String) hmField
								.get("fieldvalue");
						bsReturn.add(checkbox);
					} else if ("select".equals(sObjectType)) {
						select = (form_select) fobject;
						select.defaultValue = (String) hmField.get("fieldvalue");
						bsReturn.add(select);
					} else if ("simulateSelect".equals(sObjectType)) {
						simulateSelect = (form_simulateSelect) fobject;
						simulateSelect.defaultValue = (String) hmField
								.get("fieldvalue");
						bsReturn.add(simulateSelect);
					} else if ("singleQuote".equals(sObjectType)) {
						singleQuote = (form_singleQuote) fobject;
						singleQuote.defaultValue = (String) hmField
								.get("fieldvalue");
						bsReturn.add(singleQuote);
					} else if ("textarea".equals(sObjectType)) {
						textarea = (form_textarea) fobject;
						textarea.defaultValue = (String) hmField
								.get("fieldvalue");
						bsReturn.add(textarea);
					} else {
						bsReturn.add(fobject);
					}
					// Only the first form object carrying that name is used, even if the form
					// repeats the name.
					break;
				}
			}
		}
		return bsReturn;
	}

	/**
	 * Uses the same matching as formObjectFilter, but over resultObject, and it writes each saved
	 * width string into displayWidth. Result order follows the saved list, and names with no
	 * matching column are dropped.
	 */
	public BaseStructure resultObjectFilter(BaseStructure bsResultObject,
			CustomQueryObject cusQueryObj) {
		BaseStructure bsReturn = new BaseStructure();
		result_link resultLink;
		result_content resultContent;
		result_linkImage resultLinkImage;
		result_text resultText;
		result_select resultSelect;
		result_file resultFile;
		result_textarea resultTextarea;
		result_popupDialog resultPopupDialog;

		ArrayList alEdit = cusQueryObj.resultObject;
		for (int i = 0; i < alEdit.size(); i++) {
			HashMap hmResult = (HashMap) alEdit.get(i);
			for (int j = 0; j < bsResultObject.size(); j++) {
				resultObject rObject = (resultObject) bsResultObject.get(j);
				String fObjName = rObject.getName();
				// As with form objects, result_linkImage gives linkImage and result_popupDialog
				// gives popupDialog.
				String sObjectType = bsResultObject
						.get(j)
						.getClass()
						.getName()
						.substring(
								bsResultObject.get(j).getClass().getName()
										.indexOf("_") + 1);
				if (fObjName.equals(hmResult.get("fieldname"))) {
					if ("link".equals(sObjectType)) {
						resultLink = (result_link) rObject;
						resultLink.displayWidth = (String) hmResult
								.get("width");
						bsReturn.add(resultLink);
					} else if ("content".equals(sObjectType)) {
						resultContent = (result_content) rObject;
						resultContent.displayWidth = (String) hmResult
								.get("width");
						bsReturn.add(resultContent);
					} else if ("linkImage".equals(sObjectType)) {
						resultLinkImage = (result_linkImage) rObject;
						resultLinkImage.displayWidth = (String) hmResult
								.get("width");
						bsReturn.add(resultLinkImage);
					} else if ("text".equals(sObjectType)) {
						resultText = (result_text) rObject;
						resultText.displayWidth = (String) hmResult
								.get("width");
						bsReturn.add(resultText);
					} else if ("select".equals(sObjectType)) {
						resultSelect = (result_select) rObject;
						resultSelect.displayWidth = (String) hmResult
								.get("width");
						bsReturn.add(resultSelect);
					} else if ("file".equals(sObjectType)) {

						resultFile = (result_file) rObject;
						resultFile.displayWidth = (String) hmResult.get("width");
						bsReturn.add(resultFile);
					} else if ("textarea".equals(sObjectType)) {
						resultTextarea = (result_textarea) rObject;
						resultTextarea.displayWidth = (String) hmResult.get("width");
						bsReturn.add(resultTextarea);
					} else if ("popupDialog".equals(sObjectType)) {
						resultPopupDialog = (result_popupDialog) rObject;
						resultPopupDialog.displayWidth = (String) hmResult.get("width");
						bsReturn.add(resultPopupDialog);
					} else {
						bsReturn.add(rObject);
					}
					// Stops at the first result object with the saved name.
					break;
				}
			}
		}
		return bsReturn;
	}

	public static void main(String[] args) {
		form form = new form();
	}
}
