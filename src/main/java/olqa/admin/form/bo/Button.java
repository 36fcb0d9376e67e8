/*
 * Form button model built on wad2's form_submitButton, carrying an id, a name, a display name, a
 * list of actions and a link to its owning IForm. The actions array is never edited in place: each
 * add or remove replaces it with the array Utils returns. The owning form is set only through
 * setIForm.
 */
package olqa.admin.form.bo;

import olqa.admin.form.util.Utils;

import wad2.vdm.form_submitButton;

public class Button extends form_submitButton implements IButton {

	private static final long serialVersionUID = -5781684299767476200L;

	/**按钮的id*/
	public String uuid;
	/**按钮的name属性*/
	public String name;
	/**按钮的显示名称*/
	public String displayName;
	/**指向相关联的form对象*/
	private IForm form;
	/**所拥有的action*/
	public IAction[] actions;
	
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
	public void addAction(IAction action){
		this.actions = (IAction[])Utils.addObjectToArray(actions,action);
	}
	public IAction[] getActions(){
		return this.actions;
	}
	/**
	 * Removes only the first action whose uuid matches; with no match the array stays as it is.
	 * The loop must stop after a removal, because the field then holds a shorter array while len
	 * keeps the old length.
	 */
	public void removeAction(String actionUuid){
		int len = this.actions.length;
		for(int i=0;i<len;i++){
			IAction action = actions[i];
			if(action.getUuid().equals(actionUuid)){
				this.actions = (IAction[])Utils.removeIndexFromArray(actions,i);
				break;
			}
		}
	}
	/**
	 * The form the button joins, as FormService.addFormButton reads it.
	 */
	public IForm getIForm(){
		return this.form;
	}
	/**
	 * Form.addIButton does not call this, so linking a button back to its form is up to the
	 * caller.
	 */
	public void setIForm(IForm form){
		this.form = form;
	}
}
