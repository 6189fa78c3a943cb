/*
 * Builds a modal dialog that reads one cubicle id and asks the OfficeController to add a Cubicle
 * with it. The Add listener hides the dialog only after the controller accepts the cubicle. When
 * the controller throws NoSuchIdException or IdExistsException, the listener shows an error popup
 * and leaves the dialog open with the typed id, so the user can correct it. Cancel only hides the
 * dialog.
 */
package ihm.tp.officeorg.view.components.dialog;

import ihm.tp.officeorg.common.Util;
import ihm.tp.officeorg.controller.OfficeController;
import ihm.tp.officeorg.model.Cubicle;
import ihm.tp.officeorg.model.IdExistsException;
import ihm.tp.officeorg.model.NoSuchIdException;
import ihm.tp.officeorg.model.OfficeModel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddCubicleDialog extends JDialog {
	private static final long serialVersionUID = -967125079921381373L;

	private OfficeController officeController;
	private OfficeModel officeModel;

	private JPanel dialogPanel;
	private JTextField cubicleIdField;
	private JButton acceptButton;
	private JButton cancelButton;

	public AddCubicleDialog(Window owner, OfficeModel officeModel, OfficeController officeController) {
		// APPLICATION_MODAL makes setVisible(true) block its caller, and input to the
		// application's other windows, until a listener hides this dialog.
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);

		this.officeModel = officeModel;
		this.officeController = officeController;

		this.dialogPanel = new JPanel();
		// GridLayout fills cells row by row in add order, so the label and field form the first
		// row and Cancel and Add the second; changing the order of the add calls moves the
		// controls.
		this.dialogPanel.setLayout(new GridLayout(2, 2));

		this.cubicleIdField = new JTextField(15);
		this.acceptButton = new JButton("Add");
		this.cancelButton = new JButton("Cancel");

		this.acceptButton.addActionListener(new AcceptListener());
		this.cancelButton.addActionListener(new CancelListener());

		this.dialogPanel.add(new JLabel("Cubicle ID"));
		this.dialogPanel.add(this.cubicleIdField);
		this.dialogPanel.add(this.cancelButton);
		this.dialogPanel.add(this.acceptButton);

		this.add(this.dialogPanel);
		this.setTitle("Add Cubicle");
		this.setSize(new Dimension(350, 80));
		this.setLocation(50, 50);
		this.setLocationRelativeTo(owner);
	}

	private class AcceptListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				// The id is passed exactly as typed, even when empty; any check on it is left to
				// the controller or Cubicle.
				officeController.addCubicle(new Cubicle(cubicleIdField.getText()));
				setVisible(false);
			} catch (NoSuchIdException e) {
				Util.issueErrorPopup(AddCubicleDialog.this, e);
			} catch (IdExistsException e) {
				Util.issueErrorPopup(AddCubicleDialog.this, e);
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
