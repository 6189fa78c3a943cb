/*
 * Base for views holding the controller and model they work with; the constructor registers each
 * view as the model's observer, so a concrete subclass must supply update.
 */
package ihm.tp.officeorg.view;

import ihm.tp.officeorg.controller.OfficeController;
import ihm.tp.officeorg.model.OfficeModel;

import java.util.Observer;

public abstract class OfficeView implements Observer {

	private static final long serialVersionUID = -4114206735066251528L;

	protected OfficeController officeController;
	protected OfficeModel officeModel;

	public OfficeView(OfficeController officeController, OfficeModel officeModel) {
		this.officeController = officeController;
		this.officeModel = officeModel;
		this.officeModel.addObserver(this);
	}

}
