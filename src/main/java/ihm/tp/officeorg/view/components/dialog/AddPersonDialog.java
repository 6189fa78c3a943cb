/*
 * Builds a modal dialog that collects a person id, a full name and two optional dates, and asks
 * the OfficeController to add a Person built from them. The Add listener works in two stages: it
 * first parses the non-empty date fields with Util.stringToDate, then hands everything to the
 * controller. A failure at either stage shows an error popup and leaves the dialog open with its
 * input, and only a successful add hides it.
 */
package ihm.tp.officeorg.view.components.dialog;

import ihm.tp.officeorg.common.Util;
import ihm.tp.officeorg.controller.OfficeController;
import ihm.tp.officeorg.model.IdExistsException;
import ihm.tp.officeorg.model.NoSuchIdException;
import ihm.tp.officeorg.model.OfficeModel;
import ihm.tp.officeorg.model.Person;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddPersonDialog extends JDialog {
	private static final long serialVersionUID = -967125079921381373L;

	private OfficeController officeController;
	private OfficeModel officeModel;

	private JPanel dialogPanel;
	private JTextField personIdField;
	private JTextField fullNameField;
	private JTextField startDateField;
	private JTextField endDateField;
	private JButton acceptButton;
	private JButton cancelButton;

	public AddPersonDialog(Window owner, OfficeModel officeModel, OfficeController officeController) {
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);

		this.officeModel = officeModel;
		this.officeController = officeController;

		this.dialogPanel = new JPanel();
		// Five rows of two cells, filled in add order: four label/field pairs, then Cancel and Add
		// on the last row.
		this.dialogPanel.setLayout(new GridLayout(5, 2));

		this.personIdField = new JTextField(15);
		this.fullNameField = new JTextField(15);
		this.startDateField = new JTextField(15);
		this.endDateField = new JTextField(15);
		this.acceptButton = new JButton("Add");
		this.cancelButton = new JButton("Cancel");

		this.acceptButton.addActionListener(new AcceptListener());
		this.cancelButton.addActionListener(new CancelListener());

		this.dialogPanel.add(new JLabel("Person ID"));
		this.dialogPanel.add(this.personIdField);
		this.dialogPanel.add(new JLabel("Full name"));
		this.dialogPanel.add(this.fullNameField);
		this.dialogPanel.add(new JLabel("Start Date (optional)"));
		this.dialogPanel.add(this.startDateField);
		this.dialogPanel.add(new JLabel("End Date (optional)"));
		this.dialogPanel.add(this.endDateField);
		this.dialogPanel.add(this.cancelButton);
		this.dialogPanel.add(this.acceptButton);

		this.add(this.dialogPanel);
		this.setTitle("Add Person");
		this.setSize(new Dimension(350, 160));
		this.setLocation(50, 50);
		this.setLocationRelativeTo(owner);
	}

	private class AcceptListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Null stands for an absent date and stays in place when the matching field is empty.
			Date startDate = null;
			Date endDate = null;
			try {
				// Only an exactly empty field is skipped; text made only of spaces is not empty
				// and goes to the parser.
				if (!startDateField.getText().isEmpty()) {
					startDate = Util.stringToDate(startDateField.getText());
				}
				if (!endDateField.getText().isEmpty()) {
					endDate = Util.stringToDate(endDateField.getText());
				}
			} catch (ParseException e) {
				// Both dates are parsed before anything is added, so a bad end date stops the add
				// even when the start date parsed; returning here keeps the controller from being
				// called at all.
				Util.issueErrorPopup(AddPersonDialog.this,
						"Error while parsing date. Syntax: yyyy 'week' ww. Reminder: The date field is optional.");
				return;
			}

			try {
				// Id and name are passed as typed, even when empty; the controller's two
				// exceptions are the only rejections reported by this dialog.
				officeController.addPerson(
						new Person(personIdField.getText(), fullNameField.getText(), startDate, endDate));
				setVisible(false);
			} catch (NoSuchIdException e) {
				Util.issueErrorPopup(AddPersonDialog.this, e);
			} catch (IdExistsException e) {
				Util.issueErrorPopup(AddPersonDialog.this, e);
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
