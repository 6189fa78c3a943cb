/*
 * Keeps the two thumb values of a range slider between min and max, snapped to the sections+1
 * evenly spaced marker values. The value setters clamp into min..max, check against the other
 * thumb, round to the nearest marker and then call setRangeSliderProperties. That method stores
 * every field at once and notifies ChangeListeners only when something differs. A single
 * ChangeEvent with this model as its source is created on first use and reused.
 */
package ihm.tp.officeorg.view.components.rangeslider;

import java.io.Serializable;
import java.util.EventListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class RangeSliderModel implements Serializable{
	
	private static final long serialVersionUID = -8442044716511806026L;

	protected transient ChangeEvent changeEvent = null;
	
	protected EventListenerList listenerList = new EventListenerList();
	
	private int valueLeft;
	private int valueRight;
	private int min;
	private int max;
	private int sections;
	private boolean isAdjusting = false;
	
    public RangeSliderModel(){};
	
	public RangeSliderModel(int valueLeft, int valueRight, int min, int max, int sections){
		// These checks together force min < max, so the divisions by max-min in the marker helpers
		// cannot divide by zero for a model built here.
		if((max < min) || (valueRight <= valueLeft) || (valueLeft < min) || (valueRight > max) || (min < 0) || (sections < 1))
		{
			throw new IllegalArgumentException("invalid range properties");
		}
		this.valueLeft = valueLeft;
		this.valueRight = valueRight;
		this.min = min; 
		this.max = max;
		this.sections = sections;;
	}
	
	//Getters
	public int getValueLeft(){
		return valueLeft;
	}
	
	public int getValueRight(){
		return valueRight;
	}
	
	public int getMinimum(){
		return min;
	}
	
	public int getMaximum(){
		return max;
	}
    
	public int getSections(){
		return sections;
	}
   
	/**
	 * Index of the marker nearest the left value, in 0..sections when the value lies in min..max.
	 */
	public int getCurrentPositionLeft(){
		return getClosestMarker(valueLeft);

	}
	
	public int getCurrentPositionRight() {
		return getClosestMarker(valueRight);

	}
	
	//Setters
	public void setValueLeft(int val) {
		  val = setValueInBounds(val);
		  if(val >= min && val <= valueRight && val <= max) {
			  // The stored value is the nearest marker's value, not val itself: with min 0, max
			  // 100 and 10 sections, val 37 rounds to marker 4 and stores 40.
			  setRangeSliderProperties(getMarkerValue(getClosestMarker(val)), valueRight, min, max, sections, isAdjusting);
		  }
		}
	
	public void setValueRight(int val) {
	  val = setValueInBounds(val);
		if(val >= min && val >= valueLeft && val <= max) {
			setRangeSliderProperties(valueLeft, getMarkerValue(getClosestMarker(val)), min, max, sections, isAdjusting);
		}	
	}
	  
	  private int setValueInBounds(int val) {
		  if(val < min) {
			  val = min;
		  }
		  if(val > max) {
			  val = max;
		  }
		  return val;
	  }
	 
	  /**
	   * Moves the left thumb to the value of the given marker.
	   * @param MarkerPos the marker number
	   */
	  public void setValueLeftToMarkerPosition(int MarkerPos) {
		  // A marker index outside 0..sections gives a value outside min..max, which setValueLeft
		  // clamps back; as there, a value past the right thumb is refused.
		  setValueLeft(getMarkerValue(MarkerPos));
	  }
	  
	  public void setValueRightToMarkerPosition(int MarkerPos) {
		  setValueRight(getMarkerValue(MarkerPos));
	  }

	  /**
	   * The value's fraction of the range, times sections, rounded with Math.round: 35 in 0..100
	   * with 10 sections gives 3.5, which rounds up to marker 4.
	   */
	  private int getClosestMarker(int val) {
		double maxRange = max-min;
		double currentOffset = val-min;
		return (int) Math.round((currentOffset/maxRange)*sections);
	  }
	  
	  /**
	   * The cast truncates toward zero: with min 0, max 10 and 3 sections, marker 1 gives 3.33,
	   * stored as 3.
	   */
	  private int getMarkerValue(int MarkerPos) {
		  double maxRange = max-min;
		  double offset = (maxRange/sections)*MarkerPos;
		  return (int) (min + offset); 
	  }
	  
	  public void setRangeSliderProperties(int nValueLeft, int nValueRight, int nMin, int nMax, int nSections, boolean nisAdjusting) {
		    boolean isChange = (nValueLeft != valueLeft) ||
		                       (nValueRight != valueRight) ||
		                       (nMin != min) ||
		                       (nMax != max) ||
		                       (nisAdjusting != isAdjusting) ||
		                       (nSections != sections);
		    // Any update that would leave both thumbs on the same value is dropped as a whole,
		    // other fields included; a left value that snaps onto the right thumb's value changes
		    // nothing.
		    isChange = isChange && (nValueLeft != nValueRight);
		                       
		    if(isChange) {
		      valueLeft = nValueLeft;
		      valueRight = nValueRight;
		      min = nMin;
		      max = nMax;
		      isAdjusting = nisAdjusting;
		      sections = nSections;
		      // Listeners run only after all fields are assigned, so they read a consistent state.
		      fireStateChanged();
		    }
		  }
	  
	  public void setValueIsAdjusting(boolean b) { 
		  setRangeSliderProperties(valueLeft, valueRight, min, max, sections, b);
	  }
	    
	  public boolean getValueIsAdjusting() { 
		  return isAdjusting; 
	  }
	   
	  //Listeners
	  public  void addChangeListener(ChangeListener l){
		  listenerList.add(ChangeListener.class, l);
	  }                                                                
		  
	  public  void removeChangeListener(ChangeListener l) {
		  listenerList.remove(ChangeListener.class, l);
	  }	   

	  public ChangeListener[] getChangeListeners() {
		  return listenerList.getListeners(ChangeListener.class);
	  }
	   
	  /**
	  * Run each ChangeListeners stateChanged() method.
	  * @see #setRangeSliderProperties
	  */
	  protected void fireStateChanged() {
		  Object listeners[] = listenerList.getListenerList();
		  // EventListenerList stores class and listener as adjacent pairs; walking backwards
		  // notifies the most recently added listener first.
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
	 * Unlike getChangeListeners, returns the registered listeners of any given type.
	 */
	public <T extends EventListener> T[] getListeners(Class<T> listenerType) {
		  return listenerList.getListeners(listenerType);
	  }
}
