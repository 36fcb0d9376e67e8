/*
 * Contract for an action: uuid, name and display name accessors, plus the IButton it belongs to.
 */
package olqa.admin.form.bo;

public interface IAction {
	public String getUuid();
	public void setUuid(String id);
	public String getName();
	public void setName(String name);
	public String getDisplayName();
	public void setDisplayName(String displayName);
	public IButton getIButton();
}
