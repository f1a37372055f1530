/*
 * Form panel with fixed defaults (framed, 240px fields, 160px labels, left-aligned buttons) that
 * pushes its enabled state down to every item and button, and that picks and configures its layout
 * when it renders. Field width, label width, label alignment and padding are copied into the
 * layout only in onRender, so changing them after rendering does not reach it. clearForm resets
 * the fields that implement FormFieldAddons.
 */
package pl.normetia.tola.gwt.client.widgets.form;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Layout;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Element;

import pl.normetia.tola.gwt.client.layouts.TolaFormLayout;

/**
 * nadpisanie layout'u mozliwosc wylaczania / wlaczania panelu
 * czyszczenie wszystkich pol formularza
 */
public class TolaFormPanel extends FormPanel {

	private Layout overridenLayout;
	/**
	 * Copied into the layout during onRender; 10 unless setPadding is called before rendering.
	 */
	private int padding = 10;

	public TolaFormPanel() {
		setFrame(true);
		setFieldWidth(240);
		setLabelWidth(160);
		setButtonAlign(Style.HorizontalAlignment.LEFT);
	}

	/**
	 * Disables the panel, each item and each button-bar item one by one, then the button bar. The
	 * cast requires every button-bar item to be a Button.
	 */
	@Override
	protected void onDisable() {
		super.onDisable();
		for (int i = 0; i < getItemCount(); i++) {
			getItem(i).disable();
		}
		for (int i = 0; i < getButtonBar().getItemCount(); i++) {
			((Button) getButtonBar().getItem(i)).disable();
		}
		getButtonBar().disable();
	}

	@Override
	protected void onEnable() {
		// Mirrors onDisable: items first, then each button, then the bar itself.
		super.onEnable();
		for (int i = 0; i < getItemCount(); i++) {
			getItem(i).enable();
		}
		for (int i = 0; i < getButtonBar().getItemCount(); i++) {
			((Button) getButtonBar().getItem(i)).enable();
		}
	    getButtonBar().enable();
	}
	
	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);
		// Without an explicit layout a TolaFormLayout is used. The TolaFormLayout test comes
		// before the FormLayout one, and any other Layout is installed with its own settings
		// untouched.
		if (getOverridenLayout() == null) {
			setOverridenLayout(new TolaFormLayout());
		}
		if (getOverridenLayout() instanceof TolaFormLayout) {
			TolaFormLayout layout = (TolaFormLayout) getOverridenLayout();
			layout.setDefaultWidth(getFieldWidth());
			layout.setLabelWidth(getLabelWidth());
			layout.setLabelAlign(getLabelAlign());
			layout.setPadding(getPadding());
			setOverridenLayout(layout);
		}else if (getOverridenLayout() instanceof FormLayout) {
			FormLayout layout = (FormLayout) getOverridenLayout();
			layout.setDefaultWidth(getFieldWidth());
			layout.setLabelWidth(getLabelWidth());
			layout.setLabelAlign(getLabelAlign());
			layout.setPadding(getPadding());
			setOverridenLayout(layout);
		}
		setLayout(getOverridenLayout());
	}	
	
	public void clearForm() {
		// Does nothing before render. Every item must be a Field or the cast throws; only
		// FormFieldAddons fields are cleared, each after three debug log lines.
		if (!isRendered()) return;
		
		for(Component c:getItems()){
			Field f = (Field) c;
			if (f instanceof FormFieldAddons) {
				FormFieldAddons cf = (FormFieldAddons) f;
				GWT.log("-***-"+cf.getDescription(),null);
				GWT.log("--*--"+cf.toString(),null);
				GWT.log("--*--"+f.getFieldLabel()+"--"+"-"+f.getTitle(),null);
				cf.clear();
			}
		}
	}

	public void setOverridenLayout(Layout overridenLayout) {
		this.overridenLayout = overridenLayout;
	}

	public Layout getOverridenLayout() {
		return overridenLayout;
	}
	
	public void setPadding(int padding) {
		this.padding = padding;
	}
	
	public int getPadding() {
		return padding; 
	}
}
