package pl.normetia.tola.gwt.client.widgets.form;

/**
 * A form field that TolaFormPanel.clearForm can clear.
 */
public interface FormFieldAddons {

	String getDescription();

	void clear();
}
