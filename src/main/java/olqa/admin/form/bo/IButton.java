/*
 * Contract for a form button: uuid, name and display name, an actions list added to, read and
 * removed from by uuid, and its owning IForm.
 */
package olqa.admin.form.bo;

public interface IButton {
	public String getUuid();
	public void setUuid(String id);
	public String getName();
	public void setName(String name);
	public String getDisplayName();
	public void setDisplayName(String displayName);
	public void addAction(IAction action);
	public IAction[] getActions();
	public void removeAction(String actionUuid);
	public IForm getIForm();
}
