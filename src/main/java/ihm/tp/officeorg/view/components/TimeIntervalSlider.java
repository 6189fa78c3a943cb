/*
 * Shows a range slider between two read-only text fields, each slider position standing for a
 * number of weeks from now. Any slider move recomputes both dates, writes them into the fields and
 * notifies this panel's own listeners; the setters convert dates back into week positions.
 */
package ihm.tp.officeorg.view.components;

import ihm.tp.officeorg.common.Util;
import ihm.tp.officeorg.view.components.rangeslider.JRangeSlider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TimeIntervalSlider extends JPanel {
	private static final long serialVersionUID = 4353359103223023502L;

	private JRangeSlider rangeSlider;

	private JTextField leftValueField;
	private JTextField rightValueField;

	private Date leftDate;
	private Date rightDate;

	private List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();

	public TimeIntervalSlider() {
		rangeSlider = new JRangeSlider(20, 80, 0, 300,
				40);

		leftValueField = new JTextField(7);
		rightValueField = new JTextField(7);

		leftValueField.setEditable(false);
		rightValueField.setEditable(false);

		this.add(leftValueField);
		this.add(rangeSlider);
		this.add(rightValueField);

		// Runs once before the slider listener exists so the fields show the starting dates; no
		// listener can be registered yet, so nothing is notified.
		updateState();

		rangeSlider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				updateState();
			}
		});
	}

	private Date getDateFromIndex(int idx) {
		return Util.inWeeksFromNow(idx);
	}

	private void updateState() {
		leftDate = getDateFromIndex(rangeSlider.getModel()
				.getCurrentPositionLeft());
		rightDate = getDateFromIndex(rangeSlider.getModel()
				.getCurrentPositionRight());
		updateTextFields();
		fireStateChanged();

	}

	private void updateTextFields() {
		leftValueField.setText(Util.dateToString(leftDate));
		rightValueField.setText(Util.dateToString(rightDate));
	}

	/**
	 * A null date is ignored and the slider keeps its position.
	 */
	public void setLeftValue(Date date) {
		if (date != null) {
			int marker = Util.howManyWeeksFromNow(date);
			rangeSlider.getModel().setValueLeftToMarkerPosition(marker);
		}

	}

	public void setRightValue(Date date) {
		if (date != null) {
			int marker = Util.howManyWeeksFromNow(date);
			rangeSlider.getModel().setValueRightToMarkerPosition(marker);
		}

	}

	/**
	 * Returns the date cached by the last updateState, not one read from the slider now.
	 */
	public Date getLeftDate() {
		return leftDate;
	}

	public Date getRightDate() {
		return rightDate;
	}

	public synchronized void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}

	public boolean isDragging() {
		return rangeSlider.isDragging();
	}

	public void stopDragging() {
		rangeSlider.stopDragging();
	}

	/**
	 * Calls listeners in registration order on the caller's thread, passing this panel as the
	 * event source.
	 */
	public void fireStateChanged() {
		ChangeEvent ev = new ChangeEvent(this);
		for (ChangeListener listener : changeListeners) {
			listener.stateChanged(ev);
		}
	}
}
