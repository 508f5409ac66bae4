/*
 * A Layout extended with a template id, name and description, each a public field with an
 * accessor.
 */
package eldabex.layoutctrl.model;

public class Template extends Layout {
	
	public int TemplateId;
	public String TemplateName;
	/**
	 * The field and its accessors use the spelling Desciption, so bean-style access sees a
	 * property named desciption.
	 */
	public String Desciption;
	
		
	public int getTemplateId() {
		return TemplateId;
	}
	public void setTemplateId(int templateId) {
		TemplateId = templateId;
	}
	public String getTemplateName() {
		return TemplateName;
	}
	public void setTemplateName(String templateName) {
		TemplateName = templateName;
	}
	public String getDesciption() {
		return Desciption;
	}
	public void setDesciption(String desciption) {
		Desciption = desciption;
	}
	
	
}
