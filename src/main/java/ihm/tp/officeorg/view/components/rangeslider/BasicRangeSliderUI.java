package ihm.tp.officeorg.view.components.rangeslider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;

import sun.swing.DefaultLookup;

/**
 * BasicRangeSliderUI: Timeline trackbars
 */
public class BasicRangeSliderUI extends ComponentUI {

	/** UI components **/
	protected JRangeSlider slider;
	protected Rectangle thumbRectLeft = null;
	protected Rectangle thumbRectRight = null;

	/** Flag to indicate dragging **/
	private transient boolean isDragging;

	/** Listeners **/
	protected TrackListener trackListener;
	protected ChangeListener changeListener;
	protected ComponentListener componentListener;
	protected FocusListener focusListener;
	protected PropertyChangeListener propertyChangeListener;

	/** Colors **/
	private Color shadowColor;
	private Color highlightColor;

	/** Timeline thumb width and height **/
	int w = 8;
	/**
	 * Thumb width and height in pixels. The thumb rectangles use the same values, so mouse
	 * hit-testing matches the painted thumb.
	 */
	int h = 20;

	/**
	 * Flag for dragging
	 * 
	 * @return - isDragging mode
	 */
	protected boolean isDragging() {
		return isDragging;
	}

	/**
	 * Stop dragging mode
	 */
	protected void stopDragging() {
		isDragging = false;
	}

	/**
	 * Create UI instance of component
	 * 
	 * @param b
	 *            - component
	 * @return - component ui instance
	 */
	public static ComponentUI createUI(JComponent b) {
		// Only a JRangeSlider is accepted. Any other component fails the cast.
		return new BasicRangeSliderUI((JRangeSlider) b);
	}

	/**
	 * Creates the UI; the slider is bound later in installUI
	 * 
	 * @param b
	 *            - component parent
	 */
	public BasicRangeSliderUI(JRangeSlider b) {
	}

	/**
	 * Installs component and initializes component to UI
	 * 
	 * @param c
	 *            - component
	 */
	public void installUI(JComponent c) {

		// The slider is bound here, not in the constructor, which ignores its argument.
		slider = (JRangeSlider) c;

		slider.setEnabled(slider.isEnabled());
		installDefaults(slider);
		LookAndFeel.installProperty(slider, "opaque", Boolean.TRUE);

		isDragging = false;

		// Both listeners must exist before installListeners, which registers these fields.
		trackListener = new TrackListener();
		changeListener = new Handler();

		installListeners(slider);

		thumbRectLeft = new Rectangle();
		thumbRectRight = new Rectangle();

		// A thumb's x is the model value itself, one pixel per unit. Slider values are therefore
		// pixel offsets within the component.
		thumbRectLeft.x = slider.getModel().getValueLeft();
		thumbRectLeft.y = 0;
		thumbRectLeft.height = h;
		thumbRectLeft.width = w;

		thumbRectRight.x = slider.getModel().getValueRight();
		thumbRectRight.y = 0;
		thumbRectRight.height = h;
		thumbRectRight.width = w;
	}

	/**
	 * Adds listeners to component
	 * 
	 * @param slider
	 *            - component
	 */
	protected void installListeners(JRangeSlider slider) {
		slider.addMouseListener(trackListener);
		slider.addMouseMotionListener(trackListener);
		slider.getModel().addChangeListener(changeListener);
	}

	/**
	 * Uninstall component UI
	 * 
	 * @param c
	 *            - component
	 */
	public void uninstallUI(JComponent c) {
		// Uninstalling is only allowed for the component this UI was installed on.
		if (c != slider) {
			throw new IllegalComponentStateException(this + " was asked to deinstall() " + c
					+ " when it only knows about " + slider + ".");
		}

		LookAndFeel.uninstallBorder(slider);
		uninstallListeners(slider);

		thumbRectLeft = null;

		changeListener = null;
		componentListener = null;
		focusListener = null;
		propertyChangeListener = null;

		slider = null;
	}

	/**
	 * Install component defaults
	 * 
	 * @param slider
	 *            - slider
	 */
	protected void installDefaults(JRangeSlider slider) {
		LookAndFeel.installBorder(slider, "Slider.border");
		LookAndFeel.installColors(slider, "Slider.background", "Slider.foreground");

		highlightColor = UIManager.getColor("Slider.highlight");
		shadowColor = UIManager.getColor("Slider.shadow");
	}

	/**
	 * Uninstall component listeners
	 * 
	 * @param slider
	 *            - component
	 */
	protected void uninstallListeners(JRangeSlider slider) {
		slider.removeMouseListener(trackListener);
		slider.removeMouseMotionListener(trackListener);
		slider.removeFocusListener(focusListener);
		slider.removeComponentListener(componentListener);
		slider.removePropertyChangeListener(propertyChangeListener);
		slider.getModel().removeChangeListener(changeListener);
	}

	/**
	 * Get input map
	 * 
	 * @param condition
	 *            - condition
	 * @param slider
	 *            - component
	 * @return - input map
	 */
	InputMap getInputMap(int condition, JSlider slider) {
		if (condition == JComponent.WHEN_FOCUSED) {
			InputMap keyMap = (InputMap) DefaultLookup.get(slider, this, "Slider.focusInputMap");
			InputMap rtlKeyMap;

			// When a right-to-left map exists, the left-to-right map becomes its parent, so keys
			// it does not define fall back to it. Without one, the left-to-right map is used as
			// is.
			if ((slider.getComponentOrientation().isLeftToRight())
					|| ((rtlKeyMap = (InputMap) DefaultLookup.get(slider, this,
							"Slider.focusInputMap.RightToLeft")) == null)) {
				return keyMap;
			} else {
				rtlKeyMap.setParent(keyMap);
				return rtlKeyMap;
			}
		}
		// Conditions other than WHEN_FOCUSED get no input map.
		return null;
	}

	/**
	 * Uninstall keys
	 * 
	 * @param slider
	 *            - component
	 */
	protected void uninstallKeyboardActions(JSlider slider) {
		SwingUtilities.replaceUIActionMap(slider, null);
		SwingUtilities.replaceUIInputMap(slider, JComponent.WHEN_FOCUSED, null);
	}

	/**
	 * Preferred size of slider
	 * 
	 * @param c
	 *            - component
	 * @return - dimension
	 */
	public Dimension getPreferredSize(JComponent c) {
		// One pixel per value plus 10 for the thumb. For example, maximum 200 gives 210 by 25.
		return new Dimension(slider.getMaximum() + 10, 25);
	}

	/**
	 * Gets minimum size of slider
	 * 
	 * @param c
	 *            - component
	 * @return - dimension
	 */
	public Dimension getMinimumSize(JComponent c) {
		return new Dimension(slider.getMaximum() + 10, 25);
	}

	/**
	 * Gets size of thumb
	 * 
	 * @return dimension of thumb
	 */
	protected Dimension getThumbSize() {
		Dimension size = new Dimension();
		size.width = 11;
		size.height = 20;

		return size;
	}

	/**
	 * Paints track of slider
	 * 
	 * @param g
	 *            graphics object
	 */
	public void paintTrack(Graphics g) {
		// Paint left trackbar
		g.setColor(Color.black);
		// Bars start at w / 2, the thumb's centre, at y 9. The three translations sum to zero:
		// left + (right - left) - right. Markers are therefore drawn in the original coordinates.
		g.fillRect(w / 2, 9, thumbRectLeft.x, 3);
		g.translate(thumbRectLeft.x, 0);

		// Paint center timeline range
		g.setColor(Color.blue);
		g.fillRect(w / 2, 9, thumbRectRight.x - thumbRectLeft.x, 5);
		g.translate(thumbRectRight.x - thumbRectLeft.x, 0);

		// Paint right trackbar
		g.setColor(Color.black);
		g.fillRect(w / 2, 9, slider.getMaximum() - thumbRectRight.x, 3);
		g.translate(-thumbRectRight.x, 0);

		// Sections + 1 markers put one at each end. For example, 4 sections give 5 markers.
		for (int i = 0; i < (slider.getModel().getSections() + 1); i++) {
			paintMarker(g, w / 2, 22, i);
		}
	}

	/**
	 * Paints a single marker on the slider's timeline
	 * 
	 * @param g
	 *            graphics object
	 * @param startX
	 *            - x dimension start of timeline
	 * @param startY
	 *            - y dimension start of timeline
	 * @param markerNumber
	 *            - order of marker in timeline (starting at 0)
	 */
	public void paintMarker(Graphics g, int startX, int startY, int markerNumber) {

		// The interval is a double, so each marker position is truncated on its own and rounding
		// does not build up. For example, maximum 100 with 3 sections gives 33.33, and markers at
		// 0, 33, 66 and 100 (plus w / 2).
		double markerInterval = (double) slider.getMaximum() / slider.getModel().getSections();

		g.fillRect(startX + (int) (markerNumber * markerInterval), startY, 1, 2);
	}

	/**
	 * Paints slider
	 * 
	 * @param g
	 *            - graphics object
	 * @param c
	 *            - component
	 */
	public void paint(Graphics g, JComponent c) {

		paintTrack(g);

		// paintThumb draws at the origin, so each thumb is placed by translating first. The second
		// translation moves from the left thumb to the right one.
		g.translate(thumbRectLeft.x, 0);
		paintThumb(g);
		g.translate(-thumbRectLeft.x + thumbRectRight.x, 0);
		paintThumb(g);
	}

	/**
	 * Paints thumbs
	 * 
	 * @param g
	 *            - graphics object
	 */
	public void paintThumb(Graphics g) {
		// Draws at (0, 0) in the current translation. The caller positions the thumb.
		g.setColor(slider.getBackground().darker());
		g.fillRect(0, 0, w, h);

		// Draw thumb border
		g.setColor(Color.black);
		g.drawLine(0, h - 1, w - 1, h - 1); // bottom
		g.drawLine(w - 1, 0, w - 1, h - 1); // right

		g.setColor(highlightColor);
		g.drawLine(0, 0, 0, h - 2); // left
		g.drawLine(1, 0, w - 2, 0); // top

		g.setColor(shadowColor);
		g.drawLine(1, h - 2, w - 2, h - 2); // bottom
		g.drawLine(w - 2, 1, w - 2, h - 3); // right
	}

	/**
	 * Listener for different UI component events
	 * 
	 * @see ChangeListener
	 * @see ComponentListener
	 * @see PropertyChangeListener
	 * @see FocusListener
	 */
	private class Handler implements ChangeListener, ComponentListener, FocusListener, PropertyChangeListener {
		public void stateChanged(ChangeEvent e) {
			// The hit rectangles follow the model before the repaint, so the next press tests
			// against the new positions.
			thumbRectLeft.x = slider.getModel().getValueLeft();
			thumbRectRight.x = slider.getModel().getValueRight();
			slider.repaint();
		}

		public void propertyChange(PropertyChangeEvent evt) {

		}

		public void focusGained(FocusEvent e) {
			slider.repaint();
		}

		public void focusLost(FocusEvent e) {
			slider.repaint();
		}

		public void componentHidden(ComponentEvent e) {
		}

		public void componentMoved(ComponentEvent e) {
		}

		public void componentResized(ComponentEvent e) {
			slider.repaint();
		}

		public void componentShown(ComponentEvent e) {
		}
	}

	/**
	 * Slider changes, forwarded to the change listener
	 * 
	 * @see ChangeListener
	 */
	public class ChangeHandler implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			changeListener.stateChanged(e);
		}
	}

	/**
	 * Component Handler class adaption
	 * 
	 * @see ComponentAdapter
	 */
	public class ComponentHandler extends ComponentAdapter {

		public void componentResized(ComponentEvent e) {
		}
	}

	/**
	 * Focus changes
	 * 
	 * @see FocusListener
	 */
	public class FocusHandler implements FocusListener {

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
		}
	}

	/**
	 * Swing Input events
	 * 
	 * @see MouseInputAdapter
	 */
	public class TrackListener extends MouseInputAdapter {

		/** Mouse events **/
		protected transient int offset;
		protected transient int currentMouseX;
		protected transient int currentMouseY;

		/** Dragging **/
		protected transient boolean dragLeft;
		protected transient boolean dragRight;

		/**
		 * Mouse Released
		 * 
		 * @param e
		 *            MouseEvent
		 */
		public void mouseReleased(MouseEvent e) {
			// Any release ends a drag of either thumb.
			isDragging = false;
			dragLeft = false;
			dragRight = false;
		}

		/**
		 * Mouse Pressed
		 */
		public void mousePressed(MouseEvent e) {
			// A disabled slider ignores presses, so no drag can start.
			if (!slider.isEnabled()) {
				return;
			}

			currentMouseX = e.getX();
			currentMouseY = e.getY();

			// The left thumb is tested first, so it wins where the two thumbs overlap.
			if (thumbRectLeft.contains(currentMouseX, currentMouseY)) {
				// Offset keeps the grab point under the pointer, so the thumb does not jump. For
				// example, thumb at 40 and press at 44 gives offset 4; dragging to 60 sets the
				// value to 56.
				offset = currentMouseX - thumbRectLeft.x;
				isDragging = true;
				dragLeft = true;
			} else if (thumbRectRight.contains(currentMouseX, currentMouseY)) {
				offset = currentMouseX - thumbRectRight.x;
				isDragging = true;
				dragRight = true;
			} else {
				isDragging = false;
				dragLeft = false;
				dragRight = false;
			}
		}

		/**
		 * Mouse Dragged
		 */
		public void mouseDragged(MouseEvent e) {
			if (!slider.isEnabled()) {
				return;
			}

			currentMouseX = e.getX();
			currentMouseY = e.getY();

			if (isDragging) {
				if (dragLeft) {
					// The new value is the pointer x minus the grab offset. It is passed on
					// unchanged.
					slider.setValueLeft(e.getX() - offset);
				} else if (dragRight) {
					slider.setValueRight(e.getX() - offset);
				}
			}
		}

		/**
		 * Mouse Moved
		 */
		public void mouseMoved(MouseEvent e) {
		}
	}
}
