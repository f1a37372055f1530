package pl.normetia.tola.gwt.client.layouts;

import com.extjs.gxt.ui.client.widget.layout.FormLayout;

/**
 * Layout that TolaFormPanel installs when no other one is given.
 */
public class TolaFormLayout extends FormLayout {
}
