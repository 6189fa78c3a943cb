/*
 * Builds the main Swing window and keeps it in step with the office model. update discards the
 * tree and the unassigned list and rebuilds both from the model, and the constructor calls it once
 * before the frame is shown. User actions never change the model directly: the menu listeners, the
 * drag-and-drop handler and the slider listener call the controller, and the resulting model
 * changes come back through update, the observer callback. The selection field is the state they
 * all share: the tree and list listeners write it, and the remove, clear, drag and slider actions
 * read it to know what to act on. Controller failures are shown as popups through
 * Util.issueErrorPopup.
 */
package ihm.tp.officeorg.view;

import ihm.tp.officeorg.common.Util;
import ihm.tp.officeorg.controller.OfficeController;
import ihm.tp.officeorg.model.Cubicle;
import ihm.tp.officeorg.model.IdExistsException;
import ihm.tp.officeorg.model.NoSuchIdException;
import ihm.tp.officeorg.model.OfficeModel;
import ihm.tp.officeorg.model.Person;
import ihm.tp.officeorg.model.Place;
import ihm.tp.officeorg.model.TimeCollisionException;
import ihm.tp.officeorg.view.components.TimeIntervalSlider;
import ihm.tp.officeorg.view.components.dialog.AddCubicleDialog;
import ihm.tp.officeorg.view.components.dialog.AddPersonDialog;
import ihm.tp.officeorg.view.components.dialog.AddPlaceDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.xml.bind.JAXBException;

/**
 * The main window: a tree of cubicles, places and people, the list of unassigned people and the
 * time slider, rebuilt from the model on every notification.
 */
public class DefaultOfficeView extends OfficeView {

	private JFrame frame;
	private JTree tree;
	/**
	 * List model behind unassignedList; update clears and refills it on every notification, so
	 * nothing else should add to it.
	 */
	private DefaultListModel<Person> unassignedPeople;
	private JList<Person> unassignedList;
	private TimeIntervalSlider timeSlider;
	private JFileChooser fileChooser;
	private JMenuItem undoItem;
	private JMenuItem redoItem;

	/** The model object last selected in the tree or in the unassigned list. */
	private Object selection;

	/**
	 * Every component, including the undo and redo items made in createMenuBar, exists before
	 * update runs, because update writes to all of them.
	 */
	public DefaultOfficeView(OfficeController officeController, OfficeModel officeModel) {
		super(officeController, officeModel);

		this.frame = new JFrame("officeorg");
		this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// One listener and one transfer handler serve both the tree and the list, so both write
		// the same selection, and a drag may start in either and end in the other.
		SelectionListener selectionListener = new SelectionListener();
		PersonTransferHandler transferHandler = new PersonTransferHandler();

		// Every node holds a model object; the tree shows it through label.
		this.tree = new JTree(new DefaultMutableTreeNode()) {
			private static final long serialVersionUID = 2905371519262386711L;

			@Override
			public String convertValueToText(Object value, boolean selected, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				// The root's user object is null and would read as "null", but the root row is
				// hidden, so only cubicles, places and people are ever shown.
				return label(((DefaultMutableTreeNode) value).getUserObject());
			}
		};
		this.tree.setRootVisible(false);
		this.tree.setShowsRootHandles(true);
		this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.tree.addTreeSelectionListener(selectionListener);
		this.tree.setDragEnabled(true);
		// With DropMode.ON, a drop location is the row under the pointer, which importData reads
		// as a TreePath to find the target place.
		this.tree.setDropMode(DropMode.ON);
		this.tree.setTransferHandler(transferHandler);

		this.unassignedPeople = new DefaultListModel<Person>();
		this.unassignedList = new JList<Person>(this.unassignedPeople);
		this.unassignedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.unassignedList.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = -3409125587612290823L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// The renderer is given the label text in place of the Person, so the default
				// renderer draws it with its usual selection colours.
				return super.getListCellRendererComponent(list, label(value), index, isSelected,
						cellHasFocus);
			}
		});
		this.unassignedList.addListSelectionListener(selectionListener);
		this.unassignedList.setDragEnabled(true);
		this.unassignedList.setTransferHandler(transferHandler);

		this.timeSlider = new TimeIntervalSlider();
		this.timeSlider.addChangeListener(new SliderListener());

		// One chooser serves both Open and Save, so it starts in the working directory and keeps
		// whatever directory it was last left in.
		this.fileChooser = new JFileChooser(".");

		JScrollPane unassignedPane = new JScrollPane(this.unassignedList);
		unassignedPane.setBorder(BorderFactory.createTitledBorder("Unassigned people"));
		// GridLayout(1, 2) splits the centre area into two equal halves, the tree on the left and
		// the unassigned list on the right.
		JPanel peoplePanel = new JPanel(new GridLayout(1, 2));
		peoplePanel.add(new JScrollPane(this.tree));
		peoplePanel.add(unassignedPane);

		this.frame.setJMenuBar(createMenuBar());
		this.frame.add(peoplePanel, BorderLayout.CENTER);
		this.frame.add(this.timeSlider, BorderLayout.SOUTH);
		this.frame.setSize(new Dimension(900, 500));
		this.frame.setLocationRelativeTo(null);

		// The model may already hold a loaded state, which came before this view observed it.
		update(officeModel, null);
		this.frame.setVisible(true);
	}

	/**
	 * JMenu.add returns the item it was given, which is how the undo and redo items reach their
	 * fields; their plain "Undo" and "Redo" text is replaced on the first update.
	 */
	private JMenuBar createMenuBar() {
		JMenu fileMenu = new JMenu("File");
		fileMenu.add(createItem("Open...", new OpenListener()));
		fileMenu.add(createItem("Save...", new SaveListener()));
		fileMenu.add(createItem("Quit", new QuitListener()));

		JMenu addMenu = new JMenu("Add");
		addMenu.add(createItem("Cubicle...", new AddCubicleListener()));
		addMenu.add(createItem("Place...", new AddPlaceListener()));
		addMenu.add(createItem("Person...", new AddPersonListener()));

		JMenu editMenu = new JMenu("Edit");
		this.undoItem = editMenu.add(createItem("Undo", new UndoListener()));
		this.redoItem = editMenu.add(createItem("Redo", new RedoListener()));
		editMenu.add(createItem("Remove", new RemoveListener()));
		editMenu.add(createItem("Clear place for selected time", new ClearPlaceListener()));

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(addMenu);
		menuBar.add(editMenu);
		return menuBar;
	}

	private static JMenuItem createItem(String text, ActionListener listener) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		return item;
	}

	/**
	 * Cubicles and places show their id; a person also shows the full name and the weeks.
	 */
	private static String label(Object object) {
		// The order of the instanceof checks does not matter, since each branch handles a
		// different model type.
		if (object instanceof Cubicle) {
			return ((Cubicle) object).getId();
		} else if (object instanceof Place) {
			return ((Place) object).getId();
		} else if (object instanceof Person) {
			Person person = (Person) object;
			// For example, id amartin, name Alice Martin and weeks 2 to 10 of 2027 give "amartin:
			// Alice Martin (2027 week 02 to 2027 week 10)", the form MainTest looks for.
			return person.getId() + ": " + person.getFullName() + " ("
					+ Util.dateToString(person.getStartTime()) + " to "
					+ Util.dateToString(person.getEndTime()) + ")";
		}
		// Any other value, such as the hidden root's null user object, falls back to
		// String.valueOf.
		return String.valueOf(object);
	}

	/**
	 * Rebuilds the tree and the unassigned list, selecting again the object that was selected if
	 * the model still holds it, and names the undo and redo items.
	 */
	@Override
	public void update(Observable observable, Object argument) {
		// The field is cleared before the rebuild. It is set again only when a row or cell holding
		// the same object is selected below, because that selection fires the listeners, which
		// call select. A removed object therefore stays unselected, and Remove does nothing until
		// something new is picked.
		Object kept = this.selection;
		this.selection = null;

		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		for (Cubicle cubicle : officeModel.getCubicles()) {
			DefaultMutableTreeNode cubicleNode = new DefaultMutableTreeNode(cubicle);
			for (Place place : cubicle.getPlaces()) {
				DefaultMutableTreeNode placeNode = new DefaultMutableTreeNode(place);
				for (Person person : place.getPeople()) {
					placeNode.add(new DefaultMutableTreeNode(person));
				}
				cubicleNode.add(placeNode);
			}
			root.add(cubicleNode);
		}
		// A new tree model replaces the old one and drops its selection; the listener ignores that
		// event because the selection path is then null.
		tree.setModel(new DefaultTreeModel(root));
		// Expanding a row adds its children after it, so this walk reaches every node.
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
			TreePath path = tree.getPathForRow(row);
			// Objects are matched by identity, so an equal but distinct object from the model is
			// never selected again.
			if (((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() == kept) {
				tree.setSelectionPath(path);
			}
		}

		// Clearing the list fires a selection event with no selected value, which the listener
		// ignores.
		unassignedPeople.clear();
		for (Person person : officeModel.getUnassignedPeople()) {
			unassignedPeople.addElement(person);
			if (person == kept) {
				// The second argument scrolls the list so the selected person is visible.
				unassignedList.setSelectedValue(person, true);
			}
		}

		// Called last, after the tree and list are rebuilt, so the menu names the edit the model
		// has just reported.
		updateUndoRedoItems();
	}

	/**
	 * The presentation names include the edit's own name, for example "Undo Add Person dmoreau",
	 * and an item is disabled when the manager has nothing to undo or redo.
	 */
	private void updateUndoRedoItems() {
		UndoManager undoManager = officeController.getUndoManager();
		undoItem.setText(undoManager.getUndoPresentationName());
		undoItem.setEnabled(undoManager.canUndo());
		redoItem.setText(undoManager.getRedoPresentationName());
		redoItem.setEnabled(undoManager.canRedo());
	}

	/**
	 * Keeps one selection across the two components: a selection in either one clears the other.
	 * That clearing fires the other component's listener with nothing selected, and the null
	 * checks below make that event a no-op.
	 */
	private class SelectionListener implements TreeSelectionListener, ListSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent event) {
			// A cleared selection, as when the tree is rebuilt, keeps the last selected object.
			TreePath path = tree.getSelectionPath();
			if (path != null) {
				unassignedList.clearSelection();
				select(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
			}
		}

		@Override
		public void valueChanged(ListSelectionEvent event) {
			Person person = unassignedList.getSelectedValue();
			if (person != null) {
				tree.clearSelection();
				select(person);
			}
		}

		/**
		 * A selected person's weeks are shown on the slider; this alone never changes the person,
		 * since the slider's listener acts only while a thumb is dragged. The left week is set
		 * again after the right one, since the slider refuses a left week past its right one.
		 */
		private void select(Object object) {
			// Cubicles and places only become the selection; only a person moves the slider. For
			// example, with the slider at weeks 1 to 3 and a person in weeks 5 to 8, the first
			// left set is refused because 5 is past 3, the right becomes 8, and the second left
			// set then gives 5.
			selection = object;
			if (object instanceof Person) {
				timeSlider.setLeftValue(((Person) object).getStartTime());
				timeSlider.setRightValue(((Person) object).getEndTime());
				timeSlider.setLeftValue(((Person) object).getStartTime());
			}
		}
	}

	/**
	 * Sets the selected person's weeks to the slider's while a thumb is dragged.
	 */
	private class SliderListener implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent event) {
			// Each change event during a drag calls the controller once. After each accepted
			// change, update selects the same person again by identity, so selection still names
			// that person for the next event.
			if (timeSlider.isDragging() && selection instanceof Person) {
				try {
					officeController.setOccupation((Person) selection, timeSlider.getLeftDate(),
							timeSlider.getRightDate());
				} catch (TimeCollisionException e) {
					// Ending the drag first keeps the next drag events from calling the controller
					// again and opening more popups while this one is showing.
					timeSlider.stopDragging();
					Util.issueErrorPopup(frame, e);
				} catch (NoSuchIdException e) {
					timeSlider.stopDragging();
					Util.issueErrorPopup(frame, e);
				}
			}
		}
	}

	/**
	 * Drags people by id, from the tree or the unassigned list. A drop on a place assigns or moves
	 * the person there; a drop on the unassigned list unassigns an assigned person.
	 */
	private class PersonTransferHandler extends TransferHandler {
		private static final long serialVersionUID = -6072925385315606316L;

		@Override
		public int getSourceActions(JComponent component) {
			// Only MOVE is offered, since a person can only be in one place or unassigned.
			return MOVE;
		}

		@Override
		protected Transferable createTransferable(JComponent component) {
			// The id comes from selection, not from the component the drag started in; dragging a
			// cubicle or place yields null, which starts no transfer.
			if (selection instanceof Person) {
				return new StringSelection(((Person) selection).getId());
			}
			return null;
		}

		@Override
		public boolean canImport(TransferSupport support) {
			// Any string drop is accepted at this stage; whether the id and target make sense is
			// decided in importData and by the controller.
			return Util.containsFlavor(support.getDataFlavors(), DataFlavor.stringFlavor);
		}

		@Override
		public boolean importData(TransferSupport support) {
			try {
				String personId = (String) support.getTransferable().getTransferData(
						DataFlavor.stringFlavor);
				// A drop on the list only unassigns; an already unassigned person dropped back on
				// the list is refused, so nothing is recorded.
				if (support.getComponent() == unassignedList) {
					if (!officeModel.isAssigned(personId)) {
						return false;
					}
					officeController.unassignPerson(personId);
					return true;
				}

				// Every other component that uses this handler is the tree, so the drop location
				// is a JTree.DropLocation.
				TreePath path = ((JTree.DropLocation) support.getDropLocation()).getPath();
				if (path == null) {
					return false;
				}
				Object target = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
				// Drops on a cubicle row or on a person row are refused; the person has to be
				// dropped on the place row itself.
				if (!(target instanceof Place)) {
					return false;
				}
				// An unassigned person is assigned directly, an assigned one is moved.
				officeController.reassignPerson(personId, ((Place) target).getId());
				return true;
			} catch (UnsupportedFlavorException e) {
				Util.issueErrorPopup(frame, e);
			} catch (IOException e) {
				Util.issueErrorPopup(frame, e);
			} catch (NoSuchIdException e) {
				Util.issueErrorPopup(frame, e);
			} catch (IdExistsException e) {
				Util.issueErrorPopup(frame, e);
			} catch (TimeCollisionException e) {
				Util.issueErrorPopup(frame, e);
			}
			// Reached only after a caught failure has shown its popup, so a failed drop reports
			// false.
			return false;
		}
	}

	private class OpenListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Any other choice, such as Cancel, leaves the state untouched.
			if (fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
				try {
					// Every exception from loading is shown the same way, so a missing or broken
					// file gives a popup and the window keeps its current state.
					officeController.loadState(fileChooser.getSelectedFile().getPath());
				} catch (Exception e) {
					Util.issueErrorPopup(frame, e);
				}
			}
		}
	}

	private class SaveListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			if (fileChooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
				try {
					// The state is written to the path chosen in the dialog; a write or binding
					// failure shows a popup.
					officeController.saveState(fileChooser.getSelectedFile().getPath());
				} catch (IOException e) {
					Util.issueErrorPopup(frame, e);
				} catch (JAXBException e) {
					Util.issueErrorPopup(frame, e);
				}
			}
		}
	}

	private class QuitListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Ends the program at once, with no prompt to save.
			System.exit(0);
		}
	}

	private class AddCubicleListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// The dialog receives the model and the controller, so the view itself does nothing
			// more once it is shown.
			new AddCubicleDialog(frame, officeModel, officeController).setVisible(true);
		}
	}

	private class AddPlaceListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Built anew each time, since the dialog reads the cubicles once.
			new AddPlaceDialog(frame, officeModel, officeController).setVisible(true);
		}
	}

	private class AddPersonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			new AddPersonDialog(frame, officeModel, officeController).setVisible(true);
		}
	}

	/**
	 * The undo manager moves its position only once the edit is undone, after the model has
	 * notified this view, so the items are named again here.
	 */
	private class UndoListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				officeController.getUndoManager().undo();
			} catch (CannotUndoException e) {
				Util.issueErrorPopup(frame, e);
			}
			// The items are renamed even when undo fails, so the menu matches the manager either
			// way.
			updateUndoRedoItems();
		}
	}

	private class RedoListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				officeController.getUndoManager().redo();
			} catch (CannotRedoException e) {
				Util.issueErrorPopup(frame, e);
			}
			// Same reason as for undo: the redo position moves only after the model has notified
			// the view.
			updateUndoRedoItems();
		}
	}

	private class RemoveListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			try {
				// With nothing selected, the menu item does nothing.
				if (selection instanceof Cubicle) {
					officeController.removeCubicle((Cubicle) selection);
				} else if (selection instanceof Place) {
					officeController.removePlace((Place) selection);
				} else if (selection instanceof Person) {
					officeController.removePerson((Person) selection);
				}
			} catch (NoSuchIdException e) {
				Util.issueErrorPopup(frame, e);
			} catch (IdExistsException e) {
				Util.issueErrorPopup(frame, e);
			}
		}
	}

	private class ClearPlaceListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// The weeks are whatever the slider shows; after a person is selected these are that
			// person's weeks, until a thumb is moved.
			if (selection instanceof Place) {
				try {
					officeController.clearForSelectedTime((Place) selection,
							timeSlider.getLeftDate(), timeSlider.getRightDate());
				} catch (NoSuchIdException e) {
					Util.issueErrorPopup(frame, e);
				} catch (IdExistsException e) {
					Util.issueErrorPopup(frame, e);
				}
			}
		}
	}
}
