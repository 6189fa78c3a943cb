/*
 * Builds a modal dialog that reads a place id and lets the user pick the cubicle that will hold
 * it, then asks the OfficeController to add the Place to that cubicle. The cubicle choices are
 * taken from OfficeModel.getCubicles() once, in the constructor. A controller exception shows an
 * error popup and keeps the dialog open; success hides it.
 */
package ihm.tp.officeorg.view.components.dialog;

import ihm.tp.officeorg.common.Util;
import ihm.tp.officeorg.controller.OfficeController;
import ihm.tp.officeorg.model.Cubicle;
import ihm.tp.officeorg.model.IdExistsException;
import ihm.tp.officeorg.model.NoSuchIdException;
import ihm.tp.officeorg.model.OfficeModel;
import ihm.tp.officeorg.model.Place;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddPlaceDialog extends JDialog {
	private static final long serialVersionUID = -967125079921381373L;

	private OfficeController officeController;
	private OfficeModel officeModel;

	private JPanel dialogPanel;
	private JTextField placeIdField;
	private JComboBox cubicleIdField;
	private JButton acceptButton;
	private JButton cancelButton;

	public AddPlaceDialog(Window owner, OfficeModel officeModel, OfficeController officeController) {
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);

		this.officeModel = officeModel;
		this.officeController = officeController;

		this.dialogPanel = new JPanel();
		this.dialogPanel.setLayout(new GridLayout(3, 2));

		this.placeIdField = new JTextField(15);
		// The list is read only here, so cubicles added after this dialog is built do not appear
		// in its combo box; a new dialog must be built to offer them.
		List<Cubicle> cubicles = officeModel.getCubicles();
		// Ids are copied in list order, so the combo box shows them in the order getCubicles
		// returns and preselects the first one when the list is not empty.
		Object[] cubicleIdsArray = new Object[cubicles.size()];
		for (int i = 0; i < cubicles.size(); i++) {
			cubicleIdsArray[i] = cubicles.get(i).getId();
		}
		this.cubicleIdField = new JComboBox<Object>(cubicleIdsArray);
		this.acceptButton = new JButton("Add");
		this.cancelButton = new JButton("Cancel");

		this.acceptButton.addActionListener(new AcceptListener());
		this.cancelButton.addActionListener(new CancelListener());

		this.dialogPanel.add(new JLabel("Place ID"));
		this.dialogPanel.add(this.placeIdField);
		this.dialogPanel.add(new JLabel("Cubicle ID"));
		this.dialogPanel.add(this.cubicleIdField);
		this.dialogPanel.add(this.cancelButton);
		this.dialogPanel.add(this.acceptButton);

		this.add(this.dialogPanel);
		this.setTitle("Add Place");
		this.setSize(new Dimension(350, 110));
		this.setLocation(50, 50);
		this.setLocationRelativeTo(owner);
	}

	private class AcceptListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				// The cast depends on the combo box holding the ids copied above as strings. With
				// no cubicles the combo box is empty, getSelectedItem returns null, and null is
				// passed as the cubicle id.
				officeController.addPlace(new Place(placeIdField.getText()), (String) cubicleIdField.getSelectedItem());
				setVisible(false);
			} catch (NoSuchIdException e) {
				Util.issueErrorPopup(AddPlaceDialog.this, e);
			} catch (IdExistsException e) {
				Util.issueErrorPopup(AddPlaceDialog.this, e);
			}
		}
	}

	private class CancelListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			setVisible(false);
		}
	}
}
