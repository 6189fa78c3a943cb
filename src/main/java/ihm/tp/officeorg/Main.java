/*
 * Starts the Swing application on the event dispatch thread. It builds the model and controller,
 * loads an initial state from a file, then creates the default view over both. A failed load is
 * only reported on the console, and start-up goes on with the model as it stands.
 */
package ihm.tp.officeorg;

import ihm.tp.officeorg.controller.OfficeController;
import ihm.tp.officeorg.model.OfficeModel;
import ihm.tp.officeorg.view.DefaultOfficeView;

import javax.swing.SwingUtilities;

public class Main {
	private static final String DEFAULT_MODEL_LOCATION = "xml/model.xml";

	private Main(String args[]) {
		OfficeModel officeModel = new OfficeModel();
		OfficeController officeController = new OfficeController();

		// The model must be set before the load, because loadState reads into the controller's
		// model.
		officeController.setOfficeModel(officeModel);
		loadInitialState(args, officeController);

		officeController.setOfficeView(new DefaultOfficeView(officeController,
				officeModel));
	}

	private void loadInitialState(String path, OfficeController officeController) {
		try {
			System.out.print("Loading initial state at [" + path + "]...");
			officeController.loadState(path);
			System.out.println("Done.");
		} catch (Exception e) {
			System.out.println("Failed.");
		}
	}

	private void loadInitialState(String[] args,
			OfficeController officeController) {

		// Only a single argument is taken as the path; no arguments, or two or more, fall back to
		// the default location.
		if (args == null || args.length != 1) {
			loadInitialState(officeController);
		} else {
			loadInitialState(args[0], officeController);
		}
	}

	private void loadInitialState(OfficeController officeController) {
		loadInitialState(DEFAULT_MODEL_LOCATION, officeController);
	}

	public static void main(final String args[]) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				new Main(args);
			}
		});
	}

}
