/*
 * Contract for a form: identity and display properties (busi, uuid, name, display name, mode,
 * template id, vdm XML and vdm name) and its subforms and buttons, each added as an object and
 * removed by uuid. It also reads and sets the form's data as a wad2 OutputStructure. Form
 * implements it, and Button links back to it.
 */
package olqa.admin.form.bo;

import wad2.model.OutputStructure;

public interface IForm {
	public IForm[] getSubIForms();
	public void addSubForm(IForm subForm);
	public void removeSubForm(String formUuid);
	public IButton[] getIButtons();
	public void addIButton(IButton button);
	public void removeIButton(String btnUUid);
	public String getBusi();
	public void setBusi(String busi);
	public String getUuid();
	public void setUuid(String uuid);
	public String getName();
	public void setName(String name);
	public String getDisplayName();
	public void setDisplayName(String displayName);
	public String getMode();
	public void setMode(String mode);
	public String getTemplateId();
	public void setTemplateId(String templateId);
	public String getVdmXml();
	public void setVdmXml(String xml);
	public String getVdmName();
	public void setVdmName(String name);
	public OutputStructure getFormData();
	public void setFormData(OutputStructure data);
}
