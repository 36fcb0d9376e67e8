/*
 * Form model built on the wad2 form class and implementing IForm. It holds its busi value, uuid,
 * names, display mode, template id, vdm XML and vdm name, plus arrays of subforms and buttons.
 * Buttons are kept in two places, the buttons array and the inherited childObjects list, and
 * addIButton and removeIButton update both so the two stay in step. Subforms live only in their
 * array. Every array change replaces the array with the one Utils returns.
 */
package olqa.admin.form.bo;

import olqa.admin.form.util.Utils;

import wad2.model.OutputStructure;
import wad2.vdm.form;
import wad2.vdm.form_submitButton;

public class Form extends form implements IForm {
	private static final long serialVersionUID = -8062465412625853387L;

	/**与表示同表名一致*/
	public String busi;
	/**表单的id*/
	public String uuid;
	/**表单的名称*/
	public String name;
	/**显示名称*/
	public String displayName;
	/**页面显示模式*/
	public String mode;
	/**表单的volecity模版*/
	public String templateId;
	/**m4v得到的xml字符串*/
	public String vdmXml;
	/**m4v解析时的name*/
	public String vdmName;
	/**拥有的子表单*/
	public IForm[] subForms;
	/**拥有的按钮*/
	public IButton[] buttons;
	
	public String getBusi() {
		return busi;
	}
	public void setBusi(String busi) {
		this.busi = busi;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String id) {
		this.uuid = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public String getVdmXml() {
		return vdmXml;
	}
	public void setVdmXml(String vdmXml) {
		this.vdmXml = vdmXml;
	}
	public String getVdmName() {
		return vdmName;
	}
	public void setVdmName(String vdmName) {
		this.vdmName = vdmName;
	}
	public void addIButton(IButton button){
		this.buttons = (IButton[])Utils.addObjectToArray(buttons,button);
		// The cast requires the button to extend form_submitButton, as Button does.
		this.childObjects.add((form_submitButton)button);
	}
	public void addSubForm(IForm form){
		// Unlike buttons, subforms are not added to childObjects.
		this.subForms = (IForm[])Utils.addObjectToArray(subForms,form);
	}
	public IButton[] getIButtons(){
		return this.buttons;
	}
	public IForm[] getSubIForms(){
		return this.subForms;
	}
	/**
	 * Removes only the first button whose uuid matches, from both the array and childObjects; an
	 * unknown uuid changes nothing. The break is required because the field then holds a shorter
	 * array while len keeps the old length.
	 */
	public void removeIButton(String btnUuid){
		int len = this.buttons.length;
		for(int i=0;i<len;i++){
			IButton button = buttons[i];
			if(button.getUuid().equals(btnUuid)){
				this.buttons = (IButton[])Utils.removeIndexFromArray(buttons,i);
				this.childObjects.remove((form_submitButton)button);
				break;
			}
		}
	}
	/**
	 * Uses the same first-match removal as removeIButton, but only the subForms array changes.
	 */
	public void removeSubForm(String formUuid){
		int len = this.subForms.length;
		for(int i=0;i<len;i++){
			IForm form = subForms[i];
			if(form.getUuid().equals(formUuid)){
				this.subForms = (IForm[])Utils.removeIndexFromArray(subForms,i);
				break;
			}
		}
	}
	public OutputStructure getFormData(){
		return null;
	}
	public void setFormData(OutputStructure data){
		
	}
	
}
