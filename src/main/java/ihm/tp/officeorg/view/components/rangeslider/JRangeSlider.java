package ihm.tp.officeorg.view.components.rangeslider;

import java.io.Serializable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Range slider with a left and a right thumb over one model. Model changes are re-fired to this
 * component's own ChangeListeners, with the slider as the event source.
 */
public class JRangeSlider extends JComponent implements SwingConstants, Accessible{

	private static final long serialVersionUID = 5466279901071105754L;
	
	private static final String uiClassID = "BasicRangeliderUI";

	/** The sliderModel which manages the slider's various values. */
	protected RangeSliderModel sliderModel;
	
	/**
	 * Initialized with the fields, before the constructor body runs, so the constructor can
	 * register it on the model. Because createChangeListener is overridable, a subclass override
	 * runs before the subclass's own fields are set.
	 */
	protected ChangeListener changeListener = createChangeListener();
	
	/**
	 * Created lazily on the first notification and then reused for every later one. Being
	 * transient, it is rebuilt after deserialization.
	 */
	protected transient ChangeEvent changeEvent = null;
	
	/**
	 * Both thumbs start at the ends of 0..100, with 10 sections, so markers fall every 10 units.
	 */
	public JRangeSlider(){
		this(0, 100,0, 100, 10);
	}
	
	public JRangeSlider(
			int valueLeft, 
			int valueRight, 
			int min, 
			int max, 
			int sections
	){
		// The model throws IllegalArgumentException unless 0 <= min <= left < right <= max and
		// sections >= 1.
		sliderModel = new RangeSliderModel(valueLeft, valueRight, min, max, sections);
		sliderModel.addChangeListener(changeListener);
		// Installs a new BasicRangeSliderUI bound to this slider, replacing any previous delegate.
		updateUI();	
	}
	
	/**
	 * Gets the look and feel delegate for this component.
	 */
	public BasicRangeSliderUI getUI(){
		return (BasicRangeSliderUI) ui;
	}
	
	public void setUI(BasicRangeSliderUI ui){
		super.setUI(ui);
	}
	
	public void updateUI() {
		setUI(new BasicRangeSliderUI(this));
	}

	/**
	 * Gets the name of the look and feel class that renders this component.
	 */
	public String getUIClassID() {
		return uiClassID;
	}
	
	/**
	 * We pass ModelChanged events along as ChangeEvents with the
	 * JRangeSlider as the source.  This lets the delegate see the event
	 * without providing a bunch of extraneous information
	 * that we would have to include in a dedicated event class.
	 */
	private class ModelListener implements ChangeListener, Serializable { 
		private static final long serialVersionUID = 5171527425775383721L;

		public void stateChanged(ChangeEvent e)                             
		{ 
		    fireStateChanged();                                             
		} 
		
	}
	
	protected ChangeListener createChangeListener(){
		return new ModelListener();
	}
	
	/**
     * Adds a <code>ChangeListener</code>. The change listeners are run
     * each time any one of the Range slider's properties change.
     * 
     * @param l the ChangeListener to add
     * @see #removeChangeListener
     */
    public void addChangeListener(ChangeListener l) { 
      listenerList.add(ChangeListener.class, l);                 
    }                                                                

    /**
     * Removes a ChangeListener.
     *
     * @param     l   the ChangeListener to remove
     * @see #addChangeListener
     */
    public void removeChangeListener(ChangeListener l){
        listenerList.remove(ChangeListener.class, l);
    } 

    /** Return an array of all the change listeners 
     * registered on this <code>JRangeSlider</code>.
     *
     * @return all of this slider's <code>ChangeListener</code>s
     *		or an empty
     *		array if no change listeners are currently registered
     *
     * @see #addChangeListener
     * @see #removeChangeListener
     */
    public ChangeListener[] getChangeListeners() {
	    return listenerList.getListeners(
				ChangeListener.class);
    }
    
    /**
     * Run each ChangeListeners stateChanged() method.
     *
     * @see #addChangeListener
     * @see RangeSliderModel#addChangeListener
     */
    protected void fireStateChanged(){
    	Object listeners[] = listenerList.getListenerList();
    	// The listener list stores pairs of type and listener, so this walks it two at a time from
    	// the end. The most recently added listener is notified first.
    	for (int i = listeners.length - 2; i >= 0; i -= 2) {
    		if (listeners[i] == ChangeListener.class) {
    			if (changeEvent == null) {
    				changeEvent = new ChangeEvent(this);
    			}
    			((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
    		}
    	}
    }                                                                 
    
    /**
     * Returns the RangeSliderModel that handles the slider's four
     * fundamental properties: left thumb, right thumb, minimum, maximum. 
     *
     * @see RangeSliderModel
     */
    public RangeSliderModel getModel() { 
        return sliderModel;                        
    }                                                    
    
  //--------------  All Property methods after this --------------//    
 
    
    /**
     * Return the model's current left thumb (lowest) value, this should be in between minimum and highest.
     * A slider's left thumb value is constrained to be less than or equal to the highest thumb
     * value.  

     * @see RangeSliderModel#getValueLeft
     */
      public int getLeftValue() {
          return getModel().getValueLeft();
    }

      /**  Return the model's current highest thumb (highest) value.
       * A slider's highest thumb value is constrained to be less than or equal to the maximum.
       * 
       * @see RangeSliderModel#getValueRight
       */
      public int getRightValue() {
    	  return getModel().getValueRight(); 
      }   

      /**
       * Sets the model's left and right values.
       */	
 	  public void setValues(int l, int r) {
    	// Does nothing, and fires no accessibility event, when both values are already current.
    	RangeSliderModel m = getModel();
    	
    	int oldValueleft = m.getValueLeft();
    	int oldValueright = m.getValueRight();
       if (oldValueleft == l && oldValueright == r ) {
    	   return;
       }

       // Each model setter checks against the other thumb's current value, so a left value at or
       // past the old right one is set after the right value.
       if (l >= oldValueright) {
    	   m.setValueRight(r);
       }
       m.setValueLeft(l);
       m.setValueRight(r);

       // The accessible context exists only once it has been requested. Only the left value is
       // reported as the accessible value.
       if(accessibleContext != null) {
	        accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_VALUE_PROPERTY,
	        		new Integer(oldValueleft),
	        		new Integer(m.getValueLeft()));
       }
    }

    /**
     * markerPos is a marker index, where 0 is the minimum and sections is the maximum.
     */
    public void setValueLeftToMarkerPosition(int markerPos){
    	getModel().setValueLeftToMarkerPosition(markerPos);
    }
    
    public void setValueRightToMarkerPosition(int markerPos){
    	getModel().setValueRightToMarkerPosition(markerPos);
    }
    
    public void setValueLeft(int val){
    	getModel().setValueLeft(val);
    }
    
    public void setValueRight(int val){
    	getModel().setValueRight(val);
    }
    
    /**
     * Return the model's minimum value. By default, this is is 0.
     *
     * @see RangeSliderModel#getMinimum
     */
    public int getMinimum() { 
    	return getModel().getMinimum(); 
    }
    
    /**
     * Return the model's maximum value.  By default, this is is 100.
     *
     * @see RangeSliderModel#getMaximum
     */
    public int getMaximum() { 
    	return getModel().getMaximum();
    }
    
    
    /**
     * True if the slider knob is being dragged.  JRangeSlider  start and finish
     * their change events for the entire duration of a dragging operation
     * It can be useful to temporarily turn off expensive listeners
     * for the duration of a user interaction. In many cases
     * the state of a slider is updated/changed only after 
     * every screen draw, which can be very frequent if a listener is tracking 
     * a slider being dragged. Your GUI should probably only respond to changes 
     * once the user is finished adjusting them or has released the slider.
     *
     * @see RangeSliderModel#getValueIsAdjusting
     */
    public boolean getValueIsAdjusting(){ 
    	return getModel().getValueIsAdjusting(); 
    }     

    /**
     * This property is true if the user is moving the slider knob.
     * Setting this property to true causes the slider to fire a change event
     * This is a two step process.  When the user
     * releases the slider knob, this property is set to false and a final event
     * with a value gets fired. 
     * <p>
     * 
     * @see #getValueIsAdjusting
     * @param b a boolean, true if the user is adjusting the slider knob
     * @see RangeSliderModel#setValueIsAdjusting
     * @beaninfo
     *      expert: true
     *  description: The slider knob is being dragged.
     */
    public void setValueIsAdjusting(boolean b) {     
		RangeSliderModel m = getModel();
		boolean oldValue = m.getValueIsAdjusting();
		m.setValueIsAdjusting(b);

		// Fires only on an actual toggle, mapping adjusting to the BUSY accessible state.
		if (oldValue != b && accessibleContext != null) {
			accessibleContext.firePropertyChange(
			AccessibleContext.ACCESSIBLE_STATE_PROPERTY,
			(oldValue ? AccessibleState.BUSY : null),
			(b ? AccessibleState.BUSY : null));
		}

    }

    /**
     * Return the dragging state of the slider.
     */
    public boolean isDragging(){
    	return getUI().isDragging();
    }
    
    /**
     * Stop the dragging operation.
     */
    public void stopDragging(){
    	getUI().stopDragging();
    }
    

	  

	
}
